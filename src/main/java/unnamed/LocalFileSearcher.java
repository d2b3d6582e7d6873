/*
 * Walks a local directory tree depth first and reports every visible file whose name contains one
 * of a set of extensions to a FileFoundListener. The extensions arrive as one space-separated
 * string, and an empty string matches every file.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.util.regex.Pattern;

final class LocalFileSearcher {
    private LocalFileSystem device;
    private FileFoundListener listener;
    private String[] extensions;
    private boolean matchAll;

    public LocalFileSearcher(LocalFileSystem device, String extensionList, FileFoundListener listener) {
        this.device = device;
        this.listener = listener;
        this.extensions = null;
        this.matchAll = false;
        this.extensions = extensionList.split(" ");
        // For an empty extensionList, split yields a single empty entry, so matchAll is what lets
        // every file through.
        this.matchAll = this.extensions == null || extensionList.length() <= 0;
    }

    private boolean matchesExtension(String name) {
        boolean result;
        result = this.matchAll;
        if(!this.matchAll) {
            String[] exts;
            int count = (exts = this.extensions).length;

            for(int index = 0; index < count; ++index) {
                String tExt = exts[index];
                // Flag 2 is Pattern.CASE_INSENSITIVE and find matches anywhere in the name, so
                // with extensions "pdf doc" both "Report.PDF" and "docs.txt" match.
                if(Pattern.compile(Pattern.quote(tExt), 2).matcher(name).find()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Recurses into every non-hidden child; for a plain file the first check fails and the call
     * returns at once.
     */
    final void scanDirectory(String parentPath, File file) {
        if(!file.isFile() && file.isDirectory()) {
            // The external storage root is only scanned when it is this device's own root
            if(!file.getPath().equals(MxFile.getExternalStoragePath()) || file.getPath().equals(this.device.rootUri.getPath())) {
                String[] items = file.list();
                if(items != null) {
                    for(int i = 0; i < items.length; ++i) {
                        // Child paths are built from parentPath rather than file.getPath(), so
                        // callers must pass the path that belongs to file.
                        String path = parentPath + File.separatorChar + items[i];
                        File newFile = new File(path);
                        if(!newFile.isHidden()){
                            if(newFile.isFile() && this.matchesExtension(items[i]) ) {
                                this.listener.onFileFound(new MxFile(newFile));
                            }

                            this.scanDirectory(path, newFile);
                        }
                    }
                }

            }
        }
    }
}
