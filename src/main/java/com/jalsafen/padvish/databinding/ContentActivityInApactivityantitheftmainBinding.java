package com.jalsafen.padvish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.padvish.antivirus.R;

/**
 * View binding of content_activity_in_apactivityantitheftmain: the anti-theft main screen's content.
 */
public final class ContentActivityInApactivityantitheftmainBinding {

  private final View rootView;

  public final Button btnCancelAlarmInAntitheftmain;
  public final Button btnChangePasswordInAntitheftmain;
  public final Button btnEndEmailReportInAntitheftmain;
  public final Button btnEndSmsKeywordInAntitheftmain;
  public final Button btnEndTrustNumberInAntitheftmain;
  public final Button btnRemovePasswordInAntitheftmain;
  public final Button btnSetPasswordInAntitheftmain;
  public final CheckBox cbShowHideSmsKeywordInAntitheftmain;
  public final CheckBox cbSimChangeAlarmInAntitheftmain;
  public final CheckBox cbWipeDataInAntitheftmain;
  public final ConstraintLayout cnslInAntitheftmain;
  public final ConstraintLayout consMainDisableAntiTheft;
  public final FloatingActionButton fabControlPanelInAntitheftmain;
  public final ImageView ivDeviceDisableInAntitheftmain;
  public final ImageView ivDeviceEnableSetPassInAntitheftmain;
  public final ImageView ivDeviceEnableWithoutPassInAntitheftmain;
  public final ImageView ivHelpInAntitheftmain;
  public final ImageView ivWarningNotProtectedDisableInAntitheftmain;
  public final SegmentedButtonGroup sbgOnOffInAntitheftmain;
  public final TextView tvAddEmailReportInAntitheftmain;
  public final TextView tvAddTrustedNumberInAntitheftmain;
  public final TextView tvDescAddTrustedNumberInAntitheftmain;
  public final TextView tvHelpInAntitheftmain;
  public final TextView tvSmsKeywordInAntitheftmain;
  public final TextView tvStatusValueDisableInAntitheftmain;
  public final TextView tvStatusValueEnableInAntitheftmain;
  public final TextView tvWarningNotProtectedDisableInAntitheftmain;

  private ContentActivityInApactivityantitheftmainBinding(
      View rootView,
      Button btnCancelAlarmInAntitheftmain,
      Button btnChangePasswordInAntitheftmain,
      Button btnEndEmailReportInAntitheftmain,
      Button btnEndSmsKeywordInAntitheftmain,
      Button btnEndTrustNumberInAntitheftmain,
      Button btnRemovePasswordInAntitheftmain,
      Button btnSetPasswordInAntitheftmain,
      CheckBox cbShowHideSmsKeywordInAntitheftmain,
      CheckBox cbSimChangeAlarmInAntitheftmain,
      CheckBox cbWipeDataInAntitheftmain,
      ConstraintLayout cnslInAntitheftmain,
      ConstraintLayout consMainDisableAntiTheft,
      FloatingActionButton fabControlPanelInAntitheftmain,
      ImageView ivDeviceDisableInAntitheftmain,
      ImageView ivDeviceEnableSetPassInAntitheftmain,
      ImageView ivDeviceEnableWithoutPassInAntitheftmain,
      ImageView ivHelpInAntitheftmain,
      ImageView ivWarningNotProtectedDisableInAntitheftmain,
      SegmentedButtonGroup sbgOnOffInAntitheftmain,
      TextView tvAddEmailReportInAntitheftmain,
      TextView tvAddTrustedNumberInAntitheftmain,
      TextView tvDescAddTrustedNumberInAntitheftmain,
      TextView tvHelpInAntitheftmain,
      TextView tvSmsKeywordInAntitheftmain,
      TextView tvStatusValueDisableInAntitheftmain,
      TextView tvStatusValueEnableInAntitheftmain,
      TextView tvWarningNotProtectedDisableInAntitheftmain) {
    this.rootView = rootView;
    this.btnCancelAlarmInAntitheftmain = btnCancelAlarmInAntitheftmain;
    this.btnChangePasswordInAntitheftmain = btnChangePasswordInAntitheftmain;
    this.btnEndEmailReportInAntitheftmain = btnEndEmailReportInAntitheftmain;
    this.btnEndSmsKeywordInAntitheftmain = btnEndSmsKeywordInAntitheftmain;
    this.btnEndTrustNumberInAntitheftmain = btnEndTrustNumberInAntitheftmain;
    this.btnRemovePasswordInAntitheftmain = btnRemovePasswordInAntitheftmain;
    this.btnSetPasswordInAntitheftmain = btnSetPasswordInAntitheftmain;
    this.cbShowHideSmsKeywordInAntitheftmain = cbShowHideSmsKeywordInAntitheftmain;
    this.cbSimChangeAlarmInAntitheftmain = cbSimChangeAlarmInAntitheftmain;
    this.cbWipeDataInAntitheftmain = cbWipeDataInAntitheftmain;
    this.cnslInAntitheftmain = cnslInAntitheftmain;
    this.consMainDisableAntiTheft = consMainDisableAntiTheft;
    this.fabControlPanelInAntitheftmain = fabControlPanelInAntitheftmain;
    this.ivDeviceDisableInAntitheftmain = ivDeviceDisableInAntitheftmain;
    this.ivDeviceEnableSetPassInAntitheftmain = ivDeviceEnableSetPassInAntitheftmain;
    this.ivDeviceEnableWithoutPassInAntitheftmain = ivDeviceEnableWithoutPassInAntitheftmain;
    this.ivHelpInAntitheftmain = ivHelpInAntitheftmain;
    this.ivWarningNotProtectedDisableInAntitheftmain = ivWarningNotProtectedDisableInAntitheftmain;
    this.sbgOnOffInAntitheftmain = sbgOnOffInAntitheftmain;
    this.tvAddEmailReportInAntitheftmain = tvAddEmailReportInAntitheftmain;
    this.tvAddTrustedNumberInAntitheftmain = tvAddTrustedNumberInAntitheftmain;
    this.tvDescAddTrustedNumberInAntitheftmain = tvDescAddTrustedNumberInAntitheftmain;
    this.tvHelpInAntitheftmain = tvHelpInAntitheftmain;
    this.tvSmsKeywordInAntitheftmain = tvSmsKeywordInAntitheftmain;
    this.tvStatusValueDisableInAntitheftmain = tvStatusValueDisableInAntitheftmain;
    this.tvStatusValueEnableInAntitheftmain = tvStatusValueEnableInAntitheftmain;
    this.tvWarningNotProtectedDisableInAntitheftmain = tvWarningNotProtectedDisableInAntitheftmain;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentActivityInApactivityantitheftmainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentActivityInApactivityantitheftmainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_content_in_apactivityantitheftmain, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  // Every view is looked up by its id; a missing one fails at once with the id's name.
  @NonNull
  public static ContentActivityInApactivityantitheftmainBinding bind(@NonNull View rootView) {
    return new ContentActivityInApactivityantitheftmainBinding(
        rootView,
        find(rootView, R.id.btn_cancel_alarm_in_antitheftmain),
        find(rootView, R.id.btn_change_password_in_antitheftmain),
        find(rootView, R.id.btn_end_email_report_in_antitheftmain),
        find(rootView, R.id.btn_end_sms_keyword_in_antitheftmain),
        find(rootView, R.id.btn_end_trust_number_in_antitheftmain),
        find(rootView, R.id.btn_remove_password_in_antitheftmain),
        find(rootView, R.id.btn_set_password_in_antitheftmain),
        find(rootView, R.id.cb_show_hide_sms_keyword_in_antitheftmain),
        find(rootView, R.id.cb_sim_change_alarm_in_antitheftmain),
        find(rootView, R.id.cb_wipe_data_in_antitheftmain),
        find(rootView, R.id.cnsl_in_antitheftmain),
        find(rootView, R.id.cons_main_disable_anti_theft),
        find(rootView, R.id.fab_control_panel_in_antitheftmain),
        find(rootView, R.id.iv_device_disable_in_antitheftmain),
        find(rootView, R.id.iv_device_enable_set_pass_in_antitheftmain),
        find(rootView, R.id.iv_device_enable_without_pass_in_antitheftmain),
        find(rootView, R.id.iv_help_in_antitheftmain),
        find(rootView, R.id.iv_warning_not_protected_disable_in_antitheftmain),
        find(rootView, R.id.sbg_on_off_in_antitheftmain),
        find(rootView, R.id.tv_add_email_report_in_antitheftmain),
        find(rootView, R.id.tv_add_trusted_number_in_antitheftmain),
        find(rootView, R.id.tv_desc_add_trusted_number_in_antitheftmain),
        find(rootView, R.id.tv_help_in_antitheftmain),
        find(rootView, R.id.tv_sms_keyword_in_antitheftmain),
        find(rootView, R.id.tv_status_value_disable_in_antitheftmain),
        find(rootView, R.id.tv_status_value_enable_in_antitheftmain),
        find(rootView, R.id.tv_warning_not_protected_disable_in_antitheftmain));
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
