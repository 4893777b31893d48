/*
 * Builds a third-mode version of the base dialog whose header has back and forward buttons and a
 * first-title text beside the usual header parts. The constructor binds these views, hides the
 * close button and wires both arrow buttons to one optional OnItemClickListener. That listener
 * receives the clicked view, so it must tell back from forward by the view; with no listener set,
 * clicks do nothing. The setContentView and setDialogSize overrides aim the base logic at this
 * layout's content parent and header guideline.
 */
package com.jalsafen.padvish.modules.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.padvish.antivirus.R;

public abstract class DialogCreatorThirdMode extends DialogCreatorFirstMode {
    /**
     * Protected so subclasses can change it; the fifth mode hides the forward button and replaces
     * its listener with an empty one.
     */
    protected Button btnDialogIconHeaderForward;
    protected Button btnDialogIconHeaderBack;
    /**
     * Null until setOnItemClickListener is called; passing null later turns the arrow clicks off
     * again.
     */
    private OnItemClickListener clickListener;
    private TextView tvDialogFirstTitleHeader;

    public DialogCreatorThirdMode(Activity mActivity) {
        super(mActivity, R.layout.layout_basic_dialog_third_mode);
        init();
    }

    private void init() {
        setBtnDialogCancel(getDialog().findViewById(R.id.btn_close_dialog_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode));
        setClHeader(getDialog().findViewById(R.id.crvl_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode));
        btnDialogIconHeaderBack = getDialog().findViewById(R.id.btn_back_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode);
        btnDialogIconHeaderForward = getDialog().findViewById(R.id.btn_forward_in_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode);
        tvDialogFirstTitleHeader = getDialog().findViewById(R.id.tv_first_title_header_in_dialog_header_main_parent_in_layout_basic_dialog_third_mode);
        setvBackgroundForCrvlBasicDialogLayout(getDialog().findViewById(R.id.v_background_for_dialog_header_in_main_parent_layout_basic_dialog_third_mode));
        getBtnDialogCancel().setVisibility(View.INVISIBLE);
        // The lambdas read clickListener at click time, so a listener set after construction still
        // takes effect.
        btnDialogIconHeaderBack.setOnClickListener(view -> handleBackClick(view));
        btnDialogIconHeaderForward.setOnClickListener(view -> handleForwardClick(view));
    }
    /**
     * Public, unlike the forward handler, so callers can invoke it directly; it reaches the same
     * listener.
     */
    public void handleBackClick(View view) {
        if (clickListener != null) clickListener.onItemClick(view);
    }

    private void handleForwardClick(View view) {
        if (clickListener != null) clickListener.onItemClick(view);
    }

    @Override
    public void setContentView(int resId) {
        super.setContentView(resId, getDialog().findViewById(R.id.cnsl_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode), R.id.gl_hor_bottom_of_header_in_main_parent_in_layout_basic_dialog_third_mode);
    }

    public void setDialogFirstTitle(String title) {
        tvDialogFirstTitleHeader.setText(title);
    }

    @Override
    public void setDialogSize(float width, float height, float percent) {
        setDialogSize(width, height, SizeType.PERCENTAGE, percent, R.id.cnsl_dialog_header_in_main_parent_in_layout_basic_dialog_third_mode, R.id.gl_hor_bottom_of_header_in_main_parent_in_layout_basic_dialog_third_mode);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

}
