package unnamed;

/**
 * Receives the numbered actions of an action bar (delete, send, rename, share ...): whether an
 * action may be applied to a dragged item, applying it to an item or to the current selection,
 * and the start and end of a drag over the bar.
 */
public abstract interface ListItemActionHandler {
   /** Applies the action to the current selection; false when nothing is selected. */
   public abstract boolean isSelectable(int action);

   /** Whether the action may be applied to the item. */
   public abstract boolean canMoveItem(int action, Object item);

   /** Applies the action to the item (dropped on the action's button). */
   public abstract void putItem(int action, Object item);

   /** A drag over the action bar begins. */
   public abstract void onFinish();

   /** The drag over the action bar ended. */
   public abstract void onCancel();
}
