/*
 * Caches directory listings keyed by parent Uri in two lists that share indexes, and keeps at most
 * 30 of them, evicting the oldest inserted key first. Callers can look a listing up by its parent,
 * find the parent of a listed file, drop a single file from the listings, or invalidate a Uri both
 * as a key and as a listed file. Every public method is synchronized on the cache, so the two
 * lists change together under one lock.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileListCache {
    /**
     * Index i here is the parent whose listing sits at index i of fileArrays; each add and remove
     * touches both lists so they stay aligned.
     */
    private ArrayList<Uri> uris = new ArrayList<Uri>();
    private ArrayList<MxFile[]> fileArrays = new ArrayList<MxFile[]>();

    /**
     * Returns the parent of a listing that contains a file matching u, or null. The break only
     * leaves the current listing, so when several listings hold the file, the last one scanned
     * wins.
     */
    public final synchronized Uri findKeyByFile(Uri u) {
      Uri key = null;
      for (int i = 0; i < fileArrays.size(); i++) {
        MxFile[] files = fileArrays.get(i);
        for (MxFile file : files) {
          if (IoUtils.isSameDocument(file.getUri(), u)) {
            key = uris.get(i);
            break;
          }
        }
      }
      return key;
    }

    public final synchronized void removeEntry(Uri parentUri) {
      int i = uris.indexOf(parentUri);
      if (i >= 0) {
        uris.remove(i);
        fileArrays.remove(i);
      }
    }

    /** Drops the files listed under the uri and every listing that holds the uri. */
    public final synchronized void invalidateEntry(Uri uri) {
      // Removes the uri's own listing first, then scans the rest for listings that contain it as a
      // file.
      removeEntry(uri);
      removeEntriesContaining(uri);
    }

    /**
     * Replacing an existing key keeps its slot, so a refresh does not move it away from eviction;
     * only new keys are appended.
     */
    public final synchronized void putFiles(Uri parentUri, MxFile[] files) {
        int index = uris.indexOf(parentUri);
        if (index >= 0) {
          // overwrite the old files
          fileArrays.set(index, files);
        } else {
          uris.add(parentUri);
          fileArrays.add(files);

          // Trim the data
          if (uris.size() > 30) {
            uris.remove(0);
            fileArrays.remove(0);
          }
        }
    }

    /**
     * Drops every listing that contains a file matching uri and returns true if at least one was
     * dropped.
     */
    public final synchronized boolean removeEntriesContaining(Uri uri) {
      boolean removed = false;
      // Entries to remove
      for (int i = 0; i < fileArrays.size(); i++) {
        MxFile[] files = fileArrays.get(i);
        for (MxFile file : files) {
          if (IoUtils.isSameDocument(file.getUri(), uri)) {
            uris.remove(i);
            fileArrays.remove(i);
            removed = true;
            // Steps back so the entry that shifted into slot i is checked too; the break stops
            // scanning the array just removed.
            i--;
            break;
          }
        }
      }
      return removed;
    }

    public final synchronized MxFile[] getFiles(Uri u) {
      int i = uris.indexOf(u);
      // Null means no listing is cached for u; an empty array means the listing is cached and
      // empty.
      return i >= 0 ? fileArrays.get(i) : null;
    }

    /**
     * In each listing that contains a file matching u, replaces the array with a copy that lacks
     * that file; the key and slot stay the same.
     */
    public final synchronized void removeFileFromEntries(Uri u) {
      for (int i = 0; i < fileArrays.size(); i++) {
        MxFile[] files = fileArrays.get(i);
        for (MxFile file : files) {
          if (IoUtils.isSameDocument(file.getUri(), u)) {
            List<MxFile> list = new ArrayList<MxFile>(Arrays.asList(fileArrays.get(i)));
            // Removes the first element equal to the matched file, using MxFile equality.
            list.remove(file);
            fileArrays.set(i, list.toArray(new MxFile[] {}));
            // The break is needed because the loop still walks the old array, which the list no
            // longer holds.
            break;
          }
        }
      }
    }
}
