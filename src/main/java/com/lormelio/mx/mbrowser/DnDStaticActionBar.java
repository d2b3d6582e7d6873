/*
 * Makes the static action bar a drop target for items dragged out of an adapter view. A drag is
 * expected to call onDrop first, which captures the adapter item being dragged. canDrop then runs
 * while the pointer moves and highlights the toolbox anchor under it. Finally onDrag hands the
 * captured item to the drop listener for the anchor under the point and clears it.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.qo.android.quickcommon.actionbar.QOStaticActionBar;

import java.util.ArrayList;

import unnamed.ToolboxItem;
import unnamed.DnDListener;
import unnamed.DragSession;
import unnamed.ListItemActionHandler;

public class DnDStaticActionBar extends QOStaticActionBar implements DnDListener {

    /**
     * Receives putItem with the toolbox item id and the dragged object. While it is null, drops
     * are still reported but nothing is delivered.
     */
    private ListItemActionHandler dropListener;
    /**
     * Set by onDrop and cleared by onDrag; if onDrag runs without a prior onDrop, the listener
     * gets null.
     */
    private Object draggedItem;

    @Override
    public final void onDragStop() {
    }

    @Override
    public final void onItemDragStart(final AdapterView<? extends Adapter> parent, final int position) {
    }

    public DnDStaticActionBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setDropListener(final ListItemActionHandler listener) {
        dropListener = listener;
    }

    @Override
    public final boolean canDrop(final int x, final int y) {
        boolean inside = false;
        // Every anchor in the inherited itemGroups is re-evaluated, so the selection highlight
        // follows the pointer. The point is tested against each anchor's global visible rect, so x
        // and y must be screen coordinates.
        for (final ArrayList<ToolboxItem> group : itemGroups.values()) {
            for (final ToolboxItem item : group) {
                final View anchorView = item.anchorView;
                if (anchorView != null) {
                    final Rect rect = new Rect();
                    anchorView.getGlobalVisibleRect(rect);
                    anchorView.setSelected(rect.contains(x, y));
                    inside |= rect.contains(x, y);
                }
            }
        }
        return inside;
    }

    @Override
    public final boolean onDrag(final AdapterView<? extends Adapter> parent, final int position, final int x,
        final int y) {
        boolean dropped = false;
        for (final ArrayList<ToolboxItem> group : itemGroups.values()) {
            for (final ToolboxItem item : group) {
                final View anchorView = item.anchorView;
                if (anchorView != null) {
                    final Rect rect = new Rect();
                    anchorView.getGlobalVisibleRect(rect);
                    // Only the first anchor containing the point receives the item, even when
                    // rects overlap, and every anchor is deselected.
                    if (!dropped && rect.contains(x, y)) {
                        if (dropListener != null) {
                            dropListener.putItem(item.id, draggedItem);
                        }
                        dropped = true;
                    }
                    anchorView.setSelected(false);
                }
            }
        }
        draggedItem = null;
        return dropped;
    }

    @Override
    public final boolean onDrop(final AdapterView<? extends Adapter> parent, final int position,
        final DragSession session) {
        // Only captures the item for the later onDrag, then returns false.
        draggedItem = parent.getItemAtPosition(position);
        return false;

    }

}
