/*
 * Wraps an HttpURLConnection as a request: the constructor fixes the method and turns off caching
 * and redirect following, while headers and timeouts go straight to the connection. execute writes
 * any attached body before connecting and returns a response wrapping the same connection.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

final class HttpRequest extends AbstractHttpRequest {
	private final HttpURLConnection connection;
	private ExportableDocument body;

	HttpRequest(String requestMethod, String url) throws IOException {
		this(requestMethod, (HttpURLConnection) new URL(url).openConnection());
	}

	private HttpRequest(String requestMethod, HttpURLConnection connection)
			throws ProtocolException {
		this.connection = connection;
		connection.setRequestMethod(requestMethod);
		connection.setUseCaches(false);
		connection.setInstanceFollowRedirects(false);
	}

	@Override
	public final void addHeader(String headerName, String headerValue) {
		connection.addRequestProperty(headerName, headerValue);
	}

	@Override
	public final void setTimeouts(int connectTimeoutMillis, int readTimeoutMillis) {
		connection.setReadTimeout(readTimeoutMillis);
		connection.setConnectTimeout(connectTimeoutMillis);
	}

	@Override
	public final EntrySource execute() throws IOException {
		HttpURLConnection c = this.connection;
		// Body headers come from the attached document: its mime type as Content-Type, its name as
		// Content-Encoding, and a non-negative size as Content-Length.
		if (body != null) {
			String contentType = body.getMimeType();
			if (contentType != null) {
				addHeader("Content-Type", contentType);
			}
			String contentEncoding = body.getName();
			if (contentEncoding != null) {
				addHeader("Content-Encoding", contentEncoding);
			}
			long contentLength = body.getSize();
			if (contentLength >= 0) {
				addHeader("Content-Length", Long.toString(contentLength));
			}
			String method = connection.getRequestMethod();
			if ("POST".equals(method) || "PUT".equals(method)) {
				c.setDoOutput(true);
				// A negative size or one above int range streams in chunks; a 5000-byte body
				// instead uses fixed-length mode with 5000.
				if (contentLength < 0 || contentLength > Integer.MAX_VALUE) {
					c.setChunkedStreamingMode(0);
				} else {
					c.setFixedLengthStreamingMode((int) contentLength);
				}
				OutputStream output = c.getOutputStream();
				try {
					body.writeTo(output);
				} finally {
					output.close();
				}
			} else {
				// Methods other than POST and PUT may carry a body only if its size is exactly
				// zero.
				IoUtils.checkArgument(contentLength == 0,
						"%s with non-zero content length is not supported", new Object[] {method});
			}
		}
		// On any failure while connecting, the connection is released before the error is
		// rethrown.
		try {
			c.connect();
			return new HttpUrlResponse(c);
		} catch (Throwable t) {
			c.disconnect();
			throw t;
		}
	}

	@Override
	public final void setContent(ExportableDocument body) {
		this.body = body;
	}
}
