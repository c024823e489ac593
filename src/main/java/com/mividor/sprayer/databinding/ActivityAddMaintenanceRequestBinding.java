/*
 * Holds typed references to the views of the add-maintenance-request activity layout: a root
 * LinearLayout, four input fields of the app's own TextInputLayout type, a toolbar and a veil.
 * inflate creates the view tree from the layout resource, and bind resolves all seven children by
 * id. bind builds the binding only when every one of them exists. Fields are final and set once in
 * the private constructor.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

public final class ActivityAddMaintenanceRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAddMaintenanceRoot;

  @NonNull
  public final TextInputLayout tilDetails;

  @NonNull
  public final TextInputLayout tilOther;

  @NonNull
  public final TextInputLayout tilRequestPriority;

  @NonNull
  public final TextInputLayout tilRequestType;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout veil;

  private ActivityAddMaintenanceRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAddMaintenanceRoot, @NonNull TextInputLayout tilDetails,
      @NonNull TextInputLayout tilOther, @NonNull TextInputLayout tilRequestPriority,
      @NonNull TextInputLayout tilRequestType, @NonNull Toolbar toolbar,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.llAddMaintenanceRoot = llAddMaintenanceRoot;
    this.tilDetails = tilDetails;
    this.tilOther = tilOther;
    this.tilRequestPriority = tilRequestPriority;
    this.tilRequestType = tilRequestType;
    this.toolbar = toolbar;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMaintenanceRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching. Without a parent, the inflater has nothing from
    // which to generate layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMaintenanceRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params for the
    // root, while the addView call below handles attachment separately.
    View root = inflater.inflate(R.layout.activity_add_maintenance_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMaintenanceRequestBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for failure: any null lookup breaks out to the throw,
    // carrying the id that was set just before it.
    missingId: {
      id = R.id.llAddMaintenanceRoot;
      LinearLayout llAddMaintenanceRoot = ViewBindings.findChildViewById(rootView, id);
      if (llAddMaintenanceRoot == null) {
        break missingId;
      }

      id = R.id.tilDetails;
      // The lookup is generic, so if a view with this id is not the app's TextInputLayout, the
      // assignment fails with a ClassCastException rather than returning null.
      TextInputLayout tilDetails = ViewBindings.findChildViewById(rootView, id);
      if (tilDetails == null) {
        break missingId;
      }

      id = R.id.tilOther;
      TextInputLayout tilOther = ViewBindings.findChildViewById(rootView, id);
      if (tilOther == null) {
        break missingId;
      }

      id = R.id.tilRequestPriority;
      TextInputLayout tilRequestPriority = ViewBindings.findChildViewById(rootView, id);
      if (tilRequestPriority == null) {
        break missingId;
      }

      id = R.id.tilRequestType;
      TextInputLayout tilRequestType = ViewBindings.findChildViewById(rootView, id);
      if (tilRequestType == null) {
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

      return new ActivityAddMaintenanceRequestBinding((ConstraintLayout) rootView,
          llAddMaintenanceRoot, tilDetails, tilOther, tilRequestPriority, tilRequestType, toolbar,
          veil);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
