/*
 * Binds the two required views of an inflated activity_job_history tree, the fragment container
 * and the toolbar, to non-null fields. inflate builds the tree and calls bind, which finds both
 * views below the root or throws with the resource name of the first one missing.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

/**
 * Holds the views of activity_job_history: the toolbar and the fragment container, whose id
 * has the same name as the layout.
 */
public final class ActivityJobHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout and this container are distinct resources, R.layout.activity_job_history and
   * R.id.activity_job_history, and bind looks up the id.
   */
  @NonNull
  public final FrameLayout activityJobHistory;

  @NonNull
  public final Toolbar toolbar;

  private ActivityJobHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityJobHistory, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.activityJobHistory = activityJobHistory;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJobHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so root is the layout's root; when attachToParent is true it is added by
    // hand, and a null parent then throws.
    View root = inflater.inflate(R.layout.activity_job_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJobHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the failure message names the first missing view.
    missingId: {
      id = R.id.activity_job_history;
      FrameLayout activityJobHistory = ViewBindings.findChildViewById(rootView, id);
      if (activityJobHistory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityJobHistoryBinding((ConstraintLayout) rootView, activityJobHistory,
          toolbar);
    }
    // Example: a layout lacking the toolbar leaves id at R.id.toolbar after the container lookup
    // succeeds, so the message names the toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
