package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An object that can be written to a stream by a writer ({@link NodeWriter}) given as visitor.
 */
public interface StreamWritable {

	void write(Object visitor, OutputStream stream) throws IOException;
}
