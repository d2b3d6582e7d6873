/*
 * Holds the title text shown in a group divider row of the file list.
 */
package unnamed;

final class GroupHeaderItem {
  private FileListAdapter adapter;
  private long id;
  public String title;

  public GroupHeaderItem(FileListAdapter adapter, String title) {
    this.adapter = adapter;
    id = 1L;
    this.title = title;
  }
}
