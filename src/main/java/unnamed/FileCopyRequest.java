/*
 * Immutable record describing a copy: source and target files, a URI, a name, and whether to
 * overwrite.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

public final class FileCopyRequest {
    public final MxFile source;
    public final MxFile target;
    public final Uri uri;
    public final String name;
    public final Boolean overwrite;

    /**
     * Overwrite defaults to false, boxed into the Boolean field.
     */
    public FileCopyRequest(MxFile source, MxFile target, Uri uri, String name) {
        this(source, target, uri, name, false);
    }

    public FileCopyRequest(MxFile source, MxFile target, Uri uri, String name, Boolean overwrite) {
        this.source = source;
        this.target = target;
        this.uri = uri;
        this.name = name;
        this.overwrite = overwrite;
    }
}
