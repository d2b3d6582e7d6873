/*
 * Builds HttpRequest objects for the seven standard HTTP methods it lists. Every build method,
 * including the generic buildRequest, goes through newRequest. newRequest checks the method with
 * supportsMethod and rejects unlisted ones through IoUtils.checkArgument before creating the
 * request.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class HttpMethodRequestFactory extends HttpTransport {
   private static final String[] METHODS = new String[]{"DELETE", "GET", "HEAD", "OPTIONS", "POST", "PUT", "TRACE"};

   static {
      // Sorted so that supportsMethod can use a binary search
      Arrays.sort(METHODS);
   }

   private HttpRequest newRequest(String requestMethod, String url) throws IOException {
      boolean supported;
      if(this.supportsMethod(requestMethod)) {
         supported = true;
      } else {
         supported = false;
      }

      // An unlisted method such as PATCH is rejected here, with a message naming it, before any
      // request is created.
      IoUtils.checkArgument(supported, "HTTP method %s not supported", new Object[]{requestMethod});
      return new HttpRequest(requestMethod, url);
   }

   @Override
   public final AbstractHttpRequest buildDeleteRequest(String url) throws IOException {
      return this.newRequest("DELETE", url);
   }

   @Override
   protected final AbstractHttpRequest buildRequest(String method, String url) throws IOException {
      return this.newRequest(method, url);
   }

   @Override
   @Deprecated
   public final boolean supportsHead() {
      // HEAD is in the list, so this agrees with supportsMethod("HEAD").
      return true;
   }

   @Override
   public final boolean supportsMethod(String method) {
      boolean supported;
      // The lookup is exact and case-sensitive, so "get" is not found though "GET" is; a
      // non-negative index means a match.
      if(Arrays.binarySearch(METHODS, method) >= 0) {
         supported = true;
      } else {
         supported = false;
      }

      return supported;
   }

   @Override
   public final AbstractHttpRequest buildGetRequest(String url) throws IOException {
      return this.newRequest("GET", url);
   }

   @Override
   public final AbstractHttpRequest buildHeadRequest(String url) throws IOException {
      return this.newRequest("HEAD", url);
   }

   @Override
   public final AbstractHttpRequest buildPostRequest(String url) throws IOException {
      return this.newRequest("POST", url);
   }

   @Override
   public final AbstractHttpRequest buildPutRequest(String url) throws IOException {
      return this.newRequest("PUT", url);
   }
}
