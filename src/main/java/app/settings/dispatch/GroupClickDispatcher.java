/*
 * Routes an expandable list's group clicks to one of two static settings-screen handlers, chosen
 * by the kind fixed at construction; the handler's boolean is returned to the list as whether the
 * click was consumed.
 */
package app.settings.dispatch;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalsafen.padvish.app.settings.APActivitySettings;

public final class GroupClickDispatcher implements ExpandableListView.OnGroupClickListener {
   public final int kind;

   public GroupClickDispatcher(int kind) {
      this.kind = kind;
   }

   @Override
   public final boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
      // Kind 0 takes the first handler; every other value, negative ones included, takes the
      // second.
      switch (this.kind) {
         case 0:
            return APActivitySettings.allowAllGroupClicks(parent, view, groupPosition, id);
         default:
            return APActivitySettings.allowGroupClickSetting(parent, view, groupPosition, id);
      }
   }
}
