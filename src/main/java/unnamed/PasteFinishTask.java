/*
 * Runs the clipboard task after a successful paste and finishes the paste activity once the base
 * showResult has run.
 */
package unnamed;

import com.lormelio.mx.Clipboard;

final class PasteFinishTask extends ClipboardTask {
  private PasteCallback parent;

  PasteFinishTask(PasteCallback aParent, Clipboard aClipboard) {
    super(aClipboard);
    parent = aParent;
  }

  @Override
  protected final void showResult(Void result) {
    super.showResult(result);

    parent.activity.finish();
  }
}
