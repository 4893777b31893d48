package com.jalsafen.padvish.animationlib.introscreen;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

/**
 * A page of the intro screen: its background and buttons colours (colour resource ids), whether
 * it lets the user move on and what to say when it doesn't, and the permissions it asks for.
 */
public class SlideFragment extends Fragment {

  public int backgroundColor() {
    return android.R.color.white;
  }

  public int buttonsColor() {
    return android.R.color.black;
  }

  public boolean canMoveFurther() {
    return true;
  }

  public String cantMoveFurtherErrorMessage() {
    return "";
  }

  protected String[] neededPermissions() {
    return new String[0];
  }

  public boolean hasAnyPermissionsToGrant() {
    for (String permission : neededPermissions()) {
      if (requireContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
        return true;
    }
    return false;
  }

  public void askForPermissions() {
    requestPermissions(neededPermissions(), 1);
  }
}
