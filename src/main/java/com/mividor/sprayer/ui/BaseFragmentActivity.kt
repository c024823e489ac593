/*
 * Lets a single-fragment screen name its layout by resource id instead of inflating a binding.
 * onCreate sets that layout right after the base activity's setup, so a subclass that calls
 * super.onCreate first finds its content already set when the call returns.
 */
package com.mividor.sprayer.ui

import android.os.Bundle

import androidx.annotation.LayoutRes

/**
 * Base of the screens that hold one fragment (or a pager of them) in a container. Most inflate
 * their own binding and set it as content after super.onCreate; a screen may instead name its
 * layout through getLayoutId, and it is then set here.
 */
abstract class BaseFragmentActivity : BaseActivity() {

    /**
     * The layout set as content in onCreate; 0, the default, sets none.
     */
    @LayoutRes
    open fun getLayoutId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = getLayoutId()
        if (layoutId != 0) {
            setContentView(layoutId)
        }
    }
}
