package unnamed;

// internal class to represent the groups and headers within the file model list
final class GroupHeader {
    /**
     * Text placed in the divider row's file_system_group view.
     */
    public String title;
    private TabletFileListAdapter adapter;

    public GroupHeader(final TabletFileListAdapter adapter, final String title) {
        this.adapter = adapter;
        this.title = title;
    }
}
