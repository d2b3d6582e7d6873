package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a document object (a node, a part or a whole package) to a stream.
 */
public abstract class NodeWriter<T> {

	public abstract void write(T node, OutputStream out) throws IOException;
}
