package com.jalsafen.padvish.app.introduction;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.jalsafen.padvish.animationlib.introscreen.SlideFragment;
import com.padvish.antivirus.R;

/**
 * Antivirus introduction second greeting pager fragment.
 * Shows information about antivirus cloud scanner and provides animation view for its introduction
 */
public class APFragmentGreetingCloudScanner extends SlideFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Adds nothing beyond the superclass.
    super.onCreate(savedInstanceState);
  }

  /**
   * Override method onCreateView to set the view of this fragment
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.layout_fragment_greeting_cloud_scanner, container, false);

    // Find view from xml file
    LottieAnimationView animationView = view.findViewById(R.id.animationView);

    // Preparing animation (update listener does nothing)
    animationView.addAnimatorUpdateListener((ValueAnimator animation) -> {
    });
    animationView.playAnimation();

    // Using ValueAnimator for syncing.
    ValueAnimator syncAnimator = ValueAnimator.ofFloat(0, 1);
    // Drives the animation progress from 0 to 1 over the animator's default duration. ofFloat
    // delivers boxed Float values, so the cast holds.
    syncAnimator.addUpdateListener(
        animation -> animationView.setProgress((Float) animation.getAnimatedValue()));
    // Starts when the view is created, not when the slide becomes visible.
    syncAnimator.start();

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
    // Always true, so this slide never blocks moving forward.
    return true;
  }

  /**
   * Override method. error message to show if it can't move to next page
   */
  @Override
  public String cantMoveFurtherErrorMessage() {
    // Used only when canMoveFurther is false, which this slide never returns.
    return getString(R.string.error_message);
  }
}
