/*
 * Gives the add-report activity typed access to its views: six AppCompat edit texts for report
 * entries, text views for the job name, address and unit type, a toolbar and a veil, all under a
 * ConstraintLayout root. inflate loads the layout resource and delegates to bind, which checks
 * eleven ids in a fixed order. bind builds the binding only when all eleven views are present;
 * otherwise it throws, naming the first id not found.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

/**
 * Instances exist only through bind, and getRoot returns the same ConstraintLayout that was bound.
 */
public final class ActivityAddReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etExtraWork;

  @NonNull
  public final AppCompatEditText etMaterialsReceived;

  @NonNull
  public final AppCompatEditText etOtherNotes;

  @NonNull
  public final AppCompatEditText etProblemsDelays;

  @NonNull
  public final AppCompatEditText etSubcontractorProgress;

  @NonNull
  public final AppCompatEditText etVolume;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvJobAddress;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final AppCompatTextView tvUnitType;

  @NonNull
  public final FrameLayout veil;

  /**
   * Stores references only and changes no view, so the binding always reflects the live views.
   */
  private ActivityAddReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etExtraWork, @NonNull AppCompatEditText etMaterialsReceived,
      @NonNull AppCompatEditText etOtherNotes, @NonNull AppCompatEditText etProblemsDelays,
      @NonNull AppCompatEditText etSubcontractorProgress, @NonNull AppCompatEditText etVolume,
      @NonNull Toolbar toolbar, @NonNull TextView tvJobAddress, @NonNull TextView tvJobName,
      @NonNull AppCompatTextView tvUnitType, @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.etExtraWork = etExtraWork;
    this.etMaterialsReceived = etMaterialsReceived;
    this.etOtherNotes = etOtherNotes;
    this.etProblemsDelays = etProblemsDelays;
    this.etSubcontractorProgress = etSubcontractorProgress;
    this.etVolume = etVolume;
    this.toolbar = toolbar;
    this.tvJobAddress = tvJobAddress;
    this.tvJobName = tvJobName;
    this.tvUnitType = tvUnitType;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false, so the caller must add
    // getRoot to a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true, the root is added by
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddReportBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups follow, each assigning id first, and the first null breaks out. So a layout
    // lacking both etVolume and veil reports etVolume, because it is checked earlier.
    missingId: {
      id = R.id.etExtraWork;
      AppCompatEditText etExtraWork = ViewBindings.findChildViewById(rootView, id);
      if (etExtraWork == null) {
        break missingId;
      }

      id = R.id.etMaterialsReceived;
      AppCompatEditText etMaterialsReceived = ViewBindings.findChildViewById(rootView, id);
      if (etMaterialsReceived == null) {
        break missingId;
      }

      id = R.id.etOtherNotes;
      AppCompatEditText etOtherNotes = ViewBindings.findChildViewById(rootView, id);
      if (etOtherNotes == null) {
        break missingId;
      }

      id = R.id.etProblemsDelays;
      AppCompatEditText etProblemsDelays = ViewBindings.findChildViewById(rootView, id);
      if (etProblemsDelays == null) {
        break missingId;
      }

      id = R.id.etSubcontractorProgress;
      AppCompatEditText etSubcontractorProgress = ViewBindings.findChildViewById(rootView, id);
      if (etSubcontractorProgress == null) {
        break missingId;
      }

      id = R.id.etVolume;
      AppCompatEditText etVolume = ViewBindings.findChildViewById(rootView, id);
      if (etVolume == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvJobAddress;
      TextView tvJobAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvJobAddress == null) {
        break missingId;
      }

      id = R.id.tvJobName;
      TextView tvJobName = ViewBindings.findChildViewById(rootView, id);
      if (tvJobName == null) {
        break missingId;
      }

      id = R.id.tvUnitType;
      // tvUnitType is typed as AppCompatTextView while the two job text views are plain TextView,
      // so the layout element for this id must be an AppCompatTextView or a subclass of it.
      AppCompatTextView tvUnitType = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitType == null) {
        break missingId;
      }

      id = R.id.veil;
      FrameLayout veil = ViewBindings.findChildViewById(rootView, id);
      if (veil == null) {
        break missingId;
      }

      // Reached only after all eleven checks pass; the root cast assumes the layout's top element
      // is a ConstraintLayout.
      return new ActivityAddReportBinding((ConstraintLayout) rootView, etExtraWork,
          etMaterialsReceived, etOtherNotes, etProblemsDelays, etSubcontractorProgress, etVolume,
          toolbar, tvJobAddress, tvJobName, tvUnitType, veil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
