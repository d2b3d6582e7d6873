package unnamed;

/**
 * Hands the items clicked on the slides editor's static action bar to the activity's menu
 * handling, the same way as items of its options menu.
 */
public final class ActionBarMenuProvider implements OnToolboxItemClickListener {
    private final QuickpointActionBarController controller;

    public ActionBarMenuProvider(QuickpointActionBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(int id) {
        this.controller.activity.handleOptionsItem(id);
    }
}
