/*
 * Counts how often each picture entry of the drawing store is referenced. The constructor walks
 * the record tree of the document's file store twice. The first walk pairs shape ids with blip
 * indexes, and the second numbers the picture entries from 1 and resets each entry's reference
 * count to 0. The caller then reads the public maps and increments counts, so those counts only
 * make sense after a fresh mapper has been built.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;

final class BlipIndexMapper {
    final DocumentWriter document;
    /**
     * Picture entries keyed by 1-based position in depth-first order; duplicates cannot occur
     * because the counter only grows.
     */
    HashMap<Integer, EscherBSERecord> bseRecords;
    /**
     * Shape id to blip index, taken from the first blip-id property in the option record that
     * follows a shape record.
     */
    HashMap<Integer, Integer> spIdToBlip;
    private int bseCounter;

    public BlipIndexMapper(DocumentWriter document) {
        this.document = document;
        bseRecords = new HashMap<Integer, EscherBSERecord>();
        spIdToBlip = new HashMap<Integer, Integer>();
        bseCounter = 0;

        FileStore fileStore = document.context.getFileStore();
        List escherRecords = fileStore.records;
        // Both walks run on the same list; the order between them does not matter because they
        // fill separate maps.
        mapShapesToBlips(escherRecords);
        indexBseRecords(escherRecords);
    }

    private void mapShapesToBlips(List escherRecords) {
        // This is local to each recursion level, so a shape record inside a child container is
        // never paired with an option record of its parent.
        EscherSpRecord lastSpContainer = null;

        for (Object escherRecord1 : escherRecords) {
            if (escherRecord1 instanceof EscherRecord) {
                EscherRecord escherRecord = (EscherRecord) escherRecord1;
                if (escherRecord instanceof EscherContainerRecord) {
                    this.mapShapesToBlips(escherRecord.getChildRecords());
                }

                if (escherRecord instanceof EscherSpRecord) {
                    lastSpContainer = (EscherSpRecord) escherRecord;
                } else if (escherRecord instanceof EscherOptRecord) {
                    EscherOptRecord opt = (EscherOptRecord) escherRecord;
                    Iterator optIter = opt.getEscherProperties().iterator();

                    while (optIter.hasNext()) {
                        CharProperty property = (CharProperty) optIter
                                .next();

                        if (property instanceof SimpleProperty) {
                            SimpleProperty blipProperty = (SimpleProperty) property;
                            if (blipProperty.isBlipId() && lastSpContainer != null) {
                                int blipIndex = blipProperty.getValue();
                                int spId = lastSpContainer.getShapeId();

                                spIdToBlip.put(new Integer(spId), new Integer(blipIndex));
                                // Only the first blip-id property of an option record is used; a
                                // later one in the same record is ignored.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void indexBseRecords(List escherRecords) {
        for (Object escherRecord1 : escherRecords) {
            if (escherRecord1 instanceof EscherRecord) {
                EscherRecord escherRecord = (EscherRecord) escherRecord1;
                if (escherRecord instanceof EscherBSERecord) {
                    EscherBSERecord bseRecord = (EscherBSERecord) escherRecord;

                    this.bseCounter++;
                    this.bseRecords.put(new Integer(bseCounter), bseRecord);

                    // The count restarts at 0 so that the increments done by DocumentWriter.write
                    // give the number of references, not old count plus new.
                    bseRecord.setRef(0);
                }
                // Recursion is pre-order: an entry is numbered before any entries below it, e.g.
                // entries A, then B inside A, then C give keys 1, 2 and 3.
                indexBseRecords(escherRecord.getChildRecords());
            }
        }
    }
}
