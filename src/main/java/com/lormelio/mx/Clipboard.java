package com.lormelio.mx;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ClipboardSaveTask;
import unnamed.IoUtils;

/**
 * The file manager's clipboard: the files last copied or cut, the folder they came from and
 * whether they are to be moved. It is kept in a file (clipboard.ser) so it outlives the process;
 * every change is written back by a ClipboardSaveTask.
 */
public final class Clipboard implements Serializable {

    private static final long serialVersionUID = 1L;

    private final File storageFile;
    private MxFile[] files = new MxFile[0];
    private String sourceUri;
    private boolean cut;

    private Clipboard(File storageFile) {
        this.storageFile = storageFile;
    }

    /**
     * Reads the clipboard saved in the file; an empty clipboard on that file when there is none or
     * it cannot be read.
     */
    public static Clipboard load(File storageFile) {
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            if (storageFile.exists()) {
                fileIn = new FileInputStream(storageFile);
                in = new ObjectInputStream(fileIn);
                return (Clipboard) in.readObject();
            }
        } catch (Exception e) {
            // An unreadable file is replaced by an empty clipboard on the next change.
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(fileIn);
        }
        return new Clipboard(storageFile);
    }

    public static File getStorageFile(Clipboard clipboard) {
        return clipboard.storageFile;
    }

    public synchronized void copy(Uri source, MxFile[] copied) {
        put(source, copied, false);
    }

    public synchronized void cut(Uri source, MxFile[] moved) {
        put(source, moved, true);
    }

    public synchronized void clear() {
        put(null, new MxFile[0], false);
    }

    private void put(Uri source, MxFile[] newFiles, boolean isCut) {
        this.sourceUri = source == null ? null : source.toString();
        this.files = newFiles == null ? new MxFile[0] : newFiles.clone();
        this.cut = isCut;
        new ClipboardSaveTask(this).execute();
    }

    /** Drops a file (e.g. one that was deleted) from the clipboard. */
    public synchronized void remove(MxFile file) {
        ArrayList<MxFile> kept = new ArrayList<MxFile>(Arrays.asList(this.files));
        if (kept.remove(file)) {
            this.files = kept.toArray(new MxFile[kept.size()]);
            new ClipboardSaveTask(this).execute();
        }
    }

    public synchronized MxFile[] getFiles() {
        return this.files;
    }

    public synchronized boolean isCut() {
        return this.cut;
    }

    public synchronized boolean hasContent() {
        return this.files.length > 0;
    }

    /**
     * True when the clipboard holds a folder, which a destination that forbids adding folders
     * cannot take.
     */
    public synchronized boolean isRestricted() {
        for (MxFile file : this.files) {
            if (file.isFolder()) {
                return true;
            }
        }
        return false;
    }
}
