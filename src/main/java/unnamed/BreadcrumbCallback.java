/*
 * Finishes the title lookup that TitleResolveCallback starts. It receives the files listed at the
 * resolved location and sets the activity title, adding the name of the entry whose Uri matches
 * the current one.
 */
package unnamed;

import com.lormelio.mx.FileListActivity;
import com.lormelio.mx.engine.MxFile;

final class BreadcrumbCallback implements ResultCallback2<MxFile[]> {
  private TitleResolveCallback parent;

  BreadcrumbCallback(TitleResolveCallback parent) {
    this.parent = parent;
  }

  @Override
  public final void onError2(Exception ex) {
    parent.activity.setTitle(parent.title);
  }

  @Override
  public final void onSuccess(MxFile[] breadcrumbs) {
    MxFile[] files = breadcrumbs;
    // Stops at the first match. If no entry matches, or the array is empty, the title is not set
    // at all.
    for (int i = 0; i < files.length; i++) {
      MxFile breadcrumb = files[i];
      if (breadcrumb.getUri().equals(FileListActivity.getCurrentUri(parent.activity))) {
        parent.activity.setTitle(parent.title + " > " + breadcrumb.getName());
        return;
      }
    }
  }
}
