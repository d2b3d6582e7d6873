/*
 * Adapts an HttpURLConnection to the EntrySource interface. The constructor reads the status and
 * flattens all headers into two parallel lists, and the overridden getters return HTTP data under
 * those method names. Callers read headers by index from 0 to getFlags() minus one through
 * getEntryName and getEntryDescription, and call onRelease last to disconnect.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HttpUrlResponse extends EntrySource {
    /**
     * Parallel lists: entry i of headerNames belongs to entry i of headerValues, and a header with
     * several values appears once for each value.
     */
    private final ArrayList<String> headerNames = new ArrayList<String>();
    private final ArrayList<String> headerValues = new ArrayList<String>();
    private final HttpURLConnection connection;
    private final int statusCode;
    private final String statusMessage;
    
    HttpUrlResponse(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        int status = connection.getResponseCode();
        // getResponseCode returns -1 when the response is not valid HTTP; that case is stored as
        // 0, which getCount then returns.
        this.statusCode = status == -1 ? 0 : status;
        this.statusMessage = connection.getResponseMessage();
        
        List<String> headerNames = this.headerNames;
        List<String> headerValues = this.headerValues;
        
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            String name = entry.getKey();
            // In getHeaderFields the null key holds the status line rather than a header, so it is
            // skipped; null values are skipped too.
            if (name != null) {
                for (String value : entry.getValue()) {
                    if (value != null) {
                        headerNames.add(name);
                        headerValues.add(value);
                    }
                }
            }
        }
    }
    
    @Override
    public final int getCount() {
        return statusCode;
    }
    
    @Override
    public final InputStream openStream() throws IOException {
        HttpURLConnection connection = this.connection;
        // A success code reads the body; any other code reads the error stream, which
        // HttpURLConnection may return as null when there is no error body.
        return IoUtils.isSuccessCode(statusCode) ? connection.getInputStream() : connection.getErrorStream();
    }
    
    @Override
    public final String getPath() {
        return connection.getContentEncoding();
    }
    
    @Override
    public final String getEntryName(int pos) {
        return headerNames.get(pos);
    }
    
    @Override
    public final void onRelease() {
        connection.disconnect();
    }
    
    @Override
    public final int getFlags() {
        return headerNames.size();
    }
    
    @Override
    public final String getParentPath() {
        return connection.getHeaderField("Content-Type");
    }
    
    @Override
    public final String getEntryDescription(int pos) {
        return headerValues.get(pos);
    }
    
    @Override
    public final String getMimeType() {
        String str = connection.getHeaderField(0);
        // Header field 0 of an HttpURLConnection is the status line, for example "HTTP/1.1 200
        // OK"; a value not starting with "HTTP/1." gives null.
        return str != null && str.startsWith("HTTP/1.") ? str : null;
    }
    
    @Override
    public final String getTitle() {
        return statusMessage;
    }
}
