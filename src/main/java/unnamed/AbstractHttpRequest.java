package unnamed;

import java.io.IOException;

/**
 * One HTTP request of a transport, before it is sent: headers, timeouts and body are set on it,
 * then execute sends it and returns the raw response.
 */
public abstract class AbstractHttpRequest {

    public abstract void addHeader(String name, String value);

    public abstract void setTimeouts(int connectTimeoutMillis, int readTimeoutMillis);

    public abstract void setContent(ExportableDocument content);

    public abstract EntrySource execute() throws IOException;
}
