/*
 * Adapts an Apache HttpClient response to EntrySource. The header array is captured once at
 * construction, and getFlags() reports its length, which bounds the index for getEntryName and
 * getEntryDescription. getCount(), getTitle() and getMimeType() return the status code, the reason
 * phrase and the whole status line, or 0 or null when there is no status line. getParentPath() and
 * getPath() return the entity's Content-Type and Content-Encoding values. openStream() returns the
 * entity content, and onRelease() aborts the request that produced the response.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;

// Exposes an Apache HTTP response; the indexed accessors read the response headers.
final class HttpResponseWrapper extends EntrySource {
  private final HttpRequestBase request;
  private final HttpResponse response;
  private final Header[] headers;

  HttpResponseWrapper(HttpRequestBase request, HttpResponse response) {
    this.request = request;
    this.response = response;
    headers = response.getAllHeaders();
  }

  @Override
  public final int getCount() {
    StatusLine statusLine = response.getStatusLine();
    return statusLine == null ? 0 : statusLine.getStatusCode();
  }

  @Override
  public final String getEntryName(int index) {
    // index must lie in 0 to getFlags()-1; any other value throws ArrayIndexOutOfBoundsException.
    return headers[index].getName();
  }

  @Override
  public final String getEntryDescription(int index) {
    return headers[index].getValue();
  }

  @Override
  public final InputStream openStream() throws IOException {
    HttpEntity httpEntity = response.getEntity();
    // Returns null, not an empty stream, when the response carries no entity.
    return httpEntity == null ? null : httpEntity.getContent();
  }

  @Override
  public final void onRelease() {
    request.abort();
  }

  @Override
  public final int getFlags() {
    return headers.length;
  }

  @Override
  public final String getTitle() {
    StatusLine statusLine = response.getStatusLine();
    return statusLine == null ? null : statusLine.getReasonPhrase();
  }

  @Override
  public final String getMimeType() {
    StatusLine statusLine = response.getStatusLine();
    return statusLine == null ? null : statusLine.toString();
  }

  @Override
  public final String getParentPath() {
    HttpEntity httpEntity = response.getEntity();
    if (httpEntity != null) {
      Header header = httpEntity.getContentType();
      if (header != null) {
        return header.getValue();
      }
    }
    return null;
  }

  @Override
  public final String getPath() {
    HttpEntity httpEntity = response.getEntity();
    if (httpEntity != null) {
      Header header = httpEntity.getContentEncoding();
      if (header != null) {
        return header.getValue();
      }
    }
    return null;
  }
}
