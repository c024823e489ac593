/*
 * Binds the dialog_field_report_chooser layout through view binding; its root is a LinearLayout
 * holding a RecyclerView and a close TextView. Both inflate overloads end in bind. bind looks each
 * child up by id and either returns a binding holding all of them or throws, naming the first one
 * not found.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class DialogFieldReportChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFieldReports;

  @NonNull
  public final TextView tvClose;

  private DialogFieldReportChooserBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFieldReports, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.rvFieldReports = rvFieldReports;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFieldReportChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFieldReportChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only supplies layout parameters, and adds the view only
    // when asked. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_field_report_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFieldReportChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that failed. For
    // example, if rv_field_reports is found but tv_close is not, the message names tv_close.
    missingId: {
      id = R.id.rv_field_reports;
      RecyclerView rvFieldReports = ViewBindings.findChildViewById(rootView, id);
      if (rvFieldReports == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new DialogFieldReportChooserBinding((LinearLayout) rootView, rvFieldReports, tvClose);
    }
    // getResourceName turns the int id into a name of the form package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
