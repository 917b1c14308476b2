/*
 * The list keeps one observer on whichever adapter it holds; each data change, adapter swap or new
 * empty view re-runs updateEmptyState.
 */
package io.parking.core.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that shows an empty view in its place while its adapter holds no items.
 */
public class EmptyViewRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only count-changing events are handled; a range change or move keeps the count, so
     * visibility stays.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyViewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter<?> old = getAdapter();
        // Unregistered first, or the old adapter's later changes would still flip this list's
        // visibility.
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Also run for a null adapter, where it returns early and leaves both views as they were.
        updateEmptyState();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /** Shows the empty view and hides the list when the adapter has no items, and the reverse. */
    public void updateEmptyState() {
        Adapter<?> adapter = getAdapter();
        // Without both an empty view and an adapter nothing changes; whichever of setEmptyView and
        // setAdapter comes second does the check.
        if (emptyView == null || adapter == null) {
            return;
        }
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
