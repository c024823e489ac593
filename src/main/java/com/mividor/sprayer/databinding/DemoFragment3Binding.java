/*
 * Binds the demo_fragment_3 layout and holds only its ScrollView root. With no children to
 * resolve, bind checks for null and casts.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mividor.sprayer.R;

public final class DemoFragment3Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private DemoFragment3Binding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoFragment3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoFragment3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. addView attaches only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.demo_fragment_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoFragment3Binding bind(@NonNull View rootView) {
    // Null is rejected up front with a NullPointerException whose message is the argument name
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ScrollView throws ClassCastException here.
    return new DemoFragment3Binding((ScrollView) rootView);
  }
}
