/*
 * Shows how recently the app exchanged data with four servers (load balancer, config server,
 * status server and data server), using timestamps read from encrypted shared preferences through
 * Utilities.getEncryptedSharedPreferences. handleSyncState loads a last-success and a last-failure
 * time for each server into fields and turns them into four error flags and an any-data flag.
 * updateUISyncState then picks one of three summary states from those flags. lastTimeSyncing fills
 * a details panel with request and response times and writes the summary time. The refresh button
 * and the "action sync server" broadcast rerun only lastTimeSyncing, so the summary state stays as
 * it was computed in onCreate.
 */
package com.jalsafen.padvish.app.settings;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalsafen.padvish.receiver.APSyncReceiver;
import com.jalsafen.padvish.receiver.Receiver;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.DateUtils;
import com.jalsafen.padvish.utilities.Utilities;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.CompletableObserver;
import io.reactivex.Scheduler;
import io.reactivex.CompletableEmitter;

import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;

/**
 * Implements Receiver by overriding onReceive(Intent) below, and hands itself to APSyncReceiver as
 * that Receiver.
 */
public class APActivityLastSyncingTimeWithPWSServers extends AppCompatActivity implements Receiver {
    private FloatingActionButton floatingActionButtonRefresh;
    private ConstraintLayout constraintLayoutSyncState;
    private ScrollView scrollViewLastSyncingTime;
    private ImageView ivSyncState, ivLastTimeSyncState;
    private TextView tvSyncState, tvDescriptionSyncState,
            tvLastTimeSyncState, tvLastTimeDataDone, tvLastTimeDataGet, tvLastRequestSendingTotalStatusToStatusServer,
            tvLastResponseSendingTotalStatusToStatusServer, tvLastRequestSendingConfigStatusToStatusServer,
            tvLastResponseSendingConfigStatusToStatusServer, tvLastRequestSyncingTimeWithLoadBalancer,
            tvLastRequestSyncingConfigWithConfigServer, tvLastConfigChangeInAgent, tvLastConfigChangeInConfigServer,
            tvLastResponseSyncingTimeWithLoadBalancer, tvLastResponseSyncingConfigWithConfigServer;
    private Button btnDetails;
    /**
     * Last-success and last-failure timestamps for each server, as read by handleSyncState. Each
     * stays 0 when its preference key holds no value, because every getLong call uses 0 as its
     * default.
     */
    private long fullStatusLastTimeResponseState = 0;
    private long fullStatusLastTimeErrorResponseState = 0;
    private long configLastTimeResponseState = 0;
    private long configLastTimeErrorResponseState = 0;
    private long loadBalancedLastTimeResponseState = 0;
    private long loadBalancedLastTimeErrorResponseState = 0;
    private long dataLastTimeResponseState = 0;
    private long dataLastTimeErrorResponseState = 0;
    /**
     * Per-server error flags start false, and handleSyncState only ever sets them to true. They
     * are read only by updateUISyncState.
     */
    private boolean isLoadBalancedServerInError = false;
    private boolean isConfigServerInError = false;
    private boolean isFullStatusServerInError = false;
    private boolean isDataServerInError = false;
    /**
     * Becomes true in handleSyncState when any of the eight stored timestamps is non-zero. While
     * it is false, both the summary and the detail panel treat the device as having no sync
     * history.
     */
    private boolean areResponseTimesValuesNonEmpty = false;
    /**
     * Built with this activity at construction time. It receives broadcasts only after onCreate
     * registers it with intentFilter.
     */
    APSyncReceiver aPSyncReceiver = new APSyncReceiver(this);
    /**
     * Starts with no actions; onCreate adds "action sync server" before the registration.
     */
    IntentFilter intentFilter = new IntentFilter();

    /**
     * For each server, compares the last success with the last failure and marks the server in
     * error when the failure is newer. It must run before updateUISyncState, which reads only the
     * flags set here.
     */
    private void handleSyncState() {
        loadBalancedLastTimeResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_syncing_time_timestamp_with_load_balancer), 0);
        loadBalancedLastTimeErrorResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_failed_response_syncing_time_timestamp_with_load_balancer), 0);
        // A negative difference means the failure is more recent. For example, success 1000 and
        // failure 1500 give -500, so the server is flagged. Success 2000 and failure 1500 give
        // 500, so it is not. Equal values, including both 0, give 0 and are not treated as an
        // error.
        if (loadBalancedLastTimeResponseState - loadBalancedLastTimeErrorResponseState < 0)
            isLoadBalancedServerInError = true;

        configLastTimeResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_syncing_config_timestamp_with_config_server), 0);
        configLastTimeErrorResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_failed_response_syncing_config_timestamp_with_config_server), 0);
        if (configLastTimeResponseState - configLastTimeErrorResponseState < 0)
            isConfigServerInError = true;

        fullStatusLastTimeResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_sending_full_status_timestamp_to_status_server), 0);
        fullStatusLastTimeErrorResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_failed_response_sending_full_status_timestamp_to_status_server), 0);
        if (fullStatusLastTimeResponseState - fullStatusLastTimeErrorResponseState < 0)
            isFullStatusServerInError = true;

        dataLastTimeResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_sending_activity_log_timestamp_to_data_server), 0);
        dataLastTimeErrorResponseState = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_failed_response_sending_activity_log_timestamp_to_data_server), 0);
        if (dataLastTimeResponseState - dataLastTimeErrorResponseState < 0)
            isDataServerInError = true;

        // Any single non-zero value among the eight timestamps counts as sync history, whether it
        // records a success or a failure.
        if (dataLastTimeResponseState != 0 || dataLastTimeErrorResponseState != 0 || fullStatusLastTimeErrorResponseState != 0 ||
                fullStatusLastTimeResponseState != 0 || configLastTimeErrorResponseState != 0 ||
                configLastTimeResponseState != 0 || loadBalancedLastTimeErrorResponseState != 0 ||
                loadBalancedLastTimeResponseState != 0)
            areResponseTimesValuesNonEmpty = true;
    }


    /**
     * Chooses among three summary states. All four servers in error shows disconnected with a
     * "server not found" description. No server in error shows connected, but only if some history
     * exists. Any mix of the two shows connected with an error.
     */
    private void updateUISyncState() {
        if (isLoadBalancedServerInError && isConfigServerInError && isFullStatusServerInError && isDataServerInError) {
            ivSyncState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_status_from_server_disconnect));
            tvSyncState.setTextColor(getResources().getColor(R.color.colorRedUnGranted));
            tvSyncState.setText(getResources().getString(R.string.txt_disconnected));
            tvDescriptionSyncState.setText(getResources().getString(R.string.txt_server_not_found));
        } else if (!isLoadBalancedServerInError && !isConfigServerInError && !isFullStatusServerInError && !isDataServerInError) {
            // Even with no flags set, when all eight timestamps are 0 nothing has been recorded.
            // The screen therefore shows disconnected with an empty description instead of a
            // success message.
            if (areResponseTimesValuesNonEmpty) {
                ivSyncState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_status_from_server_connect));
                tvSyncState.setTextColor(getResources().getColor(R.color.colorGreenGranted));
                tvSyncState.setText(getResources().getString(R.string.txt_server_connected));
                tvDescriptionSyncState.setText(getResources().getString(R.string.txt_status_send_successfully));
            } else {
                ivSyncState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_status_from_server_disconnect));
                tvSyncState.setTextColor(getResources().getColor(R.color.colorRedUnGranted));
                tvSyncState.setText(getResources().getString(R.string.txt_disconnected));
                tvDescriptionSyncState.setText("");
            }
        } else {
            // Reached when at least one flag is set and at least one is clear. For example, only
            // the data server's failure being newer than its success lands here.
            ivSyncState.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_status_from_server_error));
            tvSyncState.setTextColor(getResources().getColor(R.color.colorTagTransactionOrange));
            tvSyncState.setText(getResources().getString(R.string.txt_server_connected_with_error));
            tvDescriptionSyncState.setText(getResources().getString(R.string.txt_status_send_failed));
        }
    }

    /**
     * Swaps the summary panel for the scrollable detail panel. Nothing in this class switches back
     * to the summary.
     */
    private void showSyncingDetails(View view) {
        constraintLayoutSyncState.setVisibility(View.GONE);
        scrollViewLastSyncingTime.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the detail timestamps and writes one formatted value into each detail row and the
     * summary time. It reads the full-status success time fresh from preferences, so a refresh
     * reflects newly stored values even though the error flags are not recomputed.
     */
    private void lastTimeSyncing() {
        long fullStatusLastTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_sending_full_status_timestamp_to_status_server), 0);
        // Without sync history or a recorded full-status success, the summary time icon is hidden
        // and its text cleared. The detail rows keep whatever they held before.
        if (!areResponseTimesValuesNonEmpty || fullStatusLastTime == 0) {
            ivLastTimeSyncState.setVisibility(View.INVISIBLE);
            tvLastTimeSyncState.setText("");
        } else {
            ivLastTimeSyncState.setVisibility(View.VISIBLE);
            // Falls back to "en" when no language has been stored, which selects the non-"fa"
            // branch.
            String currentLanguage = Utilities.getEncryptedSharedPreferences(this).getString(
                    getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            long LoadBalancerRequestTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_request_syncing_time_timestamp_with_load_balancer), 0);
            long LoadBalancerResponseTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_syncing_time_timestamp_with_load_balancer), 0);
            long ConfigServerRequestTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_request_syncing_config_timestamp_with_config_server), 0);
            long ConfigServerResponseTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_syncing_config_timestamp_with_config_server), 0);
            long ConfigInServerTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_config_change_timestamp_in_config_server), 0);
            long ConfigInAgentTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_config_change_timestamp_in_agent), 0);
            long LastRequestConfigStatusSentToStatusServerTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_request_sending_config_status_timestamp_to_status_server), 0);
            long LastResponseConfigStatusSentToStatusServerTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_response_sending_config_status_timestamp_to_status_server), 0);
            long LastRequestStatusSentToStatusServerTime = Utilities.getEncryptedSharedPreferences(this).getLong(
                    getResources().getString(R.string.sharedpreference_key_for_pws_last_successful_request_sending_total_status_timestamp_to_status_server), 0);
            // If the stored language is null, neither branch runs and every row keeps its previous
            // text.
            if (currentLanguage != null) {
                // Under "fa", each string from DateUtils.convertTimestampToDateFormat also passes
                // through CleanUtil.ConvertNumberEngToPer before display. Otherwise the formatted
                // string is shown unchanged.
                if (currentLanguage.equals("fa")) {
                    tvLastRequestSyncingTimeWithLoadBalancer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, LoadBalancerRequestTime, this)));
                    tvLastResponseSyncingTimeWithLoadBalancer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, LoadBalancerResponseTime, this)));
                    tvLastRequestSyncingConfigWithConfigServer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, ConfigServerRequestTime, this)));
                    tvLastResponseSyncingConfigWithConfigServer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, ConfigServerResponseTime, this)));
                    tvLastConfigChangeInConfigServer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, ConfigInServerTime, this)));
                    tvLastConfigChangeInAgent.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, ConfigInAgentTime, this)));
                    tvLastRequestSendingConfigStatusToStatusServer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, LastRequestConfigStatusSentToStatusServerTime, this)));
                    tvLastResponseSendingConfigStatusToStatusServer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, LastResponseConfigStatusSentToStatusServerTime, this)));
                    tvLastRequestSendingTotalStatusToStatusServer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, LastRequestStatusSentToStatusServerTime, this)));
                    // The full-status response row and the summary time both show the same
                    // fullStatusLastTime value that passed the check above.
                    tvLastResponseSendingTotalStatusToStatusServer.setText(CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, fullStatusLastTime, this)));
                    String time = CleanUtil.ConvertNumberEngToPer(DateUtils.convertTimestampToDateFormat(2, fullStatusLastTime, this));
                    tvLastTimeSyncState.setText(time);
                } else {
                    tvLastRequestSyncingTimeWithLoadBalancer.setText(DateUtils.convertTimestampToDateFormat(2, LoadBalancerRequestTime, this));
                    tvLastResponseSyncingTimeWithLoadBalancer.setText(DateUtils.convertTimestampToDateFormat(2, LoadBalancerResponseTime, this));
                    tvLastRequestSyncingConfigWithConfigServer.setText(DateUtils.convertTimestampToDateFormat(2, ConfigServerRequestTime, this));
                    tvLastResponseSyncingConfigWithConfigServer.setText(DateUtils.convertTimestampToDateFormat(2, ConfigServerResponseTime, this));
                    tvLastConfigChangeInConfigServer.setText(DateUtils.convertTimestampToDateFormat(2, ConfigInServerTime, this));
                    tvLastConfigChangeInAgent.setText(DateUtils.convertTimestampToDateFormat(2, ConfigInAgentTime, this));
                    tvLastRequestSendingConfigStatusToStatusServer.setText(DateUtils.convertTimestampToDateFormat(2, LastRequestConfigStatusSentToStatusServerTime, this));
                    tvLastResponseSendingConfigStatusToStatusServer.setText(DateUtils.convertTimestampToDateFormat(2, LastResponseConfigStatusSentToStatusServerTime, this));
                    tvLastRequestSendingTotalStatusToStatusServer.setText(DateUtils.convertTimestampToDateFormat(2, LastRequestStatusSentToStatusServerTime, this));
                    tvLastResponseSendingTotalStatusToStatusServer.setText(DateUtils.convertTimestampToDateFormat(2, fullStatusLastTime, this));
                    tvLastTimeSyncState.setText(DateUtils.convertTimestampToDateFormat(2, fullStatusLastTime, this));
                }
            }
        }
    }

    /**
     * Binds the detail panel's views to their fields before filling them.
     */
    private void updateUILastSyncTimes() {
        scrollViewLastSyncingTime = (ScrollView) findViewById(R.id.sv_last_syncing_time);
        tvLastRequestSyncingTimeWithLoadBalancer = (TextView) findViewById(R.id.tv_value_last_request_syncing_time_timestamp_with_load_balancer_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastResponseSyncingTimeWithLoadBalancer = (TextView) findViewById(R.id.tv_value_last_response_syncing_time_timestamp_with_load_balancer_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastRequestSyncingConfigWithConfigServer = (TextView) findViewById(R.id.tv_value_last_request_syncing_config_timestamp_with_config_server_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastResponseSyncingConfigWithConfigServer = (TextView) findViewById(R.id.tv_value_last_response_syncing_config_timestamp_with_config_server_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastConfigChangeInConfigServer = (TextView) findViewById(R.id.tv_value_last_config_change_timestamp_in_config_server_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastConfigChangeInAgent = (TextView) findViewById(R.id.tv_value_last_config_change_timestamp_in_agent_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastTimeDataGet = (TextView) findViewById(R.id.tv_value_last_date_of_data_get);
        tvLastTimeDataDone = (TextView) findViewById(R.id.tv_value_last_date_of_data_done);
        tvLastRequestSendingConfigStatusToStatusServer = (TextView) findViewById(R.id.tv_value_last_request_sending_config_status_timestamp_to_status_server_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastResponseSendingConfigStatusToStatusServer = (TextView) findViewById(R.id.tv_value_last_response_sending_config_status_timestamp_to_status_server_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastRequestSendingTotalStatusToStatusServer = (TextView) findViewById(R.id.tv_value_last_request_sending_total_status_timestamp_to_status_server_in_activity_layout_last_syncing_time_with_pws_servers);
        tvLastResponseSendingTotalStatusToStatusServer = (TextView) findViewById(R.id.tv_value_last_response_sending_total_status_timestamp_to_status_server_in_activity_layout_last_syncing_time_with_pws_servers);
        // Must come after the bindings above, since lastTimeSyncing writes to these fields.
        // Calling it earlier would dereference unassigned views.
        lastTimeSyncing();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call, or the lookups find nothing.
        setContentView(R.layout.layout_app_bar_last_syncing_time_with_pws_servers_in_settings);
        intentFilter.addAction("action sync server");
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering broadcasts to this receiver. The
        // registration happens before the views are bound.
        ContextCompat.registerReceiver(this, aPSyncReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        constraintLayoutSyncState = (ConstraintLayout) findViewById(R.id.cons_syncing_status);
        ivSyncState = (ImageView) findViewById(R.id.iv_syncing_status);
        tvSyncState = (TextView) findViewById(R.id.tv_syncing_status);
        tvDescriptionSyncState = (TextView) findViewById(R.id.tv_description_syncing_status);

        ivLastTimeSyncState = (ImageView) findViewById(R.id.iv_time_syncing_status);
        tvLastTimeSyncState = (TextView) findViewById(R.id.tv_time_syncing_status);
        btnDetails = (Button) findViewById(R.id.btn_details_in_syncing_status);


        // Order matters: the flags must exist before the summary is drawn. The detail views must
        // be bound inside updateUILastSyncTimes before lastTimeSyncing fills them.
        handleSyncState();

        updateUISyncState();
        updateUILastSyncTimes();

        // The details button only changes which panel is visible. It reads no new data.
        btnDetails.setOnClickListener((view) -> {
            showSyncingDetails(view);
        });
        floatingActionButtonRefresh = (FloatingActionButton) findViewById(R.id.fab_refresh_in_last_time_config);
        // The refresh button reruns lastTimeSyncing through an Rx Completable, not directly.
        floatingActionButtonRefresh.setOnClickListener((view) -> onRefreshRequested(view));
    }



    /**
     * Spins the refresh button one full turn over 3000 ms as feedback. It then builds a
     * Completable whose body runs on the io scheduler and whose completion is delivered on the
     * Android main thread, where a toast confirms the update.
     */
    private void onRefreshRequested(View view) {
        floatingActionButtonRefresh.animate().rotationBy(360f).setDuration(3000);
        // Re-read the sync times asynchronously and confirm with a toast once done
        Completable syncOperation = Completable.create(subscriber -> handleSyncResult(subscriber));
        Scheduler ioScheduler = Schedulers.io();
        // subscribeOn moves handleSyncResult onto an io thread. observeOn moves the onComplete
        // callback back to the main thread, where the Toast can be shown.
        Completable subscribedOperation = syncOperation.subscribeOn(ioScheduler);
        Scheduler mainThreadScheduler = AndroidSchedulers.mainThread();
        subscribedOperation.observeOn(mainThreadScheduler)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onComplete() {
                        Toast.makeText(APActivityLastSyncingTimeWithPWSServers.this, "Syncing times are updated", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Posts the refresh to the UI thread, which owns the rows, and then signals completion, which
     * the main-thread wrapper delivers after it. Completion is skipped once the emitter is
     * disposed, so no signal follows disposal.
     */
    private void handleSyncResult(CompletableEmitter subscriber) {
        // This body runs on an io thread here, so runOnUiThread posts lastTimeSyncing to the main
        // thread rather than running it inline.
        runOnUiThread(this::lastTimeSyncing);
        CompletableEmitter emitter = subscriber;
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    @Override
    public void onReceive(Intent intent) {
        String action = intent.getAction();
        if (action.equals("action sync server")) {
           lastTimeSyncing();
        }
    }
}
