package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of an OOXML document that is edited and saved again (a presentation): the package is
 * unpacked into the configuration's package folder, its main part is the package root of the
 * document's parts, and background work of the document runs on a task queue.
 *
 * @param <T> the kind of element the document is made of
 */
public abstract class OoxmlDocument<T> extends AbstractDocument<T> {

    /** Background work of the document; saving waits until it has ended. */
    protected final TaskQueue backgroundTasks = new TaskQueue();

    /** Set once all the document's content has been read. */
    protected boolean contentLoaded;

    private ContentTypes contentTypes;

    /**
     * Unpacks the package file.
     */
    protected OoxmlDocument(File file, Config config) throws IOException {
        this(openFile(file), config);
    }

    /**
     * Unpacks the package from the stream and closes the stream.
     */
    protected OoxmlDocument(InputStream input, Config config) {
        super(input, config);
        IoUtils.closeQuietly(input);
    }

    private static InputStream openFile(File file) throws IOException {
        return new FileInputStream(file);
    }

    /** The main part of the package (ppt/presentation.xml); the other parts are related to it. */
    public final DocumentPart getPackageRoot() {
        return documentPart;
    }

    /**
     * The content types of the unpacked package ([Content_Types].xml), read on first use. Callers
     * that change them save them back.
     */
    public final ContentTypes getContentTypes() throws IOException {
        if (contentTypes == null) {
            try {
                contentTypes = new ContentTypes(new File(baseDir, "[Content_Types].xml"));
            } catch (XmlPullParserException e) {
                throw new IOException("Content types not readable", e);
            }
        }
        return contentTypes;
    }

    @Override
    protected Object getContext() {
        return config;
    }
}
