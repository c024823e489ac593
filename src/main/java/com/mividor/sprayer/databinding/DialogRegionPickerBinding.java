/*
 * Binds the dialog_region_picker layout through view binding; its root is a LinearLayout holding a
 * search EditText, a RecyclerView and a title TextView. inflate builds the view tree and always
 * finishes in bind. bind resolves the three children by id in declaration order and either returns
 * a binding over them or throws NullPointerException with the resource name of the first one not
 * found.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class DialogRegionPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText regionCodePickerSearch;

  @NonNull
  public final RecyclerView rwRegions;

  @NonNull
  public final TextView tvTitleSelectRegion;

  private DialogRegionPickerBinding(@NonNull LinearLayout rootView,
      @NonNull EditText regionCodePickerSearch, @NonNull RecyclerView rwRegions,
      @NonNull TextView tvTitleSelectRegion) {
    this.rootView = rootView;
    this.regionCodePickerSearch = regionCodePickerSearch;
    this.rwRegions = rwRegions;
    this.tvTitleSelectRegion = tvTitleSelectRegion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false gives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout parameters can still come from parent. The explicit addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_region_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegionPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is set before each search, a break leaves it on the view that failed. For
    // example, with region_code_picker_search present and rw_regions absent, the exception names
    // rw_regions and tv_title_select_region is never checked.
    missingId: {
      id = R.id.region_code_picker_search;
      EditText regionCodePickerSearch = ViewBindings.findChildViewById(rootView, id);
      if (regionCodePickerSearch == null) {
        break missingId;
      }

      id = R.id.rw_regions;
      RecyclerView rwRegions = ViewBindings.findChildViewById(rootView, id);
      if (rwRegions == null) {
        break missingId;
      }

      id = R.id.tv_title_select_region;
      TextView tvTitleSelectRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelectRegion == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new DialogRegionPickerBinding((LinearLayout) rootView, regionCodePickerSearch,
          rwRegions, tvTitleSelectRegion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
