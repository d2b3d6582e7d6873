package unnamed;

/**
 * The find side of the sheet's search-and-replace session: it searches the model's cells and
 * hands every match to the attached sheet editor, which moves the selection to it.
 */
public class Mediator {

  private final SpreadsheetController model;
  private final TextSearcher searcher;
  private SheetEditorController controller;

  public Mediator(SpreadsheetController model) {
    this.model = model;
    this.searcher = new TextSearcher(model);
  }

  /** Routes the matches of this session's searches to the given editor. */
  public final void attach(SheetEditorController controller) {
    if (this.controller != null) {
      searcher.removeListener(this.controller);
    }
    this.controller = controller;
    searcher.addListener(controller);
  }

  /** The searcher whose matches move the attached editor's selection. */
  public final TextSearcher getSearcher() {
    return searcher;
  }

  /** Searches forward from the selection for the text, in the background. */
  public final void find(String text) {
    searcher.search(text, true);
  }
}
