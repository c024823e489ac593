/*
 * Wraps the list_item_job_manager layout, whose root must be a LinearLayout, with plain view
 * binding and no bound data; every inflate path ends in bind.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mividor.sprayer.R;

public final class ListItemJobManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListItemJobManagerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemJobManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemJobManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the row itself rather than the parent; parent
    // still lends its layout params.
    View root = inflater.inflate(R.layout.list_item_job_manager, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemJobManagerBinding bind(@NonNull View rootView) {
    // The cast below then throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListItemJobManagerBinding((LinearLayout) rootView);
  }
}
