/*
 * Sends a settings-screen click to one of two gallery-opening handlers, each given the owning
 * screen and the view: kind 0 goes to the title variant, every other kind to the photo variant.
 */
package app.settings.dispatch;

import android.view.View;

import com.jalsafen.padvish.app.settings.APActivitySettings;

public final class SettingsClickDispatcher implements View.OnClickListener {
   public final int kind;
   public final APActivitySettings owner;

   public SettingsClickDispatcher(APActivitySettings owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            APActivitySettings.openGalleryFromCameraTitle(this.owner, view);
            break;
         default:
            APActivitySettings.openGalleryFromCameraPhoto(this.owner, view);
      }
   }
}
