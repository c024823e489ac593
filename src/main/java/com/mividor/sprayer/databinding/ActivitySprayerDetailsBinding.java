/*
 * Binds the activity_sprayer_details layout and holds its ConstraintLayout root, a toolbar, two
 * FrameLayout containers and two LinearLayout panels, each panel with its own title, message and
 * dismiss text views. Instances come only from inflate or bind, and bind resolves all eleven
 * children in a fixed order before constructing. Every field is final, so a holder keeps the same
 * view references for its whole life and callers may read them without null checks.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class ActivitySprayerDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDialogDismiss;

  @NonNull
  public final TextView btnNonfatalErrorDialogDismiss;

  @NonNull
  public final FrameLayout fragmentLoginactivityContainer;

  @NonNull
  public final LinearLayout rlFakeDialog;

  @NonNull
  public final LinearLayout rlNonfatalErrorDialog;

  @NonNull
  public final FrameLayout sprayerDetailsVeil;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvNonfatalErrorDialogMessage;

  @NonNull
  public final TextView tvNonfatalErrorDialogTitle;

  /**
   * Kept private so every instance passes through bind, which has already proved that none of the
   * eleven views is null.
   */
  private ActivitySprayerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDialogDismiss, @NonNull TextView btnNonfatalErrorDialogDismiss,
      @NonNull FrameLayout fragmentLoginactivityContainer, @NonNull LinearLayout rlFakeDialog,
      @NonNull LinearLayout rlNonfatalErrorDialog, @NonNull FrameLayout sprayerDetailsVeil,
      @NonNull Toolbar toolbar, @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvNonfatalErrorDialogMessage,
      @NonNull TextView tvNonfatalErrorDialogTitle) {
    this.rootView = rootView;
    this.btnDialogDismiss = btnDialogDismiss;
    this.btnNonfatalErrorDialogDismiss = btnNonfatalErrorDialogDismiss;
    this.fragmentLoginactivityContainer = fragmentLoginactivityContainer;
    this.rlFakeDialog = rlFakeDialog;
    this.rlNonfatalErrorDialog = rlNonfatalErrorDialog;
    this.sprayerDetailsVeil = sprayerDetailsVeil;
    this.toolbar = toolbar;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
    this.tvNonfatalErrorDialogMessage = tvNonfatalErrorDialogMessage;
    this.tvNonfatalErrorDialogTitle = tvNonfatalErrorDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This form inflates with no parent, so root layout attributes that depend on a parent's
   * LayoutParams are not applied, and nothing is attached.
   */
  @NonNull
  public static ActivitySprayerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here because false is always passed. Attaching happens only
   * through addView when attachToParent is true, and that case requires a non-null parent. The
   * parent is still given to the inflater so the root receives layout parameters suited to it.
   */
  @NonNull
  public static ActivitySprayerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sprayer_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySprayerDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure below can name the missing view.
    int id;
    // Lookups run in the order below and the first null breaks out of the block, so later views
    // are not searched and only one missing ID is ever reported. For example, if the first ten
    // views exist but tv_nonfatal_error_dialog_title does not, id ends as
    // R.id.tv_nonfatal_error_dialog_title, and that name appears in the exception.
    missingId: {
      id = R.id.btn_dialog_dismiss;
      TextView btnDialogDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogDismiss == null) {
        break missingId;
      }

      id = R.id.btn_nonfatal_error_dialog_dismiss;
      TextView btnNonfatalErrorDialogDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnNonfatalErrorDialogDismiss == null) {
        break missingId;
      }

      id = R.id.fragment_loginactivity_container;
      FrameLayout fragmentLoginactivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginactivityContainer == null) {
        break missingId;
      }

      // Because reporting stops at the first miss, a layout missing both rl_fake_dialog and
      // toolbar names only rl_fake_dialog, and toolbar is reported only after rl_fake_dialog is
      // restored.
      id = R.id.rl_fake_dialog;
      LinearLayout rlFakeDialog = ViewBindings.findChildViewById(rootView, id);
      if (rlFakeDialog == null) {
        break missingId;
      }

      id = R.id.rl_nonfatal_error_dialog;
      LinearLayout rlNonfatalErrorDialog = ViewBindings.findChildViewById(rootView, id);
      if (rlNonfatalErrorDialog == null) {
        break missingId;
      }

      id = R.id.sprayer_details_veil;
      FrameLayout sprayerDetailsVeil = ViewBindings.findChildViewById(rootView, id);
      if (sprayerDetailsVeil == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_nonfatal_error_dialog_message;
      TextView tvNonfatalErrorDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNonfatalErrorDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_nonfatal_error_dialog_title;
      TextView tvNonfatalErrorDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNonfatalErrorDialogTitle == null) {
        break missingId;
      }

      // This point is reached only when all eleven lookups returned non-null views. The cast
      // requires the layout root to be a ConstraintLayout, and a different root type throws
      // ClassCastException.
      return new ActivitySprayerDetailsBinding((ConstraintLayout) rootView, btnDialogDismiss,
          btnNonfatalErrorDialogDismiss, fragmentLoginactivityContainer, rlFakeDialog,
          rlNonfatalErrorDialog, sprayerDetailsVeil, toolbar, tvDialogMessage, tvDialogTitle,
          tvNonfatalErrorDialogMessage, tvNonfatalErrorDialogTitle);
    }
    // getResourceName gives the ID in package:type/entry form, which makes the failing view
    // identifiable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
