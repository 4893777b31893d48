/*
 * Builds a themed Android Dialog from a layout that has a header strip above a horizontal
 * guideline, and lets callers inflate their own content below that guideline. The two-argument
 * constructor creates the dialog, sets its layout and sizes it. Because setDialogSize can be
 * overridden, a subclass's override already runs there and aims at that subclass's own layout ids.
 * The one-argument constructor then binds the header views of the basic layout, while subclasses
 * bind their own through the setters. setContentView must succeed before findViewById is used,
 * since only it sets the container that is searched.
 */
package com.jalsafen.padvish.modules.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.jalsafen.padvish.customview.curvedlayout.CurvedLayout;
import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;


public abstract class DialogCreatorFirstMode {

    /**
     * Container that holds the inflated content; it stays null until setContentView succeeds.
     */
    private ConstraintLayout finalParent;
    private Activity mActivity;
    private Dialog mDialog;
    private TextView tvDialogTitleHeader;
    private Button btnDialogCancel;
    private CurvedLayout clHeader;
    private View vBackgroundForCrvlBasicDialogLayout;

    public DialogCreatorFirstMode(Activity mActivity) {
        this(mActivity, R.layout.layout_basic_dialog);
        // Runs after the two-argument constructor has set the layout, so the views it looks up
        // already exist in the dialog.
        init();

    }

    /**
     * Places content under the basic layout's header guideline; subclasses override this with
     * their own parent and guideline ids.
     */
    public void setContentView(@LayoutRes int resId) {
        setContentView(resId, mDialog.findViewById(R.id.cnsl_dialog_header_in_main_parent_in_layout_basic_dialog), R.id.gl_hor_bottom_of_header_in_main_parent_in_layout_basic_dialog);
    }

    /**
     * Width and height are fractions of the display, so 0.8 on a 1080-pixel-wide display gives 864
     * pixels; percent places the header guideline.
     */
    public void setDialogSize(float width, float height, float percent) {
        setDialogSize(width, height, SizeType.PERCENTAGE, percent);
    }

    public void setDialogSize(float width, float height, SizeType sizeType, float value) {
        setDialogSize(width, height, sizeType, value, R.id.cnsl_dialog_header_in_main_parent_in_layout_basic_dialog, R.id.gl_hor_bottom_of_header_in_main_parent_in_layout_basic_dialog);
    }

    /**
     * ABSOLUTE uses the value as a pixel offset from the top of the parent, PERCENTAGE as a
     * fraction of its height.
     */
    public enum SizeType {
        PERCENTAGE,
        ABSOLUTE
    }



    public DialogCreatorFirstMode(Activity mActivity, @LayoutRes int dialogLayoutRes) {
        this.mActivity = mActivity;
        mDialog = new Dialog(this.mActivity, R.style.AppDialog);
        mDialog.setContentView(dialogLayoutRes);

        // Defaults to 80% of the display in each direction with the guideline at 40%; on a
        // subclass this call reaches its override.
        setDialogSize(0.8f, 0.8f, 0.4f);
    }

    /**
     * parent must be a ConstraintLayout that holds the guideline binBottomOfId; any exception,
     * including a null or wrongly typed view, is caught and printed, leaving the dialog without
     * content.
     */
    public void setContentView(@LayoutRes int resId, ConstraintLayout parent, int binBottomOfId) {
        try {
            if (mDialog == null)
                throw new NullPointerException("Items in Dialog are not initialize");
            // inflated detached only to learn the id of the content's root view
            View mainContainer = mActivity.getLayoutInflater().inflate(resId, null, false);
            // Attaching returns the parent itself rather than the content's root, so the root is
            // found by the id read from the detached copy.
            View main = mActivity.getLayoutInflater().inflate(resId, parent, true);
            ConstraintLayout cntnr = main.findViewById(mainContainer.getId());

            // Any size other than WRAP_CONTENT becomes MATCH_CONSTRAINT (0), so the constraints
            // below decide the content's extent.
            if (cntnr.getLayoutParams().height != ConstraintLayout.LayoutParams.WRAP_CONTENT)
                cntnr.getLayoutParams().height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
            if (cntnr.getLayoutParams().width != ConstraintLayout.LayoutParams.WRAP_CONTENT)
                cntnr.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;

            if (main instanceof ConstraintLayout) {
                finalParent = (ConstraintLayout) main;
            } else {
                throw new ClassCastException("The type of parent class must be ConstraintLayout");
            }

            // pin the content below the header guideline and to the parent's edges
            ConstraintSet cnst = new ConstraintSet();
            cnst.clone(finalParent);
            // Sides are ConstraintSet constants (3 top, 4 bottom, 1 left, 2 right) and 0 is the
            // parent id; the content's top meets the guideline's top.
            cnst.connect(cntnr.getId(), 3, binBottomOfId, 3);
            cnst.connect(cntnr.getId(), 4, 0, 4);
            cnst.connect(cntnr.getId(), 1, 0, 1);
            cnst.connect(cntnr.getId(), 2, 0, 2);

            cnst.applyTo(finalParent);
            finalParent.setConstraintSet(null);
            finalParent.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Width and height are display fractions, or the sentinels WRAP_CONTENT (-2) and MATCH_PARENT
     * (-1), which pass through unchanged; parentId names the ConstraintLayout that holds guideline
     * pId.
     */
    public void setDialogSize(float width, float height, SizeType parentSizeType, float parentSizeValue, int parentId, int pId) {
        int w, h;
        Rect displayRectangle = new Rect();
        mActivity.getWindowManager().getDefaultDisplay().getRectSize(displayRectangle);
        // On tablets a small extra fraction is computed: for a 1200 by 1920 display it is 50 ×
        // 3120 / 2304000 ≈ 0.068, so a 0.4 guideline becomes about 0.468. On phones it is 0.
        float percentageSizeDPFactor = Utilities.isTabletMode(mActivity)
                ? 50.0f * ((float) (displayRectangle.height() + displayRectangle.width()) / (displayRectangle.height() * displayRectangle.width()))
                : 0.0f;

        // Replaces the window's default background with a transparent one, so only the layout's
        // own views are drawn.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        w = width == ConstraintLayout.LayoutParams.WRAP_CONTENT ? ConstraintLayout.LayoutParams.WRAP_CONTENT : width == ConstraintLayout.LayoutParams.MATCH_PARENT ? ConstraintLayout.LayoutParams.MATCH_PARENT : (int) (displayRectangle.width() * width);
        h = height == ConstraintLayout.LayoutParams.WRAP_CONTENT ? ConstraintLayout.LayoutParams.WRAP_CONTENT : height == ConstraintLayout.LayoutParams.MATCH_PARENT ? ConstraintLayout.LayoutParams.MATCH_PARENT : (int) (displayRectangle.height() * height);
        mDialog.getWindow().setLayout(w, h);
        ConstraintLayout top = (ConstraintLayout) mDialog.findViewById(parentId);

        // the header guideline is placed by an absolute begin offset or by a percentage
        ConstraintSet cnst = new ConstraintSet();
        cnst.clone(top);
        if (parentSizeType.equals(SizeType.ABSOLUTE)) {

            cnst.setGuidelineBegin(pId, (int) parentSizeValue);
        } else {
            // With a fixed or matched height the percentage is used as given; only a wrapped
            // height gets the tablet adjustment.
            if (h != ConstraintLayout.LayoutParams.WRAP_CONTENT) {
                cnst.setGuidelinePercent(pId, parentSizeValue);

            } else {
                if (parentSizeType.equals(SizeType.PERCENTAGE)) {
                    cnst.setGuidelinePercent(pId, parentSizeValue + percentageSizeDPFactor);
                }else{
                    cnst.setGuidelineBegin(pId, 250);
                }

            }
        }

        cnst.applyTo(top);
        top.setConstraintSet(null);
        top.requestLayout();
    }

    /**
     * Only the one-argument constructor calls this, so subclasses must supply their own views
     * through the setters.
     */
    private void init() {

        tvDialogTitleHeader = mDialog.findViewById(R.id.tv_title_dialog_header_in_dialog_header_main_parent_in_layout_basic_dialog);
        btnDialogCancel = mDialog.findViewById(R.id.btn_close_dialog_in_dialog_header_in_main_parent_in_layout_basic_dialog);
        clHeader = mDialog.findViewById(R.id.crvl_dialog_header_in_main_parent_in_layout_basic_dialog);
        vBackgroundForCrvlBasicDialogLayout = mDialog.findViewById(R.id.v_background_for_dialog_header_in_main_parent_layout_basic_dialog);
        btnDialogCancel.setVisibility(View.INVISIBLE);

    }

    public void dismissDialog() {
        if (mDialog != null)
            mDialog.dismiss();
    }


    /**
     * Searches only the content container, so it throws a NullPointerException if setContentView
     * has not succeeded.
     */
    public <T extends View> T findViewById(@IdRes int resId) {
        return finalParent.findViewById(resId);
    }

    public Button getBtnDialogCancel() {
        return btnDialogCancel;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Returns the same field as getBtnDialogCancel.
     */
    public Button getDialogCancelButton() {
        return btnDialogCancel;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden header gives up its space.
     */
    public void hideHeader(boolean state) {
        if (state) {
            clHeader.setVisibility(View.GONE);
        } else {
            clHeader.setVisibility(View.VISIBLE);
        }
    }

    public void setBackgroudOfHeader(Drawable drawable) {
        vBackgroundForCrvlBasicDialogLayout.setBackground(drawable);
    }

    public void setBtnDialogCancel(Button btnDialogCancel) {
        this.btnDialogCancel = btnDialogCancel;
    }

    public void setCancelable(boolean state) {
        mDialog.setCancelable(state);
    }

    public void setClHeader(CurvedLayout clHeader) {
        this.clHeader = clHeader;
    }

    public void setDialogTitle(String title) {
        tvDialogTitleHeader.setText(title);
    }

    public void setvBackgroundForCrvlBasicDialogLayout(View vBackgroundForCrvlBasicDialogLayout) {
        this.vBackgroundForCrvlBasicDialogLayout = vBackgroundForCrvlBasicDialogLayout;
    }

    public void showDialog() {
        if (mDialog == null)
            throw new NullPointerException("Items in Dialog are not initialize");
        mDialog.show();
    }
}
