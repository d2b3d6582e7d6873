// Stand-in for com.google.api.client.googleapis.json.GoogleJsonResponseException of the Google API
// client library, built from the project's own response and codec classes.
package com.google.api.client.googleapis.json;

import com.google.api.client.http.HttpResponseException;

import unnamed.Codec;
import unnamed.HttpResponse2;

/** An error response of a Google JSON API; the message holds the status line and the JSON body. */
public class GoogleJsonResponseException extends HttpResponseException {

    private GoogleJsonResponseException(HttpResponse2 response, String message) {
        super(response, message);
    }

    /** Builds the exception for an unsuccessful response. */
    public static GoogleJsonResponseException from(Codec codec, HttpResponse2 response) {
        return new GoogleJsonResponseException(response, buildMessage(response));
    }
}
