package com.jalsafen.padvish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.padvish.antivirus.R;

/**
 * View binding of layout_app_bar_activity_in_apactivityantithefthelp: the anti-theft help screen.
 */
public final class LayoutAppBarActivityInApactivityantithefthelpBinding {

  private final View rootView;

  private LayoutAppBarActivityInApactivityantithefthelpBinding(View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppBarActivityInApactivityantithefthelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppBarActivityInApactivityantithefthelpBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_app_bar_activity_in_apactivityantithefthelp, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  // Every view is looked up by its id; a missing one fails at once with the id's name.
  @NonNull
  public static LayoutAppBarActivityInApactivityantithefthelpBinding bind(@NonNull View rootView) {
    return new LayoutAppBarActivityInApactivityantithefthelpBinding(
        rootView);
  }

  @SuppressWarnings("unchecked")
  static <T extends View> T find(View rootView, int id) {
    T view = (T) rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
