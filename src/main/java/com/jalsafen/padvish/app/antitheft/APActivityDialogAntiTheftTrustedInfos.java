/*
 * Hosts a dialog inside an otherwise empty activity for adding and deleting anti-theft contacts,
 * either trusted phone numbers or report e-mail addresses, chosen by an int intent extra. The
 * inner dialog sets up its views for the chosen type and observes the view model's live list of
 * all stored contacts. Each emission refreshes the cached full list, filters it to the current
 * type and hands it to the adapter, whose completion callback updates the empty-state views on the
 * UI thread. Adds and deletes go only through the view model, so the rows on screen change when
 * the observer fires again. Dismissing the dialog finishes the activity, and destroying the
 * activity dismisses the dialog.
 */
package com.jalsafen.padvish.app.antitheft;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.app.antitheft.adapter.AntiTheftUserTrustedInfosAdapter;
import com.jalsafen.padvish.databases.entities.AntiTheftContactEntity;
import com.jalsafen.padvish.databases.viewmodels.AntiTheftContactsViewModel;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class APActivityDialogAntiTheftTrustedInfos extends AppCompatActivity {

    /**
     * Obtained in the dialog's constructor and scoped to this activity; supplies the live contact
     * list and performs inserts and deletes.
     */
    private AntiTheftContactsViewModel antiTheftContactsViewModel;

    private DialogAntiTheftTrustedInfos dialogAntiTheftTrustedNumbers;

    /**
     * Every stored contact of both types, replaced on each observer emission; the add handler
     * checks new input against it, so a value already stored under either type is rejected.
     */
    private ArrayList<AntiTheftContactEntity> totalContactsEntities = new ArrayList<>();

    private AntiTheftUserTrustedInfosAdapter trustedInfosAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog builds all its views and subscriptions in its constructor, so showing it
        // right after is enough.
        dialogAntiTheftTrustedNumbers = new DialogAntiTheftTrustedInfos(APActivityDialogAntiTheftTrustedInfos.this);
        dialogAntiTheftTrustedNumbers.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog when the activity ends through finish() rather than through a
        // dismissal, such as after the close button.
        if (dialogAntiTheftTrustedNumbers != null)
            dialogAntiTheftTrustedNumbers.dismissDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Built in onCreate; holds all the views and handlers and reaches the outer activity's fields
     * and methods directly.
     */
    public class DialogAntiTheftTrustedInfos extends DialogCreatorFirstMode {

        private EditText etEnterContent;

        private ImageView ivAddItem;

        private Button btnConfirmItems;

        private RecyclerView rvTrustedInfos;

        private ImageView ivEmptyInfos;

        private TextView tvEmptyInfos;

        private ImageView ivDialogType;

        private TextView tvDialogDescription;

        private TextView tvDialogTypeTitle;

        // 0: trusted phone numbers, 1: report e-mail addresses
        private int dialogType;

        private String lang;

        public DialogAntiTheftTrustedInfos(Activity activity) {
            super(activity);

            setContentView(R.layout.layout_activity_dialog_in_apactivityantithefttrustedinfos);
            setDialogSize(0.9f, 0.9f, 0.15f);

            etEnterContent = (EditText) findViewById(R.id.et_phone_number_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            ivAddItem = (ImageView) findViewById(R.id.iv_add_item_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            btnConfirmItems = (Button) findViewById(R.id.btn_confirm_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            rvTrustedInfos = (RecyclerView) findViewById(R.id.rv_trusted_numbers_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            ivEmptyInfos = (ImageView) findViewById(R.id.iv_empty_trusted_number_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            tvEmptyInfos = (TextView) findViewById(R.id.tv_empty_trusted_numbers_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            ivDialogType = (ImageView) findViewById(R.id.iv_trusted_numbers_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            tvDialogDescription = (TextView) findViewById(R.id.tv_trusted_numbers_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);
            tvDialogTypeTitle = (TextView) findViewById(R.id.tv_phone_numbers_in_layout_activity_dialog_in_apactivityantithefttrustedinfos);

            // Cancelable, so a cancel dismisses the dialog and the dismiss listener below then
            // finishes the activity.
            setCancelable(true);
            getDialog().setOnDismissListener(dialogInterface -> doDialogDismissed(dialogInterface));
            // Obtained before the observer at the end of this constructor subscribes to its live
            // list.
            antiTheftContactsViewModel = new ViewModelProvider(APActivityDialogAntiTheftTrustedInfos.this).get(AntiTheftContactsViewModel.class);


            // The extra is keyed by this class's simple name and defaults to 0, so a launch
            // without it shows the phone-number form; any value other than 0 or 1 runs neither
            // setup method, yet the list is still filtered by that value.
            dialogType = getIntent().getIntExtra(APActivityDialogAntiTheftTrustedInfos.class.getSimpleName(), 0);

            if (dialogType == 0)
                initValueTrustedNumberDialog();
            else if (dialogType == 1)
                initValueReportEmailDialog();


            lang = Utilities.getEncryptedSharedPreferences(APActivityDialogAntiTheftTrustedInfos.this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
            rvTrustedInfos.setLayoutManager(new LinearLayoutManager(APActivityDialogAntiTheftTrustedInfos.this));
            trustedInfosAdapter = new AntiTheftUserTrustedInfosAdapter(APActivityDialogAntiTheftTrustedInfos.this);
            rvTrustedInfos.setAdapter(trustedInfosAdapter);

            // Registered after the adapter exists; each emission carries the stored contacts of
            // every type, and the observer follows the activity's lifecycle.
            antiTheftContactsViewModel.getAllLiveTrustedContacts().observe(APActivityDialogAntiTheftTrustedInfos.this, list -> doTrustedContactsLoaded(list));


            // The add icon, not the confirm button, is what adds an entry.
            ivAddItem.setOnClickListener(v -> doConfirmClick(v));

            // The adapter reports the clicked view together with its entity; doDeleteItem acts
            // only on the delete icon.
            trustedInfosAdapter.setOnItemClickListener((v, entity) -> doDeleteItem(v, entity));

            // The confirm button only closes, since each entry is saved at the moment it is added.
            btnConfirmItems.setOnClickListener(v -> doCloseClick(v));
        }

        /**
         * Configures the views for e-mails: text input with the e-mail variation, at most 40
         * characters over at most two lines. There is no live validation; the address is checked
         * only when the add icon is pressed.
         */
        private void initValueReportEmailDialog() {
            setDialogTitle(getResources().getString(R.string.txt_trusted_email_in_layout_dialog_in_apactivityantithefttrustedinfos));
            ivDialogType.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_all_report_emails_in_anti_theft, null));
            ivEmptyInfos.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty_report_emails_in_apactivityantithefttrustedinfos, null));
            tvDialogDescription.setText(getString(R.string.txt_description_add_or_delete_report_emails_in_layout_activity_dialog_in_apactivityantithefttrustedinfos));
            tvDialogTypeTitle.setText(getString(R.string.txt_report_email_in_layout_activity_dialog_in_apactivityantithefttrustedinfos));
            etEnterContent.setHint(getString(R.string.txt_email_address_sample_in_layout_activity_dialog_in_apactivityantithefttrustedinfos));
            etEnterContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etEnterContent.setSingleLine(false);
            etEnterContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            etEnterContent.setMaxLines(2);
            tvEmptyInfos.setText(getString(R.string.txt_empty_report_email_in_apactivityantithefttrustedinfos));
        }

        /**
         * Configures the views for phone numbers: digits only, at most 11 characters on a single
         * line, plus a watcher that enables the add icon only for a full-length entry.
         */
        private void initValueTrustedNumberDialog() {
            setDialogTitle(getResources().getString(R.string.txt_trusted_numbers_in_layout_dialog_in_apactivityantithefttrustedinfos));
            ivDialogType.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_all_trusted_numbers_in_anti_theft, null));
            ivEmptyInfos.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_empty_trusted_numbers_in_apactivityantithefttrustedinfos, null));
            tvDialogDescription.setText(getString(R.string.txt_description_add_or_delete_trusted_numbers_in_layout_activity_dialog_in_apactivityantithefttrustedinfos));
            tvDialogTypeTitle.setText(getString(R.string.txt_phone_numbers_in_layout_activity_dialog_in_apactivityantithefttrustedinfos));
            etEnterContent.setHint(String.format(getString(R.string.txt_phone_number_sample_in_layout_activity_dialog_in_apactivityantithefttrustedinfos), "09120000000"));
            etEnterContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            etEnterContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
            etEnterContent.setSingleLine(true);
            etEnterContent.setMaxLines(1);
            tvEmptyInfos.setText(getString(R.string.txt_empty_trusted_numbers_in_apactivityantithefttrustedinfos));
            etEnterContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Example: typing "0912" (trimmed length 4) disables the add icon and shows
                    // the error; the eleventh digit enables it and clears the error. An empty
                    // field leaves the icon and error as the last non-empty text set them.
                    if (etEnterContent.getText().toString().isEmpty()) {
                        // nothing to validate yet
                    } else if (etEnterContent.getText().toString().trim().length() < 11) {
                        ivAddItem.setClickable(false);
                        ivAddItem.setEnabled(false);
                        etEnterContent.setError(getString(R.string.txt_enter_valid_phone_number_in_layout_activity_dialog_in_apactivityantithefttrustedinfos));
                    } else {
                        ivAddItem.setClickable(true);
                        ivAddItem.setEnabled(true);
                        etEnterContent.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }

        /**
         * Rejects null or empty text first, then requires the whole string to match Android's
         * e-mail pattern, so text without an @ fails.
         */
        private boolean isValidEmail(String target) {
            return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }

        /**
         * Ties the dialog's lifetime to the activity: any dismissal, including a cancel, finishes
         * it.
         */
        private void doDialogDismissed(DialogInterface dialogInterface) {
            finish();
        }

        /**
         * Posts refreshViews to the UI thread because it changes view visibility; runOnUiThread
         * runs it at once when already on that thread.
         */
        private void doRefreshViewsOnUiThread() {
            runOnUiThread(() -> refreshViews());
        }

        /**
         * Keeps every contact for the duplicate check but passes only those whose type equals
         * dialogType to the adapter; with two numbers and one e-mail stored, the e-mail dialog
         * shows one row while new input is still checked against all three.
         */
        private void doTrustedContactsLoaded(List<AntiTheftContactEntity> antiTheftNumberWithAccessEntityList) {
            totalContactsEntities.clear();
            totalContactsEntities.addAll(antiTheftNumberWithAccessEntityList);

            String cList = Arrays.toString(antiTheftNumberWithAccessEntityList.toArray());

            // only the contacts of the type this dialog is showing
            List<AntiTheftContactEntity> listTrusted = antiTheftNumberWithAccessEntityList.stream().filter(e -> e.getTrustedType() == dialogType).collect(Collectors.toUnmodifiableList());

            // The empty-state views are refreshed only once the adapter has taken the new list, so
            // getItemCount reflects it.
            trustedInfosAdapter.submitData(listTrusted, () -> doRefreshViewsOnUiThread());
        }

        /**
         * Blank input shows a toast matching the dialog type and adds nothing.
         */
        private void doConfirmClick(View v) {
            if (etEnterContent.getText().toString().trim().isEmpty()) {
                if (dialogType == 0) {
                    Toast.makeText(APActivityDialogAntiTheftTrustedInfos.this, getResources().getString(R.string.txt_et_empty_phone_number_in_layoutdialogantithefttrustedinfos), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(APActivityDialogAntiTheftTrustedInfos.this, getResources().getString(R.string.txt_et_empty_report_email_in_layoutdialogantithefttrustedinfos), Toast.LENGTH_LONG).show();
                }
            } else {
                // Compares the trimmed text, case-sensitively, against every stored contact of
                // either type. On a match it shows the toast for the stored item's type, clears
                // the field and adds nothing.
                for (AntiTheftContactEntity item : totalContactsEntities) {
                    if (item.getTrustedContact().equals(etEnterContent.getText().toString().trim())) {
                        if (item.getTrustedType() == 0) {
                            Toast.makeText(APActivityDialogAntiTheftTrustedInfos.this, getString(R.string.txt_number_is_exist_in_trusted_list_in_antitheft), Toast.LENGTH_LONG).show();
                        } else if (item.getTrustedType() == 1) {
                            Toast.makeText(APActivityDialogAntiTheftTrustedInfos.this, getString(R.string.txt_email_is_exist_in_trusted_list_in_antitheft), Toast.LENGTH_LONG).show();
                        }
                        etEnterContent.getText().clear();
                        return;
                    }
                }
                // The insert goes through the view model; the new row appears when the live-data
                // observer fires again, not from here.
                if (dialogType == 0) {
                    antiTheftContactsViewModel.insert(new AntiTheftContactEntity(etEnterContent.getText().toString(), dialogType));
                } else if (dialogType == 1) {
                    // Validation trims the text, and the stored value is the trimmed text.
                    if (validateEmail()) {
                        antiTheftContactsViewModel.insert(new AntiTheftContactEntity(etEnterContent.getText().toString().trim(), dialogType));
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.txt_et_invalid_email_address_in_layoutdialogantithefttrustedinfo), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Reached after an insert, a rejected e-mail or blank input, so the field starts empty
            // for the next entry; the duplicate path clears it before returning.
            etEnterContent.getText().clear();
        }

        /**
         * Deletes only when the clicked view is the delete icon; the row disappears once the
         * observer delivers the updated list.
         */
        private void doDeleteItem(View v, AntiTheftContactEntity antiTheftContactEntity) {
            if (v.getId() == R.id.iv_delete_item_in_layout_item_adapter_in_apactivityantithefttrustedinfos) {
                antiTheftContactsViewModel.delete(antiTheftContactEntity);
            }
        }

        /**
         * finish() leads to onDestroy, which dismisses the dialog.
         */
        private void doCloseClick(View v) {
            finish();
        }

        /**
         * The list stays visible in both branches; only the empty-state image and text toggle,
         * shown at zero items and set INVISIBLE, keeping their space, otherwise.
         */
        private void refreshViews() {
            if (trustedInfosAdapter.getItemCount() == 0) {
                rvTrustedInfos.setVisibility(View.VISIBLE);
                ivEmptyInfos.setVisibility(View.VISIBLE);
                tvEmptyInfos.setVisibility(View.VISIBLE);
            } else {
                rvTrustedInfos.setVisibility(View.VISIBLE);
                ivEmptyInfos.setVisibility(View.INVISIBLE);
                tvEmptyInfos.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Trims before checking, matching the trimmed value the add handler stores.
         */
        private boolean validateEmail() {
            String email = etEnterContent.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
