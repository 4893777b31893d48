package com.jalsafen.padvish.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalsafen.padvish.app.junkcleaner.APActivityJunkCleaner;
import com.padvish.antivirus.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the junk cleaner from a single button.
 */
public class StartTestActivity extends AppCompatActivity {

    Button btnJunkCleaner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);

        // This lookup must follow setContentView, or the button is not found.
        btnJunkCleaner = (Button) findViewById(R.ViewIds.btn_junk_cleaner);
        btnJunkCleaner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartTestActivity.this, APActivityJunkCleaner.class));
            }
        });
    }
}
