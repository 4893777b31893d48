package com.jalsafen.padvish.animationlib.introscreen;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.jalsafen.padvish.animationlib.introscreen.animations.ViewTranslationWrapper;
import com.jalsafen.padvish.animationlib.introscreen.listeners.MessageButtonBehaviourOnPageSelected;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of slides with back, next and message buttons. Next (or a swipe) leaves a slide only when
 * it can move further, else its error message shows; next on the last slide ends the intro with
 * onFinish, after the screen fades out when enableLastSlideAlphaExitTransition is set. Each page
 * brings its background and buttons colours.
 */
public class MaterialIntroActivity extends AppCompatActivity {

  private final List<SlideFragment> slides = new ArrayList<>();
  private ViewPager2 pager;
  private FrameLayout root;
  private Button backButton, nextButton;
  private ViewTranslationWrapper backButtonTranslationWrapper;
  private boolean lastSlideAlphaExitTransition;
  private int shownPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    root = new FrameLayout(this);
    pager = new ViewPager2(this);
    pager.setAdapter(new FragmentStateAdapter(this) {
      @NonNull
      @Override
      public Fragment createFragment(int position) {
        return slides.get(position);
      }

      @Override
      public int getItemCount() {
        return slides.size();
      }
    });
    root.addView(pager);
    LinearLayout buttons = new LinearLayout(this);
    backButton = new Button(this);
    backButton.setText("‹");
    backButton.setOnClickListener(view -> pager.setCurrentItem(pager.getCurrentItem() - 1));
    Button messageButton = new Button(this);
    messageButton.setVisibility(Button.GONE);
    nextButton = new Button(this);
    nextButton.setText("›");
    nextButton.setOnClickListener(view -> next());
    buttons.addView(backButton);
    buttons.addView(messageButton);
    buttons.addView(nextButton);
    root.addView(buttons, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    setContentView(root);
    backButtonTranslationWrapper = new ViewTranslationWrapper(backButton);
    backButton.setAlpha(0);
    pager.registerOnPageChangeCallback(new MessageButtonBehaviourOnPageSelected(messageButton, slides));
    pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) backButtonTranslationWrapper.enterTranslate(positionOffset);
      }

      @Override
      public void onPageSelected(int position) {
        if (position > shownPosition && !slides.get(shownPosition).canMoveFurther()) {
          pager.setCurrentItem(shownPosition);
          showError(slides.get(shownPosition));
          return;
        }
        shownPosition = position;
        showColours(slides.get(position));
      }
    });
  }

  private void showColours(SlideFragment slide) {
    root.setBackgroundColor(getColor(slide.backgroundColor()));
    backButton.setTextColor(getColor(slide.buttonsColor()));
    nextButton.setTextColor(getColor(slide.buttonsColor()));
  }

  private void showError(SlideFragment slide) {
    Toast.makeText(this, slide.cantMoveFurtherErrorMessage(), Toast.LENGTH_SHORT).show();
  }

  private void next() {
    SlideFragment slide = slides.get(pager.getCurrentItem());
    if (!slide.canMoveFurther()) {
      showError(slide);
    } else if (pager.getCurrentItem() < slides.size() - 1) {
      pager.setCurrentItem(pager.getCurrentItem() + 1);
    } else if (lastSlideAlphaExitTransition) {
      root.animate().alpha(0).withEndAction(this::onFinish);
    } else {
      onFinish();
    }
  }

  public void addSlide(SlideFragment slideFragment) {
    slides.add(slideFragment);
    pager.getAdapter().notifyItemInserted(slides.size() - 1);
    if (slides.size() == 1) showColours(slideFragment);
  }

  public void enableLastSlideAlphaExitTransition(boolean enable) {
    lastSlideAlphaExitTransition = enable;
  }

  public ViewTranslationWrapper getBackButtonTranslationWrapper() {
    return backButtonTranslationWrapper;
  }

  // Called once the last slide is left.
  public void onFinish() {
  }
}
