/*
 * Binds the dialog_country_picker layout and holds its LinearLayout root, a search EditText, a
 * RecyclerView, a title TextView and a FrameLayout named veil. Both inflate overloads hand the
 * root to bind, which resolves the four children in a fixed order. bind either constructs the
 * holder with all of them or throws a NullPointerException naming the first one it could not find.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class DialogCountryPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText countryCodePickerSearch;

  @NonNull
  public final RecyclerView rwCountries;

  @NonNull
  public final TextView tvTitleSelectCountry;

  @NonNull
  public final FrameLayout veil;

  /**
   * Private, so every instance comes from bind and all four child references are known to be
   * non-null.
   */
  private DialogCountryPickerBinding(@NonNull LinearLayout rootView,
      @NonNull EditText countryCodePickerSearch, @NonNull RecyclerView rwCountries,
      @NonNull TextView tvTitleSelectCountry, @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.countryCodePickerSearch = countryCodePickerSearch;
    this.rwCountries = rwCountries;
    this.tvTitleSelectCountry = tvTitleSelectCountry;
    this.veil = veil;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCountryPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * false always goes to the inflater, so the root is added to the parent only by addView when
   * attachToParent is true. That case requires a non-null parent. The parent still lets the root's
   * layout attributes be resolved against it.
   */
  @NonNull
  public static DialogCountryPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_country_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCountryPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure below can name the missing view.
    int id;
    // The search field is checked first, then the list, the title and veil, and the first null
    // breaks out with id naming it. For example, if rw_countries is missing, id is
    // R.id.rw_countries and neither the title nor veil is searched.
    missingId: {
      id = R.id.country_code_picker_search;
      EditText countryCodePickerSearch = ViewBindings.findChildViewById(rootView, id);
      if (countryCodePickerSearch == null) {
        break missingId;
      }

      id = R.id.rw_countries;
      RecyclerView rwCountries = ViewBindings.findChildViewById(rootView, id);
      if (rwCountries == null) {
        break missingId;
      }

      id = R.id.tv_title_select_country;
      TextView tvTitleSelectCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelectCountry == null) {
        break missingId;
      }

      id = R.id.veil;
      FrameLayout veil = ViewBindings.findChildViewById(rootView, id);
      if (veil == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a LinearLayout, and a
      // different root type throws ClassCastException.
      return new DialogCountryPickerBinding((LinearLayout) rootView, countryCodePickerSearch,
          rwCountries, tvTitleSelectCountry, veil);
    }
    // getResourceName turns the failed ID into its package:type/entry name, which the message
    // appends so the missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
