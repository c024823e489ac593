/*
 * Holds a row's data binding, the adapter's item listener and the row's context for subclasses,
 * which fill the row from a Distributor in setupViews.
 */
package com.mividor.sprayer.ui.adapters.distributors

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.db.model.Distributor

/**
 * Base of the header and item rows of [DistributorsAdapter]; each row binds its own layout in
 * setupViews.
 */
abstract class DistributorHolder<B : ViewDataBinding>(
    protected var binding: B,
    protected var listener: DistributorsAdapter.DistributorsItemListener?,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Taken once from the binding's root view at construction.
     */
    protected var context: Context = binding.root.context

    abstract fun setupViews(data: Distributor, isDirectLink: Boolean)
}
