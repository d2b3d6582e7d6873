// Stand-in for com.google.api.client.http.HttpMethod of the Google HTTP client library (no served
// release has this enum with the members the code calls).
package com.google.api.client.http;

/** The HTTP request methods the Drive requests use. */
public enum HttpMethod {
    DELETE, GET, HEAD, PATCH, POST, PUT
}
