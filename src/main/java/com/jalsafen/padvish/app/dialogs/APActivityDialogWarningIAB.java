/*
 * Hosts a cancelable warning dialog with two actions, each of which launches something outside the
 * app and then finishes the activity. The top button opens the link from the buy_license_link
 * string with a VIEW/BROWSABLE intent. The bottom button starts the device's browser app through a
 * main-selector intent. Dismissing the dialog in any way also finishes the activity through its
 * dismiss listener.
 */
package com.jalsafen.padvish.app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogWarningIAB extends AppCompatActivity {

    private DialogWarningIAB dialogWarningIAB;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogWarningIAB = new DialogWarningIAB(this);
        dialogWarningIAB.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogWarningIAB != null) {
            dialogWarningIAB.dismissDialog();
        }
    }

    public class DialogWarningIAB extends DialogCreatorFirstMode {

        public DialogWarningIAB(Activity activity) {
            super(activity);
            setContentView(R.layout.layout_dialog_activity_warning_iab);

            TextView tvContent = findViewById(R.id.tv_content_in_dialog_warning_iab);
            Button btnUp = findViewById(R.id.btn_up_in_dialog_warning_iab);
            Button btnBottom = findViewById(R.id.btn_bottom_in_dialog_warning_iab);

            setDialogSize(0.8f, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
            setDialogTitle(getString(R.string.txt_antiphishing_important_in_dialog_disable_warning));
            // Unlike the permission dialogs this one may be cancelled; the dismiss listener below
            // turns that into finishing the activity.
            setCancelable(true);

            getDialog().setOnDismissListener(dialog -> onDismissDialog(dialog));

            // Both buttons receive this one VIEW/BROWSABLE intent, but only the top button starts
            // it, after setting its data URI from a string resource.
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            btnUp.setOnClickListener(v -> onBuyLicenseClick(intent, v));

            btnBottom.setOnClickListener(v -> onOpenBrowserClick(intent, v));

        }

        void onDismissDialog(DialogInterface dialog) {
            finish();
        }

        /**
         * The data URI is set only at click time, so the shared intent carries no data until this
         * button is pressed.
         */
        private void onBuyLicenseClick(Intent intent, View view) {
            intent.setData(Uri.parse(getResources().getString(R.string.buy_license_link)));
            startActivity(intent);
            finish();
        }

        /**
         * Ignores the shared intent and builds a selector for the default browser's main activity,
         * which opens the browser without any URL.
         */
        private void onOpenBrowserClick(Intent intent, View view) {
            startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER));
            finish();
        }
    }
}
