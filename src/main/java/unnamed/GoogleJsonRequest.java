/*
 * Base for typed JSON API requests: the constructor wraps the body in a writer picked from the
 * client's records, and failed responses become the client library's GoogleJsonResponseException.
 */
package unnamed;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;

import java.io.IOException;

public abstract class GoogleJsonRequest<T> extends AbstractClientRequest<T>
{
  private final Object requestBody;

  public GoogleJsonRequest(TypedNodeBase client, String requestMethod, String uriTemplate, Object content, Class<T> responseClass)
  {
    // A null body stays null; otherwise a client whose record is a DataExportRecord gets
    // DataExportWriter, and any other client gets SerializedObjectWriter, both over the inner
    // record.
    super(client, requestMethod, uriTemplate, content == null ? null : (client.getRecord() instanceof DataExportRecord) ? new DataExportWriter(client.getInnerRecord(), content) : new SerializedObjectWriter(client.getInnerRecord(), content), responseClass);
    this.requestBody = content;
  }

  @Override
  public TypedNodeBase getClient()
  {
    return (TypedNodeBase)super.getClient();
  }

  @Override
  protected final IOException newExceptionOnError(HttpResponse2 response)
  {
    return GoogleJsonResponseException.from(getClient().getInnerRecord(), response);
  }
}
