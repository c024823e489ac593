/*
 * View binding for the empty-job explanatory text. inflate builds
 * R.layout.list_item_job_empty_text, and bind resolves six required TextViews (three bullet lines
 * and three description lines) under a LinearLayout root. ListItemEmptyJobBindingImpl calls bind
 * on its included view, so that included layout must contain every one of these ids or the outer
 * binding's constructor throws. Nothing is bound from data; callers set text on the public fields.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class ListItemJobEmptyTextBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind was called on.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBulletLine1;

  @NonNull
  public final TextView tvBulletLine2;

  @NonNull
  public final TextView tvBulletLine3;

  @NonNull
  public final TextView tvEmptyJobDescriptionFirstLine;

  @NonNull
  public final TextView tvEmptyJobDescriptionSecondLine;

  @NonNull
  public final TextView tvEmptyJobDescriptionThirdLine;

  /**
   * Private, so instances come only from bind after all six lookups succeed.
   */
  private ListItemJobEmptyTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBulletLine1, @NonNull TextView tvBulletLine2,
      @NonNull TextView tvBulletLine3, @NonNull TextView tvEmptyJobDescriptionFirstLine,
      @NonNull TextView tvEmptyJobDescriptionSecondLine,
      @NonNull TextView tvEmptyJobDescriptionThirdLine) {
    this.rootView = rootView;
    this.tvBulletLine1 = tvBulletLine1;
    this.tvBulletLine2 = tvBulletLine2;
    this.tvBulletLine3 = tvBulletLine3;
    this.tvEmptyJobDescriptionFirstLine = tvEmptyJobDescriptionFirstLine;
    this.tvEmptyJobDescriptionSecondLine = tvEmptyJobDescriptionSecondLine;
    this.tvEmptyJobDescriptionThirdLine = tvEmptyJobDescriptionThirdLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemJobEmptyTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no parent layout params until added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemJobEmptyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false returns the inflated root itself rather than the parent, so bind
    // receives the LinearLayout.
    View root = inflater.inflate(R.layout.list_item_job_empty_text, parent, false);
    // A null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemJobEmptyTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_bullet_line_1;
      TextView tvBulletLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletLine1 == null) {
        break missingId;
      }

      id = R.id.tv_bullet_line_2;
      TextView tvBulletLine2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletLine2 == null) {
        break missingId;
      }

      id = R.id.tv_bullet_line_3;
      TextView tvBulletLine3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBulletLine3 == null) {
        break missingId;
      }

      id = R.id.tv_empty_job_description_first_line;
      TextView tvEmptyJobDescriptionFirstLine = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyJobDescriptionFirstLine == null) {
        break missingId;
      }

      id = R.id.tv_empty_job_description_second_line;
      TextView tvEmptyJobDescriptionSecondLine = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyJobDescriptionSecondLine == null) {
        break missingId;
      }

      id = R.id.tv_empty_job_description_third_line;
      TextView tvEmptyJobDescriptionThirdLine = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyJobDescriptionThirdLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ListItemJobEmptyTextBinding((LinearLayout) rootView, tvBulletLine1, tvBulletLine2,
          tvBulletLine3, tvEmptyJobDescriptionFirstLine, tvEmptyJobDescriptionSecondLine,
          tvEmptyJobDescriptionThirdLine);
    }
    // The resource name of the first missing id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
