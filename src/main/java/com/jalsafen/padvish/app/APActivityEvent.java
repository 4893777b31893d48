package com.jalsafen.padvish.app;

import android.os.Bundle;
import android.widget.TextView;

import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Inflates the event layout and keeps references to its time and state text views.
 */
public class APActivityEvent extends AppCompatActivity {

    TextView tvDateHistory;
    TextView tvState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_apactivityevent);
        tvDateHistory = findViewById(R.ViewIds.tv_time_issues);
        tvState=findViewById(R.ViewIds.tvState);

    }

}
