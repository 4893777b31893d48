package com.jalsafen.padvish.animationlib.introscreen.listeners;

import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.jalsafen.padvish.animationlib.introscreen.SlideFragment;

import java.util.List;

/**
 * Shows the message button on a page that has permissions to grant; a click asks for them.
 */
public class MessageButtonBehaviourOnPageSelected extends ViewPager2.OnPageChangeCallback {

  private final Button messageButton;
  private final List<SlideFragment> slides;

  public MessageButtonBehaviourOnPageSelected(Button messageButton, List<SlideFragment> slides) {
    this.messageButton = messageButton;
    this.slides = slides;
  }

  @Override
  public void onPageSelected(int position) {
    SlideFragment slide = slides.get(position);
    if (slide.isAdded() && slide.hasAnyPermissionsToGrant()) {
      messageButton.setVisibility(View.VISIBLE);
      messageButton.setOnClickListener(view -> onMessageButtonClick(slide, view));
    } else {
      messageButton.setVisibility(View.GONE);
    }
  }

  public static void onMessageButtonClick(SlideFragment slideFragment, View view) {
    slideFragment.askForPermissions();
  }
}
