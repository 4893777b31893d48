package com.jalsafen.padvish.app.update.applicationupdate.changeupgrade;

import static org.junit.Assert.assertTrue;

import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APActivityChangeUpgradeLogTest {

    @Test
    public void openingTheChangeLogMarksItSeen() {
        APActivityChangeUpgradeLog activity =
                Robolectric.buildActivity(APActivityChangeUpgradeLog.class).setup().get();
        // The main menu hides its badge once this is true.
        assertTrue(Utilities.getEncryptedSharedPreferences(activity)
                .getBoolean(activity.getString(R.string.last_app_last_new_changes), false));
    }
}
