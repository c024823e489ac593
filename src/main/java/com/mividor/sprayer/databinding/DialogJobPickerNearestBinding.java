/*
 * Binds the dialog_job_picker_nearest layout through view binding. Its root is a ConstraintLayout
 * with a save button, a LinearLayout header, a RecyclerView, a title and a FrameLayout named veil.
 * Inflation always goes through bind, which checks all five children by id. bind either returns
 * them in one binding or throws NullPointerException naming the first absent one.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class DialogJobPickerNearestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed AppCompatTextView rather than TextView, so AppCompat-specific methods are reachable
   * without a cast.
   */
  @NonNull
  public final AppCompatTextView btnSaveJob;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final RecyclerView rvSelectNearestJobs;

  @NonNull
  public final TextView tvTitleSelectJob;

  @NonNull
  public final FrameLayout veil;

  private DialogJobPickerNearestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnSaveJob, @NonNull LinearLayout header,
      @NonNull RecyclerView rvSelectNearestJobs, @NonNull TextView tvTitleSelectJob,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.btnSaveJob = btnSaveJob;
    this.header = header;
    this.rvSelectNearestJobs = rvSelectNearestJobs;
    this.tvTitleSelectJob = tvTitleSelectJob;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJobPickerNearestBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJobPickerNearestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done below via addView only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_job_picker_nearest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJobPickerNearestBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the order btn_save_job, header, rv_select_nearest_jobs, tv_title_select_job,
    // veil, each setting id first. If only header is absent, the break leaves id on R.id.header
    // and the remaining three are not searched.
    missingId: {
      id = R.id.btn_save_job;
      AppCompatTextView btnSaveJob = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveJob == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rv_select_nearest_jobs;
      RecyclerView rvSelectNearestJobs = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectNearestJobs == null) {
        break missingId;
      }

      id = R.id.tv_title_select_job;
      TextView tvTitleSelectJob = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelectJob == null) {
        break missingId;
      }

      id = R.id.veil;
      FrameLayout veil = ViewBindings.findChildViewById(rootView, id);
      if (veil == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogJobPickerNearestBinding((ConstraintLayout) rootView, btnSaveJob, header,
          rvSelectNearestJobs, tvTitleSelectJob, veil);
    }
    // Resolves the int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
