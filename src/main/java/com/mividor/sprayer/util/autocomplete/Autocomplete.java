package com.mividor.sprayer.util.autocomplete;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * Shows suggestions for the text of an EditText in a popup under it. Build one with
 * {@code Autocomplete.on(editText).with(presenter).with(callback).build()}: the presenter loads and
 * shows the suggestions for each query, the callback hears about clicks and the popup's visibility.
 * The popup opens while the field has text and closes when it is emptied or an item is chosen.
 */
public final class Autocomplete<T> {

    private static final float ELEVATION_DP = 6;

    public static <T> Builder<T> on(@NonNull EditText source) {
        return new Builder<>(source);
    }

    public static final class Builder<T> {
        private final EditText mSource;
        private RecyclerViewPresenter<T> mPresenter;
        private AutocompleteCallback<T> mCallback;

        private Builder(EditText source) {
            mSource = source;
        }

        public Builder<T> with(@NonNull RecyclerViewPresenter<T> presenter) {
            mPresenter = presenter;
            return this;
        }

        public Builder<T> with(@NonNull AutocompleteCallback<T> callback) {
            mCallback = callback;
            return this;
        }

        /**
         * Attaches the autocomplete to the EditText; a presenter is required.
         */
        public Autocomplete<T> build() {
            if (mPresenter == null) throw new IllegalStateException("Autocomplete needs a presenter.");
            return new Autocomplete<>(mSource, mPresenter, mCallback);
        }
    }

    private final EditText mSource;
    private final RecyclerViewPresenter<T> mPresenter;
    private final AutocompleteCallback<T> mCallback;
    private final AutocompletePolicy mPolicy = new TextPresentPolicy();
    private final AutocompletePopup mPopup;
    /**
     * Set while the callback handles a click, so the text it writes does not open the popup again.
     */
    private boolean mBlock;

    private final TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            handleTextChanged(s);
        }
    };

    private final RecyclerViewPresenter.Host<T> mHost = new RecyclerViewPresenter.Host<T>() {
        @Override
        public void onItemClicked(T item) {
            onPopupItemClicked(item);
        }

        /**
         * New suggestions change the popup's height, so it is measured and placed again.
         */
        @Override
        public void onContentChanged() {
            if (mPopup.isShowing()) mPopup.show();
        }
    };

    private Autocomplete(EditText source, RecyclerViewPresenter<T> presenter, AutocompleteCallback<T> callback) {
        mSource = source;
        mPresenter = presenter;
        mCallback = callback;

        mPopup = new AutocompletePopup(source.getContext());
        mPopup.setAnchorView(source);
        mPopup.setGravity(Gravity.START);
        mPopup.setModal(false);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ELEVATION_DP,
                source.getResources().getDisplayMetrics()));
        // Also reached when an outside touch closes the popup.
        mPopup.setOnDismissListener(() -> {
            mPolicy.onDismiss(mSource.getText());
            if (mCallback != null) mCallback.onPopupVisibilityChanged(false);
        });

        mPresenter.setHost(mHost);
        mSource.addTextChangedListener(mTextWatcher);
    }

    private void handleTextChanged(Editable s) {
        if (mBlock) return;
        int cursor = Selection.getSelectionEnd(s);
        if (mPopup.isShowing()) {
            if (mPolicy.shouldDismissPopup(s, cursor)) {
                dismissPopup();
            } else {
                mPresenter.onQuery(mPolicy.getQuery(s));
            }
        } else if (mPolicy.shouldShowPopup(s, cursor)) {
            showPopup(mPolicy.getQuery(s));
        }
    }

    private void showPopup(CharSequence query) {
        if (!mPopup.isShowing()) {
            mPopup.setView(mPresenter.getView());
            mPopup.show();
            // show() does nothing while the field is not attached to a window.
            if (mCallback != null && mPopup.isShowing()) mCallback.onPopupVisibilityChanged(true);
        }
        mPresenter.onQuery(query);
    }

    private void dismissPopup() {
        if (mPopup.isShowing()) mPopup.dismiss();
    }

    /**
     * The popup closes when the callback returns true.
     */
    private void onPopupItemClicked(T item) {
        if (mCallback == null) return;
        mBlock = true;
        boolean dismiss = mCallback.onPopupItemClicked(mSource.getText(), item);
        mBlock = false;
        if (dismiss) dismissPopup();
    }

    /**
     * Opens the popup while the field holds any text; the whole text is the query.
     */
    private static class TextPresentPolicy implements AutocompletePolicy {
        @Override
        public boolean shouldShowPopup(Spannable text, int cursorPosition) {
            return text.length() > 0;
        }

        @Override
        public boolean shouldDismissPopup(Spannable text, int cursorPosition) {
            return text.length() == 0;
        }

        @Override
        public CharSequence getQuery(Spannable text) {
            return text;
        }

        @Override
        public void onDismiss(Spannable text) {
        }
    }
}
