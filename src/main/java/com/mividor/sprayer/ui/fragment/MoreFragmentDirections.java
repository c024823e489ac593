/*
 * navigatePrefs wraps the navigate_prefs action ID in an argument-free NavDirections; the private
 * constructor keeps the class static-only.
 */
package com.mividor.sprayer.ui.fragment;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.mividor.sprayer.R;

public class MoreFragmentDirections {

    private MoreFragmentDirections() {

    }

    public static NavDirections navigatePrefs() {

        return new ActionOnlyNavDirections(R.id.navigate_prefs);
    }

}
