package unnamed;

import java.io.OutputStream;

/**
 * A document that reports its properties and can be written to a stream.
 */
public interface ExportableDocument {
	public long getSize();

	public String getName();

	/**
	 * writeTo declares no checked exception, so implementations must handle I/O failures
	 * themselves.
	 */
	public void writeTo(OutputStream os);

	public boolean isReadOnly();

	public String getMimeType();
}
