/*
 * Builds a second-mode version of the base dialog with its own layout, whose header has an icon, a
 * close button and a background view. The constructor hands the close button, header and
 * background to the base class through its setters, and keeps the icon itself. The setContentView
 * and setDialogSize overrides send the base logic to this layout's content parent and header
 * guideline.
 */
package com.jalsafen.padvish.modules.dialog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.padvish.antivirus.R;

public abstract class DialogCreatorSecondMode extends DialogCreatorFirstMode {
    private ImageView ivDialogIconHeader;

    public DialogCreatorSecondMode(Activity mActivity) {
        super(mActivity, R.layout.layout_basic_dialog_second_mode);
        init();
    }

    private void init() {
        setBtnDialogCancel(getDialog().findViewById(R.id.btn_close_dialog_in_dialog_header_in_main_parent_in_layout_basic_dialog_second_mode));
        setClHeader(getDialog().findViewById(R.id.crvl_dialog_header_in_main_parent_in_layout_basic_dialog_second_mode));
        ivDialogIconHeader = getDialog().findViewById(R.id.iv_icon_header_in_dialog_header_main_parent_in_layout_basic_dialog_second_mode);
        setvBackgroundForCrvlBasicDialogLayout(getDialog().findViewById(R.id.v_background_for_dialog_header_in_main_parent_layout_basic_dialog_second_mode));
        // INVISIBLE keeps the button's space in the header; callers can show it again through
        // getBtnDialogCancel.
        getBtnDialogCancel().setVisibility(View.INVISIBLE);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId, getDialog().findViewById(R.id.cnsl_dialog_header_in_main_parent_in_layout_basic_dialog_second_mode), R.id.gl_hor_bottom_of_header_in_main_parent_in_layout_basic_dialog_second_mode);
    }

    public void setDialogIcon(Drawable drawable) {
        ivDialogIconHeader.setImageDrawable(drawable);
    }

    @Override
    public void setDialogSize(float width, float height, float percent) {
        setDialogSize(width, height, SizeType.PERCENTAGE, percent, R.id.cnsl_dialog_header_in_main_parent_in_layout_basic_dialog_second_mode, R.id.gl_hor_bottom_of_header_in_main_parent_in_layout_basic_dialog_second_mode);
    }

}
