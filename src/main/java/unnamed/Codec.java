package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Subclasses supply the reader and writer for JSON content.
 */
public abstract class Codec {
	/**
	 * Returns a reader to read JSON content.
	 */
	public abstract JsonParser createReader(InputStream in);

	/**
	 * Returns a reader to read JSON content using the specified character encoding.
	 */
	public abstract JsonParser createReader(InputStream in, Charset charset);

	/**
	 * Returns a writer to write JSON content.
	 */
	public abstract JsonGenerator createWriter(OutputStream out, Charset charset);

	/**
	 * Returns the string representation for the specified object.
	 */
	@SneakyThrows(IOException.class)
	final String serialize(Object object, boolean usePrettyPrint) throws UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JsonGenerator jsonGen = createWriter(out, StandardCharsets.UTF_8);
		if (usePrettyPrint) {
			jsonGen.enablePrettyPrint();
		}
		jsonGen.serialize(false, object);
		// Closing before taking the bytes makes sure buffered output reaches the byte stream.
		jsonGen.close();
		// Decoded with the same charset the writer was created with.
		return new String(out.toByteArray(), "UTF-8");
	}
}
