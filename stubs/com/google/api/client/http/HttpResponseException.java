// Stand-in for com.google.api.client.http.HttpResponseException of the Google HTTP client library,
// built from the project's own response class.
package com.google.api.client.http;

import java.io.IOException;

import unnamed.HttpResponse2;

/** Thrown for a response whose status code is not a success code. */
public class HttpResponseException extends IOException {

    private final int statusCode;
    private final String statusMessage;

    public HttpResponseException(HttpResponse2 response) {
        this(response, buildMessage(response));
    }

    protected HttpResponseException(HttpResponse2 response, String message) {
        super(message);
        this.statusCode = response.statusCode;
        this.statusMessage = response.statusMessage;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getStatusMessage() {
        return statusMessage;
    }

    /** "404 Not Found", followed by the response body on the next line when it can be read. */
    protected static String buildMessage(HttpResponse2 response) {
        StringBuilder builder = new StringBuilder().append(response.statusCode);
        if (response.statusMessage != null) {
            builder.append(' ').append(response.statusMessage);
        }
        try {
            String body = response.readBody();
            if (body != null && body.length() != 0) {
                builder.append('\n').append(body);
            }
        } catch (IOException e) {
            // The status line alone still describes the error.
        }
        return builder.toString();
    }
}
