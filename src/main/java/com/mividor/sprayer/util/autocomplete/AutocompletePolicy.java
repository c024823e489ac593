package com.mividor.sprayer.util.autocomplete;

import android.text.Spannable;

/**
 * Decides from the text and cursor position when the popup opens and closes, and which query it
 * shows.
 */
public interface AutocompletePolicy {

    boolean shouldShowPopup(Spannable text, int cursorPosition);

    boolean shouldDismissPopup(Spannable text, int cursorPosition);

    /**
     * Extracts the query used to filter suggestions from the current text.
     */
    CharSequence getQuery(Spannable text);

    /**
     * Called when the popup is dismissed.
     * Policy implementors should implement this method to set the spannable to its pre-trigger state.
     */
    void onDismiss(Spannable text);
}
