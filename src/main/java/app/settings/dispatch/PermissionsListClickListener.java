/*
 * Turns view clicks on the permissions-list screen into calls to that screen's static handlers,
 * each receiving the owning screen and the clicked view. One listener class serves twelve entry
 * points. The number passed at construction is the only thing tying a row to its action, so a
 * wrong number wires the row to another permission's handler without any error.
 */
package app.settings.dispatch;

import android.view.View;

import com.jalsafen.padvish.app.settings.APActivityPermissionsListStatus;

public final class PermissionsListClickListener implements View.OnClickListener {
   public final int kind;
   public final APActivityPermissionsListStatus owner;

   /**
    * Both fields are final, so a listener's target handler and screen never change after it is
    * built.
    */
   public PermissionsListClickListener(APActivityPermissionsListStatus owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Kinds 0 through 10 map one to one onto handlers; 11 and any other value, negative ones
    * included, open the battery settings.
    */
   @Override
   public final void onClick(View view) {
      int kind = this.kind;
      APActivityPermissionsListStatus owner = this.owner;
      switch (kind) {
         case 0:
            APActivityPermissionsListStatus.onAccessAllFileClick(owner, view);
            break;
         case 1:
            APActivityPermissionsListStatus.openOverlaySettings(owner, view);
            break;
         case 2:
            APActivityPermissionsListStatus.openLocationSettings(owner, view);
            break;
         case 3:
            APActivityPermissionsListStatus.onLocationPermissionClick(owner, view);
            break;
         case 4:
            APActivityPermissionsListStatus.onDeviceAdminClick(owner, view);
            break;
         case 5:
            APActivityPermissionsListStatus.onUsageAccessClick(owner, view);
            break;
         case 6:
            APActivityPermissionsListStatus.onVpnStatusClick(owner, view);
            break;
         case 7:
            APActivityPermissionsListStatus.onBatteryOptimizationClick(owner, view);
            break;
         case 8:
            APActivityPermissionsListStatus.onDeviceAdminRequestClick(owner, view);
            break;
         case 9:
            APActivityPermissionsListStatus.openUsageAccessSettings(owner, view);
            break;
         case 10:
            APActivityPermissionsListStatus.onGrantVpnClick(owner, view);
            break;
         default:
            APActivityPermissionsListStatus.openBatterySettings(owner, view);
      }
   }
}
