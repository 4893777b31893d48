package com.jalsafen.padvish.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsafen.padvish.APScaner;
import com.jalsafen.padvish.app.dialogs.APActivityOnlyLicenseAgreement;
import com.jalsafen.padvish.modules.dialog.DialogCreatorFirstMode;
import com.jalsafen.padvish.modules.logging.APLogger;
import com.jalsafen.padvish.utilities.CleanUtil;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;
import java.util.regex.Pattern;

/**
 * class for showing about padvish dialog
 */
public class APActivityDialogAbout extends AppCompatActivity
{

    /**
     * Created in onCreate and held so onDestroy can dismiss the dialog, so its window does not
     * outlive the activity.
     */
    private CustomAboutDialogFirstMode AboutDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AboutDialog = new CustomAboutDialogFirstMode(this);
        AboutDialog.showDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only when onCreate did not get as far as assigning the dialog.
        if(AboutDialog != null)
            AboutDialog.dismissDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * check app is install in phone or not
     * @param context app context
     * @param packageName package name of application that you want to check
     * @return return true if app is install otherwise return false
     */
    public static boolean isAppAvailable(Context context, String packageName)
    {
        PackageManager packageManager =  context.getPackageManager();
        // Asks for the package's info only to see whether it exists; the returned info is dropped,
        // and a NameNotFoundException is the sole signal that the package is not installed. The
        // Telegram and Instagram listeners below rely on this to decide whether to target the app
        // directly.
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException er) {
            return false;
        }
    }
    /**
     * class for creating view of dialog  application about
     */
    public class CustomAboutDialogFirstMode extends DialogCreatorFirstMode
    {
        private TextView tvTermOfUse;
        private TextView tvPrivacyPolicy;
        private TextView tvAppEdition;
        private TextView tvVersion;
        private TextView tvDataBaseVersion;
        private ImageView ivSendMail;
        private ImageView ivWebsite;
        private ImageView ivTelegram;
        private ImageView ivInstagram;
        private ImageView ivHeaderIcon;
        private TextView tvGetProVersion;
        TextView textViewAPSoft;

        private int numOfClick= 0;
        private Handler handler  = null;
        private Runnable runnable = null;

        private Context context;

        private String guid, androidVersion,padvishVersion,architecture;
        private int apiLevel;
        private long installDate;

        private String deviceName,deviceModel;


        public CustomAboutDialogFirstMode(Activity activity){
            super(activity);
            // The layout must be set before the findViewById lookups below, since the views exist
            // only after it is inflated into the dialog.
            setContentView(R.layout.layout_dialog_about_us);

            tvTermOfUse = (TextView) findViewById(R.id.tv_term_of_use_in_layout_dialog_about_us);
            tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy_in_layout_dialog_about_us);
            tvAppEdition = (TextView) findViewById(R.id.tv_app_edition_in_layout_dialog_about_us);
            tvVersion = (TextView) findViewById(R.id.tv_app_version_in_layout_dialog_about_us);
            tvDataBaseVersion = (TextView) findViewById(R.id.tv_db_version_in_layout_dialog_about_us);
            ivSendMail = (ImageView) findViewById(R.id.iv_email_icon_in_layout_dialog_about_us);
            ivWebsite = (ImageView) findViewById(R.id.iv_website_icon_in_layout_dialog_about_us);
            ivTelegram = (ImageView) findViewById(R.id.iv_telegram_icon_in_layout_dialog_about_us);
            ivInstagram = (ImageView) findViewById(R.id.iv_instagram_icon_in_layout_dialog_about_us);
            ivHeaderIcon = findViewById(R.id.iv_header_in_layout_dialog_about_us);
            tvGetProVersion = findViewById(R.id.tv_get_app_pro_version_in_layout_dialog_about_us);
            textViewAPSoft = (TextView)findViewById(R.id.tv_copy_right_in_layout_dialog_about_us);

            setDialogSize(0.80f,ViewGroup.LayoutParams.WRAP_CONTENT,0.12f);

            setDialogTitle(getString(R.string.about_android));
            setCancelable(true);
            // With setCancelable(true), a back press cancels the dialog, and a cancel also
            // dismisses it, so every way of closing it ends in finish() and the activity never
            // stays on screen without its dialog.
            getDialog().setOnDismissListener(dialogInterface -> finish());

            // LinkMovementMethod makes any link spans inside these texts tappable; taps elsewhere
            // on the views go to the click listeners set further down.
            tvTermOfUse.setMovementMethod(LinkMovementMethod.getInstance());
            tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            tvGetProVersion.setMovementMethod(LinkMovementMethod.getInstance());

            tvVersion.setLinkTextColor(getColor(R.color.colorPurplePrimary));
            tvVersion.setMovementMethod(LinkMovementMethod.getInstance());


            // INVISIBLE rather than GONE, so the hidden button still takes up its space in the
            // layout.
            getDialogCancelButton().setVisibility(View.INVISIBLE);

            // The application context, not the activity, is used for the package checks in the
            // Telegram and Instagram listeners.
            context = getApplicationContext();


            APScaner mqoMan = new APScaner(APActivityDialogAbout.this);
            int NUMBER_OF_NOMBER_TO_SHOW_IN_ABOUT_PADVISH = 10;
            int NUMBER_SIGNATURE_DATABASE;
            String signatureDatabase = mqoMan.getSignatureDBVersion();
            // Shows at most the first ten characters of the signature database version. For
            // example, a 14-character version is cut to its first 10, while a 6-character one is
            // kept whole, because Math.min keeps the substring end within the string's length.
            NUMBER_SIGNATURE_DATABASE = Math.min(signatureDatabase.length(), NUMBER_OF_NOMBER_TO_SHOW_IN_ABOUT_PADVISH);
                signatureDatabase = signatureDatabase.substring(0, NUMBER_SIGNATURE_DATABASE);
                    String LangValue = Utilities.getEncryptedSharedPreferences(APActivityDialogAbout.this).getString(getResources().getString(R.string.sharedpreferences_for_settings_language_show_choose_language), "en");
                    if (LangValue != null) {
                        if (LangValue.equals("en")) {
                            tvVersion.setText(String.format(getResources().getString(R.string.txt_about_version), "3.22.3.1015"));
                            tvDataBaseVersion.setText(String.format(getResources().getString(R.string.txt_about_db_version), signatureDatabase));
                            textViewAPSoft.setText(String.format(getResources().getString(R.string.apSoft),"2025"));
                        } else if (LangValue.equals("fa")) {
                            tvVersion.setText(String.format(getResources().getString(R.string.txt_about_version), CleanUtil.ConvertNumberEngToPer("3.22.3.1015")));
                            tvDataBaseVersion.setText(String.format(getResources().getString(R.string.txt_about_db_version), CleanUtil.ConvertNumberEngToPer(signatureDatabase)));
                            textViewAPSoft.setText(String.format(getResources().getString(R.string.apSoft),CleanUtil.ConvertNumberEngToPer("1404")));
                        }
                    }

                // The edition text is the same resource in every language branch.
                tvAppEdition.setText(getResources().getString(R.string.txt_about_edition_home));

                // Opens the terms-of-use address from resources with any app that handles
                // browsable VIEW intents, usually a browser.
                tvTermOfUse.setOnClickListener(v -> {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse(getResources().getString(R.string.term_of_use_link)));
                            startActivity(i);
                    }
                );
                // Unlike the other text links, the privacy policy opens an in-app screen, not a
                // web address.
                tvPrivacyPolicy.setOnClickListener(v -> {
                        Intent intent =new Intent(APActivityDialogAbout.this ,APActivityOnlyLicenseAgreement.class);
                            startActivity(intent);
                        }
                );
                tvGetProVersion.setOnClickListener(v -> {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(getResources().getString(R.string.get_pro_version_link)));
                    startActivity(i);

                });
                // ACTION_SENDTO with a mailto: URI limits the choice to mail apps. When none is
                // installed, the ActivityNotFoundException is caught and only printed, so the tap
                // has no visible effect.
                ivSendMail.setOnClickListener(v -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + getResources().getString(R.string.padvish_mail_address_link))));
                    } catch (ActivityNotFoundException exception) {
                        exception.printStackTrace();
                    }
                });
                ivWebsite.setOnClickListener(v -> {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse(getResources().getString(R.string.padvish_website_address_link)));
                        startActivity(intent);
                    }
                );

                    // When the Telegram app is installed, the intent is pinned to its package so
                    // the link opens there. Otherwise the unpinned intent lets the system choose
                    // any handler for the address.
                    ivTelegram.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getResources().getString(R.string.padvish_telegram_address_link)));
                        if(isAppAvailable(context, "org.telegram.messenger"))
                            intent.setPackage("org.telegram.messenger");
                        startActivity(intent);
                    });
                    // Same choice as for Telegram: the intent is pinned to the Instagram app only
                    // when the package check finds it installed.
                    ivInstagram.setOnClickListener(v -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getResources().getString(R.string.padvish_instagram_address_link)));
                        if(isAppAvailable(context, "com.instagram.android"))
                            intent.setPackage("com.instagram.android");
                        startActivity(intent);
                    });
                    numOfClick=0;
                    // The no-argument Handler binds to the looper of the thread running this
                    // constructor, which is the main thread here. The reset runnable therefore
                    // runs on the same thread as the click listener, and numOfClick needs no
                    // locking.
                    handler = new Handler();
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                    numOfClick = 0 ;
                }
            };
            ivHeaderIcon.setOnClickListener(v -> {
                numOfClick++ ;
                if (numOfClick == 1) {
                    // Only the first tap of a burst schedules the reset, so all seven taps must
                    // land within five seconds of it. For example, taps at 0 to 3 seconds reach 7
                    // and enable logging. If the seventh tap comes at 6 seconds, the counter was
                    // reset to 0 at 5 seconds, so that tap counts as 1 and starts a new window.
                    // Taps past 7 before the reset do nothing.
                    handler.postDelayed(runnable, 5000);
                }else if (numOfClick == 5) {
                    Toast.makeText(getApplicationContext(), "5", Toast.LENGTH_SHORT).show();
                }else if (numOfClick == 6) {
                    Toast.makeText(getApplicationContext(), "6", Toast.LENGTH_SHORT).show();
                }else if (numOfClick == 7) {
                    Toast.makeText(getApplicationContext(), "Code 2787 Activated", Toast.LENGTH_SHORT).show();
                    APLogger.setForceAlive(true);
                    APLogger.setLogActivation(true);
                    APLogger.info("Code 2787 Activated");
                }
            });

            // The message is logged before the check, so it is written whenever logging still
            // accepts it; force-alive and logging are switched off only when logging is currently
            // active.
            tvVersion.setOnClickListener(view -> {
                APLogger.info("Code 2787 Deactivated");
                if (APLogger.isLogActive()) {
                    Toast.makeText(getApplicationContext(), "Code 2787 Deactivated", Toast.LENGTH_SHORT).show();
                    APLogger.setForceAlive(false);
                    APLogger.setLogActivation(false);
                }
            });

            Pattern emailPatten = android.util.Patterns.EMAIL_ADDRESS;
            try {
                Account[] accounts = AccountManager.get(context).getAccounts();
                for (Account account : accounts) {
                    emailPatten.matcher(account.name).matches();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            androidVersion = Build.VERSION.RELEASE;

            guid = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);


            apiLevel = Build.VERSION.SDK_INT;
            deviceName=Build.MANUFACTURER;
            deviceModel=Build.MODEL;
            padvishVersion=  "3.22.3.1015";
            architecture =  System.getProperty("os.arch");

            //Get app install date
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException exception) {
                exception.printStackTrace();
            }
            if(info!=null) {
                installDate = setDataFormat(info.firstInstallTime);
            }
        }

        /**
         * Converts milliseconds since the epoch to whole seconds by integer division. Date only
         * wraps the value, so getTime returns it unchanged; for example, 1700000000123 becomes
         * 1700000000.
         */
        private long setDataFormat(long unixTime)
        {
            return (new Date(unixTime).getTime()/1000); //return seconds
        }

        void closeActivityOnDismiss(DialogInterface dialogInterface) {
            finish();
        }

    }

}
