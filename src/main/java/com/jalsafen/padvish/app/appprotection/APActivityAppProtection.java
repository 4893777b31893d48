/*
 * Shows installed non-system apps with a permission-based risk rating and animated counts for
 * high, medium and no risk. onCreate wires the views, a sort spinner and activity-result
 * launchers, then startApplicationsListProducer hands buildApplicationsList to a single-thread
 * executor. The worker lists packages, scores each app's requested permissions against the
 * protection levels the platform package declares, and posts list submissions, row refreshes and
 * the final summary animations back through mainHandler. A volatile in-progress flag keeps one
 * build running at a time and gates the refresh button. onResume runs a chain of explanation,
 * request and settings screens until the app-protection permissions and usage access are granted
 * or the user backs out, and a static flag stops the chain from restarting while one of its
 * screens is open.
 */
package com.jalsafen.padvish.app.appprotection;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.animationlib.CountAnimationTextView.CountAnimationTextView;
import com.jalsafen.padvish.animationlib.showcaseview.ShowcaseView;
import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.jalsafen.padvish.app.appprotection.adapter.APAdapterApplicationsList;
import com.jalsafen.padvish.app.dialogs.APActivityAskPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityAskUsageAccessPermissionManually;
import com.jalsafen.padvish.app.dialogs.APActivityExplainPermissionCausality;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.PermissionUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.datastructure.ModelAppProtection;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.core.app.ActivityCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for the showcase tutorial buttons; the list, spinner and refresh
 * button use their own lambdas and listeners.
 */
public class APActivityAppProtection extends AppCompatActivity implements View.OnClickListener {
    private FloatingActionButton abRefresh;
    private ProgressBar progressBarHigh, progressBarMedium, progressBarNo, progressBarLoading;
    private TextView tvHighPercentTitle, tvMediumPercentTitle, tvNoPercentTitle, tvTotalAppsTitle;
    private CountAnimationTextView tvHighRiskNum;
    private CountAnimationTextView tvMediumRiskNum;
    private CountAnimationTextView tvNoRiskNum;
    private CountAnimationTextView tvAllAppCount;
    private CountAnimationTextView tvHighPercent;
    private CountAnimationTextView tvMediumPercent;
    private CountAnimationTextView tvNoPercent;
    private CountAnimationTextView tvPermissionNumbers;
    private Spinner spinner;
    private TextView tvSortBy;
    private ImageView ivSortBy;
    private APAdapterApplicationsList mAdapter;
    private List<PackageInfo> apps;
    private RecyclerView recyclerView;
    private int progressStatusLog;
    private SpinnerCustomAdapter spinnerArrayAdapter;
    /**
     * Per-app tallies of requested permissions by protection class, reset and filled by
     * getAppPermissions and read by buildApplicationsList right after each call; they only ever
     * hold the most recently scored app.
     */
    private int counterDangerous, counterNormal, counterSignature, counterUnknown;
    /**
     * Total requested permissions of the most recently scored app, the sum of the four counters.
     */
    private int NumberOfPerm;
    /**
     * Permission names the platform package declares with a plain normal, signature or dangerous
     * level; rebuilt by CalculateAndroidPermissionsType and used as lookups by getAppPermissions.
     */
    private HashSet<String> hashSetNormal;
    private HashSet<String> hashSetSignature;
    private HashSet<String> hashSetDangerous;
    private String protectionLevel;
    /**
     * Running accumulator for the packed permission score built in getAppPermissions.
     */
    private long x;
    private long permissionScore;
    private ExecutorService executorService;
    private Handler mainHandler;
    private boolean finishState = false;
    private boolean finishState1 = false;
    private boolean finishState2 = false;
    /**
     * True from startApplicationsListProducer until the final summary runnable on the main thread.
     * It is volatile because the worker thread polls it between steps and returns early whenever
     * it reads false; while it is true, refresh clicks and repeated start calls do nothing.
     */
    private volatile boolean isApplicationsListProducerInProgress = false;

    private boolean dummySpinnerFlag = false;
    private final Long permScoreFinal = 50505050L;
    private int counter = 0;
    private ConstraintLayout lockPage_constraintLayout;
    private ShowcaseView showcaseView;
    private int progressStatus = 0;
    private String lang;
    /**
     * Bucket counts for the latest build, reset to zero before the icon and score pass.
     */
    private int highNum;
    private int mediumNum;
    private int noNum;
    /**
     * Bucket shares in percent of the scored apps; recomputed only when at least one app is
     * listed, otherwise the previous values stay.
     */
    private double highPercent;
    private double mediumPercent;
    private double noPercent;
    /**
     * Created on the main thread just before the percent animators start; the percent text
     * updaters depend on it being set first.
     */
    private DecimalFormat decimalFormat;
    /**
     * Last formatted percent strings, rewritten on every animation frame and again when each
     * animation ends.
     */
    private String strNoPercent;
    private String strMediumPercent;
    private String strHighPercent;


    /**
     * Static, so it survives recreation of this activity and is shared by every instance; while it
     * is true, onResume skips the permission check so an open explanation or settings screen is
     * not launched again on each resume.
     */
    private static boolean isAskPermissionManuallyDialogShowing = false;
    /**
     * Result callback for the app-details settings screen; the result code is ignored and the flag
     * is cleared so the next onResume checks permissions again.
     */
    private static void resetAskPermissionDialog(ActivityResult result) {
        resetUsageAccessDialog(result);
    }
    /**
     * Clears the flag whatever the result is; both settings-screen launchers end here.
     */
    private static void resetUsageAccessDialog(ActivityResult result) {
        isAskPermissionManuallyDialogShowing = false;
    }
    private ActivityResultLauncher<Intent> explainForRequestRunTimePermissions;

    private ActivityResultLauncher<Intent> explainForRequestManuallyPermissions;

    private ActivityResultLauncher<Intent> explainForManuallyPermissionsConfirm;

    private ActivityResultLauncher<Intent> askRequestUsageAccessPermissionsManuallyCode;

    private ActivityResultLauncher<Intent> explainForRequestUsageAccessPermissionsManuallyCode;

    /**
     * Callback for the rationale screen. On RESULT_OK it asks the system for the not-granted
     * permissions of the NECESSARY module with request code 20, whose answer clears the flag in
     * onRequestPermissionsResult; any other result clears the flag and closes this screen.
     */
    private void onRuntimePermissionResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK){
            var permissions = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.NECESSARY);
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 20);
        } else {
            isAskPermissionManuallyDialogShowing = false;
            finish();
        }
    }
    /**
     * Callback for the manual-permission screen. On RESULT_OK it opens this app's details settings
     * page through the launcher that clears the flag on return; otherwise it clears the flag and
     * finishes.
     */
    private void onManualPermissionResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK){
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package URI built from this app's own package name selects whose details page the
            // settings screen opens.
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            explainForManuallyPermissionsConfirm.launch(intent);
        } else {
            isAskPermissionManuallyDialogShowing = false;
            finish();
        }
    }
    /**
     * Callback for the usage-access prompt. On RESULT_OK it opens the system usage access settings
     * list through a launcher that clears the flag on return; otherwise it clears the flag and
     * finishes.
     */
    private void onUsageAccessResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            explainForRequestUsageAccessPermissionsManuallyCode.launch(intent);
        } else {
            isAskPermissionManuallyDialogShowing = false;
            finish();
        }
    }

    /**
     * Returns true only when no APP_PROTECTION permission is missing. Otherwise it launches one of
     * two explanation screens and returns false, leaving the flag raised until that screen's chain
     * reports back. The flag is raised before any launch and is cleared here only on the
     * all-granted path.
     */
    public boolean checkPermissions() {
        isAskPermissionManuallyDialogShowing = true;
        List<String> notGrantedPermissions = PermissionUtil.getNotGrantedPermissions(this, PermissionUtil.ModulePermissions.APP_PROTECTION);

        if (!notGrantedPermissions.isEmpty()){
            // A non-empty result selects the explanation screen that leads to a runtime permission
            // request; an empty one selects the screen that leads to this app's details settings
            // page.
            String shouldShowRequestPermissionRationale = PermissionUtil.shouldShowRequestPermissionRationale(this, PermissionUtil.ModulePermissions.APP_PROTECTION);
            if (!shouldShowRequestPermissionRationale.isEmpty())
            {
                Intent intent = new Intent(this, APActivityExplainPermissionCausality.class);
                intent.putExtra("explanation_message_for_getting_permissions", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                explainForRequestRunTimePermissions.launch(intent);
            } else {
                Intent intent = new Intent(this, APActivityAskPermissionManually.class);
                intent.putExtra("ask_permissions_message_manually", getResources().getString(R.string.tv_txt_warning_message_for_get_permissions_file_phone));
                explainForRequestManuallyPermissions.launch(intent);
            }
            return false;
        } else {
            isAskPermissionManuallyDialogShowing = false;
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_app_bar_protection);
        // One worker thread runs every list build in the order it was submitted; mainHandler
        // carries the results back to the UI thread.
        executorService = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        tvAllAppCount = findViewById(R.id.tv_total_apps_value_in_app_protection);
        tvHighRiskNum = findViewById(R.id.tv_number_of_high_risk_in_app_protection);
        tvMediumRiskNum = findViewById(R.id.tv_number_of_medium_risk_in_app_protection);
        tvNoRiskNum = findViewById(R.id.tv_number_of_no_risk_in_app_protection);
        spinner = findViewById(R.id.spinner_sort_apps_in_app_protection);
        tvSortBy = findViewById(R.id.tv_sort_by_title_in_app_protection);
        ivSortBy = findViewById(R.id.iv_sort_apps_in_app_protection);
        abRefresh = findViewById(R.id.fab_refresh_in_app_protection);
        tvHighPercent = findViewById(R.id.tv_percent_of_high_risk_in_app_protection);
        tvMediumPercent = findViewById(R.id.tv_percent_of_medium_risk_in_app_protection);
        tvNoPercent = findViewById(R.id.tv_percent_of_no_risk_in_app_protection);
        tvPermissionNumbers = findViewById(R.id.tv_app_permission_num_value_in_item_application_list);
        progressBarHigh = findViewById(R.id.pb_high_risk_in_app_protection);
        progressBarMedium = findViewById(R.id.pb_medium_risk_in_app_protection);
        progressBarNo = findViewById(R.id.pb_no_risk_in_app_protection);
        progressBarLoading = findViewById(R.id.pb_loading_in_app_protection);
        tvHighPercentTitle = findViewById(R.id.tv_high_risk_title_in_app_protection);
        tvMediumPercentTitle = findViewById(R.id.tv_medium_risk_title_in_app_protection);
        tvNoPercentTitle = findViewById(R.id.tv_no_risk_title_in_app_protection);
        tvTotalAppsTitle = findViewById(R.id.tv_total_apps_title_in_app_protection);
        lockPage_constraintLayout = findViewById(R.id.show_case_in_app_protection);
        recyclerView = findViewById(R.id.recycler_view_in_app_protection);
        tvSortBy.setVisibility(View.VISIBLE);
        ivSortBy.setVisibility(View.VISIBLE);
        Toolbar toolbar = findViewById(R.id.tb_in_app_bar_protection);
        setSupportActionBar(toolbar);

        // The title is hidden and the toolbar's back arrow, mirrored for right-to-left layouts,
        // finishes the activity.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            toolbar.setNavigationIcon(R.drawable.ic_back_persian_button);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_back_button);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
        // The chosen UI language decides whether counts and percents go through the localized
        // format strings with digits passed to ConvertNumberEngToPer ("fa") or through the plain
        // path; it defaults to "en" when unset.
        lang = Utilities.getEncryptedSharedPreferences(this).
                getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        // Seeds every summary text with zero so the screen shows values before the first build
        // finishes.
        if (lang.equals("fa")) {
            tvHighRiskNum.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_high_risk), CleanUtil.ConvertNumberEngToPer("0")));
            tvMediumRiskNum.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_Medium_risk), CleanUtil.ConvertNumberEngToPer("0")));
            tvNoRiskNum.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_no_risk), CleanUtil.ConvertNumberEngToPer("0")));
            tvHighPercent.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_high_risk_percent), CleanUtil.ConvertNumberEngToPer("0")));
            tvMediumPercent.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_medium_risk_percent), CleanUtil.ConvertNumberEngToPer("0")));
            tvNoPercent.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_no_risk_percent), CleanUtil.ConvertNumberEngToPer("0")));
            tvAllAppCount.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_total_apps), CleanUtil.ConvertNumberEngToPer("0")));
        } else {
            tvHighRiskNum.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_high_risk), "0"));
            tvMediumRiskNum.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_Medium_risk), "0"));
            tvNoRiskNum.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_no_risk), "0"));
            tvHighPercent.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_high_risk_percent), "0"));
            tvMediumPercent.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_medium_risk_percent), "0"));
            tvNoPercent.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_no_risk_percent), "0"));
            tvAllAppCount.setText(String.format(Locale.getDefault(), getString(R.string.txt_fill_total_apps), "0"));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter takes whole lists through submitList and hands them out through
        // getCurrentList, so sorting and refreshing replace the list instead of editing it in
        // place.
        mAdapter = new APAdapterApplicationsList(this);
        recyclerView.setAdapter(mAdapter);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        // Copying into an ArrayList gives the adapter a list that can grow or shrink;
        // Arrays.asList alone is fixed-size.
        var list = Arrays.asList(getResources().getStringArray(R.array.sort_arrays));
        var synList = new ArrayList<>(list);
        spinnerArrayAdapter = new SpinnerCustomAdapter(this, synList, R.layout.layout_item_in_sppiner_apactivityappprotection);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_item_in_sppiner_dropdown_apactivityappprotection);
        spinner.setAdapter(spinnerArrayAdapter);
        // SpinnerCustomAdapter hides the last array entry, so getCount() equals the index of that
        // hidden entry and selecting it shows the initial entry without applying a sort. E.g. with
        // four entries getCount() returns 3 and index 3 is the hidden one.
        spinner.setSelection(spinnerArrayAdapter.getCount());
        ivSortBy.setOnClickListener(v -> openSortSpinner(spinner));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Sorts a copy of the current list so that a new list object is submitted.
                // Position 0 sorts by label A to Z ignoring case, 1 from Z to A, and 2 by
                // ModelAppProtection's own ordering; the hidden entry, or an empty list mapped to
                // -1, leaves the order as it was but still resubmits.
                ArrayList<ModelAppProtection> sorted = new ArrayList<>(mAdapter.getCurrentList());
                switch (sorted.isEmpty() ? -1 : position) {
                    case 0:
                        // Only the sublist from index 1 is sorted, so the placeholder row stays
                        // first; sorting the sublist view reorders the copy in place.
                        Collections.sort(sorted.subList(1, sorted.size()), new Comparator<ModelAppProtection>() {
                            @Override
                            public int compare(ModelAppProtection lhs, ModelAppProtection rhs) {
                                return lhs.apkName.compareToIgnoreCase(rhs.apkName);
                            }
                        });
                        break;
                    case 1:
                        Collections.sort(sorted.subList(1, sorted.size()), new Comparator<ModelAppProtection>() {
                            @Override
                            public int compare(ModelAppProtection lhs, ModelAppProtection rhs) {
                                return rhs.apkName.compareToIgnoreCase(lhs.apkName);
                            }
                        });
                        break;
                    case 2:
                        Collections.sort(sorted.subList(1, sorted.size()), new Comparator<ModelAppProtection>() {
                            @Override
                            public int compare(ModelAppProtection app1, ModelAppProtection app2) {
                                return app1.compareTo(app2);
                            }
                        });
                        break;
                }
                // Jumps back to the top so the reordered list is seen from its start.
                mAdapter.submitList(sorted);
                recyclerView.scrollToPosition(0);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The rotation runs once for four seconds as a loading cue; it is not tied to how long the
        // build actually takes.
        abRefresh.animate().rotationBy(360).setDuration(4000);
        // The first build starts here, ahead of the launcher registrations below;
        // registerForActivityResult only has to run before the activity reaches the started state,
        // which onCreate satisfies.
        startApplicationsListProducer();
        abRefresh.setOnClickListener(view -> onRefreshClick(view));
        explainForRequestRunTimePermissions =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::onRuntimePermissionResult);
        explainForRequestManuallyPermissions =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::onManualPermissionResult);
        explainForManuallyPermissionsConfirm =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        APActivityAppProtection::resetAskPermissionDialog);
        askRequestUsageAccessPermissionsManuallyCode =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::onUsageAccessResult);
        explainForRequestUsageAccessPermissionsManuallyCode =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        APActivityAppProtection::resetUsageAccessDialog);
    }

    /**
     * Array adapter whose last entry is never listed in the drop-down but can still be selected
     * from code.
     */
    public class SpinnerCustomAdapter extends ArrayAdapter<String> {

        public SpinnerCustomAdapter(Context context, List<String> data, int item) {
            super(context, item, data);
        }

        /**
         * hide the last spinner item, which serves as the initial selection
         */
        @Override
        public int getCount() {
            // E.g. three sort options plus one initial entry: super returns 4 and this returns 3;
            // an empty array stays at 0 instead of going negative.
            int count = super.getCount();
            return count > 0 ? count - 1 : count;
        }
    }

    /**
     * Opens the drop-down as if the spinner itself were tapped, so the sort icon works as a second
     * trigger.
     */
    private void openSortSpinner(Spinner spinner) {
        spinner.performClick();
    }

    /**
     * Ignored while a build is running. Resetting the spinner to its hidden entry means that
     * picking any visible sort after the refresh fires onItemSelected again, since that callback
     * fires only when the selection changes.
     */
    private void onRefreshClick(View view) {
        if (!isApplicationsListProducerInProgress) {
            abRefresh.animate().rotationBy(360).setDuration(4000);
            startApplicationsListProducer();
            spinner.setSelection(spinnerArrayAdapter.getCount());
        }
    }

    /**
     * Returns a listener that writes each animated integer into the total app count text.
     */
    private ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListenerToUpdateTheAppCountNumberText() {
        return valueAnimator -> updateTotalAppCountText(valueAnimator);
    }

    /**
     * For "fa" the value goes through the total-apps format string with its digits converted;
     * otherwise the text becomes the bare number, without the format string used for the initial
     * zero.
     */
    private void updateTotalAppCountText(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        if (lang.equals("fa")) {
            tvAllAppCount.setText(String.format(getResources().getString(R.string.txt_fill_total_apps),
                    CleanUtil.ConvertNumberEngToPer(String.valueOf(animatedValue))));
        } else {
            tvAllAppCount.setText(String.valueOf(animatedValue));
        }
    }

    /**
     * Counts up from 0 to the number of listed apps, placeholder excluded, over one and a half
     * seconds.
     */
    private void animateTotalAppCount(int numberToAnimate) {
        ValueAnimator animator = ValueAnimator.ofInt(0, numberToAnimate);
        animator.setDuration(1500);
        animator.addUpdateListener(getAnimatorUpdateListenerToUpdateTheAppCountNumberText());
        animator.start();
    }

    /**
     * Posted after the worker has filled in this item's icon and score; the adapter's list holds
     * the same item objects, so rebinding the row shows the new values.
     */
    private void notifyAppItemChanged(final int position) {
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Count updaters for the three risk buckets, driven by the ValueAnimators started at the end
     * of buildApplicationsList; each follows the same "fa" or plain split as
     * updateTotalAppCountText.
     */
    private void updateHighRiskNum(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        if (lang.equals("fa")) {
            tvHighRiskNum.setText(String.format(getResources().getString(R.string.txt_fill_high_risk),
                    CleanUtil.ConvertNumberEngToPer(String.valueOf(animatedValue))));
        } else {
            tvHighRiskNum.setText(String.valueOf(animatedValue));
        }
    }

    private void updateMediumRiskNum(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        if (lang.equals("fa")) {
            tvMediumRiskNum.setText(String.format(getResources().getString(R.string.txt_fill_Medium_risk),
                    CleanUtil.ConvertNumberEngToPer(String.valueOf(animatedValue))));
        } else {
            tvMediumRiskNum.setText(String.valueOf(animatedValue));
        }
    }

    private void updateNoRiskNumText(ValueAnimator valueAnimator) {
        int animatedValue = (int) valueAnimator.getAnimatedValue();
        if (lang.equals("fa")) {
            tvNoRiskNum.setText(String.format(getResources().getString(R.string.txt_fill_no_risk),
                    CleanUtil.ConvertNumberEngToPer(String.valueOf(animatedValue))));
        } else {
            tvNoRiskNum.setText(String.valueOf(animatedValue));
        }
    }

    /**
     * Setting the maximum fraction digits to one changes the shared decimalFormat, so after the
     * first no-risk frame the medium and high updaters also format with at most one decimal. Frame
     * values are whole numbers anyway, because these animators are ofInt.
     */
    private void updateNoPercentText(ValueAnimator valueAnimator) {
        decimalFormat.setMaximumFractionDigits(1);
        strNoPercent = decimalFormat.format(valueAnimator.getAnimatedValue());
        if (lang.equals("fa")) {
            tvNoPercent.setText(String.format(getResources().getString(R.string.txt_fill_no_risk_percent),
                    CleanUtil.ConvertNumberEngToPer(strNoPercent)));
        } else {
            tvNoPercent.setText(String.format(getResources().getString(R.string.txt_fill_no_risk_percent),
                    CleanUtil.ConvertNumberPerToEng(strNoPercent)));
        }
    }

    /**
     * Relies on decimalFormat having been created in the summary runnable before this animator
     * started.
     */
    private void updateMediumPercentText(ValueAnimator valueAnimator) {
        strMediumPercent = decimalFormat.format(valueAnimator.getAnimatedValue());
        if (lang.equals("fa")) {
            tvMediumPercent.setText(String.format(getResources().getString(R.string.txt_fill_medium_risk_percent),
                    CleanUtil.ConvertNumberEngToPer(strMediumPercent)));
        } else {
            tvMediumPercent.setText(String.format(getResources().getString(R.string.txt_fill_medium_risk_percent),
                    CleanUtil.ConvertNumberPerToEng(strMediumPercent)));
        }
    }

    private void updateHighPercentText(ValueAnimator valueAnimator) {
        strHighPercent = decimalFormat.format(valueAnimator.getAnimatedValue());
        if (lang.equals("fa")) {
            tvHighPercent.setText(String.format(getResources().getString(R.string.txt_fill_high_risk_percent),
                    CleanUtil.ConvertNumberEngToPer(strHighPercent)));
        } else {
            tvHighPercent.setText(String.format(getResources().getString(R.string.txt_fill_high_risk_percent),
                    CleanUtil.ConvertNumberPerToEng(strHighPercent)));
        }
    }

    /**
     * Runs on the executor thread. Fills the given empty list with a placeholder row at index 0
     * and one entry per installed non-system package not named by
     * Utilities.getAllCriterionPackageName, then posts it for display. A second pass loads each
     * entry's icon, scores its permissions and posts a row refresh; finally the bucket counts and
     * percentages are posted for animation.
     */
    private void buildApplicationsList(ArrayList<ModelAppProtection> list) {
        if (!isApplicationsListProducerInProgress)
            return;
        if (null != apps)
            apps.clear();
        PackageManager packageManager = getPackageManager();
        // Flags 0 ask for no extra package details; each package's permissions are fetched later
        // in getAppPermissions.
        apps = packageManager.getInstalledPackages(0);
        // Row 0 is a placeholder with a blank name and the launcher background icon; the second
        // pass, the app count and the sorter all skip index 0.
        ModelAppProtection defaultApp = new ModelAppProtection();
        defaultApp.apkName = " ";
        defaultApp.itemName = " ";
        defaultApp.appIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_launcher_background, null);
        defaultApp.progressBar = 56;
        defaultApp.numberOfPermission = 0;
        list.add(defaultApp);

        for (PackageInfo pi : apps) {
            if (!isApplicationsListProducerInProgress)
                return;
            // FLAG_SYSTEM is one bit of flags, so it is tested with a mask; apps that carry it are
            // left out.
            boolean b = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (!b && !Utilities.getAllCriterionPackageName().contains(pi.packageName)) {
                ModelAppProtection apkAndroid = new ModelAppProtection();
                apkAndroid.apkName = (pi.applicationInfo.loadLabel(packageManager).toString());
                apkAndroid.itemName = pi.packageName;
                // Only the label and package name are set here; the icon and score are added in
                // the second pass, after the list is already on screen.
                list.add(apkAndroid);
            }
        }
        if (!isApplicationsListProducerInProgress)
            return;
        // The list is posted before icons and scores exist so the names appear quickly;
        // submitApplicationsList copies it, but the copy holds the same item objects that the
        // second pass then changes.
        mainHandler.post(() -> submitApplicationsList(list));
        if (!isApplicationsListProducerInProgress)
            return;
        // Placeholder excluded: e.g. a list of 31 entries means 30 apps.
        final int appCount = list.size() - 1;
        mainHandler.post(() -> animateTotalAppCount(appCount));
        if (!isApplicationsListProducerInProgress)
            return;
        noNum = 0;
        mediumNum = 0;
        highNum = 0;
        try {
            // One stream is reused for every icon; it is reset after each read so the bytes of one
            // icon never prefix the next.
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            for (int i = 1; i < list.size(); i++) {
                if (!isApplicationsListProducerInProgress) {
                    arrayOutputStream.close();
                    return;
                }
                // Load application icon
                Drawable icon = null;
                try {
                    // A package that can no longer be found, such as one removed after the list
                    // was read, falls back to the system default app icon.
                    icon = packageManager.getApplicationIcon(list.get(i).itemName);
                } catch (PackageManager.NameNotFoundException e) {
                    icon = getResources().getDrawable(android.R.mipmap.sym_def_app_icon, null);
                }

                Bitmap iconBitmap = Utilities.getBitmapIconOfDrawable(icon);
                // The icon is sent through PNG bytes so BitmapFactory can decode a smaller copy: a
                // bounds-only decode reads the size, Utilities.calculateBitmapSampleSize picks
                // inSampleSize for a 50 by 50 target, and a full decode at that sample size gives
                // the thumbnail.
                iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, arrayOutputStream);
                byte[] bitmapdata = arrayOutputStream.toByteArray();
                // Decode the icon downsampled to about 50x50
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length, options);
                options.inSampleSize = Utilities.calculateBitmapSampleSize(options, 50, 50);
                options.inJustDecodeBounds = false;
                var bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length, options);
                // The reset has to follow toByteArray and come before the next compress; without
                // it the stream would grow with every icon.
                arrayOutputStream.reset();
                // If decoding returns null, the original bitmap scaled to 40 by 40 is used
                // instead.
                if (bitmap != null)
                    list.get(i).appIcon = new BitmapDrawable(getResources(), bitmap);
                else
                    list.get(i).appIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(iconBitmap, 40, 40, true));

                // Load application permissions
                CalculateAndroidPermissionsType();
                // The permission sets rebuilt just above must exist before this call, and the
                // counter fields it fills are read on the following lines, so these steps cannot
                // be reordered.
                long num = getAppPermissions(list.get(i).itemName);
                // A score of 0, meaning no requested permissions or a failed lookup, becomes 1 so
                // that log10 yields 0 instead of negative infinity.
                if (num == 0)
                    num = 1;
                list.get(i).permNum = (num);
                list.get(i).numberOfPermission = NumberOfPerm;
                // The packed score spans many orders of magnitude, so its base-10 logarithm times
                // 1000 is stored as progress and integer division by 1000 gives the magnitude.
                // E.g. 2 dangerous, 3 signature, 5 normal and 1 unknown give 2003005001, log10
                // about 9.30, progress 9301, magnitude 9.
                progressStatusLog = (int) (Math.log10(list.get(i).permNum) * 1000);
                (list.get(i)).progressBar = progressStatusLog;
                (list.get(i)).progressPercent = progressStatusLog / 1000;
                // Flag 0 when any dangerous permission was counted, 2 when there are signature or
                // normal ones but no dangerous ones, and 4 when there are only unknown ones or
                // none.
                if (counterDangerous > 0) {
                    // setPermRiskStatus
                    list.get(i).setPermRiskStatusFlag((byte) 0);
                } else if (counterSignature > 0 || counterNormal > 0) {
                    list.get(i).setPermRiskStatusFlag((byte) 2);
                } else {
                    list.get(i).setPermRiskStatusFlag((byte) 4);
                }
                final int position = i;
                // Each row is refreshed on its own as soon as its data is ready.
                mainHandler.post(() -> notifyAppItemChanged(position));

                // The buckets follow the score packing while each count stays below 1000: any
                // dangerous permission gives magnitude 9 to 11 (high), signature or normal ones
                // without dangerous give 3 to 8 (medium), and only unknown ones give 0 to 2 (no
                // risk). E.g. 4 normal and nothing else score 4000, magnitude 3, medium. A
                // magnitude of 12 or more falls in no bucket.
                if (list.get(i).getProgressPercent() >= 0 && list.get(i).getProgressPercent() < 3)
                    noNum++;

                else if (3 <= list.get(i).getProgressPercent() && list.get(i).getProgressPercent() < 6) {
                    mediumNum++;
                } else if (6 <= list.get(i).getProgressPercent() && list.get(i).getProgressPercent() < 9) {
                    mediumNum++;
                } else if (9 <= list.get(i).getProgressPercent() && list.get(i).getProgressPercent() < 12) {
                    highNum++;
                }
            }
            arrayOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        if (!isApplicationsListProducerInProgress)
            return;

        // Keeps the division away from zero when only the placeholder exists. E.g. 7 apps with 2
        // high give 200 / 7.0 = 28.57, which the int cast below turns into 28 for the progress
        // bar.
        if (list.size() - 1 > 0) {
            highPercent = (highNum * 100) / ((double) list.size() - 1);
            mediumPercent = (mediumNum * 100) / ((double) list.size() - 1);
            noPercent = (noNum * 100) / ((double) list.size() - 1);
        }
        // Snapshots taken before posting, so the runnable uses the values of this build.
        final int finalHighNum = highNum;
        final int finalMediumNum = mediumNum;
        final int finalNoNum = noNum;
        int finalHighPercent = (int) highPercent;
        int finalNoPercent = (int) noPercent;
        int finalMediumPercent = (int) mediumPercent;
        // Runs on the main thread: animates the three bars and the three counts, then the percent
        // texts, hides the loading bar and clears the in-progress flag, which is the point where
        // refresh works again.
        mainHandler.post(() -> {
            // Progress bar animation

            ObjectAnimator anim = ObjectAnimator.ofInt(progressBarHigh, "progress", 0, finalHighPercent);
            anim.setDuration(1500);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.start();

            ObjectAnimator anim1 = ObjectAnimator.ofInt(progressBarMedium, "progress", 0, finalMediumPercent);
            anim1.setDuration(1500);
            anim1.setInterpolator(new DecelerateInterpolator());
            anim1.start();

            ObjectAnimator anim2 = ObjectAnimator.ofInt(progressBarNo, "progress", 0, finalNoPercent);
            anim2.setDuration(1500);
            anim2.setInterpolator(new DecelerateInterpolator());
            anim2.start();

            // Text view risk num animation
            ValueAnimator valueAnimator = ValueAnimator.ofInt(appCount / 3, finalHighNum);
            // Counts animate from a third of the app total to the bucket count: e.g. 30 apps with
            // 4 high run from 10 down to 4.
            valueAnimator.setDuration(1500);
            valueAnimator.addUpdateListener(getAnimatorUpdateListenerToUpdateTheHighRiskNumberText());
            valueAnimator.start();

            ValueAnimator valueAnimator1 = ValueAnimator.ofInt(appCount / 3, finalMediumNum);
            valueAnimator1.setDuration(1500);
            valueAnimator1.addUpdateListener(getAnimatorUpdateListenerToUpdateTheMediumRiskNumberText());
            valueAnimator1.start();

            ValueAnimator valueAnimator2 = ValueAnimator.ofInt(appCount / 3, finalNoNum);
            valueAnimator2.setDuration(1500);
            valueAnimator2.addUpdateListener(getAnimatorUpdateListenerToUpdateTheNoRiskNumberText());
            valueAnimator2.start();
            // Text view risk percent animation

            double currentNoPercent = finalNoNum * 100.0 / appCount;
            // These shares use the real app count; with zero apps, 0 * 100.0 / 0 is NaN, which the
            // int casts below turn into 0, and Math.round in the end handlers also returns 0 for
            // NaN.
            double currentMediumPercent = finalMediumNum * 100.0 / appCount;
            double currentHighPercent = finalHighNum * 100.0 / appCount;
            // A new format with RoundingMode.DOWN is created for each build, before any percent
            // animator starts.
            decimalFormat = new DecimalFormat();
            decimalFormat.setRoundingMode(RoundingMode.DOWN);

            // The animated value climbs in whole percents over four seconds; the end handler then
            // replaces the text with the one-decimal value.
            ValueAnimator valueAnimator3 = ValueAnimator.ofInt(0, (int) (currentNoPercent));
            valueAnimator3.setDuration(4000);
            valueAnimator3.addUpdateListener(getAnimatorUpdateListenerToUpdateTheNoRiskPercentText());
            valueAnimator3.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    double number = (currentNoPercent);
                    // Rounds to one decimal, halves up, before formatting: e.g. 28.5714 times 10
                    // is 285.714, which rounds to 286 and gives 28.6.
                    number = Math.round(number * 10.0) / 10.0;
                    strNoPercent = decimalFormat.format(number);
                    if (lang.equals("fa")) {
                        tvNoPercent.setText(String.format(getResources().getString(R.string.txt_fill_no_risk_percent),
                                CleanUtil.ConvertNumberEngToPer(strNoPercent)));
                    } else {
                        tvNoPercent.setText(String.format(getResources().getString(R.string.txt_fill_no_risk_percent),
                                CleanUtil.ConvertNumberPerToEng(strNoPercent)));
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator3.start();

            ValueAnimator valueAnimator4 = ValueAnimator.ofInt(0, (int) (currentMediumPercent));
            valueAnimator4.setDuration(4000);
            valueAnimator4.addUpdateListener(getAnimatorUpdateListenerToUpdateTheMediumRiskPercentText());
            valueAnimator4.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Same one-decimal rounding as the no-risk end handler, applied to the medium
                    // share.
                    double number = (currentMediumPercent);
                    number = Math.round(number * 10.0) / 10.0;
                    strMediumPercent = decimalFormat.format(number);
                    if (lang.equals("fa")) {
                        tvMediumPercent.setText(String.format(getResources().getString(R.string.txt_fill_medium_risk_percent),
                                CleanUtil.ConvertNumberEngToPer(strMediumPercent)));
                    } else {
                        tvMediumPercent.setText(String.format(getResources().getString(R.string.txt_fill_medium_risk_percent),
                                CleanUtil.ConvertNumberPerToEng(strMediumPercent)));
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator4.start();

            ValueAnimator valueAnimator5 = ValueAnimator.ofInt(0, (int) (currentHighPercent));
            valueAnimator5.setDuration(4000);
            valueAnimator5.addUpdateListener(getAnimatorUpdateListenerToUpdateTheHighRiskPercentText());
            valueAnimator5.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Same one-decimal rounding as the no-risk end handler, applied to the high
                    // share.
                    double number = (currentHighPercent);
                    number = Math.round(number * 10.0) / 10.0;
                    strHighPercent = decimalFormat.format(number);
                    if (lang.equals("fa")) {
                        tvHighPercent.setText(String.format(getResources().getString(R.string.txt_fill_high_risk_percent),
                                CleanUtil.ConvertNumberEngToPer(strHighPercent)));
                    } else {
                        tvHighPercent.setText(String.format(getResources().getString(R.string.txt_fill_high_risk_percent),
                                CleanUtil.ConvertNumberPerToEng(strHighPercent)));
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator5.start();
            // The loading bar is hidden and the flag cleared only after all animators have been
            // started.
            progressBarLoading.setVisibility(View.GONE);
            isApplicationsListProducerInProgress = false;
        });
    }

    private void showLoadingProgress() {
        progressBarLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Submits a new ArrayList holding the same item objects, so the worker's later field updates
     * show on rebind while the adapter keeps its own list object.
     */
    private void submitApplicationsList(ArrayList<ModelAppProtection> list) {
        mAdapter.submitList(new ArrayList<>(list));
        recyclerView.scrollToPosition(0);
    }

    /**
     * Factories for listeners that forward each animation frame to the matching percent or count
     * text updater.
     */
    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListenerToUpdateTheHighRiskPercentText() {
        return valueAnimator -> updateHighPercentText(valueAnimator);
    }

    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListenerToUpdateTheMediumRiskPercentText() {
        return valueAnimator -> updateMediumPercentText(valueAnimator);
    }

    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListenerToUpdateTheNoRiskPercentText() {
        return valueAnimator -> updateNoPercentText(valueAnimator);
    }

    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListenerToUpdateTheHighRiskNumberText() {
        return valueAnimator -> updateHighRiskNum(valueAnimator);
    }

    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListenerToUpdateTheMediumRiskNumberText() {
        return valueAnimator -> updateMediumRiskNum(valueAnimator);
    }

    ValueAnimator.AnimatorUpdateListener getAnimatorUpdateListenerToUpdateTheNoRiskNumberText() {
        return valueAnimator -> updateNoRiskNumText(valueAnimator);
    }

    /**
     * Draws tutorial step counter, 0 to 5, on the showcase overlay, creating the overlay on first
     * use. Each step points at a different widget and shows or hides the Previous and Next buttons
     * to bound the walk. Step 5 hides the overlay and its blocking layout and stores false under
     * the show-app-protection preference key. Exceptions are printed and swallowed.
     */
    private void setShowCase() {

        try {
            lockPage_constraintLayout.setVisibility(View.VISIBLE);
            if (showcaseView == null) {
                showcaseView = new ShowcaseView.Builder(this).setTarget(new ViewTarget(tvMediumPercentTitle)).setOnClickListener(this).build();
            }
            switch (counter) {
                case 0:
                    showcaseView.hidePreviousButton();
                    showcaseView.showNextButton();
                    showcaseView.setContentTitle(getString(R.string.txt_app_protection));
                    showcaseView.setShowcase(new ViewTarget(tvMediumPercentTitle), true, false);
                    showcaseView.setContentText(getString(R.string.txt_intro_app_protection_risk));
                    showcaseView.setButtonText(getString(R.string.next));
                    break;
                case 1:
                    showcaseView.setContentTitle(getString(R.string.txt_app_protection));
                    showcaseView.setButtonText(getString(R.string.next));
                    showcaseView.showPreviousButton();
                    showcaseView.setShowcase(new ViewTarget(tvSortBy), true, false);
                    showcaseView.setContentText(getString(R.string.txt_intro_app_protection_sort));
                    break;
                case 2:
                    showcaseView.setContentTitle(getString(R.string.txt_app_protection));
                    showcaseView.setButtonText(getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(tvTotalAppsTitle), true, false);
                    showcaseView.setContentText(getString(R.string.txt_intro_app_protection_total_numbers));
                    break;
                case 3:
                    showcaseView.showNextButton();
                    showcaseView.setContentTitle(getString(R.string.txt_app_protection));
                    showcaseView.setButtonText(getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(recyclerView), true, true);
                    showcaseView.setContentText(getString(R.string.txt_intro_app_protection_recycler_view));
                    break;
                case 4:
                    showcaseView.hideNextButton();
                    showcaseView.showPreviousButton();
                    showcaseView.updateIsTopPositionButtons(true);
                    showcaseView.setContentTitle(getString(R.string.txt_app_protection));
                    showcaseView.setButtonText(getString(R.string.next));
                    showcaseView.setShowcase(new ViewTarget(abRefresh), true, true);
                    showcaseView.setContentText(getString(R.string.txt_intro_app_protection_refresh));
                    break;
                case 5:
                    showcaseView.hide();
                    lockPage_constraintLayout.setVisibility(View.GONE);
                    SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(this);
                    // Reached through Next or Close; apply() writes the value in the background.
                    prefs.edit().putBoolean(getString(R.string.sharedpreference_key_for_show_app_protection), false).apply();
                    break;
            }
            // Touches are blocked on every step so the screen beneath cannot be used while the
            // overlay is up.
            showcaseView.setBlocksTouches(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three showcase buttons: Previous is ignored at step 0, Next moves one step
     * forward, and Close jumps straight to step 5, which dismisses the tutorial.
     */
    @Override
    public void onClick(View view) {
        try {

            int id = view.getId();
            if (id == R.id.showcasePrevious_button) {
                if (counter == 0)
                    return;
                counter--;
                setShowCase();
            } else if (id == R.id.showcaseNext_button) {
                counter++;
                setShowCase();
            } else if (id == R.id.showcaseClose_button) {
                counter = 5;
                setShowCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Entry point for the first build and for refresh. The flag is set on the main thread before
     * the task is queued, so a second call before the worker starts still returns early. Each
     * build gets a fresh list, so a new build never appends to the previous one.
     */
    private void startApplicationsListProducer() {

        if (isApplicationsListProducerInProgress) {
            return;
        }
        isApplicationsListProducerInProgress = true;
        // Show the loading indicator on the main thread
        mainHandler.post(() -> showLoadingProgress());

        final ArrayList<ModelAppProtection> newList = new ArrayList<>();
        executorService.execute(() -> buildApplicationsList(newList));
    }

    /**
     * Runs the permission chain on every resume unless one of its screens is already open. Usage
     * access is checked only after all APP_PROTECTION permissions are granted, and a missing grant
     * launches its own prompt with the flag raised. Activity results arrive before onResume, so a
     * returning screen has already cleared the flag and the check repeats until everything is
     * granted or the user backs out.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (!isAskPermissionManuallyDialogShowing) {
            if (checkPermissions()) {
                if (!PermissionUtil.hasUsageStatsPermission(this)) {
                    isAskPermissionManuallyDialogShowing = true;
                    Intent intent = new Intent(this, APActivityAskUsageAccessPermissionManually.class);
                    askRequestUsageAccessPermissionsManuallyCode.launch(intent);
                }
            }
        }
        SharedPreferences prefs = Utilities.getEncryptedSharedPreferences(this);
        prefs.getBoolean(getString(R.string.sharedpreference_key_for_show_app_protection), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the loading indicator while the screen is not in front; only the next build shows
        // it again.
        progressBarLoading.setVisibility(View.GONE);
    }

    /**
     * Reads the permissions declared by the platform package "android" and sorts their names into
     * three sets by exact protection level: 0 normal, 1 dangerous, 2 signature. A level with any
     * flag bits added matches no case and goes into no set, so getAppPermissions counts it as
     * unknown. If the lookup fails the sets stay empty; protectionLevel keeps only the label of
     * the last permission seen.
     */
    public void CalculateAndroidPermissionsType() {
        PackageInfo pi = null;
        // New sets on each call, so nothing from an earlier call carries over.
        hashSetNormal = new HashSet<>();
        hashSetSignature = new HashSet<>();
        hashSetDangerous = new HashSet<>();
        try {
            pi = this.getPackageManager().getPackageInfo(
                    "android", PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (pi != null && pi.permissions != null) {
            for (PermissionInfo pI : pi.permissions)
                switch (pI.protectionLevel) {
                    case 2:
                        protectionLevel = "signature";
                        hashSetSignature.add(pI.name);
                        break;
                    case 0:
                        protectionLevel = "normal";
                        hashSetNormal.add(pI.name);
                        break;
                    case 1:
                        protectionLevel = "dangerous";
                        hashSetDangerous.add(pI.name);
                        break;
                    default:
                        protectionLevel = "<unknown>";

                }
        }

    }

    /**
     * Puts each requested permission of the package into the first set that holds it, checking
     * dangerous, then signature, then normal, and counts the rest as unknown. The counts are
     * packed into one long, three decimal digits per class: dangerous*1e9 + signature*1e6 +
     * normal*1e3 + unknown. E.g. 1 dangerous, 12 normal and 3 unknown give 1000012003. Returns 0
     * when the package requests nothing or the lookup throws; counters are reset first, so they
     * read zero then too.
     */
    private long getAppPermissions(String packageName) {
        try {

            counterNormal = 0;
            counterSignature = 0;
            counterDangerous = 0;
            counterUnknown = 0;
            permissionScore = 0;
            x = 0;
            NumberOfPerm = 0;
            PackageInfo pi = this.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_PERMISSIONS);
            String[] list = pi.requestedPermissions;
            if (list != null) {
                for (String p : list) {
                    if (hashSetDangerous.contains(p)) {
                        counterDangerous++;
                    } else if (hashSetSignature.contains(p)) {
                        counterSignature++;
                    } else if (hashSetNormal.contains(p)) {
                        counterNormal++;
                    } else {
                        counterUnknown++;
                    }
                }
                // The total is kept for display apart from the packed score.
                NumberOfPerm = counterDangerous + counterSignature + counterNormal + counterUnknown;
                // Each multiply by 1000 shifts the earlier classes three digits to the left; a
                // class count of 1000 or more would spill into the digits of the class above.
                x += ((long) counterDangerous) * 1000;

                x = (x + counterSignature) * 1000;

                x = (x + counterNormal) * 1000;

                x = (x + counterUnknown);
            }
            permissionScore = x;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionScore;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow stops the executor from taking more work and interrupts the task it is
        // running.
        if (null != executorService && !executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }

    /**
     * Request code 20 is the runtime request made after the rationale screen; its answer, granted
     * or not, clears the flag so the next onResume checks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 20:
                isAskPermissionManuallyDialogShowing = false;
                break;
            default:
                break;
        }
    }
}
