/*
 * Loads a workbook by wrapping the stream in a WorkbookDocument, configured with the session temp
 * directory and the shared object cache. Every instance uses one shared static memory check.
 */
package unnamed;

import java.io.InputStream;

public final class StreamWorkbookLoader implements WorkbookLoader {
	private static CancelCheck memoryCheck = new DefaultMemoryCheck();

	@Override
	public final ChartWorkbook load(InputStream in, ProgressListener progressListener) {
		Config config = new Config(TempStorage.getSessionDirectory(), MemoryObjectCache.getInstance());
		WorkbookDocument workbookDocument = new WorkbookDocument(in, config, memoryCheck);
		workbookDocument.setContext(MemoryObjectCache.getInstance());
		return workbookDocument;
	}
}
