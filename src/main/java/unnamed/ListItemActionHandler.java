package unnamed;

/**
 * Reports which numbered actions are enabled and performs them on list items.
 */
public abstract interface ListItemActionHandler {
   public abstract boolean isActionEnabled(int action);

   public abstract boolean performAction(int action, Object item);

   public abstract void onActionChanged(int action, Object item);

   public abstract void onActionsStarted();

   public abstract void onActionsFinished();
}
