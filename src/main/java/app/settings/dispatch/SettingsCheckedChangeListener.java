/*
 * Relays switch toggles on the settings screen to static handlers, passing the owning screen, the
 * toggled button and its new checked state unchanged. The construction-time kind selects which
 * setting the toggle belongs to.
 */
package app.settings.dispatch;

import android.widget.CompoundButton;

import com.jalsafen.padvish.app.settings.APActivitySettings;

public final class SettingsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
   public final int kind;
   public final APActivitySettings owner;

   public SettingsCheckedChangeListener(APActivitySettings owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   /**
    * Kinds 0 to 4 each have their own handler; 5 and any other value go to the secure-gateway
    * alert setting.
    */
   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      int kind = this.kind;
      APActivitySettings owner = this.owner;
      switch (kind) {
         case 0:
            APActivitySettings.onNotificationSwitchChanged(owner, button, checked);
            break;
         case 1:
            APActivitySettings.guardAfterScanChanged(owner, button, checked);
            break;
         case 2:
            APActivitySettings.onAutoScanSwitchChanged(owner, button, checked);
            break;
         case 3:
            APActivitySettings.onIntruderPhotoSwitchChanged(owner, button, checked);
            break;
         case 4:
            APActivitySettings.onDisableCameraSwitchChanged(owner, button, checked);
            break;
         default:
            APActivitySettings.saveAlertSecureGatewaySetting(owner, button, checked);
      }
   }
}
