/*
 * Delivers activity results to the settings screen's static result handlers, along with the owning
 * screen captured at construction. The kind picks among photo-permission, camera-disable,
 * manual-permission, permissions-dialog, overlay-permission and uninstall handling.
 */
package app.settings.dispatch;

import com.jalsafen.padvish.app.settings.APActivitySettings;

import result.ActivityResult;
import result.Callback;

public final class SettingsConsumer implements Callback {
   public final int kind;
   public final APActivitySettings owner;

   public SettingsConsumer(APActivitySettings owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Kinds 0 to 4 have dedicated handlers, and anything else reaches the uninstall handler; a
    * result that is not a result.ActivityResult fails the cast.
    */
   @Override
   public final void accept(Object result) {
      int kind = this.kind;
      APActivitySettings owner = this.owner;
      switch (kind) {
         case 0:
            APActivitySettings.onTakePhotoPermissionResult(owner, (ActivityResult)result);
            break;
         case 1:
            APActivitySettings.onDisableCameraResult(owner, (ActivityResult)result);
            break;
         case 2:
            APActivitySettings.onManualPermissionResult(owner, (ActivityResult)result);
            break;
         case 3:
            APActivitySettings.onPermissionsDialogResult(owner, (ActivityResult)result);
            break;
         case 4:
            APActivitySettings.onOverlayPermissionResult(owner, (ActivityResult)result);
            break;
         default:
            APActivitySettings.onUninstallResult(owner, (ActivityResult)result);
      }
   }
}
