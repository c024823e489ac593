/*
 * Binds the tabs, toolbar and pager of an inflated activity_maintenance_records tree to non-null
 * fields; unlike the other screens its root is a LinearLayout. inflate builds the tree and calls
 * bind, which looks the three views up in turn. bind returns a binding only when all exist, and
 * otherwise throws with the first missing view's resource name.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mividor.sprayer.R;

/**
 * Holds the views of activity_maintenance_records: the toolbar, the tabs and the pager
 * of open and completed requests.
 */
public final class ActivityMaintenanceRecordsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns that type and bind casts the given root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPagerMaintenanceRecords;

  private ActivityMaintenanceRecordsBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull ViewPager viewPagerMaintenanceRecords) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPagerMaintenanceRecords = viewPagerMaintenanceRecords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaintenanceRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the return value is this layout's root, not parent; the
    // addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_maintenance_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceRecordsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the failure message names the first missing view.
    missingId: {
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager_maintenance_records;
      // findChildViewById searches the descendants of rootView only, not rootView itself.
      ViewPager viewPagerMaintenanceRecords = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMaintenanceRecords == null) {
        break missingId;
      }

      // ClassCastException results here when the root is not a LinearLayout.
      return new ActivityMaintenanceRecordsBinding((LinearLayout) rootView, tabLayout, toolbar,
          viewPagerMaintenanceRecords);
    }
    // Example: tab_layout and toolbar found but the pager absent leaves id at
    // R.id.view_pager_maintenance_records, whose full name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
