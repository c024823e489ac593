package com.mividor.sprayer.util.autocomplete;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows the suggestions of an {@link Autocomplete} in a RecyclerView. Subclasses supply the adapter,
 * load suggestions for each query into it, and report a chosen item through dispatchClick().
 */
public abstract class RecyclerViewPresenter<T> {

    /**
     * What the presenter tells its {@link Autocomplete}: an item was clicked, or the content
     * changed and the popup has to be measured again.
     */
    interface Host<T> {
        void onItemClicked(T item);

        void onContentChanged();
    }

    private final Context mContext;
    private RecyclerView mRecycler;
    private Host<T> mHost;

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            contentChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            contentChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            contentChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            contentChanged();
        }
    };

    public RecyclerViewPresenter(Context context) {
        mContext = context;
    }

    /**
     * Builds the adapter that shows the suggestions; called once, when the popup view is built.
     */
    protected abstract RecyclerView.Adapter<?> instantiateAdapter();

    /**
     * Called with each new query while the popup is shown.
     */
    protected abstract void onQuery(@Nullable CharSequence query);

    /**
     * Reports the chosen suggestion to the Autocomplete's callback.
     */
    protected final void dispatchClick(T item) {
        if (mHost != null) mHost.onItemClicked(item);
    }

    void setHost(Host<T> host) {
        mHost = host;
    }

    /**
     * The RecyclerView is built on first use and kept, so its adapter keeps its data between
     * shows.
     */
    ViewGroup getView() {
        if (mRecycler == null) {
            mRecycler = new RecyclerView(mContext);
            mRecycler.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            RecyclerView.Adapter<?> adapter = instantiateAdapter();
            adapter.registerAdapterDataObserver(mObserver);
            mRecycler.setAdapter(adapter);
        }
        return mRecycler;
    }

    private void contentChanged() {
        if (mHost != null) mHost.onContentChanged();
    }
}
