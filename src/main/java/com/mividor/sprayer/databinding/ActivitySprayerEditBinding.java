/*
 * Binds the activity_sprayer_edit layout and holds its ConstraintLayout root, a FrameLayout named
 * fragmentSprayerEdit, a toolbar and a FrameLayout named veil. The inflate overloads produce the
 * root view and pass it to bind, which finds the three children in turn and builds the holder only
 * when all of them exist.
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

public final class ActivitySprayerEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentSprayerEdit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout veil;

  private ActivitySprayerEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentSprayerEdit, @NonNull Toolbar toolbar,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.fragmentSprayerEdit = fragmentSprayerEdit;
    this.toolbar = toolbar;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySprayerEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false always goes to the inflater, so any attaching comes from addView when attachToParent is
   * true, and a null parent in that case fails at the addView call.
   */
  @NonNull
  public static ActivitySprayerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sprayer_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySprayerEditBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure below can name the missing view.
    int id;
    // Each null lookup breaks to the code after this block while id still names that view. For
    // example, a layout lacking fragment_sprayer_edit stops at the first lookup, and the message
    // names that ID without toolbar or veil being checked.
    missingId: {
      id = R.id.fragment_sprayer_edit;
      FrameLayout fragmentSprayerEdit = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSprayerEdit == null) {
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

      // The ConstraintLayout cast ties this holder to the layout's root type, and a different root
      // throws ClassCastException.
      return new ActivitySprayerEditBinding((ConstraintLayout) rootView, fragmentSprayerEdit,
          toolbar, veil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
