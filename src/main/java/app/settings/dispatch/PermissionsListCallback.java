/*
 * Forwards an activity result to one of four static handlers on the permissions-list screen, along
 * with the screen instance captured at construction. The kind chosen when the callback is created
 * decides which handler runs.
 */
package app.settings.dispatch;

import com.jalsafen.padvish.app.settings.APActivityPermissionsListStatus;

import result.ActivityResult;
import result.Callback;

public final class PermissionsListCallback implements Callback {
   // Selects which permissions-screen handler receives the result.
   public final int kind;
   public final APActivityPermissionsListStatus owner;

   public PermissionsListCallback(APActivityPermissionsListStatus owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Kinds 0 to 2 pick specific handlers, and every other value falls to the VPN-grant handler;
    * the result must be a result.ActivityResult or the cast fails.
    */
   @Override
   public final void accept(Object result) {
      int kind = this.kind;
      APActivityPermissionsListStatus owner = this.owner;
      switch (kind) {
         case 0:
            APActivityPermissionsListStatus.requestPermissionsAfterConfirm(owner, (ActivityResult)result);
            break;
         case 1:
            APActivityPermissionsListStatus.onSettingsResult(owner, (ActivityResult)result);
            break;
         case 2:
            APActivityPermissionsListStatus.onVpnWarningResult(owner, (ActivityResult)result);
            break;
         default:
            APActivityPermissionsListStatus.onVpnGrantResult(owner, (ActivityResult)result);
      }
   }
}
