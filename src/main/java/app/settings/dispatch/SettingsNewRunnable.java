/*
 * Defers a switch-state update on the newer settings screen. The screen, a boolean and a kind are
 * captured when the runnable is built, and run() hands that captured boolean to the sync handler
 * the kind selects.
 */
package app.settings.dispatch;

import com.jalsafen.padvish.app.settings.APActivitySettingsNew;

public final class SettingsNewRunnable implements Runnable {
   public final int kind;
   /**
    * The value to apply is fixed at construction, so a later run() applies the state as it was
    * then, not as it is when run() executes.
    */
   public final boolean enabled;
   public final APActivitySettingsNew owner;

   public SettingsNewRunnable(APActivitySettingsNew owner, boolean enabled, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.enabled = enabled;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      boolean enabled = this.enabled;
      APActivitySettingsNew owner = this.owner;
      // Kinds 0 to 3 cover auto update, auto scan, guard and intruder detection; any other value
      // syncs the camera lock switch.
      switch (kind) {
         case 0:
            APActivitySettingsNew.syncAutoUpdateSwitch(owner, enabled);
            break;
         case 1:
            APActivitySettingsNew.syncAutoScanSwitch(owner, enabled);
            break;
         case 2:
            APActivitySettingsNew.syncGuardSwitch(owner, enabled);
            break;
         case 3:
            APActivitySettingsNew.syncIntruderDetectionSwitch(owner, enabled);
            break;
         default:
            APActivitySettingsNew.syncCameraLockSwitch(owner, enabled);
      }
   }
}
