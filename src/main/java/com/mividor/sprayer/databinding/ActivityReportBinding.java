/*
 * Binds the report screen's two views without data binding: inflate builds the layout and passes
 * its root to bind, which looks up the list and the veil by id and wraps them together with the
 * root. bind also works on a view inflated elsewhere. Either path fails with a
 * NullPointerException naming the first id it could not find.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

/**
 * Holds the views of activity_report: the field-report list and the veil.
 */
public final class ActivityReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvFieldReport;

  @NonNull
  public final FrameLayout veil;

  private ActivityReportBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvFieldReport,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.rvFieldReport = rvFieldReport;
    this.veil = veil;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // This is the same view bind received, cast to FrameLayout once at construction.
    return rootView;
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent;
    // attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the failure message names the first missing view.
    missingId: {
      id = R.id.rv_field_report;
      RecyclerView rvFieldReport = ViewBindings.findChildViewById(rootView, id);
      if (rvFieldReport == null) {
        break missingId;
      }

      id = R.id.veil;
      FrameLayout veil = ViewBindings.findChildViewById(rootView, id);
      if (veil == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException, even when both
      // children were found.
      return new ActivityReportBinding((FrameLayout) rootView, rvFieldReport, veil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
