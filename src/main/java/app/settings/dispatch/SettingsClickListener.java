/*
 * Dispatches each click routed through it on the settings screen to a static handler on that
 * screen, passing the owning screen and the clicked view. Several actions have more than one entry
 * point, for example the last sync time through kinds 12 to 14 and the language dialog through 15
 * and 16, so separate views share one behavior only by being given matching numbers. The kind is
 * fixed when the listener is created, and both fields are final.
 */
package app.settings.dispatch;

import android.view.View;

import com.jalsafen.padvish.app.settings.APActivitySettings;

public final class SettingsClickListener implements View.OnClickListener {
   public final int kind;
   public final APActivitySettings owner;

   /**
    * Nothing is validated here; whatever owner and kind are given, a null owner included, are
    * handed to a handler on each click.
    */
   public SettingsClickListener(APActivitySettings owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Kinds 0 to 27 each map to a named handler. Kind 28 and every value outside that range fall to
    * the default, which opens the gallery from its value view, so an out-of-range kind is never
    * rejected.
    */
   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      APActivitySettings owner = this.owner;
      switch (kind) {
         case 0:
            APActivitySettings.finishActivity(owner, view);
            break;
         case 1:
            APActivitySettings.onAutoUpdateClicked(owner, view);
            break;
         case 2:
            APActivitySettings.openScheduledUpdateDialog(owner, view);
            break;
         case 3:
            APActivitySettings.openScheduledUpdateDialogFromArrow(owner, view);
            break;
         case 4:
            APActivitySettings.logGuardToggle(owner, view);
            break;
         case 5:
            APActivitySettings.onIntruderPhotoTextClicked(owner, view);
            break;
         case 6:
            APActivitySettings.showDisableCameraWarning(owner, view);
            break;
         case 7:
            APActivitySettings.toggleCameraLockFromText(owner, view);
            break;
         case 8:
            APActivitySettings.openSetLoginPassword(owner, view);
            break;
         case 9:
            APActivitySettings.openPermissionsList(owner, view);
            break;
         case 10:
            APActivitySettings.openPermissionsListFromRow(owner, view);
            break;
         case 11:
            APActivitySettings.openPermissionsListFromValue(owner, view);
            break;
         case 12:
            APActivitySettings.openLastSyncTime(owner, view);
            break;
         case 13:
            APActivitySettings.openLastSyncTimeFromTitle(owner, view);
            break;
         case 14:
            APActivitySettings.openLastSyncTimeFromValue(owner, view);
            break;
         case 15:
            APActivitySettings.openLanguageDialog(owner, view);
            break;
         case 16:
            APActivitySettings.openLanguageDialogFromTitle(owner, view);
            break;
         case 17:
            APActivitySettings.openDeviceInfo(owner, view);
            break;
         case 18:
            APActivitySettings.openDeviceInfoFromValue(owner, view);
            break;
         case 19:
            APActivitySettings.showUninstallDialog(owner, view);
            break;
         case 20:
            APActivitySettings.showUninstallDialogConfirmFirst(owner, view);
            break;
         case 21:
            APActivitySettings.onAutoScanClicked(owner, view);
            break;
         case 22:
            // Kinds 22, 23, 25 and 26 all reach the scheduled-scan dialog through separately named
            // handlers, so a change to how that dialog opens has to be checked in each of them.
            APActivitySettings.openScheduledScanDialog(owner, view);
            break;
         case 23:
            APActivitySettings.openScheduledScanFromResume(owner, view);
            break;
         case 24:
            APActivitySettings.openRemoveLoginPasswordDialog(owner, view);
            break;
         case 25:
            APActivitySettings.openScheduledScanDialogFromCreate(owner, view);
            break;
         case 26:
            APActivitySettings.openScheduledScanFromTitle(owner, view);
            break;
         case 27:
            APActivitySettings.openGallerySettings(owner, view);
            break;
         default:
            APActivitySettings.openGalleryFromValue(owner, view);
      }
   }
}
