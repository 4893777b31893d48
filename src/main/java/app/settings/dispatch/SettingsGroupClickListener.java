/*
 * Forwards group clicks from the settings screen's expandable list to one of two handlers that
 * receive the owning screen. The handler's return value goes back to the list as whether the click
 * was handled.
 */
package app.settings.dispatch;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalsafen.padvish.app.settings.APActivitySettings;

public final class SettingsGroupClickListener implements ExpandableListView.OnGroupClickListener {
   public final int kind;
   public final APActivitySettings owner;

   public SettingsGroupClickListener(APActivitySettings owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      // Kind 0 chooses the refresh-height handler; any other kind chooses the resize handler.
      switch (this.kind) {
         case 0:
            return APActivitySettings.onGroupClickRefreshHeight(this.owner, parent, view, groupPosition, id);
         default:
            return APActivitySettings.onGroupClickResize(this.owner, parent, view, groupPosition, id);
      }
   }
}
