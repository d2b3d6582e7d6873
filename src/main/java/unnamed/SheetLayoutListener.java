package unnamed;

/**
 * Told of the life cycle of the workbook behind the sheet editor: loading, saving, closing and
 * changes of the sheet data.
 */
public interface SheetLayoutListener {

  void onLoadStarted();

  void onLoadFinished();

  void onLoadCompleted();

  void onSaveFailed();

  void postSaveTask();

  void onSaveAs();

  void onDocumentClosed();

  void onSheetDataChanged();
}
