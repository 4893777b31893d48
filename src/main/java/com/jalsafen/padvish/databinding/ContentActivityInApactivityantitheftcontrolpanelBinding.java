package com.jalsafen.padvish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.padvish.antivirus.R;

/**
 * View binding of content_activity_in_apactivityantitheftcontrolpanel: the anti-theft control panel's content.
 */
public final class ContentActivityInApactivityantitheftcontrolpanelBinding {

  private final View rootView;

  public final View btnPhoneNumberInAntitheftcontrolpanel;
  public final EditText etKeywordInAntitheftcontrolpanel;
  public final EditText etPhoneNumberInAntitheftcontrolpanel;
  public final ImageButton ibAlarmInAntitheftcontrolpanel;
  public final ImageButton ibCancelInAntitheftcontrolpanel;
  public final ImageButton ibFindInAntitheftcontrolpanel;
  public final ImageButton ibLockInAntitheftcontrolpanel;
  public final ImageButton ibLockpInAntitheftcontrolpanel;
  public final ImageButton ibOkInAntitheftcontrolpanel;
  public final ImageButton ibShowInMapInAntitheftcontrolpanel;
  public final ImageButton ibWipeInAntitheftcontrolpanel;
  public final ImageView ivErrorInAntitheftcontrolpanel;
  public final ImageView ivHelpInAntitheftcontrolpanel;
  public final TextView tvAlarmInAntitheftcontrolpanel;
  public final TextView tvCancelInAntitheftcontrolpanel;
  public final TextView tvConfirmationCommentInAntitheftcontrolpanel;
  public final TextView tvConfirmationTxtErrorInAntitheftcontrolpanel;
  public final TextView tvDescLockpSelectInAntitheftcontrolpanel;
  public final TextView tvFindInAntitheftcontrolpanel;
  public final TextView tvHelpInAntitheftmain;
  public final TextView tvLockInAntitheftcontrolpanel;
  public final TextView tvLockpInAntitheftcontrolpanel;
  public final TextView tvOkInAntitheftcontrolpanel;
  public final TextView tvShowInMapInAntitheftcontrolpanel;
  public final TextView tvWipeInAntitheftcontrolpanel;
  public final View viewLineInAntitheftcontrolpanel;

  private ContentActivityInApactivityantitheftcontrolpanelBinding(
      View rootView,
      View btnPhoneNumberInAntitheftcontrolpanel,
      EditText etKeywordInAntitheftcontrolpanel,
      EditText etPhoneNumberInAntitheftcontrolpanel,
      ImageButton ibAlarmInAntitheftcontrolpanel,
      ImageButton ibCancelInAntitheftcontrolpanel,
      ImageButton ibFindInAntitheftcontrolpanel,
      ImageButton ibLockInAntitheftcontrolpanel,
      ImageButton ibLockpInAntitheftcontrolpanel,
      ImageButton ibOkInAntitheftcontrolpanel,
      ImageButton ibShowInMapInAntitheftcontrolpanel,
      ImageButton ibWipeInAntitheftcontrolpanel,
      ImageView ivErrorInAntitheftcontrolpanel,
      ImageView ivHelpInAntitheftcontrolpanel,
      TextView tvAlarmInAntitheftcontrolpanel,
      TextView tvCancelInAntitheftcontrolpanel,
      TextView tvConfirmationCommentInAntitheftcontrolpanel,
      TextView tvConfirmationTxtErrorInAntitheftcontrolpanel,
      TextView tvDescLockpSelectInAntitheftcontrolpanel,
      TextView tvFindInAntitheftcontrolpanel,
      TextView tvHelpInAntitheftmain,
      TextView tvLockInAntitheftcontrolpanel,
      TextView tvLockpInAntitheftcontrolpanel,
      TextView tvOkInAntitheftcontrolpanel,
      TextView tvShowInMapInAntitheftcontrolpanel,
      TextView tvWipeInAntitheftcontrolpanel,
      View viewLineInAntitheftcontrolpanel) {
    this.rootView = rootView;
    this.btnPhoneNumberInAntitheftcontrolpanel = btnPhoneNumberInAntitheftcontrolpanel;
    this.etKeywordInAntitheftcontrolpanel = etKeywordInAntitheftcontrolpanel;
    this.etPhoneNumberInAntitheftcontrolpanel = etPhoneNumberInAntitheftcontrolpanel;
    this.ibAlarmInAntitheftcontrolpanel = ibAlarmInAntitheftcontrolpanel;
    this.ibCancelInAntitheftcontrolpanel = ibCancelInAntitheftcontrolpanel;
    this.ibFindInAntitheftcontrolpanel = ibFindInAntitheftcontrolpanel;
    this.ibLockInAntitheftcontrolpanel = ibLockInAntitheftcontrolpanel;
    this.ibLockpInAntitheftcontrolpanel = ibLockpInAntitheftcontrolpanel;
    this.ibOkInAntitheftcontrolpanel = ibOkInAntitheftcontrolpanel;
    this.ibShowInMapInAntitheftcontrolpanel = ibShowInMapInAntitheftcontrolpanel;
    this.ibWipeInAntitheftcontrolpanel = ibWipeInAntitheftcontrolpanel;
    this.ivErrorInAntitheftcontrolpanel = ivErrorInAntitheftcontrolpanel;
    this.ivHelpInAntitheftcontrolpanel = ivHelpInAntitheftcontrolpanel;
    this.tvAlarmInAntitheftcontrolpanel = tvAlarmInAntitheftcontrolpanel;
    this.tvCancelInAntitheftcontrolpanel = tvCancelInAntitheftcontrolpanel;
    this.tvConfirmationCommentInAntitheftcontrolpanel = tvConfirmationCommentInAntitheftcontrolpanel;
    this.tvConfirmationTxtErrorInAntitheftcontrolpanel = tvConfirmationTxtErrorInAntitheftcontrolpanel;
    this.tvDescLockpSelectInAntitheftcontrolpanel = tvDescLockpSelectInAntitheftcontrolpanel;
    this.tvFindInAntitheftcontrolpanel = tvFindInAntitheftcontrolpanel;
    this.tvHelpInAntitheftmain = tvHelpInAntitheftmain;
    this.tvLockInAntitheftcontrolpanel = tvLockInAntitheftcontrolpanel;
    this.tvLockpInAntitheftcontrolpanel = tvLockpInAntitheftcontrolpanel;
    this.tvOkInAntitheftcontrolpanel = tvOkInAntitheftcontrolpanel;
    this.tvShowInMapInAntitheftcontrolpanel = tvShowInMapInAntitheftcontrolpanel;
    this.tvWipeInAntitheftcontrolpanel = tvWipeInAntitheftcontrolpanel;
    this.viewLineInAntitheftcontrolpanel = viewLineInAntitheftcontrolpanel;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentActivityInApactivityantitheftcontrolpanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentActivityInApactivityantitheftcontrolpanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_content_in_apactivityantitheftcontrolpanel, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  // Every view is looked up by its id; a missing one fails at once with the id's name.
  @NonNull
  public static ContentActivityInApactivityantitheftcontrolpanelBinding bind(@NonNull View rootView) {
    return new ContentActivityInApactivityantitheftcontrolpanelBinding(
        rootView,
        find(rootView, R.id.btn_phone_number_in_antitheftcontrolpanel),
        find(rootView, R.id.et_keyword_in_antitheftcontrolpanel),
        find(rootView, R.id.et_phone_number_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_alarm_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_cancel_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_find_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_lock_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_lockp_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_ok_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_show_in_map_in_antitheftcontrolpanel),
        find(rootView, R.id.ib_wipe_in_antitheftcontrolpanel),
        find(rootView, R.id.iv_error_in_antitheftcontrolpanel),
        find(rootView, R.id.iv_help_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_alarm_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_cancel_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_confirmation_comment_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_confirmation_txt_error_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_desc_lockp_select_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_find_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_help_in_antitheftmain),
        find(rootView, R.id.tv_lock_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_lockp_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_ok_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_show_in_map_in_antitheftcontrolpanel),
        find(rootView, R.id.tv_wipe_in_antitheftcontrolpanel),
        find(rootView, R.id.view_line_in_antitheftcontrolpanel));
  }

  @SuppressWarnings("unchecked")
  static <T extends View> T find(View rootView, int id) {
    T view = (T) rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
