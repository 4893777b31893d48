package com.jalsafen.padvish.animationlib.showcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsafen.padvish.animationlib.showcaseview.targets.ViewTarget;
import com.padvish.antivirus.R;

/**
 * A dimmed layer over the activity with a clear circle round the target, a title and a text above
 * or below it, and the tour's previous, next and close buttons (ids showcasePrevious_button,
 * showcaseNext_button, showcaseClose_button), at the bottom or at the top.
 */
public class ShowcaseView extends FrameLayout {

  private final TextView title;
  private final TextView text;
  private final LinearLayout content;
  private final LinearLayout buttons;
  private final Button nextButton;
  private final Button previousButton;
  private final Button closeButton;
  private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Path dimPath = new Path();
  private ViewTarget target;
  private boolean textAbove;
  private boolean blocksTouches;

  public ShowcaseView(Activity activity) {
    super(activity);
    setWillNotDraw(false);
    dimPaint.setColor(0xB3000000);
    content = new LinearLayout(activity);
    content.setOrientation(LinearLayout.VERTICAL);
    title = new TextView(activity);
    title.setTextColor(0xFFFFFFFF);
    title.setTextSize(20);
    text = new TextView(activity);
    text.setTextColor(0xFFFFFFFF);
    content.addView(title);
    content.addView(text);
    addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    buttons = new LinearLayout(activity);
    previousButton = button(R.id.showcasePrevious_button, "‹");
    nextButton = button(R.id.showcaseNext_button, "›");
    closeButton = button(R.id.showcaseClose_button, "×");
    addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
  }

  private Button button(int id, String label) {
    Button button = new Button(getContext());
    button.setId(id);
    button.setText(label);
    buttons.addView(button);
    return button;
  }

  public static class Builder {
    private final ShowcaseView showcaseView;
    private final Activity activity;
    private ViewTarget target;

    public Builder(Activity activity) {
      this.activity = activity;
      showcaseView = new ShowcaseView(activity);
    }

    public Builder setTarget(ViewTarget target) {
      this.target = target;
      return this;
    }

    // The listener of the three buttons.
    public Builder setOnClickListener(View.OnClickListener listener) {
      showcaseView.previousButton.setOnClickListener(listener);
      showcaseView.nextButton.setOnClickListener(listener);
      showcaseView.closeButton.setOnClickListener(listener);
      return this;
    }

    public ShowcaseView build() {
      ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.MATCH_PARENT));
      if (target != null) showcaseView.setShowcase(target, false, false);
      return showcaseView;
    }
  }

  // The circle moves to the target once laid out; the text goes above it or below it.
  public void setShowcase(ViewTarget target, boolean animate, boolean textAbove) {
    this.target = target;
    this.textAbove = textAbove;
    setVisibility(VISIBLE);
    post(this::placeContent);
    invalidate();
  }

  private void placeContent() {
    if (target == null) return;
    Point point = target.getPoint();
    int[] location = new int[2];
    getLocationInWindow(location);
    float margin = target.getRadius() + 16 * getResources().getDisplayMetrics().density;
    float y = point.y - location[1];
    content.setY(textAbove ? y - margin - content.getHeight() : y + margin);
    invalidate();
  }

  public void setContentTitle(CharSequence title) {
    this.title.setText(title);
  }

  public void setContentText(CharSequence text) {
    this.text.setText(text);
  }

  public void setButtonText(CharSequence text) {
    nextButton.setText(text);
  }

  public void showNextButton() {
    nextButton.setVisibility(VISIBLE);
  }

  public void hideNextButton() {
    nextButton.setVisibility(GONE);
  }

  public void showPreviousButton() {
    previousButton.setVisibility(VISIBLE);
  }

  public void hidePreviousButton() {
    previousButton.setVisibility(GONE);
  }

  public void updateIsTopPositionButtons(boolean top) {
    LayoutParams params = (LayoutParams) buttons.getLayoutParams();
    params.gravity = (top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
    buttons.setLayoutParams(params);
  }

  public void setBlocksTouches(boolean blocksTouches) {
    this.blocksTouches = blocksTouches;
  }

  public void hide() {
    setVisibility(GONE);
  }

  // Touches outside the buttons stop here when blocked, else reach the activity below.
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return blocksTouches;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    dimPath.reset();
    dimPath.setFillType(Path.FillType.EVEN_ODD);
    dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
    if (target != null) {
      Point point = target.getPoint();
      int[] location = new int[2];
      getLocationInWindow(location);
      dimPath.addCircle(point.x - location[0], point.y - location[1], target.getRadius(),
          Path.Direction.CW);
    }
    canvas.drawPath(dimPath, dimPaint);
  }
}
