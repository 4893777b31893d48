/*
 * Builds the junk-cleaner version of the base dialog. It uses its own layout, whose header carries
 * an icon and a title, and whose content goes straight into the main parent below the header
 * guideline. The constructor binds the header, its background view and these two views. The
 * overrides of setContentView, setDialogSize and setDialogTitle redirect the base logic to this
 * layout's ids.
 */
package com.jalsafen.padvish.modules.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.padvish.antivirus.R;

public abstract class DialogCreatorJunkCleaner extends DialogCreatorFirstMode {
    private ImageView ivDialogIconHeader;
    /**
     * This is separate from the base class's title field, which this layout never fills, hence the
     * setDialogTitle override.
     */
    private TextView tvDialogTitleHeader;

    public DialogCreatorJunkCleaner(Activity mActivity) {
        super(mActivity, R.layout.layout_basic_dialog_junk_cleaner);
        init();
    }

    private void init() {
        setClHeader(getDialog().findViewById(R.id.crvl_top_in_basic_dialog_junk_cleaner));
        ivDialogIconHeader = getDialog().findViewById(R.id.iv_dialog_icon_header);
        tvDialogTitleHeader = getDialog().findViewById(R.id.tv_dialog_title_in_basic_dialog_junk_cleaner);
        setvBackgroundForCrvlBasicDialogLayout(getDialog().findViewById(R.id.v_background_of_crvl_top_in_basic_dialog_junk_cleaner));
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId, getDialog().findViewById(R.id.cl_main_parent_layout), R.id.gl_hor_bottom_of_crvl_top_in_basic_dialog_junk_cleaner);
    }

    public void setDialogIcon(Drawable drawable) {
        ivDialogIconHeader.setImageDrawable(drawable);
    }

    @Override
    public void setDialogSize(float width, float height, float percent) {
        setDialogSize(width, height, SizeType.PERCENTAGE, percent, R.id.cl_main_parent_layout, R.id.gl_hor_bottom_of_crvl_top_in_basic_dialog_junk_cleaner);
    }

    @Override
    public void setDialogTitle(String title) {
        tvDialogTitleHeader.setText(title);
    }

}
