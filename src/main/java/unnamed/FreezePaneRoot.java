/*
 * Top-level container that takes the frozen column, row, width and height from its first
 * CornerFreezePane, reporting 0 for each when there is none. When wiring components it registers
 * that corner pane with the layout first, then adds one SimpleFreezePaneView per item, each drawn
 * by its own FreezePaneRenderer.
 */
package unnamed;

import android.content.Context;

import com.qo.android.quicksheet.freezepane.ui.SimpleFreezePaneView;

public final class FreezePaneRoot extends FreezePaneContainer {

    @Override
    public final void setComponents(FreezePaneComponents comps) {
        FreezePaneState corner = null;
        for (FreezePaneState item : items) {
            if (item instanceof CornerFreezePane) {
                corner = item;
                break;
            }
        }
        // Passes null when no item is a CornerFreezePane.
        comps.layout.addPane(corner);
        for (FreezePaneState item : getItems()) {
            Context ctx = comps.context;
            SheetEditorController host = comps.rowListener.host;
            // A fresh renderer for each view, all sharing the controller taken from the row
            // listener.
            FreezePaneRenderer r = new FreezePaneRenderer(host);
            FreezeScrollHolder sh = comps.scrollHolder;
            SimpleFreezePaneView tc = new SimpleFreezePaneView(ctx, r, sh);
            tc.setPaneState(item);
            comps.layout.addPane(tc);
        }
    }


    @Override
    public final int getFrozenColumn() {
        // The first CornerFreezePane found answers; 0 otherwise.
        for (FreezePaneState item : items) {
            if (item instanceof CornerFreezePane) {
                return item.getFrozenColumn();
            }
        }
        return 0;
    }


    @Override
    public final int getFrozenRow() {
        for (FreezePaneState item : items) {
            if (item instanceof CornerFreezePane) {
                return item.getFrozenRow();
            }
        }
        return 0;
    }

    
    @Override
    public final int getFrozenHeight() {
        for (FreezePaneState item : items) {
            if (item instanceof CornerFreezePane) {
                return item.getFrozenHeight();
            }
        }
        return 0;
    }


    @Override
    public final int getFrozenWidth() {
        for (FreezePaneState item : items) {
            if (item instanceof CornerFreezePane) {
                return item.getFrozenWidth();
            }
        }
        return 0;
    }
}
