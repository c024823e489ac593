/*
 * Wraps the add/edit-job activity layout in a typed holder. The static inflate methods produce the
 * view tree, and bind resolves its fragment container, toolbar and veil by id. The constructor is
 * private and is called only from bind after all three views are found, so a returned binding
 * never has a null public field.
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

public final class ActivityAddEditJobBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentAddEditJob;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout veil;

  private ActivityAddEditJobBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentAddEditJob, @NonNull Toolbar toolbar,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.fragmentAddEditJob = fragmentAddEditJob;
    this.toolbar = toolbar;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEditJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddEditJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_edit_job, parent, false);
    // Passing true here needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddEditJobBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order and stop at the first null, so only one missing id is reported
    // even when several views are absent.
    missingId: {
      id = R.id.fragment_add_edit_job;
      FrameLayout fragmentAddEditJob = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddEditJob == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.veil;
      FrameLayout veil = ViewBindings.findChildViewById(rootView, id);
      if (veil == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type fails
      // here with a ClassCastException.
      return new ActivityAddEditJobBinding((ConstraintLayout) rootView, fragmentAddEditJob,
          toolbar, veil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
