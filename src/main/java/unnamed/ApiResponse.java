package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/** The reply of a repository service call: its status, its body as a stream or as JSON. */
public final class ApiResponse {

    private final HttpResponse response;
    private String text;

    ApiResponse(HttpResponse response) {
        this.response = response;
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    public String getReasonPhrase() {
        return response.getStatusLine().getReasonPhrase();
    }

    /** The body stream, or null when the reply has no body. */
    public InputStream getContent() {
        HttpEntity entity = response.getEntity();
        try {
            return entity == null ? null : entity.getContent();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the service reply", e);
        }
    }

    /** The body parsed as a JSON object (read once), or null when it is empty or not JSON. */
    public JSONObject getJson() {
        if (text == null) {
            InputStream in = getContent();
            if (in == null) {
                return null;
            }
            try {
                text = readText(new BufferedReader(new InputStreamReader(in, ApiClient.getCharset())));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the service reply", e);
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
        try {
            return text.length() == 0 ? null : new JSONObject(text);
        } catch (JSONException e) {
            AppLog.logException("Service reply is not JSON", e);
            return null;
        }
    }

    /** Releases the connection of a reply whose body was not read to the end. */
    void close() {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                // The pool closes a connection it cannot reuse.
            }
        }
    }

    /** Reads all lines, each followed by '\n'. */
    public static String readText(BufferedReader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
