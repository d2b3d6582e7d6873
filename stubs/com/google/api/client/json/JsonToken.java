// Stand-in for com.google.api.client.json.JsonToken of the Google HTTP client library.
package com.google.api.client.json;

/** The tokens a JSON parser reports. */
public enum JsonToken {
    START_ARRAY, END_ARRAY, START_OBJECT, END_OBJECT, FIELD_NAME, VALUE_STRING, VALUE_NUMBER_INT,
    VALUE_NUMBER_FLOAT, VALUE_TRUE, VALUE_FALSE, VALUE_NULL
}
