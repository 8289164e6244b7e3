/*
 * ItemTouchHelper callback that turns drag and swipe gestures into ItemAdapter changes. The
 * constructor flags choose which directions are enabled. Grid layouts get drag in four directions
 * and no swipe, while other layouts get vertical drag and start/end swipe. A drag between holders
 * of the same view type calls moveItem and a swipe calls removeItem. During a swipe the row fades
 * with distance, and clearView restores it. Long-press drag is off, so a drag starts only when
 * startDrag is called on the helper.
 */
package com.telvatia.mirtv.adapter;

import android.graphics.Canvas;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatia.mirtv.holder.CountRowHolder;

/**
 * This is class for function swipeRemove in RecyclerView;
 */
@SuppressWarnings({"rawtypes", "deprecation"})
public class SwipeCallback extends ItemTouchHelper.Callback {
    private final ItemAdapter adapter;

    // Each field holds either its ItemTouchHelper constant or 0. A field left at 0 turns that
    // direction off.
    private int dirUp = 0;
    private int dirDown = 0;
    private int dirLeft = 0;
    private int dirRight = 0;
    private int dirStart = 0;
    private int dirEnd = 0;

    public SwipeCallback(ItemAdapter adapter,
                         boolean directionalMovement,
                         boolean directionalLocationIndependent) {
        this.adapter = adapter;

        setDirectionalMovement(directionalMovement);
        setStartEndMovement(directionalLocationIndependent);
    }

    private void setDirectionalMovement(boolean directionalMovement) {
        this.dirUp = directionalMovement ? ItemTouchHelper.UP : 0;
        this.dirDown = directionalMovement ? ItemTouchHelper.DOWN : 0;
        this.dirLeft = directionalMovement ? ItemTouchHelper.LEFT : 0;
        this.dirRight = directionalMovement ? ItemTouchHelper.RIGHT : 0;
    }

    private void setStartEndMovement(boolean directionalLocationIndependent) {
        this.dirStart = directionalLocationIndependent ? ItemTouchHelper.START : 0;
        this.dirEnd = directionalLocationIndependent ? ItemTouchHelper.END : 0;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // In a grid the swipe flags are 0, so swiping never starts there. In a list built with
        // both constructor flags false, drag and swipe are both off.
        if (lm instanceof GridLayoutManager) {
            return makeMovementFlags(
                    dirUp | dirDown | dirLeft | dirRight,
                    0);

        } else {
            return makeMovementFlags(
                    dirUp | dirDown,
                    dirStart | dirEnd
            );
        }

    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder,
                          RecyclerView.ViewHolder target) {

        // Refusing the move keeps rows of different view types in their own places.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        Log.e("onMove", viewHolder.getAdapterPosition() + " " + target.getAdapterPosition());
        // The result of moveItem is ignored and true is always returned, so the helper treats the
        // target as swapped.
        adapter.moveItem(
                viewHolder.getAdapterPosition(),
                target.getAdapterPosition());
        return true;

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
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        adapter.removeItem(position);
    }

    @Override
    public void onChildDraw(Canvas c,
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY,
                            int actionState,
                            boolean isCurrentlyActive) {

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Opacity falls with the horizontal offset. With a width of 400 and dX of -100, alpha
            // is 0.75, and at a full-width offset it reaches 0.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The default drawing is skipped while swiping, so the translation has to be set here.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c,
                    recyclerView, viewHolder,
                    dX, dY, actionState,
                    isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, clears a CountRowHolder when the row is picked up.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof CountRowHolder) {
                CountRowHolder holder = (CountRowHolder) viewHolder;
                holder.clear();
            }
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The swipe changed alpha in onChildDraw, so it is reset here for every holder type.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof CountRowHolder) {
            CountRowHolder holder = (CountRowHolder) viewHolder;
            holder.reset();
        }
    }

}
