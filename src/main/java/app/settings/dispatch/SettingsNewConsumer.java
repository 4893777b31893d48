/*
 * Passes activity results on the newer settings screen to its static result handlers, together
 * with the owning screen. The kind set at construction selects camera photo, camera lock, manual
 * permission settings, permission request or uninstall handling.
 */
package app.settings.dispatch;

import com.jalsafen.padvish.app.settings.APActivitySettingsNew;

import result.ActivityResult;
import result.Callback;

public final class SettingsNewConsumer implements Callback {
   public final int kind;
   public final APActivitySettingsNew owner;

   public SettingsNewConsumer(APActivitySettingsNew owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Kinds 0 to 3 are handled explicitly, and every other value goes to the uninstall handler; the
    * result is cast to result.ActivityResult before the call.
    */
   @Override
   public final void accept(Object result) {
      int kind = this.kind;
      APActivitySettingsNew owner = this.owner;
      switch (kind) {
         case 0:
            APActivitySettingsNew.onCameraPhotoDialogResult(owner, (ActivityResult)result);
            break;
         case 1:
            APActivitySettingsNew.onCameraLockDialogResult(owner, (ActivityResult)result);
            break;
         case 2:
            APActivitySettingsNew.onManualPermissionSettingsResult(owner, (ActivityResult)result);
            break;
         case 3:
            APActivitySettingsNew.settingsLauncherRequestPermissionsResult(owner, (ActivityResult)result);
            break;
         default:
            APActivitySettingsNew.onUninstallResult(owner, (ActivityResult)result);
      }
   }
}
