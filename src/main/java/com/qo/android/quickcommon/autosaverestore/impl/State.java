/*
 * Holds a hash string, a file size and a closedFromMDV flag, and persists them as one JSON object
 * through JsonPersistable: write emits the three fields under the keys "hash", "fileSize" and
 * "closedFromMDV", and read loads them back from the same keys.
 */
package com.qo.android.quickcommon.autosaverestore.impl;

import java.io.IOException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class State implements JsonPersistable {

    private String hash = "";
    /**
     * Stays -1 until setFileSize or read assigns a value.
     */
    private int fileSize = -1;
    private boolean closedFromMDV = false;

    public final int getFileSize() {
        return fileSize;
    }

    public final String getHash() {
        return hash;
    }

    public final void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public void read(JsonObjectReader reader) throws IOException {
        hash = reader.readString("hash");
        fileSize = reader.readInteger("fileSize");
        closedFromMDV = reader.readBoolean("closedFromMDV");
    }

    @Override
    public void write(JsonWriter writer) throws IOException {
        // These keys must stay identical to the ones in read, because each field is looked up by
        // its key when it is loaded.
        writer.writeString(hash, "hash");
        writer.writeInteger(Integer.valueOf(fileSize), "fileSize");
        writer.writeBoolean(Boolean.valueOf(closedFromMDV), "closedFromMDV");
    } 

    public final void setHash(String hash) {
        this.hash = hash;
    }

    public final void setClosedFromMDV(boolean closedFromMDV) {
        this.closedFromMDV = closedFromMDV;
    }

    public final boolean isClosedFromMDV() {
        return closedFromMDV;
    }

}
