package com.jalsafen.padvish.app;

import android.os.Bundle;

import g.s_2;

/**
 * Adds no behaviour beyond the inherited onCreate.
 */
public class APActivityDialogFeedback extends s_2 {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
