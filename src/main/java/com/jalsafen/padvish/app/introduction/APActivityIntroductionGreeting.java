/*
 * Runs the first-launch introduction wizard. onCreate registers eight slides in display order.
 * When the wizard completes, onFinish records in encrypted shared preferences that the
 * introduction should not show again, then opens the main activity in a fresh task.
 */
package com.jalsafen.padvish.app.introduction;

import android.content.Intent;
import android.os.Bundle;

import com.jalsafen.padvish.animationlib.introscreen.MaterialIntroActivity;
import com.jalsafen.padvish.app.APActivityMain;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

/**
 * Introduction wizard activity
 */
public class APActivityIntroductionGreeting extends MaterialIntroActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    enableLastSlideAlphaExitTransition(true);

    // Fades the back button in by setting its alpha to the translation percentage, so it is half
    // visible halfway through.
    getBackButtonTranslationWrapper().setEnterTranslation((view, percentage) -> view.setAlpha(percentage));

    addSlide(new APFragmentGreetingScan());
    addSlide(new APFragmentGreetingCloudScanner());
    addSlide(new APFragmentGreetingAntiTheft());
    addSlide(new APFragmentGreetingFirewall());
    addSlide(new APFragmentGreetingAntiPhishing());
    addSlide(new APFragmentGreetingJunkCleaner());
    addSlide(new APFragmentGreetingAppPermission());
    // The agreement slide is last, and its canMoveFurther stays false until its checkbox is
    // ticked.
    addSlide(new APFragmentGreetingUserAgreement());
  }

  /**
   * Override method. This method will be called in the end of intro wizard
   */
  @Override
  public void onFinish() {
    super.onFinish();
    // After completing, we should set that introduction shown.
    Utilities.getEncryptedSharedPreferences(this).edit()
        .putBoolean(getString(R.string.sharedpreference_key_for_show_introduction_wizard), false)
        .apply();

    // At last, start main activity.
    Intent newIntent = new Intent(this, APActivityMain.class);
    // Clearing the task removes this wizard from the back stack, so Back cannot return here.
    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(newIntent);
    finish();
  }
}
