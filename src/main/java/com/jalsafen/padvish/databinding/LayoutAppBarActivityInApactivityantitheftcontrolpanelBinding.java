package com.jalsafen.padvish.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.padvish.antivirus.R;

/**
 * View binding of layout_app_bar_activity_in_apactivityantitheftcontrolpanel: the anti-theft control panel.
 */
public final class LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding {

  private final View rootView;

  public final ContentActivityInApactivityantitheftcontrolpanelBinding includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel;

  private LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding(
      View rootView,
      ContentActivityInApactivityantitheftcontrolpanelBinding includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel) {
    this.rootView = rootView;
    this.includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel = includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_app_bar_activity_in_apactivityantitheftcontrolpanel, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  // Every view is looked up by its id; a missing one fails at once with the id's name.
  @NonNull
  public static LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding bind(@NonNull View rootView) {
    ContentActivityInApactivityantitheftcontrolpanelBinding includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel = ContentActivityInApactivityantitheftcontrolpanelBinding.bind(find(rootView, R.id.include_in_layout_app_bar_activity_in_apactivityantitheftcontrolpanel));
    return new LayoutAppBarActivityInApactivityantitheftcontrolpanelBinding(
        rootView,
        includeInLayoutAppBarActivityInApactivityantitheftcontrolpanel);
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
