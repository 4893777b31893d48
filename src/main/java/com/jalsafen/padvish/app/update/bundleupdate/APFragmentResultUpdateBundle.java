/*
 * Displays how long each stage of a bundle update took. onCreateView binds five text views, then
 * reads a long array under "TIME_SERIES" from the fragment arguments. Index 1 is shown directly as
 * the adware time, and the gaps between consecutive entries 1 to 5 become the ransomware, spyware,
 * trojan and backdoor times. Each value is formatted as mm:ss and placed into a string-resource
 * template. If the arguments or the array are missing, the layout is returned with its texts
 * unchanged.
 */
package com.jalsafen.padvish.app.update.bundleupdate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.padvish.antivirus.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class APFragmentResultUpdateBundle extends Fragment {
    /**
     * Result views, filled only when timing data arrives in the arguments.
     */
    TextView tvSpywareTime;
    TextView tvAdwareTime;
    TextView tvRansomwareTime;
    TextView tvTrojanTime;
    TextView tvBackdoorTime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_result_update_bundle_in_apactivityupdatebundle, container, false);

        tvAdwareTime = view.findViewById(R.id.tv_adware_value_in_fragment_update_bundle_result);
        tvRansomwareTime = view.findViewById(R.id.tv_ransomware_value_in_fragment_update_bundle_result);
        tvSpywareTime =  view.findViewById(R.id.tv_spyware_value_in_fragment_update_bundle_result);
        tvTrojanTime =  view.findViewById(R.id.tv_trojan_value_in_fragment_update_bundle_result);
        tvBackdoorTime = view.findViewById(R.id.tv_backdoor_value_in_fragment_update_bundle_result);


        Bundle args = getArguments();
        if (args != null) {
            // The array needs at least six entries because indices up to 5 are read; a shorter one
            // throws ArrayIndexOutOfBoundsException. Index 0 is never read here.
            long[] timeTaken = args.getLongArray("TIME_SERIES");
            if (timeTaken != null){
                String language = Locale.getDefault().getLanguage();

                // Each stage time is the gap between its end mark and the previous one. Example:
                // {0, 5000, 65000, …} gives adware 5 s and ransomware 60000 ms.
                long ransomwareDuration = timeTaken[2] - timeTaken[1];
                long spywareDuration = timeTaken[3] - timeTaken[2];
                long trojanDuration = timeTaken[4] - timeTaken[3];
                long backdoorDuration = timeTaken[5] - timeTaken[4];

                // Minutes minus whole hours gives the minute within the hour, and seconds minus
                // whole minutes gives the second within the minute. Example: 3,725,000 ms (1 h 2
                // min 5 s) gives 62 − 60 = 2 and 3725 − 3720 = 5, so "02:05"; any hours are
                // dropped from the text.
                String adwareTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeTaken[1]) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeTaken[1])), TimeUnit.MILLISECONDS.toSeconds(timeTaken[1]) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeTaken[1])));

                String ransomwareTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(ransomwareDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ransomwareDuration)), TimeUnit.MILLISECONDS.toSeconds(ransomwareDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ransomwareDuration)));

                String spywareTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(spywareDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(spywareDuration)), TimeUnit.MILLISECONDS.toSeconds(spywareDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(spywareDuration)));

                String trojanTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(trojanDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(trojanDuration)), TimeUnit.MILLISECONDS.toSeconds(trojanDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(trojanDuration)));

                String backdoorTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(backdoorDuration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(backdoorDuration)), TimeUnit.MILLISECONDS.toSeconds(backdoorDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(backdoorDuration)));


                // Each resource string is used as a format template that receives the mm:ss text
                // as its argument.
                tvAdwareTime.setText(String.format(getResources().getString(R.string.tv_adware_value), adwareTime));
                tvRansomwareTime.setText(String.format(getResources().getString(R.string.tv_ransomware_value), ransomwareTime));
                tvSpywareTime.setText(String.format(getResources().getString(R.string.tv_spyware_value), spywareTime));
                tvTrojanTime.setText(String.format(getResources().getString(R.string.tv_trojan_value), trojanTime));
                tvBackdoorTime.setText(String.format(getResources().getString(R.string.tv_backdoor_value), backdoorTime));

            }
        }

        return view;
    }




}
