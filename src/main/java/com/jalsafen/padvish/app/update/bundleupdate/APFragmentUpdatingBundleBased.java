/*
 * Drives an update screen with a circular progress arc, eleven number labels from 0 to 100 set
 * around it, a non-scrolling list of five malware category rows that gain ticks, and a
 * chronometer. Subclasses supply updateProcessTask, which is started from onCreateView with a
 * bundle folder path and the chronometer, and finishDownloading, which is called on setup, on drop
 * and on destroy. Once fireSynchronizeViews runs, a 0 to 100 ValueAnimator lasting 15 to 20
 * seconds moves the arc, recolors the labels, ticks the categories and checks the connection. An
 * uncancelled run moves on to the result fragment after a 2-second pause. A cancelled run returns
 * to the initial page instead, and the isDownWithoutFault flag decides between the two.
 */
package com.jalsafen.padvish.app.update.bundleupdate;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.animationlib.loading.SpinKitView;
import com.jalsafen.padvish.app.APActivityDialogInternetDisconnect;
import com.jalsafen.padvish.app.dialogs.APActivityWarningOneButtonFirstTypeTemp;
import com.jalsafen.padvish.customview.circleprogress.ArcProgress;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.IOUtilities;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.jalsafen.padvish.utilities.enums.ActivityLogDetailsType;
import com.padvish.antivirus.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public abstract class APFragmentUpdatingBundleBased extends Fragment {
    private final String TAG = "APFragmentUpdatingUpdateBundle";
    private ConstraintLayout cnslMain;
    private ArcProgress apUpdateProgress;
    private RecyclerView rvMalwareCategories;
    private Chronometer updateProcessTimer;
    private ValueAnimator valueAnimatorApUpdateProgress;
    /**
     * Eleven arc labels, positioned by initNumbersPositionOfProgressbar, filled in by
     * initNumbersValueOfProgressbar and recolored by updateNumbersColorOfProgressbar.
     */
    private TextView tvNumber0ForAP, tvNumber10ForAP, tvNumber20ForAP, tvNumber30ForAP, tvNumber40ForAP, tvNumber50ForAP, tvNumber60ForAP, tvNumber70ForAP, tvNumber80ForAP, tvNumber90ForAP, tvNumber100ForAP;
    /**
     * The adapter holds this same list instance, so the removals and setActive calls in
     * updateMalwaresCategories change what the RecyclerView shows once it is notified.
     */
    private ArrayList<MalwareCategory> malwareCategoriesList;
    private MalwareTypeListAdapter adapter;
    private FragmentManager fragmentManager;
    /**
     * isDownWithoutFault starts true and is cleared only in onAnimationCancel, and onAnimationEnd
     * reads it to pick the result page or the initial page. The five category flags make each
     * category step run once, even though the animator fires on many frames with the same integer
     * value.
     */
    private boolean isDownWithoutFault = true, isFirstCatDone = false, isSecondCatDone = false, isThirdCatDone = false, isFourthCatDone = false, isFifthCatDone = false;
    private String lang;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        APLogger.trace("Start onCreateView ");
        View view =inflater.inflate(R.layout.layout_fragment_updating_update_bundle_in_apactivityupdatebundle , container, false);
        Button btnCancel = view.findViewById(R.id.btn_cancel_update_in_fragment_updating_bundle);
        cnslMain = view.findViewById(R.id.cons_layout_bundle_updating);
        apUpdateProgress = view.findViewById(R.id.ap_update_process_in_fragment_updating_bundle);
        rvMalwareCategories = view.findViewById(R.id.rv_updating_malware_categories_in_fragment_updating_bundle);
        updateProcessTimer = view.findViewById(R.id.chrno_update_process_timer_in_fragment_updating_bundle);
        tvNumber0ForAP = view.findViewById(R.id.tv_number_0_of_progressbar_in_fragment_updating_bundle);
        tvNumber10ForAP = view.findViewById(R.id.tv_number_10_of_progressbar_in_fragment_updating_bundle);
        tvNumber20ForAP = view.findViewById(R.id.tv_number_20_of_progressbar_in_fragment_updating_bundle);
        tvNumber30ForAP = view.findViewById(R.id.tv_number_30_of_progressbar_in_fragment_updating_bundle);
        tvNumber40ForAP = view.findViewById(R.id.tv_number_40_of_progressbar_in_fragment_updating_bundle);
        tvNumber50ForAP = view.findViewById(R.id.tv_number_50_of_progressbar_in_fragment_updating_bundle);
        tvNumber60ForAP = view.findViewById(R.id.tv_number_60_of_progressbar_in_fragment_updating_bundle);
        tvNumber70ForAP = view.findViewById(R.id.tv_number_70_of_progressbar_in_fragment_updating_bundle);
        tvNumber80ForAP = view.findViewById(R.id.tv_number_80_of_progressbar_in_fragment_updating_bundle);
        tvNumber90ForAP = view.findViewById(R.id.tv_number_90_of_progressbar_in_fragment_updating_bundle);
        tvNumber100ForAP = view.findViewById(R.id.tv_number_100_of_progressbar_in_fragment_updating_bundle);
        // The language must be read before init(), because initNumbersValueOfProgressbar reads
        // lang. Missing settings default to "en", which gives plain digits.
        lang = Utilities.getEncryptedSharedPreferences(requireContext())
                .getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
        init();
        btnCancel.setOnClickListener((view1) -> {
            dropFragment();
            goBackToInitPage(true);
        });
        // Starts the subclass's work only after all views are set up, so callbacks from it, such
        // as fireSynchronizeViews, find the views, list and adapter ready.
        updateProcessTask(IOUtilities.getJalsafenPrivateSpecificFolder(getContext(), "BundleFile"), updateProcessTimer);
        return view;
    }

    /**
     * Calls finishDownloading before anything else. The label positions are only registered here,
     * because they need measured sizes and are applied on the next layout pass.
     */
    private void init() {
        finishDownloading();
        initNumbersPositionOfProgressbar();
        initNumbersValueOfProgressbar();
        initOtherViews();
    }

    private void initOtherViews() {
        // The fragment manager of the host activity is kept for the transactions in goToResultPage
        // and goBackToInitPage.
        fragmentManager = requireActivity().getSupportFragmentManager();
        malwareCategoriesList = makeMalwareCategories();
        adapter = new MalwareTypeListAdapter(malwareCategoriesList);
        rvMalwareCategories.setAdapter(adapter);
        // Vertical scrolling is turned off, so the list shows only the rows that fit its height,
        // and updateMalwaresCategories removes rows from the top to bring later ones into view.
        rvMalwareCategories.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starting at 0 and recoloring right away makes only the 0 label show the finished color
        // before the animation begins.
        apUpdateProgress.setProgress(0);
        updateNumbersColorOfProgressbar();
        ((APActivityUpdateBundle) getActivity()).initOtherViews();
    }

    /**
     * Widths and heights are zero until layout, so the labels are placed in a one-shot global
     * layout listener that removes itself after the first pass.
     */
    private void initNumbersPositionOfProgressbar() {
        cnslMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The center is the horizontal middle of the root layout and the vertical middle
                // of the arc. The radius is half the arc width, plus one label width, plus 20
                // pixels, so the labels sit just outside the arc.
                final float xCenterFragment = cnslMain.getWidth() / (float) 2;
                final float yCenterFragment = apUpdateProgress.getY() + apUpdateProgress.getHeight() / (float) 2;
                final float distanceTextViewFromCenterFragment = apUpdateProgress.getWidth() / (float) 2 + tvNumber0ForAP.getWidth() + 20;
                // The angles go from 215 degrees for 0 down to -35 degrees for 100, in 25-degree
                // steps. This gives a 250-degree sweep with 50 at the top (90 degrees) and the gap
                // at the bottom.
                setViewPosition(tvNumber0ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 215);
                setViewPosition(tvNumber10ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 190);
                setViewPosition(tvNumber20ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 165);
                setViewPosition(tvNumber30ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 140);
                setViewPosition(tvNumber40ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 115);
                setViewPosition(tvNumber50ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 90);
                setViewPosition(tvNumber60ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 65);
                setViewPosition(tvNumber70ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 40);
                setViewPosition(tvNumber80ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, 15);
                setViewPosition(tvNumber90ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, -10);
                setViewPosition(tvNumber100ForAP, xCenterFragment, yCenterFragment, distanceTextViewFromCenterFragment, -35);
                cnslMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * For "fa", each label goes through CleanUtil.ConvertNumberEngToPer. Any other language gets
     * the literal digits. The "%s" format passes the string through unchanged.
     */
    private void initNumbersValueOfProgressbar() {
        if (lang.equals("fa")) {
            tvNumber0ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("0")));
            tvNumber10ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("10")));
            tvNumber20ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("20")));
            tvNumber30ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("30")));
            tvNumber40ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("40")));
            tvNumber50ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("50")));
            tvNumber60ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("60")));
            tvNumber70ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("70")));
            tvNumber80ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("80")));
            tvNumber90ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("90")));
            tvNumber100ForAP.setText(String.format(Locale.getDefault(), "%s", CleanUtil.ConvertNumberEngToPer("100")));
        } else {
            tvNumber0ForAP.setText(String.format(Locale.getDefault(), "%s", "0"));
            tvNumber10ForAP.setText(String.format(Locale.getDefault(), "%s", "10"));
            tvNumber20ForAP.setText(String.format(Locale.getDefault(), "%s", "20"));
            tvNumber30ForAP.setText(String.format(Locale.getDefault(), "%s", "30"));
            tvNumber40ForAP.setText(String.format(Locale.getDefault(), "%s", "40"));
            tvNumber50ForAP.setText(String.format(Locale.getDefault(), "%s", "50"));
            tvNumber60ForAP.setText(String.format(Locale.getDefault(), "%s", "60"));
            tvNumber70ForAP.setText(String.format(Locale.getDefault(), "%s", "70"));
            tvNumber80ForAP.setText(String.format(Locale.getDefault(), "%s", "80"));
            tvNumber90ForAP.setText(String.format(Locale.getDefault(), "%s", "90"));
            tvNumber100ForAP.setText(String.format(Locale.getDefault(), "%s", "100"));
        }
    }

    // Places the view on a circle around the given center, at the given angle in degrees.
    private void setViewPosition(TextView textView, float xCenterFragment, float yCenterFragment, float distanceTextViewFromCenterFragment, double degree) {
        // Worked example: at 90 degrees, cos is 0 and sin is 1. The label center is then xCenter
        // and yCenter minus the radius, which puts it directly above the arc.
        double valueX = (Math.cos(Math.toRadians(degree)) * distanceTextViewFromCenterFragment);
        // Screen y grows downward, so the sine term is negated to make positive angles point up.
        double valueY = ((Math.sin(Math.toRadians(degree)) * distanceTextViewFromCenterFragment) * -1);
        // Half the label's own size is subtracted, so the label's center, not its top-left corner,
        // lands on the circle.
        double x = (valueX + xCenterFragment) - textView.getWidth() / (double) 2;
        double y = ((valueY + yCenterFragment) - textView.getHeight() / (double) 2);
        textView.setX((float) (x));
        textView.setY((float) (y));
    }

    /**
     * Implementations receive the private "BundleFile" folder path from IOUtilities and the
     * chronometer shown on screen. They are called once from onCreateView after all views exist.
     */
    public abstract void updateProcessTask(String bundleFileRootPath, Chronometer chrUpdateProcessTimer);

    /**
     * Only element 0 of the time series is used here, as the total animation length. The
     * checkpoints in percentageTimeSeries are fixed percentages, not the random times.
     */
    public void fireSynchronizeViews() {
        long[] someLongValue = getTimeSeries();
        valueAnimatorApUpdateProgress = ValueAnimator.ofFloat(0, 100);
        valueAnimatorApUpdateProgress.setDuration(someLongValue[0]);
        // Indexes 1 to 5 hold the progress values 10, 30, 50, 70 and 98 that trigger category
        // steps. Index 0 is never compared.
        int[] percentageTimeSeries = new int[]{15, 10, 30, 50, 70, 98};
        valueAnimatorApUpdateProgress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                apUpdateProgress.setProgress((float) valueAnimator.getAnimatedValue());
                // Switches on the integer part of the animated value. A value such as 10 can last
                // several frames, so the connection check and recoloring may run more than once
                // per step.
                switch ((int) (float) valueAnimator.getAnimatedValue()) {
                    case 1:
                    case 10:
                    case 20:
                    case 30:
                    case 40:
                    case 50:
                    case 60:
                    case 70:
                    case 80:
                    case 90:
                        // Each step that needs the activity checks for it first.
                        if (getActivity() != null)
                            if (!NetworkUtilities.isInternetConnected(getActivity())) {
                                // Losing the connection opens the disconnect dialog and cancels
                                // the animator through dropFragment. The animator then calls
                                // onAnimationCancel, which clears isDownWithoutFault, and then
                                // onAnimationEnd, which takes the goBackToInitPage branch.
                                startActivity(new Intent(getActivity(), APActivityDialogInternetDisconnect.class));
                                dropFragment();
                            }
                        // falls through to refresh the number colors
                    case 100:
                        if (getActivity() != null) updateNumbersColorOfProgressbar();
                        break;
                }
                // Category steps fire only on frames whose integer progress equals 10, 30, 50, 70
                // or 98.
                if (((int) (float) valueAnimator.getAnimatedValue() == percentageTimeSeries[1]) ||
                        ((int) (float) valueAnimator.getAnimatedValue() == percentageTimeSeries[2]) ||
                        ((int) (float) valueAnimator.getAnimatedValue() == percentageTimeSeries[3]) ||
                        ((int) (float) valueAnimator.getAnimatedValue() == percentageTimeSeries[4]) ||
                        ((int) (float) valueAnimator.getAnimatedValue() == percentageTimeSeries[5]))
                    updateMalwaresCategories((int) (float) valueAnimator.getAnimatedValue(), percentageTimeSeries);
            }
        });

        valueAnimatorApUpdateProgress.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // startProgressTime and stopProgressTime on the arc are paired through this
                // listener's start and end callbacks.
                apUpdateProgress.startProgressTime();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (isDownWithoutFault) {
                    // The 2-second pause runs on a worker thread, so the UI thread stays free
                    // while the full bar stays on screen. The page switch is posted back to the UI
                    // thread because fragment transactions and views need it, and is skipped if
                    // the user has left the screen in the meantime.
                    final FragmentActivity activity = requireActivity();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(2000);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) goToResultPage();
                                }
                            });
                        }
                    }).start();
                } else {
                    // Reached after any cancel, whether from the cancel button, a lost connection
                    // or another dropFragment call, because ValueAnimator calls onAnimationEnd
                    // after onAnimationCancel.
                    goBackToInitPage(true);
                }
                // Runs on both branches, so the arc timing and the chronometer stop however the
                // animation ended.
                apUpdateProgress.stopProgressTime();
                updateProcessTimer.stop();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // Cancelling is the only thing that clears the flag, so an end reached after any
                // cancel goes back to the initial page.
                isDownWithoutFault = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimatorApUpdateProgress.start();
    }

    // Total duration (15 to 20 seconds) followed by randomized checkpoints around 10, 30, 50, 70 and 98 percent of it.
    private long[] getTimeSeries() {
        // Worked example: nextInt(6) returning 3 gives 18000 ms. The checkpoints are then 1800,
        // 5400, 9000, 12600 and 17640 ms. Each one is randomized within [value-1000, value+1000),
        // so the last can be 16640 to 18639, which may exceed the total. Because highestValue is a
        // multiple of 1000, the integer percentages are exact.
        int highestValue = (new Random().nextInt(6) + 15) * 1000;
        int a = highestValue * 10 / 100;
        int b = highestValue * 30 / 100;
        int d = highestValue * 50 / 100;
        int e = highestValue * 70 / 100;
        int h = highestValue * 98 / 100;
        Random random = new Random();
        int minimumForA = a - 1000;
        int minimumForB = b - 1000;
        int minimumForD = d - 1000;
        int minimumForE = e - 1000;
        int minimumForH = h - 1000;
        // nextInt(2000) plus the minimum gives a uniform value from 1000 below to 999 above each
        // checkpoint.
        long[] returningLongArray = new long[]{highestValue,
                random.nextInt((a + 1000) - minimumForA) + minimumForA,
                random.nextInt((b + 1000) - minimumForB) + minimumForB,
                random.nextInt((d + 1000) - minimumForD) + minimumForD,
                random.nextInt((e + 1000) - minimumForE) + minimumForE,
                random.nextInt((h + 1000) - minimumForH) + minimumForH};
        return returningLongArray;
    }

    /**
     * A label takes the finished color once the integer part of the arc's progress reaches its
     * number. With progress at 57.8, labels 0 to 50 are finished and 60 to 100 are remaining.
     * getContext() must be non-null, so the animator's callers check getActivity() first.
     */
    private void updateNumbersColorOfProgressbar() {
        Context context = getContext();
        tvNumber0ForAP.setTextColor((int) apUpdateProgress.getProgress() < 0 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber10ForAP.setTextColor((int) apUpdateProgress.getProgress() < 10 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber20ForAP.setTextColor((int) apUpdateProgress.getProgress() < 20 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber30ForAP.setTextColor((int) apUpdateProgress.getProgress() < 30 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber40ForAP.setTextColor((int) apUpdateProgress.getProgress() < 40 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber50ForAP.setTextColor((int) apUpdateProgress.getProgress() < 50 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber60ForAP.setTextColor((int) apUpdateProgress.getProgress() < 60 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber70ForAP.setTextColor((int) apUpdateProgress.getProgress() < 70 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber80ForAP.setTextColor((int) apUpdateProgress.getProgress() < 80 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber90ForAP.setTextColor((int) apUpdateProgress.getProgress() < 90 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
        tvNumber100ForAP.setTextColor((int) apUpdateProgress.getProgress() < 100 ? context.getColor(R.color.scan_text_color_of_progress_remained_number) : (context.getColor(R.color.scan_text_color_of_progress_finished_number)));
    }

    /**
     * Worked example with rows [adware, ransomware, spyware, trojan, backdoor]. At 10, row 0 is
     * ticked. At 30, row 1 is ticked. At 50, spyware at row 2 is ticked and adware is removed. At
     * 70, trojan, now at row 2, is ticked and ransomware is removed. At 98, backdoor, now at row
     * 2, is ticked, leaving three ticked rows. The fixed indexes only line up if the steps run in
     * this order.
     */
    private void updateMalwaresCategories(int percentageOfApProgressAs100, int[] percentageTimeSeries) {
        if (!isFifthCatDone && percentageOfApProgressAs100 == percentageTimeSeries[5]) {
            isFifthCatDone = true;
            malwareCategoriesList.get(2).setActive(true);
            adapter.notifyItemChanged(2);
        } else if (!isFourthCatDone && percentageOfApProgressAs100 == percentageTimeSeries[4]) {
            isFourthCatDone = true;
            malwareCategoriesList.get(2).setActive(true);
            adapter.notifyItemChanged(2);
            malwareCategoriesList.remove(0);
            adapter.notifyItemRemoved(0);
            // After a row is removed from the top, the remaining rows shift up, so their positions
            // are rebound.
            adapter.notifyItemRangeChanged(0, malwareCategoriesList.size());
        } else if (!isThirdCatDone && percentageOfApProgressAs100 == percentageTimeSeries[3]) {
            isThirdCatDone = true;
            malwareCategoriesList.get(2).setActive(true);
            adapter.notifyItemChanged(2);
            malwareCategoriesList.remove(0);
            adapter.notifyItemRemoved(0);
            adapter.notifyItemRangeChanged(0, malwareCategoriesList.size());
        } else if (!isSecondCatDone && percentageOfApProgressAs100 == percentageTimeSeries[2]) {
            isSecondCatDone = true;
            malwareCategoriesList.get(1).setActive(true);
            adapter.notifyItemChanged(1);
        } else if (!isFirstCatDone && percentageOfApProgressAs100 == percentageTimeSeries[1]) {
            isFirstCatDone = true;
            malwareCategoriesList.get(0).setActive(true);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * The order of the rows matters, because updateMalwaresCategories ticks and removes them by
     * fixed index. All five start inactive and show a loading spinner.
     */
    private ArrayList<MalwareCategory> makeMalwareCategories() {
        ArrayList<MalwareCategory> malwareCategories = new ArrayList<>();
        malwareCategories.add(new MalwareCategory(requireContext().getResources().getString(R.string.tv_adware_title), false));
        malwareCategories.add(new MalwareCategory(requireContext().getResources().getString(R.string.tv_ransomware_title), false));
        malwareCategories.add(new MalwareCategory(requireContext().getResources().getString(R.string.tv_spyware_title), false));
        malwareCategories.add(new MalwareCategory(requireContext().getResources().getString(R.string.txt_title_trojan_malware_type), false));
        malwareCategories.add(new MalwareCategory(requireContext().getResources().getString(R.string.txt_title_backdoor_malware_type), false));
        return malwareCategories;
    }

    /**
     * The result fragment gets a new random time series, separate from the one that set this
     * animation's length. Adding it to the back stack lets popBackStack return to it.
     */
    private void goToResultPage() {
        ((APActivityUpdateBundle) requireActivity()).initOtherViews();
        Fragment fragmentResult = new APFragmentResultUpdateBundle();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        long[] someLongValue = getTimeSeries();
        Bundle args = new Bundle();
        args.putLongArray("TIME_SERIES", someLongValue);
        fragmentResult.setArguments(args);
        transaction.replace(R.id.fr_layout, fragmentResult);
        transaction.addToBackStack(null);
        // The pause may end while the app is in the background, after its state is saved.
        transaction.commitAllowingStateLoss();
        Utilities.writeActivityLog(ActivityLogDetailsType.MALWARE_DATABASE_UPDATED, getContext());
    }

    /**
     * Opens a non-cancelable one-button warning activity with a 0.25 header height. It does not
     * stop the animator or change this fragment.
     */
    public void updateBundleFailed() {
        Intent i = new Intent(requireContext(), APActivityWarningOneButtonFirstTypeTemp.class);
        i.putExtra("content_value", getString(R.string.txt_dialog_content_for_update_bundle_failed));
        i.putExtra("title_value", getString(R.string.update_bundle_failed));
        i.putExtra("cancelable_value", false);
        i.putExtra("btn_txt_value", getString(R.string.dialog_confirm));
        i.putExtra("header_height_value", 0.25f);
        startActivity(i);
    }

    /**
     * Called from init, from dropFragment (and so from the cancel button and goBackToInitPage) and
     * from onDestroy. An implementation may therefore run several times for one fragment,
     * including before updateProcessTask starts.
     */
    public abstract void finishDownloading();

    public void dropFragment() {
        finishDownloading();
        // The animator is null until fireSynchronizeViews runs and stops running once it ends or
        // is cancelled. A second call therefore only repeats finishDownloading. A cancel here
        // fires onAnimationEnd, which calls goBackToInitPage.
        if (valueAnimatorApUpdateProgress != null && valueAnimatorApUpdateProgress.isRunning()) valueAnimatorApUpdateProgress.cancel();
    }

    /**
     * Stops the work and the animator first, then removes this fragment and pops the back stack to
     * show the page below.
     */
    public void goBackToInitPage(boolean cancel) {
        dropFragment();
        ((APActivityUpdateBundle) requireActivity()).initOtherViews();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(this);
        transaction.commit();
        fragmentManager.popBackStack();
    }

    @Override
    public void onDestroy() {
        finishDownloading();
        // The animator would otherwise keep this fragment and run its end step once detached.
        if (valueAnimatorApUpdateProgress != null) {
            // Listeners are removed before cancel, so this cancel does not set isDownWithoutFault
            // or trigger goBackToInitPage on a fragment that is being destroyed.
            valueAnimatorApUpdateProgress.removeAllListeners();
            valueAnimatorApUpdateProgress.cancel();
        }
        super.onDestroy();
    }

    /**
     * Renders MalwareCategory rows from the fragment's shared list. Each row shows either a tick
     * or a spinner.
     */
    public class MalwareTypeListAdapter extends RecyclerView.Adapter<MalwareTypeListAdapter.ViewHolder> {
        private ArrayList<MalwareCategory> malwareTypes;

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivTick;
            TextView tvMalwareType;
            SpinKitView skvLoading;
            ConstraintLayout cnslParent;

            public ViewHolder(View view) {
                super(view);
                ivTick = view.findViewById(R.id.iv_tick_for_updating_malware_type_in_fragment_updating_bundle_apactivityupdatebundle);
                tvMalwareType = view.findViewById(R.id.tv_title_for_updating_malware_type_in_fragment_updating_bundle_apactivityupdatebundle);
                skvLoading = view.findViewById(R.id.spinkit_loading_for_updating_malware_type_in_fragment_updating_bundle_apactivityupdatebundle);
                cnslParent = view.findViewById(R.id.cnsl_item_for_updating_malware_type_in_fragment_updating_bundle_apactivityupdatebundle);
            }
        }

        /**
         * Stores the given list without copying it, so later changes made by the fragment show
         * after a notify call.
         */
        public MalwareTypeListAdapter(ArrayList<MalwareCategory> malwareTypes) {
            this.malwareTypes = malwareTypes;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_for_updating_malware_categories_of_rv_in_fragment_updating_bundle, parent, false);
            // Each row is one third of 35 percent of APActivityUpdateBundle.getFragmentSize(), so
            // three rows fill that share. For example, a size of 1200 gives rows of 140 pixels.
            v.getLayoutParams().height = (int) (APActivityUpdateBundle.getFragmentSize() * 0.35 / 3);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MalwareCategory malwareType = malwareTypes.get(position);
            holder.tvMalwareType.setText(malwareType.getCategory());
            // An inactive row hides the tick with INVISIBLE, so it keeps its space, and shows the
            // spinner. An active row removes the spinner entirely.
            if (malwareType.isActive) {
                holder.ivTick.setVisibility(View.VISIBLE);
                holder.skvLoading.setVisibility(View.GONE);
            } else {
                holder.ivTick.setVisibility(View.INVISIBLE);
                holder.skvLoading.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return malwareTypes.size();
        }
    }

    /**
     * A row's title and its ticked state. Only updateMalwaresCategories sets the state to true,
     * and nothing here sets it back.
     */
    public class MalwareCategory {
        private String category;
        private boolean isActive;

        public MalwareCategory(String category, boolean isActive) {
            this.category = category;
            this.isActive = isActive;
        }

        public String getCategory() {
            return category;
        }

        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            this.isActive = active;
        }
    }
}
