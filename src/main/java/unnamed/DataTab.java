package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The alignment tab of the sheet's format panel: the alignment view, filled from the active
 * cell's alignment and wrap each time the tab is brought up to date.
 */
public class DataTab implements AlignChangeListener {

  public final AlignTabView alignmentView;
  /** Told each time the tab was filled again from the selection. */
  public final List<ToolboxRefreshListener> listeners = new ArrayList<ToolboxRefreshListener>();
  /** The tab's content layout, used as its section id on the tablet toolbox. */
  public final int sectionId;
  private final SpreadsheetController document;

  public DataTab(Context context, SpreadsheetController document, String layoutName) {
    this.document = document;
    this.alignmentView = new AlignTabView(context, layoutName);
    this.sectionId = ResourceIds.getLayoutId(layoutName);
    this.alignmentView.setAlignListener(this);
  }

  /** An alignment or wrap change was queued: the tab's listeners hear of it. */
  @Override
  public final void notifyChanged() {
    for (ToolboxRefreshListener listener : listeners) {
      listener.onRefresh();
    }
  }

  /** Shows the active cell's alignment and wrap. */
  public final void reinit() {
    CellEvaluationContext cell = document.getActiveCell();
    CellStyle style = cell != null ? cell.getCellStyle() : null;
    AlignState state = new AlignState();
    if (style != null) {
      // The panel's code counts rows (top, centre, bottom) within columns (left, centre, right), as its taps write it.
      int horizontal = Math.max(1, Math.min(3, style.getAlignment()));
      int vertical = Math.max(0, Math.min(2, style.getVerticalAlignment()));
      state.alignment = (horizontal - 1) * 3 + vertical + 1;
      alignmentView.setWrapEnabled(style.isWrapText());
    }
    alignmentView.setAlignState(state);
    for (ToolboxRefreshListener listener : listeners) {
      listener.onRefresh();
    }
  }
}
