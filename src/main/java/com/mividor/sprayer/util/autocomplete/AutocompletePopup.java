package com.mividor.sprayer.util.autocomplete;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.view.ViewCompat;
import androidx.core.widget.PopupWindowCompat;

/**
 * A PopupWindow shown under an anchor view. show() works out its size from the measured content,
 * the screen size and the caller's maximum sizes.
 */
class AutocompletePopup {

    private Context mContext;
    private PopupWindow mPopup;
    private boolean mModal;
    private View mAnchorView;

    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * mMaxHeight and mMaxWidth are recomputed by every buildDropDown() call. Callers only
     * influence them through mUserMaxHeight and mUserMaxWidth.
     */
    private int mMaxHeight = Integer.MAX_VALUE;
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mUserMaxHeight = Integer.MAX_VALUE;
    private int mUserMaxWidth = Integer.MAX_VALUE;
    private int mHorizontalOffset = 0;
    private int mVerticalOffset = 0;
    /**
     * When this is false, buildDropDown() derives mVerticalOffset from the background padding on
     * each show.
     */
    private boolean mVerticalOffsetSet;
    private int mGravity = Gravity.NO_GRAVITY;
    private boolean mAlwaysVisible = false;
    private boolean mOutsideTouchable = true;
    private ViewGroup mView;

    private final Rect mTempRect = new Rect();

    AutocompletePopup(Context context) {
        mContext = context;
        mPopup = new PopupWindow(context);
        // By default the popup coexists with the soft keyboard, and buildDropDown() leaves room
        // for bottom decorations unless the mode is INPUT_METHOD_NOT_NEEDED.
        mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * Sets whether the popup is modal. A popup which is modal will receive all
     * touch and key input until dismissed.
     *
     * @param modal {@code true} if the popup window should be modal, {@code
     *              false} otherwise
     */
    void setModal(boolean modal) {
        mModal = modal;
        // A focusable popup takes key input away from the field being edited.
        mPopup.setFocusable(modal);
    }

    /**
     * @see #setModal(boolean)
     */
    boolean isModal() {
        return mModal;
    }

    /**
     * Sets the elevation of the popup.
     *
     * @param elevation Elevation for the popup in pixels.
     */
    void setElevation(float elevation) {
        mPopup.setElevation(elevation);
    }

    /**
     * Sets whether the drop-down should remain visible.
     * <p>
     * When set, the drop-down takes the whole available height below {@link #getAnchorView}
     * regardless of the size of its content, and it is not dismissed by outside touches.
     *
     * @param dropDownAlwaysVisible Whether to keep the drop-down visible.
     */
    void setDropDownAlwaysVisible(boolean dropDownAlwaysVisible) {
        mAlwaysVisible = dropDownAlwaysVisible;
    }

    /**
     * @see #setDropDownAlwaysVisible(boolean)
     */
    boolean isDropDownAlwaysVisible() {
        return mAlwaysVisible;
    }

    /**
     * Set whether popup can be dismissed by touching the outside.
     *
     * @param touchable Whether the popup will be dismissed by outside touch.
     */
    void setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
    }

    /**
     * Whether popup can be dismissed by touching the outside.
     *
     * @return Whether this popup can inspect outside touch events.
     */
    boolean isOutsideTouchable() {
        // Always-visible mode overrides the outside-touch setting.
        return mOutsideTouchable && !mAlwaysVisible;
    }

    /**
     * Sets the operating mode for the soft input area.
     *
     * @param mode The desired mode, see
     * {@link android.view.WindowManager.LayoutParams#softInputMode}
     * for the full list
     *
     * @see android.view.WindowManager.LayoutParams#softInputMode
     * @see #getSoftInputMode()
     */
    void setSoftInputMode(int mode) {
        mPopup.setSoftInputMode(mode);
    }

    /**
     * Returns the current value in {@link #setSoftInputMode(int)}.
     *
     * @see #setSoftInputMode(int)
     * @see android.view.WindowManager.LayoutParams#softInputMode
     */
    int getSoftInputMode() {
        return mPopup.getSoftInputMode();
    }

    /**
     * @see PopupWindow#getBackground()
     */
    Drawable getBackground() {
        return mPopup.getBackground();
    }

    /**
     * Set a drawable to be used as the background of
     * the popup window.
     *
     * @param d A drawable to set as the background.
     */
    void setBackgroundDrawable(Drawable d) {
        mPopup.setBackgroundDrawable(d);
    }

    /**
     * Set an animation style for this pop-up.
     *
     * @param animStyle animation style to be applied to the pop-up.
     *                  Can also take a value of 0 to indicate that there should be no animation.
     */
    void setAnimationStyle(int animStyle) {
        mPopup.setAnimationStyle(animStyle);
    }

    int getAnimationStyle() {
        return mPopup.getAnimationStyle();
    }

    View getAnchorView() {
        return mAnchorView;
    }

    void setAnchorView(View anchor) {
        mAnchorView = anchor;
    }

    /**
     * Sets the additional offset on the x-axis from the anchor.
     * This will be applied regardless of how the available horizontal space changes.
     * <p>
     * Call {@link #show()} to apply a new offset.
     *
     * @param offset Pixel amount to add to the computed x-axis position of the
     * popup.
     *
     * @see #setVerticalOffset
     */
    void setHorizontalOffset(int offset) {
        mHorizontalOffset = offset;
    }

    /**
     * Sets the additional offset on the y-axis from the anchor.
     * This will be applied regardless of how the available vertical space changes.
     * <p>
     * Call {@link #show()} to apply a new offset.
     *
     * @param offset Pixel amount to add to the computed y-axis position of the
     * popup.
     *
     * @see #setHorizontalOffset
     */
    void setVerticalOffset(int offset) {
        mVerticalOffset = offset;
        mVerticalOffsetSet = true;
    }

    /**
     * Set which gravity must be used to align the popup to the anchor view.
     *
     * @param gravity The gravity applied to this popup
     *
     * @see PopupWindow#showAsDropDown
     */
    void setGravity(int gravity) {
        mGravity = gravity;
    }

    /**
     * @return The width of this popup window in pixels.
     */
    int getWidth() {
        return mWidth;
    }

    void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Set the width of the popup window to the given size, plus any insets
     * applied by the background padding.
     *
     * @param width Target width of the content area of the popup window in pixels.
     *
     * @see #setWidth(int)
     * @see #setMaxWidth(int)
     */
    void setContentWidth(int width) {
        final Drawable popupBackground = mPopup.getBackground();
        if (popupBackground != null) {
            popupBackground.getPadding(mTempRect);
            // For example, a content width of 200 with left and right padding of 8 gives 216.
            width += mTempRect.left + mTempRect.right;
        }
        setWidth(width);
    }

    /**
     * Sets the maximum width that will be displayed in pixels.
     *
     * @param width max desired width to restrict the popup size to; non-positive values
     * are ignored
     *
     * @see #setWidth(int)
     * @see #setContentWidth(int)
     */
    void setMaxWidth(int width) {
        // Non-positive values are ignored, so WRAP_CONTENT and MATCH_PARENT cannot be used as
        // limits, and a limit cannot be cleared once set.
        if (width > 0) {
            mUserMaxWidth = width;
        }
    }

    int getHeight() {
        return mHeight;
    }

    void setHeight(int height) {
        mHeight = height;
    }

    /**
     * Set the height of the popup window by the size of its content. The final height may be
     * larger to accommodate styled window dressing.
     *
     * @param height the measured height of the list
     */
    void setContentHeight(int height) {
        final Drawable popupBackground = mPopup.getBackground();
        if (popupBackground != null) {
            popupBackground.getPadding(mTempRect);
            height += mTempRect.top + mTempRect.bottom;
        }
        setHeight(height);
    }

    /**
     * Sets the maximum height that will be displayed in pixels.
     *
     * @param height max desired height to restrict the popup size to; non-positive values
     * are ignored
     */
    void setMaxHeight(int height) {
        if (height > 0) {
            mUserMaxHeight = height;
        }
    }

    /**
     * @see PopupWindow#setOnDismissListener(PopupWindow.OnDismissListener)
     */
    void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopup.setOnDismissListener(listener);
    }

    /**
     * Show the popup list. If the list is already showing, this method
     * will recalculate the popup's size and position.
     */
    void show() {
        // This does nothing while the anchor is detached. getAnchorView() must be non-null before
        // showing.
        if (!ViewCompat.isAttachedToWindow(getAnchorView())) {
            return;
        }

        //    Get max available height
        int maxHeight = buildDropDown();

        final boolean noInputMethod = isInputMethodNotNeeded();
        // Shows as a sub-panel attached to the anchor's window.
        PopupWindowCompat.setWindowLayoutType(mPopup, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        if (mPopup.isShowing()) {
            if (mHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                // The call to PopupWindow's update method below can accept -1 for any
                // value you do not want to update.
                final int widthSpec = mWidth == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
                if (noInputMethod) {
                    mPopup.setWidth(widthSpec);
                    mPopup.setHeight(0);
                } else {
                    mPopup.setWidth(widthSpec);
                    mPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }

            int widthSpec;
            if (mWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                // -1 tells update() to keep the current width.
                widthSpec = -1;
            } else if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthSpec = getAnchorView().getWidth();
            } else {
                widthSpec = mWidth;
            }

            widthSpec = Math.min(widthSpec, mMaxWidth);
            // A negative result is collapsed to -1 so update() keeps the width rather than
            // receiving -2.
            if (widthSpec < 0) {
                widthSpec = -1;
            }

            if (mHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                if (!noInputMethod) {
                    maxHeight = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else if (mHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                maxHeight = mHeight;
            }
            maxHeight = Math.min(maxHeight, mMaxHeight);
            // Likewise, -1 keeps the current height in update().
            if (maxHeight < 0) {
                maxHeight = -1;
            }

            mPopup.setOutsideTouchable(isOutsideTouchable());
            // A zero height means there is no content, so the popup closes instead of updating to
            // an empty window.
            if (maxHeight == 0) {
                dismiss();
            } else {
                mPopup.update(getAnchorView(), mHorizontalOffset, mVerticalOffset,
                        widthSpec, maxHeight);
            }
        } else {
            int widthSpec;
            if (mWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthSpec = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
                widthSpec = getAnchorView().getWidth();
            } else {
                widthSpec = mWidth;
            }
            // Math.min leaves the negative MATCH_PARENT unchanged, so only explicit or anchor
            // widths are capped.
            widthSpec = Math.min(widthSpec, mMaxWidth);

            if (mHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                maxHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (mHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                maxHeight = mHeight;
            }
            // For WRAP_CONTENT, maxHeight stays the measured content height from buildDropDown().
            maxHeight = Math.min(maxHeight, mMaxHeight);

            mPopup.setWidth(widthSpec);
            mPopup.setHeight(maxHeight);

            // Clipping keeps the popup within the screen bounds.
            mPopup.setClippingEnabled(true);

            mPopup.setOutsideTouchable(isOutsideTouchable());
            PopupWindowCompat.showAsDropDown(mPopup, getAnchorView(),
                    mHorizontalOffset, mVerticalOffset, mGravity);
        }
    }

    /**
     * Dismiss the popup window.
     */
    void dismiss() {
        mPopup.dismiss();
        // The content view is released. setView() must be called again before a show that measures
        // content.
        mPopup.setContentView(null);
        mView = null;
    }

    void setInputMethodMode(int mode) {
        mPopup.setInputMethodMode(mode);
    }

    boolean isShowing() {
        return mPopup.isShowing();
    }

    boolean isInputMethodNotNeeded() {
        return mPopup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED;
    }

    void setView(ViewGroup view) {
        mView = view;
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mPopup.setContentView(mView);

        // Only positive layout sizes override the width and height. WRAP_CONTENT and MATCH_PARENT
        // in the params leave the current values.
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        if (params != null) {
            if (params.height > 0) {
                setHeight(params.height);
            }
            if (params.width > 0) {
                setWidth(params.width);
            }
        }
    }

    private int buildDropDown() {
        int padding;
        int horizontalPadding;
        final Drawable background = mPopup.getBackground();
        if (background != null) {
            background.getPadding(mTempRect);
            padding = mTempRect.top + mTempRect.bottom;
            horizontalPadding = mTempRect.left + mTempRect.right;

            // If we don't have an explicit vertical offset, determine one from the window
            // background so that content will line up.
            if (!mVerticalOffsetSet) {
                // A negative top padding aligns the content with the anchor. For example, a top
                // padding of 12 gives an offset of -12.
                mVerticalOffset = -mTempRect.top;
            }
        } else {
            mTempRect.setEmpty();
            padding = 0;
            horizontalPadding = 0;
        }


        // Max height available on the screen for a popup.
        final boolean ignoreBottomDecorations =
                mPopup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NOT_NEEDED;
        final int maxHeight;
        // Older APIs lack the overload that ignores bottom decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            maxHeight = mPopup.getMaxAvailableHeight(
                    getAnchorView(), mVerticalOffset, ignoreBottomDecorations);
        } else {
            maxHeight = mPopup.getMaxAvailableHeight(getAnchorView(), mVerticalOffset);
        }

        // screenWidth is the content width without background padding. mMaxWidth adds the padding
        // back, giving the full display width capped by the user maximum.
        final int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels - horizontalPadding;
        // For example, 500 available plus 16 of padding, with a user maximum of 400, gives 400.
        mMaxHeight = Math.min(maxHeight + padding, mUserMaxHeight);
        mMaxWidth = Math.min(screenWidth + horizontalPadding, mUserMaxWidth);

        if (mAlwaysVisible || mHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
            // getMaxAvailableHeight() subtracts the padding, so we put it back,
            // to get the available height for the whole window.
            return mMaxHeight;
        } else {
            final int childWidthSpec;
            switch (mWidth) {
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    childWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(screenWidth,
                            android.view.View.MeasureSpec.AT_MOST);
                    break;
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    childWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(screenWidth,
                            android.view.View.MeasureSpec.EXACTLY);
                    break;
                default:
                    childWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(mWidth,
                            android.view.View.MeasureSpec.EXACTLY);
                    break;
            }

            // Add padding only if the list has items in it, that way we don't show
            // the popup if it is not needed.
            mView.measure(childWidthSpec,
                    View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
            // Empty content measures 0 and stays 0 without padding, so show() either dismisses or
            // opens at zero height.
            int listContent = mView.getMeasuredHeight();
            if (listContent > 0) {
                listContent += padding + mView.getPaddingTop() + mView.getPaddingBottom();
            }
            // For example, content of 300 plus padding of 16 plus view padding of 8 gives 324.
            // With mMaxHeight at 500, the result is 324.
            return Math.min(listContent, mMaxHeight);
        }
    }
}
