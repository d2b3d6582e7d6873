package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

/**
 * HTTP response back from an {@link HttpRequestBuilder}.
 * 
 * <p>
 * The caller must call {@link #close} when the response has been
 * processed. In addition, if {@link #getStream()} is called, then the caller
 * must also call {@link InputStream#close()} on the stream to free any
 * resources.
 * </p>
 * 
 */
public final class HttpResponse2 {
	
	/**
	 * Request that was responded to.
	 */
	public final HttpRequestBuilder request;
	
	/**
	 * HTTP transport for the request.
	 */
	private final HttpTransport transport;

	/**
	 * HTTP response status code.
	 */
	public final int statusCode;

	/**
	 * HTTP response status message or {@code null} for the default message.
	 */
	public final String statusMessage;

	/**
	 * HTTP response HTTP headers.
	 */
	public final HttpHeaders connection;

	/** The raw content encoding or {@code null} for none. */
	private final String contentEncoding;

	/** The raw content type or {@code null} for none. */
	public final String contentType;

	/** Content type or {@code null} for none. */
	private final ParsedContentType parsedContentType;

	/** Logging buffer size for reading content as an input stream. */
	private int bufferSize;

	/** Whether logging is enabled. */
	private boolean debugLogging;

	/** Whether the content stream has been read. */
	private boolean streamOpened;

	/** HTTP response content or {@code null} before {@link #getStream()}. */
	private InputStream rawStream;

	/**
	 * Released in close.
	 */
	private EntrySource rawResponse;
	
	/**
	 * @param request HTTP request
	 * @param response Raw response from the server
	 */
	HttpResponse2(HttpRequestBuilder request, EntrySource response) {
		
		this.request = request;
		this.transport = request.transport;
		// Shared with the request; headers are parsed into it below.
		this.connection = request.responseHeaders;
		this.bufferSize = request.contentLoggingLimit;
		this.debugLogging = request.loggingEnabled;
		
		// raw connection
		this.rawResponse = response;
		// headers
		this.contentEncoding = response.getPath();
		this.statusCode = response.getCount();
		this.statusMessage = response.getTitle();
		
		// logging headers
		Logger logger = HttpTransport.logger;
		boolean loggable =
				debugLogging && logger.isLoggable(Level.CONFIG);
		// Stays null unless logging is on, and is passed to the header parse as is.
		StringBuilder debugBuf = loggable ? new StringBuilder() : null;
		if (loggable) {
			debugBuf.append("-------------- RESPONSE --------------").append(TextConstants.LINE_SEPARATOR);
			// A raw status line is preferred; otherwise the code and message are logged.
			String statusLine = response.getMimeType();
			if (statusLine != null) {
				debugBuf.append(statusLine);
			} else {
				debugBuf.append(statusCode);
				if (statusMessage != null) {
					debugBuf.append(' ').append(statusMessage);
				}
			}
			debugBuf.append(TextConstants.LINE_SEPARATOR);
		}

		// parse headers
		connection.parse(response, debugBuf);
		// The raw response's content type wins over the header value.
		String contentType = rawResponse.getParentPath();
		if (contentType == null) {
			contentType = connection.getContentType();
		}
		this.contentType = contentType;
		this.parsedContentType =
				this.contentType == null ? null : new ParsedContentType(this.contentType);
		
		// log response
		if (loggable) {
			logger.config(debugBuf.toString());
		}
		
	}
	
	/**
	 * @return HTTP response content, or {@code null} if the raw response
	 * has no content.
	 * 
	 * <p>
	 * Subsequent calls will return the same HTTP content instance. The caller
	 * must call {@link InputStream#close()} on the stream after reading its
	 * contents.
	 * </p>
	 * <p>
	 * Content-Encoding of "gzip" will be decoded.
	 * </p>
	 * 
	 * @throws IOException
	 */
	public final InputStream getStream() throws IOException {
		// Opened only once. Later calls return the same stream, including null.
		if (!streamOpened) {
			InputStream content = rawResponse.openStream();
			if (content != null) {
				try {
					// Wrap in GZIPInputStream for gzip content-encoding
					if (contentEncoding != null && contentEncoding.contains("gzip")) {
						// An empty body is passed through as is, since it has no gzip header.
						content = new BufferedInputStream(content);
						content.mark(1);
						if (content.read() != -1) {
							content.reset();
							content = new GZIPInputStream(content);
						}
					}
					
					// log the content when logging is enabled, up to bufferSize
					Logger logger = HttpTransport.logger;
					// The logging wrapper is outermost, so logged bytes are the decoded ones.
					if (debugLogging && logger.isLoggable(Level.CONFIG)) {
						content = new LoggedInputStream(content, logger,
								Level.CONFIG, bufferSize);
					}
					
					rawStream = content;
				} catch (Throwable th) {
					// The stream is closed on any failure and the original error rethrown.
					content.close();
					
					throw th;
				}
			}
			// Set only after success. After an exception the next call tries to open again.
			streamOpened = true;
		}
		
		return rawStream;
	}
	
	/**
	 * Read the full contents of the stream returned by {@link #getStream()}
	 * and return it.
	 * 
	 * @throws IOException
	 */
	public final String readBody() throws IOException {
		InputStream body = getStream();
		String result;
		if (body == null) {
			// A response with no content reads as an empty string.
			result = "";
		} else {
			ByteArrayOutputStream result2 = new ByteArrayOutputStream();
			StreamContent.copyStream(body, result2, true);
			// Decoded with the Content-Type charset, or the default.
			result = result2.toString(getCharset().name());
		}
		return result;
	}

	/**
	 * Returns the HTTP Content-Type charset or {@link CharsetConstants#DEFAULT_CHARSET} if it is
	 * null.
	 */
	public final Charset getCharset() {
		return parsedContentType == null || parsedContentType.getCharset() == null
		    ? CharsetConstants.DEFAULT_CHARSET : parsedContentType.getCharset();
	}

	/**
	 * {@link InputStream#close()} the HTTP content stream.
	 */
	public final void closeStream() throws IOException {
		// If content was never read, this opens the stream just to close it.
		InputStream content = getStream();
		if (content != null) {
			content.close();
		}
	}

	/**
	 * {@link InputStream#close()} the HTTP content stream and release the raw
	 * response.
	 */
	public final void close() throws IOException {
		try {
			closeStream();
		} finally {
			rawResponse.onRelease();
		}
	}

}
