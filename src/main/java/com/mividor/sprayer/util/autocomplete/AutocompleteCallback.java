package com.mividor.sprayer.util.autocomplete;

import android.text.Editable;

/**
 * Receives popup events for suggestions of type T.
 */
public interface AutocompleteCallback<T> {
    /**
     * Called when an item of the popup is clicked.
     *
     * @param text The current text of the edited field.
     * @param item The clicked item.
     */
    boolean onPopupItemClicked(Editable text, T item);

    /**
     * Called each time the popup is shown or hidden.
     */
    void onPopupVisibilityChanged(boolean shown);
}
