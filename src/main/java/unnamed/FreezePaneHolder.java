/*
 * Mutable slots for a pane state, an index and an offset, tied to one controller.
 */
package unnamed;

public final class FreezePaneHolder {
    public FreezePaneState pane;
    public int index;
    public int offset;
    public SheetEditorController host;


    public FreezePaneHolder(SheetEditorController r) {
        host = r;
    }

}
