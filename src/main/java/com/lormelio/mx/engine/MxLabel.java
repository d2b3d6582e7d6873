package com.lormelio.mx.engine;

/**
 * A label a repository may put on a file (Google Drive's file labels); MxFile.getLabels holds the
 * labels a file carries.
 */
public enum MxLabel {
    STARRED, HIDDEN, TRASHED, RESTRICTED, VIEWED
}
