package com.lormelio.mx;

import android.net.Uri;
import android.os.Bundle;

import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import unnamed.DataChangeListener;
import unnamed.FileSystemManager;
import unnamed.LastOpenedComparator;
import unnamed.MxFileSortComparator;
import unnamed.NameComparator;
import unnamed.ParentComparator;
import unnamed.SizeComparator;
import unnamed.SourceComparator;

/**
 * The files of one browsed folder (or search result) in display order, with their check marks.
 * Setting files or the sort order re-sorts them; every change is reported to the one attached
 * DataChangeListener (the list or carousel adapter that shows the model).
 */
public class FileListModel {

    /** The orders a file list can be sorted in. */
    public enum SortBy {
        NONE, NAME, TYPE, SIZE, MODIFIED_BY_ME_DATE, LAST_VIEWED_BY_ME_DATE
    }

    /** Which items may be checked: none, only files, or files and folders. */
    public enum MultiselectMode {
        MULTISELECT_NONE, MULTISELECT_FILES_ONLY, MULTISELECT_ALL
    }

    private static final String STATE_SELECTED_URIS = "FileListModel.selectedUris";
    private static final String STATE_SORT_BY = "FileListModel.sortBy";

    protected MxFile[] files = new MxFile[0];
    /** The list shows recent documents: they keep their last-opened order. */
    protected boolean recentMode;
    /** The list shows Google Drive files: stars and the "by me" dates are shown. */
    protected boolean gdriveMode;
    private MultiselectMode multiselectMode;
    private SortBy sortBy;
    private DataChangeListener dataChangeListener;

    public FileListModel(MultiselectMode multiselectMode, SortBy sortBy) {
        this.multiselectMode = multiselectMode;
        this.sortBy = sortBy;
    }

    public final void setDataChangeListener(DataChangeListener listener) {
        this.dataChangeListener = listener;
    }

    public final void notifyChanged() {
        if (this.dataChangeListener != null) {
            this.dataChangeListener.onDataChanged();
        }
    }

    public final MultiselectMode getMultiselectMode() {
        return this.multiselectMode;
    }

    public final void setMultiselectMode(MultiselectMode multiselectMode) {
        this.multiselectMode = multiselectMode;
        if (multiselectMode != MultiselectMode.MULTISELECT_ALL) {
            // Items that may no longer carry a check mark lose it.
            for (MxFile file : this.files) {
                if (!canSelect(file)) {
                    file.setSelected(false);
                }
            }
        }
        notifyChanged();
    }

    public final SortBy getSortBy() {
        return this.sortBy;
    }

    public final void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
        sortFiles();
        notifyChanged();
    }

    public final void setRecentMode(boolean recentMode) {
        this.recentMode = recentMode;
    }

    public final boolean isRecentMode() {
        return this.recentMode;
    }

    public final void setGDriveMode(boolean gdriveMode) {
        this.gdriveMode = gdriveMode;
    }

    public final boolean isGDriveMode() {
        return this.gdriveMode;
    }

    /**
     * The sort orders offered for a folder: name, type and size everywhere, the "by me" dates on
     * Google Drive, and the unsorted (last-opened) order for recent documents.
     */
    public final EnumSet<SortBy> getPossibleSortOrders(boolean recent, boolean gdrive) {
        EnumSet<SortBy> orders = EnumSet.of(SortBy.NAME, SortBy.TYPE, SortBy.SIZE);
        if (recent) {
            orders.add(SortBy.NONE);
        }
        if (gdrive) {
            orders.add(SortBy.LAST_VIEWED_BY_ME_DATE);
            orders.add(SortBy.MODIFIED_BY_ME_DATE);
        }
        return orders;
    }

    /**
     * Replaces the files; check marks of files that stay in the list are kept.
     */
    public final void setFiles(MxFile[] newFiles) {
        ArrayList<MxFile> selected = getSelectedFiles();
        this.files = newFiles == null ? new MxFile[0] : newFiles.clone();
        for (MxFile file : this.files) {
            if (selected.contains(file)) {
                file.setSelected(true);
            }
        }
        sortFiles();
        notifyChanged();
    }

    public final void addFiles(List<MxFile> added) {
        ArrayList<MxFile> all = new ArrayList<MxFile>(Arrays.asList(this.files));
        all.addAll(added);
        this.files = all.toArray(new MxFile[all.size()]);
        sortFiles();
        notifyChanged();
    }

    public final void replaceFile(MxFile oldFile, MxFile newFile) {
        for (int i = 0; i < this.files.length; i++) {
            if (this.files[i].equals(oldFile)) {
                newFile.setSelected(this.files[i].isSelected());
                this.files[i] = newFile;
            }
        }
        sortFiles();
        notifyChanged();
    }

    public final void removeUri(Uri uri) {
        ArrayList<MxFile> kept = new ArrayList<MxFile>();
        for (MxFile file : this.files) {
            if (!file.getUri().equals(uri)) {
                kept.add(file);
            }
        }
        this.files = kept.toArray(new MxFile[kept.size()]);
        notifyChanged();
    }

    /** Unticks every file; the listing stays (the screen resets it after copy, cut and open). */
    public final void clear() {
        clearSelection();
    }

    public final MxFile[] getAllFiles() {
        return this.files;
    }

    public final int getCount() {
        return this.files.length;
    }

    /** Returns null for a position outside the list. */
    public final MxFile getFileAt(int position) {
        if (position < 0 || position >= this.files.length) {
            return null;
        }
        return this.files[position];
    }

    /** Position of the file with this URI, or -1. */
    public final int findPosition(Uri uri) {
        for (int i = 0; i < this.files.length; i++) {
            if (this.files[i].getUri().equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    public final ArrayList<MxFile> getSelectedFiles() {
        ArrayList<MxFile> selected = new ArrayList<MxFile>();
        for (MxFile file : this.files) {
            if (file.isSelected()) {
                selected.add(file);
            }
        }
        return selected;
    }

    /** Checks or unchecks the item at the position, as far as the multiselect mode allows. */
    public void setSelectedAt(int position, boolean selected) {
        MxFile file = getFileAt(position);
        if (file != null && (!selected || canSelect(file))) {
            file.setSelected(selected);
            notifyChanged();
        }
    }

    public void toggleSelection(int position) {
        MxFile file = getFileAt(position);
        if (file != null) {
            setSelectedAt(position, !file.isSelected());
        }
    }

    public final void clearSelection() {
        for (MxFile file : this.files) {
            file.setSelected(false);
        }
        notifyChanged();
    }

    /** Checks again the files of an earlier selection that are still in the list. */
    public final void restoreSelection(MxFile[] selection) {
        List<MxFile> previous = Arrays.asList(selection);
        for (MxFile file : this.files) {
            file.setSelected(previous.contains(file) && canSelect(file));
        }
        notifyChanged();
    }

    public final void saveState(Bundle outState) {
        ArrayList<Uri> selectedUris = new ArrayList<Uri>();
        for (MxFile file : getSelectedFiles()) {
            selectedUris.add(file.getUri());
        }
        outState.putParcelableArrayList(STATE_SELECTED_URIS, selectedUris);
        outState.putSerializable(STATE_SORT_BY, this.sortBy);
    }

    public final void restoreState(Bundle state) {
        SortBy savedSortBy = (SortBy) state.getSerializable(STATE_SORT_BY);
        if (savedSortBy != null) {
            this.sortBy = savedSortBy;
            sortFiles();
        }
        ArrayList<Uri> selectedUris = state.getParcelableArrayList(STATE_SELECTED_URIS);
        if (selectedUris != null) {
            for (MxFile file : this.files) {
                file.setSelected(selectedUris.contains(file.getUri()) && canSelect(file));
            }
        }
        notifyChanged();
    }

    /**
     * The capabilities that every listed file's location offers (none for an empty list).
     */
    public final EnumSet<FileSystem.Capability> getSupportedCapabilities(FileSystemManager fileSystems) {
        if (this.files.length == 0) {
            return EnumSet.noneOf(FileSystem.Capability.class);
        }
        EnumSet<FileSystem.Capability> common = EnumSet.allOf(FileSystem.Capability.class);
        for (MxFile file : this.files) {
            common.retainAll(fileSystems.getCapabilities(file.getUri()));
        }
        return common;
    }

    private boolean canSelect(MxFile file) {
        switch (this.multiselectMode) {
            case MULTISELECT_ALL:
                return true;
            case MULTISELECT_FILES_ONLY:
                return !file.isFolder();
            default:
                return false;
        }
    }

    /** Orders the files by the sort order; recent documents keep their last-opened order. */
    protected void sortFiles() {
        Comparator comparator;
        if (this.recentMode && (this.sortBy == null || this.sortBy == SortBy.NONE)) {
            comparator = new LastOpenedComparator();
        } else if (this.sortBy == null) {
            return;
        } else {
            switch (this.sortBy) {
                case NAME:
                    comparator = new NameComparator();
                    break;
                case TYPE:
                    comparator = new MxFileSortComparator();
                    break;
                case SIZE:
                    comparator = new SizeComparator();
                    break;
                case MODIFIED_BY_ME_DATE:
                    comparator = new SourceComparator();
                    break;
                case LAST_VIEWED_BY_ME_DATE:
                    comparator = new ParentComparator();
                    break;
                default:
                    return;
            }
        }
        Arrays.sort(this.files, comparator);
    }
}
