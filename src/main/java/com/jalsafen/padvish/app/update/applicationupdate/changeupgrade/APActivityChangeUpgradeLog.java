package com.jalsafen.padvish.app.update.applicationupdate.changeupgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsafen.padvish.utilities.Utilities;
import com.padvish.antivirus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What's new: the change log, one "type|version|date|comment" item of R.array.change_upgrade_log
 * a row. Opening it marks the latest changes as seen, which hides the main menu's badge.
 */
public class APActivityChangeUpgradeLog extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.txt_change_upgrade_log_title);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> handleClick(this, v));
        root.addView(toolbar);

        List<ChangeUpgradeLogModel> changeLogs = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.change_upgrade_log)) {
            String[] fields = item.split("\\|", 4);
            changeLogs.add(new ChangeUpgradeLogModel(
                    APAdapterChangeUpgradeLog.ChangeLogType.valueOf(fields[0]), fields[1], fields[2], fields[3]));
        }
        RecyclerView rvChangeLog = new RecyclerView(this);
        rvChangeLog.setLayoutManager(new LinearLayoutManager(this));
        rvChangeLog.setAdapter(new APAdapterChangeUpgradeLog(changeLogs));
        root.addView(rvChangeLog);
        setContentView(root);

        Utilities.getEncryptedSharedPreferences(this).edit()
                .putBoolean(getString(R.string.last_app_last_new_changes), true).apply();
    }

    // The toolbar's back arrow closes the screen.
    public static void handleClick(APActivityChangeUpgradeLog activity, View view) {
        activity.finish();
    }
}
