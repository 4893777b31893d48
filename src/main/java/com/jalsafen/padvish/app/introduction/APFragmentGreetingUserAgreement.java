package com.jalsafen.padvish.app.introduction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.jalsafen.padvish.animationlib.introscreen.SlideFragment;
import com.padvish.antivirus.R;

/**
 * Antivirus introduction eighth greeting pager fragment.
 * Using this fragment to show license agreement to the user.
 * Also we have a CheckBox to let user choose if it agrees, or not.
 */
public class APFragmentGreetingUserAgreement extends SlideFragment {

  /**
   * Assigned in onCreateView. canMoveFurther reads it, so it must run after the view is created.
   */
  private CheckBox checkBox;
  private ScrollView scrollView;

  /**
   * Override method onCreateView to set the view of this fragment
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.layout_fragment_slide_agreement_in_introduction, container, false);

    // Find view from xml file
    checkBox = view.findViewById(R.id.checkBox);
    WebView webView = view.findViewById(R.id.webview_usr_agr);
    scrollView = view.findViewById(R.id.scroll_view);

    WebSettings settingsWebView = webView.getSettings();
    settingsWebView.setJavaScriptEnabled(true);
    // The address comes from a string resource, so the agreement page can change without code
    // changes.
    webView.loadUrl(getString(R.string.license_agreement_file_address));
    // Transparent background
    webView.setBackgroundColor(0);
    // The returned view holds the checkbox that gates leaving this slide.
    return view;
  }

  /**
   * Override method. Set background color
   */
  @Override
  public int backgroundColor() {
    // Returns a color resource id, not a resolved color.
    return R.color.colorWhitePrimaryDark;
  }

  /**
   * Override method. Set button colors
   */
  @Override
  public int buttonsColor() {
    return R.color.colorPurpleGreetingPage;
  }

  /**
   * Override method. Can move to next page?
   */
  @Override
  public boolean canMoveFurther() {
    // Moving forward is allowed only while the agreement box is checked. Otherwise the error
    // message below is used.
    return checkBox.isChecked();
  }

  /**
   * Override method. error message to show if it can't move to next page
   */
  @Override
  public String cantMoveFurtherErrorMessage() {
    // Shown when the user tries to continue without checking the agreement box.
    return getString(R.string.error_message);
  }
}
