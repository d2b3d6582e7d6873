/*
 * Base service client whose request initializer is a JsonStreamConverter wrapping a Codec, with
 * accessors for both the converter and its codec.
 */
package unnamed;

public abstract class TypedNodeBase extends AbstractServiceClient {

  public TypedNodeBase(HttpTransport httpTransport, ResultHandler rh, String rootUrl,
                       String servicePath, JsonStreamConverter httpRequestInitializer, String applicationName) {
    super(httpTransport, rh, rootUrl, servicePath, httpRequestInitializer, applicationName);
  }

  /**
   * Wraps a codec in a converter suitable for passing to the constructor as the initializer.
   */
  static JsonStreamConverter wrapNode(final Codec type) {
    return new JsonStreamConverter(type);
  }

  public final Codec getInnerRecord() {
    // Casts the stored initializer, so a client built with another initializer type throws
    // ClassCastException here and in getRecord.
    return ((JsonStreamConverter) super.getInitializer()).reader;
  }

  public final JsonStreamConverter getRecord() {
    return (JsonStreamConverter) super.getInitializer();
  }
}
