/*
 * Binds the dialog_job_picker layout through view binding. Its root is a ConstraintLayout holding
 * a job RecyclerView, three TextViews and a FrameLayout named veil. The one-argument inflate
 * passes a null parent and false to the three-argument one, which inflates and hands the root to
 * bind. bind looks up the five children in a fixed order and either builds the binding or throws
 * NullPointerException naming the first absent id.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class DialogJobPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvJobs;

  @NonNull
  public final TextView tvBackToHistory;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitleSelectJob;

  @NonNull
  public final FrameLayout veil;

  private DialogJobPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvJobs, @NonNull TextView tvBackToHistory, @NonNull TextView tvCancel,
      @NonNull TextView tvTitleSelectJob, @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.rvJobs = rvJobs;
    this.tvBackToHistory = tvBackToHistory;
    this.tvCancel = tvCancel;
    this.tvTitleSelectJob = tvTitleSelectJob;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogJobPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no layout parameters derived from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogJobPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape the layout parameters without
    // attaching. addView then attaches only on request, and throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_job_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogJobPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, in the order rv_jobs, tv_back_to_history, tv_cancel,
    // tv_title_select_job, veil. If tv_cancel is the first absent view, the break leaves id on
    // R.id.tv_cancel and veil is never searched for.
    missingId: {
      id = R.id.rv_jobs;
      RecyclerView rvJobs = ViewBindings.findChildViewById(rootView, id);
      if (rvJobs == null) {
        break missingId;
      }

      id = R.id.tv_back_to_history;
      TextView tvBackToHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToHistory == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new DialogJobPickerBinding((ConstraintLayout) rootView, rvJobs, tvBackToHistory,
          tvCancel, tvTitleSelectJob, veil);
    }
    // Converts the failing int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
