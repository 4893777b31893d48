package com.jalsafen.padvish.app.antiphishing;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.jalsafen.padvish.app.antiphishing.adapter.AntiPhishingUserLinksAdapter;

/**
 * Serves two unrelated callbacks through one target. Item clicks need target to be the user links
 * activity, and onActivityResult() needs it to be the accessibility warning; each cast fails otherwise.
 */
public final class AntiPhishingUserLinksCallback implements ActivityResultCallback<ActivityResult>, AntiPhishingUserLinksAdapter.OnItemClickListener {
    public final Object target;

    public AntiPhishingUserLinksCallback(Object obj) {
        this.target = obj;
    }

    public final void onItemClick(View view, int position) {
        APActivityAntiPhishingUserLinks.onItemDeleteClicked((APActivityAntiPhishingUserLinks) this.target, view, position);
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.AntiPhishingDisableWarning.onAccessibilityResult((APActivityAntiPhishingDisableModuleWarningByDisablingAccessibility.AntiPhishingDisableWarning) this.target, obj);
    }
}
