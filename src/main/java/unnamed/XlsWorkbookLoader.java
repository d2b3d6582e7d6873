/*
 * Loads an XLS workbook by reading the whole stream into a buffer first. It then parses the buffer
 * with the progress listener and this loader's own low-memory check, using the session temp
 * directory.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class XlsWorkbookLoader implements WorkbookLoader {

	private CancelCheck memoryCheck;
	private static boolean lowMemoryCheckEnabled = false;

	public XlsWorkbookLoader() {
		memoryCheck = new LowMemoryCheck(this);
	}

	@Override
	public final ChartWorkbook load(InputStream istream, ProgressListener progressListener) throws IOException {
		ByteBuffer contents = UriUtils.readFully(istream);
		XlsStyleSource byteWorkbook = new XlsStyleSource(contents, progressListener, memoryCheck);
		byteWorkbook.setTempDirectory(TempStorage.getSessionDirectory());
		return byteWorkbook;
	}
}
