package com.jalsafen.padvish.modules.dialog;

import android.app.Activity;
import android.view.View;

/**
 * Third mode with the forward button hidden; INVISIBLE still keeps its space in the header.
 */
public abstract class DialogCreatorFifthMode extends DialogCreatorThirdMode {


    public DialogCreatorFifthMode(Activity activity) {
        super(activity);
        btnDialogIconHeaderForward.setVisibility(View.INVISIBLE);
        // the forward button is hidden in this mode and its clicks are ignored
        btnDialogIconHeaderForward.setOnClickListener(view -> {
        });
    }
}
