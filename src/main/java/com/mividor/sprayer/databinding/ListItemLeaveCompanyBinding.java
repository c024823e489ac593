/*
 * Keeps direct references to the seven TextViews of the list_item_leave_company layout, whose root
 * must be a LinearLayout, so callers skip repeated lookups. Both inflate overloads build the view
 * tree and pass its root to bind. bind finds each child by ID and builds the holder only when all
 * seven are present. A missing child makes bind throw a NullPointerException that names the
 * resource, instead of returning a partly filled binding.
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

public final class ListItemLeaveCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLeaveCompany;

  @NonNull
  public final TextView tvCompanyAddress1;

  @NonNull
  public final TextView tvCompanyAddress2;

  @NonNull
  public final TextView tvCompanyCityStatePostal;

  @NonNull
  public final TextView tvCompanyCountry;

  @NonNull
  public final TextView tvCompanyHeader;

  @NonNull
  public final TextView tvCompanyName;

  /**
   * Private so every instance comes from bind, after each view has been checked to be non-null.
   */
  private ListItemLeaveCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLeaveCompany, @NonNull TextView tvCompanyAddress1,
      @NonNull TextView tvCompanyAddress2, @NonNull TextView tvCompanyCityStatePostal,
      @NonNull TextView tvCompanyCountry, @NonNull TextView tvCompanyHeader,
      @NonNull TextView tvCompanyName) {
    this.rootView = rootView;
    this.btnLeaveCompany = btnLeaveCompany;
    this.tvCompanyAddress1 = tvCompanyAddress1;
    this.tvCompanyAddress2 = tvCompanyAddress2;
    this.tvCompanyCityStatePostal = tvCompanyCityStatePostal;
    this.tvCompanyCountry = tvCompanyCountry;
    this.tvCompanyHeader = tvCompanyHeader;
    this.tvCompanyName = tvCompanyName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLeaveCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its XML layout attributes, which suits a
    // view that a caller will add to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLeaveCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the item root rather than the
    // parent. The parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.list_item_leave_company, parent, false);
    // When attachToParent is true, parent must not be null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLeaveCompanyBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the ID that was not
    // found, and the message after the block reports that ID.
    missingId: {
      id = R.id.btn_leave_company;
      TextView btnLeaveCompany = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveCompany == null) {
        break missingId;
      }

      id = R.id.tv_company_address1;
      TextView tvCompanyAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyAddress1 == null) {
        break missingId;
      }

      id = R.id.tv_company_address2;
      TextView tvCompanyAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyAddress2 == null) {
        break missingId;
      }

      id = R.id.tv_company_city_state_postal;
      TextView tvCompanyCityStatePostal = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCityStatePostal == null) {
        break missingId;
      }

      id = R.id.tv_company_country;
      TextView tvCompanyCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyCountry == null) {
        break missingId;
      }

      id = R.id.tv_company_header;
      TextView tvCompanyHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyHeader == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new ListItemLeaveCompanyBinding((LinearLayout) rootView, btnLeaveCompany,
          tvCompanyAddress1, tvCompanyAddress2, tvCompanyCityStatePostal, tvCompanyCountry,
          tvCompanyHeader, tvCompanyName);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
