/*
 * Binds the add-a-sprayer activity layout. inflate builds the view tree and passes it to bind,
 * which looks up three required child views by id and wraps them, together with the
 * ConstraintLayout root, in one holder with final fields. If any view is missing, bind throws a
 * NullPointerException naming that view's resource, so a caller either gets every field set or no
 * binding at all.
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

public final class ActivityAddASprayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentAddASprayerContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout veil;

  private ActivityAddASprayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentAddASprayerContainer, @NonNull Toolbar toolbar,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.fragmentAddASprayerContainer = fragmentAddASprayerContainer;
    this.toolbar = toolbar;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddASprayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddASprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the value returned is the inflated layout root
    // rather than the parent; attaching is done by hand just below.
    View root = inflater.inflate(R.layout.activity_add_a_sprayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddASprayerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a break leaves this block, id still
    // holds the view that was not found. For example, if the toolbar is absent, the message
    // reports the toolbar's resource name.
    missingId: {
      id = R.id.fragment_add_a_sprayer_container;
      FrameLayout fragmentAddASprayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentAddASprayerContainer == null) {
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

      return new ActivityAddASprayerBinding((ConstraintLayout) rootView,
          fragmentAddASprayerContainer, toolbar, veil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
