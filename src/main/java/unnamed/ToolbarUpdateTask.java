/*
 * Refreshes a page control's character and paragraph toolbars from the current text state. While a
 * selection is active, each value is read from the text selection handler; otherwise it comes from
 * the cursor controller. Style, alignment, list style and line spacing go straight to the
 * toolbars. The list buttons are enabled according to page layout mode, nesting and the list
 * formatting of the affected paragraphs. When the control has a draw delegate, it is invalidated
 * at the end.
 */
package unnamed;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class ToolbarUpdateTask
  implements Runnable
{
  private PageControl control;
  
  public ToolbarUpdateTask(PageControl control)
  {
    this.control = control;
  }
  
  @Override
  public final void run()
  {
    CharacterFormat style;
    if (this.control.getTextSelectionHandler().isActive()) {
      style = this.control.getTextSelectionHandler().getStyle();
    } else {
      style = this.control.getCursorController().getStyle();
    }
    int alignment = this.control.getTextSelectionHandler().isActive() ? this.control.getTextSelectionHandler().getAlignment() : this.control.getCursorController().getAlignment();
    int listStyle = this.control.getTextSelectionHandler().isActive() ? this.control.getTextSelectionHandler().getListStyle() : this.control.getCursorController().getListStyle();
    boolean nested;
    if (this.control.getTextSelectionHandler().isActive()) {
      // With a selection, nesting is taken from the first ordered position only.
      nested = this.control.getTextSelectionHandler().getOrderedPositions()[0].isNested();
    } else {
      nested = this.control.getCursorController().getCursorPosition().isNested();
    }
    float lineSpacing = this.control.getTextSelectionHandler().isActive() ? this.control.getTextSelectionHandler().getLineSpacing() : this.control.getCursorController().getLineSpacing();
    boolean spacingMixed = this.control.getTextSelectionHandler().isActive() ? this.control.getTextSelectionHandler().isLineSpacingMixed() : this.control.getCursorController().isLineSpacingMixed();
    CharacterToolbar characterToolbar = PageControl.getCharacterToolbar(this.control);
    characterToolbar.setEditable(Quickword.isEditMode());
    // Whether any / every affected paragraph has list formatting
    boolean anyListed = false;
    boolean allListed = true;
    if (this.control.getTextSelectionHandler().isActive())
    {
      TextPosition[] positions = this.control.getTextSelectionHandler().getOrderedPositions();
      // Checks each paragraph index from the start position's item to the end position's, both
      // inclusive; for a selection over paragraphs 3 to 5 where only 4 has list properties,
      // anyListed becomes true and allListed false.
      for (int paragraph = positions[0].getLastItemIdx(); paragraph <= positions[1].getLastItemIdx(); paragraph++) {
        if (TextPositionNode.getParagraph(new TextPosition(positions[0], paragraph, 0)).getListProps() != null) {
          anyListed = true;
        } else {
          allListed = false;
        }
      }
    }
    else
    {
      // With only a caret, both flags describe the caret's paragraph alone.
      allListed = TextPositionNode.getParagraph(this.control.getCursorController().getCursorPosition()).getListProps() != null;
      anyListed = allListed;
    }
    PageControl.getCharacterToolbar(this.control).setStyle(style);
    PageControl.getParagraphToolbar(this.control).setStyle(style);
    PageControl.getParagraphToolbar(this.control).setAlignment(alignment);
    PageControl.getParagraphToolbar(this.control).setListStyle(listStyle);
    ParagraphToolbar listToolbar = PageControl.getParagraphToolbar(this.control);
    // Removing a list or opening its settings needs page layout mode, a nested position, or at
    // least one listed paragraph.
    boolean listEditable = this.control.pageLayout || nested || anyListed;
    listToolbar.removeListButton.setEnabled(listEditable);
    listToolbar.listSettingsButton.setEnabled(listEditable);
    ParagraphToolbar newListToolbar = PageControl.getParagraphToolbar(this.control);
    // New bullet or numbered lists need page layout or nesting, and at least one paragraph still
    // without a list.
    boolean listAddable = (this.control.pageLayout || nested) && !allListed;
    newListToolbar.bulletListButton.setEnabled(listAddable);
    newListToolbar.numberedListButton.setEnabled(listAddable);
    // Rounds to two decimals: 1.156 gives round(115.6) = 116, shown as 1.16.
    PageControl.getParagraphToolbar(this.control).spacingControl.setValue(Math.round(lineSpacing * 100.0D) / 100.0D);
    PageControl.getParagraphToolbar(this.control).spacingControl.setEnabled(!spacingMixed);
    if (this.control.getDrawDelegate() != null) {
      this.control.invalidate();
    } else if (this.control.getDrawDelegate() != null) {
      this.control.invalidate();
    }
  }
}
