package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The document-menu actions of one editor: the shared ones of DocumentManager (about, go to,
 * properties, settings ...) bound to a context, plus the chooser for a new document of the
 * editor's own kind.
 */
public abstract class ActionContext extends DocumentManager {

  public ActionContext(Context context) {
    super(context);
  }

  /** Shows the chooser for a new document of this editor's kind. */
  public abstract void showNewFileChooser(Activity activity);

  /** The document menu's New item: the editor's own chooser. */
  @Override
  public void showSettingsDialog(Activity activity) {
    showNewFileChooser(activity);
  }
}
