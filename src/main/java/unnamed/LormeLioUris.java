/*
 * Wraps a resource URI inside a content URI under BASE_URI and reads it back. buildContentUri
 * appends the target and a path as encoded segments plus a MIME-TYPE query, and decodeEmbeddedUri,
 * unwrapUri and getMimeType recover those parts. Membership is decided by the string prefix test
 * in isContentUri.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * A collection of helper methods used for parsing lormelio URIs
 */
public final class LormeLioUris {

    /**
     * The base of the LormeLio content URI
     */
    public static final Uri BASE_URI = Uri.parse("content://com.lormelio.mx" + AuthoritySuffixes.suffix);

    /**
     * @return the original resource URI that was used to make the content URI
     */
    public static Uri decodeEmbeddedUri(Uri contentUri) {
        if (!isContentUri(contentUri)) {
            throw new IllegalArgumentException("contentUri must start with " + BASE_URI);
        }

        List<String> segments = contentUri.getPathSegments();
        if (segments.size() == 0) {
            throw new IllegalArgumentException("contentUri must contain an non-empty path");
        }

        return Uri.parse(segments.get(0));
    }

    public static Uri buildContentUri(Uri target, String path, String mimeType) {
        Uri result;

        // A URI that is already wrapped is returned as is, so wrapping twice does not nest.
        if (isContentUri(target)) {
            result = target;
        } else {
            Uri.Builder builder = BASE_URI.buildUpon();
            builder.appendPath(target.toString());
            builder.appendPath(path);
            builder.appendQueryParameter("MIME-TYPE", mimeType);
            result = builder.build();
        }

        return result;
    }

    public static String getMimeType(Uri target) {
        if (!isContentUri(target)) {
            throw new IllegalArgumentException("contentUri must start with " + BASE_URI);
        }

        return target.getQueryParameter("MIME-TYPE");
    }

    public static boolean isContentUri(Uri target) {
        return target.toString().startsWith(BASE_URI.toString());
    }

    public static Uri unwrapUri(Uri contentUri) {
        List<String> segments = contentUri.getPathSegments();
        if (segments.size() == 0) {
            throw new IllegalArgumentException("contentUri must contain an non-empty path");
        }
        // A URI with one or two segments, the shape buildContentUri produces, yields its first
        // segment; longer paths come back unchanged. Unlike decodeEmbeddedUri, this does not check
        // the base prefix.
        if (segments.size() <= 2) {
            return Uri.parse(segments.get(0));
        }
        return contentUri;
    }

    public static Uri unwrapUriSafely(Uri contentUri) {
        // Any exception, including a non-matching base or an empty path, yields the input
        // unchanged.
        try {
            return decodeEmbeddedUri(contentUri);
        } catch (Exception ex) {
        }
        return contentUri;
    }
}
