/*
 * Takes the type chosen in the list picker and stores it as the panel's list type. It remembers
 * the type unless it is 0, resyncs both list buttons, then notifies the listener.
 */
package unnamed;

final class ListTypeChangeListener implements ListTypeCallback {

    private ParagraphFormatPanel panel;


    ListTypeChangeListener(ParagraphFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onListTypePicked(int listType) {
        panel.listType = listType;
        if (panel.listType != 0) {
            panel.lastListType = panel.listType;
        }
        panel.syncListButtons();
        panel.listener.onListTypeChanged(listType);
    }
}
