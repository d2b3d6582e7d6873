/*
 * Orders files by type. Folders come before files, and Google-document-like files come before
 * other files. Two Google-like files are ordered by mime type, and other pairs of files by file
 * extension, both ignoring case. Two folders, and any pair these rules leave equal, are decided by
 * the inherited fallback comparator.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

public final class MxFileSortComparator
extends MxFileComparator {
    @Override
    public final Comparable sortKey(MxFile mxFile) {
        return mxFile.getMimeType();
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int result = -1;
        MxFile first = (MxFile)lhs;
        MxFile second = (MxFile)rhs;
        MxFile.getInvalidId();
        // This is false only when the first is a folder and the second is not. The preset -1 then
        // puts the folder first.
        if (!first.isFolder() || second.isFolder()) {
            if (!first.isFolder() && second.isFolder()) {
                result = 1;
            } else {
                // By now both items are folders or both are files. Two folders skip straight to
                // the fallback comparison.
                if (!first.isFolder() || !second.isFolder()) {
                    // One Google-like file against one that is not: the Google-like file sorts
                    // first. Example: a Google-like first with a plain second returns -1, and the
                    // reverse returns 1.
                    if (FileTypes.isGoogleDocumentLike(first.getMimeType()) && !FileTypes.isGoogleDocumentLike(second.getMimeType())) {
                        return result;
                    }
                    if (!FileTypes.isGoogleDocumentLike(first.getMimeType()) && FileTypes.isGoogleDocumentLike(second.getMimeType())) {
                        return 1;
                    }
                    if (FileTypes.isGoogleDocumentLike(first.getMimeType()) && FileTypes.isGoogleDocumentLike(second.getMimeType())) {
                        result = first.getMimeType().compareToIgnoreCase(second.getMimeType());
                        if (result != 0) {
                            return result;
                        }
                    } else {
                        result = FileTypes.extensionFromName(first.getName()).compareToIgnoreCase(FileTypes.extensionFromName(second.getName()));
                        if (result != 0) {
                            return result;
                        }
                    }
                }
                result = this.fallback.compareFiles(first, second);
            }
        }
        return result;
    }
}
