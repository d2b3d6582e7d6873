package unnamed;

import java.io.File;

/**
 * A document part that knows the unpacked package it belongs to: the folder the package was
 * extracted to, so new parts can be created beside it in the same package.
 */
public class ContainedDocumentPart extends DocumentPart {

    private final File container;

    public ContainedDocumentPart(String path, File container) {
        super(path);
        this.container = container;
    }

    /** The package's folder. */
    public final File getContainer() {
        return container;
    }

    /** The part's name inside the package, e.g. "/ppt/slides/slide2.xml". */
    public final String getPartName() {
        String root = container.getAbsolutePath();
        String path = getFile().getAbsolutePath();
        String name = path.startsWith(root) ? path.substring(root.length()) : path;
        return name.replace(File.separatorChar, '/');
    }
}
