package translation;

import android.view.View;

import com.jalsafen.padvish.animationlib.introscreen.animations.IViewTranslation;

/**
 * The intro screen's back button translation; the kind is the variant the caller picks.
 */
public final class BackButtonTranslation implements IViewTranslation {
  public final int kind;

  public BackButtonTranslation(int kind) {
    this.kind = kind;
  }

  // The back button fades in as the first page is left.
  @Override
  public final void translate(View view, float percentage) {
    view.setAlpha(percentage);
  }
}
