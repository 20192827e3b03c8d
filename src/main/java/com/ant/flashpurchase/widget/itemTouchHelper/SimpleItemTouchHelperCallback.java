/*
 * Drives swipe and drag gestures on a RecyclerView for an ItemTouchHelper. The helper first asks
 * getMovementFlags which directions a row allows. It then reports a finished swipe to onSwiped and
 * each step of a drag to onMove, and both forward positions to the one adapter. onSelectedChanged
 * and clearView bracket each gesture, telling a view holder that implements
 * ItemTouchHelperViewHolder when it is picked up and when it is let go.
 */
package com.ant.flashpurchase.widget.itemTouchHelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper 回调: swiping an item row to either side calls adapter.onItemDismiss,
 * a move calls adapter.onItemMove. Only rows of view type 0 (items) move; footer and empty rows don't.
 * Long-press drag is off (nothing starts a drag).
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    // 各 adapter 中数据行的 view type
    private static final int TYPE_ITEM = 0;

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 grants no direction at all, so footer and empty rows can be neither swiped
        // nor dragged.
        if (viewHolder.getItemViewType() != TYPE_ITEM) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing moves across view types keeps an item from trading places with a non-item row;
        // false leaves both rows where they are.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The position is NO_POSITION when the row's data changed before layout caught up;
        // skipping that case keeps -1 away from the adapter.
        if (position != RecyclerView.NO_POSITION) {
            mAdapter.onItemDismiss(position);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state ends a gesture and comes with a null holder, which the instanceof test
        // also rejects.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
    }
}
