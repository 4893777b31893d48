/*
 * Shows the junk-cleaning finish screen; leaving it with the back key closes it and opens the main
 * activity.
 */
package com.jalsafen.padvish.app.junkcleaner;

import android.content.Intent;
import android.os.Bundle;

import com.jalsafen.padvish.app.APActivityMain;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityFinishJunkCleaner extends AppCompatActivity
{
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        // Started after finish, so this screen is not left in the back stack under the main
        // activity.
        startActivity(new Intent(this, APActivityMain.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_finish_junk_cleaner);
    }
}
