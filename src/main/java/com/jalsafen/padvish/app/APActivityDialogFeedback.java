/*
 * Declares an activity that sets no content and adds nothing beyond the default creation step.
 */
package com.jalsafen.padvish.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class APActivityDialogFeedback extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
