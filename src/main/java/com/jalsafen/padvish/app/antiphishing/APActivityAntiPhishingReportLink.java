/*
 * Shows a cancelable dialog with a URL field and an additional-details field, plus a Submit button
 * that checks the URL. Submit shows a short toast when the field is empty or does not match
 * Android's WEB_URL pattern. Closing the dialog by back, outside tap or dismissal finishes the
 * activity. onDestroy dismisses the dialog so its window is not left behind.
 */
package com.jalsafen.padvish.app.antiphishing;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityAntiPhishingReportLink extends AppCompatActivity {

    private AntiPhishingReportLink reportLink;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportLink = new AntiPhishingReportLink(this);
        reportLink.showDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reportLink != null) {
            reportLink.dismissDialog();
        }
    }

    public class AntiPhishingReportLink extends DialogCreatorFirstMode {

        Button btnSubmit;
        EditText editTextPhishingUrl, editTextAdditionalDetail;

        public AntiPhishingReportLink(final Activity activity) {
            super(activity);
            setContentView(R.layout.layout_activity_in_antiphishing_in_apactivityantiphishingreportlink);

            btnSubmit = (Button) findViewById(R.id.btn_submit_report_in_layout_dialog_anti_phishing);
            editTextPhishingUrl = (EditText) findViewById(R.id.et_field_url_in_layout_dialog_anti_phishing);
            editTextAdditionalDetail = (EditText) findViewById(R.id.et_additional_detail_in_layout_dialog_anti_phishing);
            setDialogSize(0.8f, -2f, 0.15f);
            setDialogTitle(APActivityAntiPhishingReportLink.this.getResources().getString(R.string.txt_anti_phishing_report_phishing));
            // Unlike the other anti-phishing dialogs, this one can be closed by back or an outside
            // tap. Either way the dismiss listener still finishes the activity.
            setCancelable(true);
            getDialog().setOnDismissListener(dialog -> onDismissed(dialog));
            // Hides the base dialog's cancel button while keeping its space, leaving Submit as the
            // only button.
            getDialogCancelButton().setVisibility(View.INVISIBLE);
            btnSubmit.setOnClickListener(view -> onSubmitClick(view));
        }

        void onDismissed(DialogInterface dialog) {
            finish();
        }

        void onSubmitClick(View view) {
            // The text is not trimmed, so input made only of spaces skips the empty check and is
            // judged by the pattern test.
            String url = editTextPhishingUrl.getText().toString();

            if (url.equals("")) {
                Toast.makeText(APActivityAntiPhishingReportLink.this, APActivityAntiPhishingReportLink.this.getResources().getString(R.string.txt_empty_et_in_anti_phishing_link), Toast.LENGTH_SHORT).show();
            } else if (!Patterns.WEB_URL.matcher(url).matches() && !Patterns.WEB_URL.matcher(url).matches()) {
                Toast.makeText(APActivityAntiPhishingReportLink.this, APActivityAntiPhishingReportLink.this.getResources().getString(R.string.txt_valid_et_in_anti_phishing_link), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
