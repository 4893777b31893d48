/*
 * Serves as one View.OnClickListener for many screens and routes each click by the kind given at
 * construction, casting target to the type that kind expects. Cases 1 to 8 pass the clicked view
 * to a static handler of the target's class. Case 0 forwards to the group's own listener. Cases
 * 10, 11 and the default act on editor objects directly.
 */
package segmentedbutton;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.alimaddi.segmentedbutton.SegmentedButtonGroup;
import com.jalsafen.padvish.animationlib.introscreen.SlideFragment;
import com.jalsafen.padvish.animationlib.introscreen.listeners.MessageButtonBehaviourOnPageSelected;
import com.jalsafen.padvish.app.deviceinformation.APActivityDeviceInfo;
import com.jalsafen.padvish.app.deviceinformation.APActivityDeviceInformation;
import com.jalsafen.padvish.app.inbox.APActivityInbox;
import com.jalsafen.padvish.app.update.applicationupdate.changeupgrade.APActivityChangeUpgradeLog;
import com.jalsafen.padvish.app.update.bundleupdate.APFragmentInitializeUpdateBundle;
import com.jalsafen.padvish.app.update.bundleupdate.APFragmentUpdatingBundleBased;
import com.jalsafen.padvish.customview.customcalendar.customviews.DateRangeCalendarView;
import com.google.android.material.datepicker.n_2;

import i9.v_2;

public final class ClickDispatcher implements View.OnClickListener {
  /**
   * Selects the branch in onClick; target must be an instance of the matching type or the cast
   * throws ClassCastException. Negative values and values above 11 reach the default branch.
   */
  public final int kind;
  public final Object target;

  public ClickDispatcher(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        final SegmentedButtonGroup mGroup = (SegmentedButtonGroup)target;
        // Nothing happens when the group has no click listener.
        if(mGroup.clickListener != null) mGroup.clickListener.onClick(view);
        break;
      case 1:
        final SlideFragment slideFragment = (SlideFragment)target;
        MessageButtonBehaviourOnPageSelected.onMessageButtonClick(slideFragment, view);
        break;
      case 2:
        final com.jalsafen.padvish.app.deviceinformation.APActivityDeviceInfo mActivity2 = (com.jalsafen.padvish.app.deviceinformation.APActivityDeviceInfo)target;
        APActivityDeviceInfo.handleNavigationClick(mActivity2, view);
        break;
      case 3:
        APActivityDeviceInformation mActivity = (APActivityDeviceInformation)target;
        APActivityDeviceInformation.handleNavigationClick(mActivity, view);
        break;
      case 4:
        final APActivityInbox mActivity3 = (APActivityInbox)target;
        APActivityInbox.onNavigationClick(mActivity3, view);
        break;
      case 5:
        final APActivityChangeUpgradeLog mActivity4 = (com.jalsafen.padvish.app.update.applicationupdate.changeupgrade.APActivityChangeUpgradeLog)target;
        APActivityChangeUpgradeLog.handleClick(mActivity4, view);
        break;
      case 6:
        com.jalsafen.padvish.app.update.bundleupdate.APFragmentInitializeUpdateBundle fragment =
            (com.jalsafen.padvish.app.update.bundleupdate.APFragmentInitializeUpdateBundle)target;
        APFragmentInitializeUpdateBundle.onUpdateButtonClick(fragment, view);
        break;
      case 7:
        final APFragmentUpdatingBundleBased mFragment = (APFragmentUpdatingBundleBased)target;
        APFragmentUpdatingBundleBased.onCancelClicked(mFragment, view);
        break;
      case 8:
        DateRangeCalendarView mCalendar = (DateRangeCalendarView)target;
        DateRangeCalendarView.handleClick(mCalendar, view);
        break;
      case 9:
        final n_2 mDialog = (n_2)target;
        mDialog.i();
        throw null;
      case 10:
        final i9.d_2 mEditor2 = (i9.d_2)target;
        // With i null the click is ignored; otherwise any existing text is cleared before q runs.
        if(mEditor2.i != null) {
          final Editable oldVal2 = mEditor2.i.getText();
          if(oldVal2 != null) oldVal2.clear();
          mEditor2.q();
        }
        break;
      case 11:
        i9.k_2 mEditor = (i9.k_2)target;
        mEditor.u();
        break;
      default:
        v_2 passwordToggle = (v_2)target;
        if (passwordToggle.f != null) {
          // The caret end is captured before the transformation changes so it can be put back
          // afterwards.
          final int end = passwordToggle.f.getSelectionEnd();

          // The text counts as masked when a PasswordTransformationMethod is installed; then the
          // transformation is removed to reveal it, otherwise masking is applied.
          final boolean visible = passwordToggle.f != null && passwordToggle.f.getTransformationMethod() instanceof PasswordTransformationMethod;
          if(visible){
            passwordToggle.f.setTransformationMethod(null);
          } else {
            passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
          }

          // getSelectionEnd gives -1 when there is no selection, so the caret is restored only for
          // a non-negative position.
          if(end >= 0)
            passwordToggle.f.setSelection(end);

          // q runs after every toggle, whether or not the caret was restored.
          passwordToggle.q();
        }
    }
  }
}
