/*
 * Routes clicks on the newer settings screen to its static handlers, passing the owning screen and
 * the clicked view. Many settings appear twice, once as a field row and once as its switch, for
 * example kinds 10 and 11 for auto update and 12 and 13 for the guard. The kind given at
 * construction therefore decides which of the pair a view triggers.
 */
package app.settings.dispatch;

import android.view.View;

import com.jalsafen.padvish.app.settings.APActivitySettingsNew;

public final class SettingsNewClickListener implements View.OnClickListener {
   public final int kind;
   public final APActivitySettingsNew owner;

   /**
    * Kind and owner are set once here and never change, so each view's action is fixed when its
    * listener is created.
    */
   public SettingsNewClickListener(APActivitySettingsNew owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      APActivitySettingsNew owner = this.owner;
      switch (kind) {
         case 0:
            APActivitySettingsNew.onToolbarNavigationClick(owner, view);
            break;
         case 1:
            APActivitySettingsNew.onScheduledScanClick(owner, view);
            break;
         case 2:
            APActivitySettingsNew.onAutoScanFieldClick(owner, view);
            break;
         case 3:
            APActivitySettingsNew.onLastSyncTimeClick(owner, view);
            break;
         case 4:
            APActivitySettingsNew.onPermissionListClick(owner, view);
            break;
         case 5:
            APActivitySettingsNew.onSelfProtectionClick(owner, view);
            break;
         case 6:
            APActivitySettingsNew.onDeviceInfoClick(owner, view);
            break;
         case 7:
            APActivitySettingsNew.onLanguageClick(owner, view);
            break;
         case 8:
            APActivitySettingsNew.onUninstallClick(owner, view);
            break;
         case 9:
            APActivitySettingsNew.onAutoScanSwitchClick(owner, view);
            break;
         case 10:
            APActivitySettingsNew.onAutoUpdateFieldClick(owner, view);
            break;
         case 11:
            APActivitySettingsNew.onAutoUpdateSwitchClick(owner, view);
            break;
         case 12:
            APActivitySettingsNew.onGuardFieldClick(owner, view);
            break;
         case 13:
            APActivitySettingsNew.onGuardSwitchClick(owner, view);
            break;
         case 14:
            APActivitySettingsNew.onCameraLockFieldClick(owner, view);
            break;
         case 15:
            APActivitySettingsNew.onCameraLockSwitchClick(owner, view);
            break;
         case 16:
            APActivitySettingsNew.onIntruderFieldClick(owner, view);
            break;
         case 17:
            APActivitySettingsNew.onIntruderSwitchClick(owner, view);
            break;
         default:
            APActivitySettingsNew.openScheduledUpdateDialog(owner, view);
      }
   }
}
