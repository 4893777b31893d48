/*
 * Shows whether the signature bundle is current, judged by a stored last-update timestamp, and
 * lets the user start an update. onCreateView inflates the layout, binds the header text, icon and
 * button, wires the click handler, then init fills the views from the timestamp. A click checks
 * connectivity first: without internet it opens the disconnect dialog activity, otherwise it swaps
 * the updating fragment into the fr_layout container with a back-stack entry.
 */
package com.jalsafen.padvish.app.update.bundleupdate;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.app.APActivityDialogInternetDisconnect;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.NetworkUtilities;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

public class APFragmentInitializeUpdateBundle extends Fragment {

    /**
     * Views bound in onCreateView and rewritten by setViewsByLastUpdateTime, so that method must
     * only run after binding.
     */
    private TextView tvBundleStatusHeader;
    private Button btnUpdate;
    private ImageView ivBundleStatusIcon;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_fragment_init_update_bundle_in_apactivityupdatebundle, container, false);

        tvBundleStatusHeader = view.findViewById(R.id.txt_bundle_status_header_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle);
        btnUpdate = view.findViewById(R.id.btn_update_bundle_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle);
        ivBundleStatusIcon = view.findViewById(R.id.iv_bundle_status_icon_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle);

        btnUpdate.setOnClickListener(this::onUpdateButtonClick);

        // Runs after all three views are bound, because the status check writes to each of them.
        init();
        return view;
    }


    private void init() {
        setViewsByLastUpdateTime();
    }


    private void onUpdateButtonClick(View v) {

        // Starts no network work while offline; the dialog activity is opened instead and this
        // fragment stays in place.
        if (!NetworkUtilities.isInternetConnected(getContext())) {
            startActivity(new Intent(getContext(), APActivityDialogInternetDisconnect.class));
        } else {
            APFragmentUpdatingUpdateBundle updatingUpdateBundleFragment = new APFragmentUpdatingUpdateBundle();

            FragmentManager fm = requireActivity().getSupportFragmentManager();

            // Replace the container with the updating fragment and put it on the back stack
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes this fragment's view from fr_layout, so only the updating screen is
            // visible while the download runs.
            ft.replace(R.id.fr_layout, updatingUpdateBundleFragment);
            // Recording the transaction lets Back pop the updating fragment and bring this status
            // screen back.
            ft.addToBackStack(null);
            ft.commit();
        }
    }


    private void setViewsByLastUpdateTime() {
        // Defaults to 0 when no update was ever stored, so the difference below is the whole
        // current epoch time and the out-of-date branch is taken.
        long lastUpdateTime = Utilities.getEncryptedSharedPreferences(getContext()).getLong(getString(R.string.last_bundle_update_time),0);

        // 24 h × 60 min × 60 s × 1000 ms.
        long oneDayMillis = 86400000;

        // Example: last update at 10:00, now 09:00 the next day gives 23 h < 24 h, so up to date;
        // at 10:01 it is 24 h 1 min and out of date. A clock set before the stored time gives a
        // negative difference and also counts as up to date.
        if (System.currentTimeMillis() - lastUpdateTime < oneDayMillis) {
            tvBundleStatusHeader.setText(getResources().getString(R.string.tv_txt_uptodate_explanation_for_bundle_status_in_apfragmentinitializeupdatebundle));
            tvBundleStatusHeader.setTextColor(getResources().getColor(R.color.colorGreenOn, null));
            ivBundleStatusIcon.setImageResource(R.drawable.ic_db_up_to_date_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle);
            // INVISIBLE hides the button but keeps its layout space, so the other views do not
            // shift between the two states.
            btnUpdate.setVisibility(View.INVISIBLE);

            String dbVersionNumber = new APScaner(getContext()).getSignatureDBVersion();
            String txtVersionNumber = dbVersionNumber;

            // Reads the stored language choice, defaulting to "en"; only "fa" changes the version
            // text.
            String language = Utilities.getEncryptedSharedPreferences(getActivity()).getString(requireActivity().getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");

            if (language != null && language.equals("fa")) {
                txtVersionNumber = CleanUtil.ConvertNumberEngToPer(dbVersionNumber);

            }

            // Fills the completion-notification template with the version text produced above.
            String notifText = String.format(getResources().getString(R.string.txt_notif_content_update_malware_database_complete_in_notificationmanager), txtVersionNumber);

        } else {
            // Stale or never-updated bundle: red header, out-of-date icon and a visible update
            // button.
            tvBundleStatusHeader.setText(getResources().getString(R.string.tv_txt_outofdate_explanation_for_bundle_status_in_apfragmentinitializeupdatebundle));
            tvBundleStatusHeader.setTextColor(getResources().getColor(R.color.colorRedPrimary, null));
            ivBundleStatusIcon.setImageResource(R.drawable.ic_db_out_of_date_in_layout_fragment_init_update_bundle_in_apactivityupdatebundle);
            btnUpdate.setVisibility(View.VISIBLE);
        }
    }
}
