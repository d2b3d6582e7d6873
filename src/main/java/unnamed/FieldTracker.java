/*
 * Tracks nested fields while character runs are fed in document order: beginField opens a
 * FieldMark and makes it current, and accumulateText appends run text to its body before
 * markSeparator and to its content after it. endField then makes the parent current again. Each of
 * these calls tags the run with the current field id and its own field type number. Fields are
 * kept by id, counted up from 0, so they can be looked up after they close.
 */
package unnamed;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterRun;

/**
 * Serves to manage nested fields
 */
public final class FieldTracker {
    private static Pattern quotedLinkPattern = Pattern.compile("HYPERLINK \"(.*?)\"");
    private static Pattern plainLinkPattern = Pattern.compile("HYPERLINK (.*)");

    private int fieldCounter = 0;
    private HashMap<Integer, FieldMark> fieldsById = new HashMap<Integer, FieldMark>();
    private FieldMark currentField;
    private boolean pendingFlag = false;

    /**
     * The quoted form is tried first, so for the body HYPERLINK "target" \o tip the result is
     * target. Only without quotes does the plain pattern apply, and it takes the rest of the line.
     * Returns null when the body lacks "HYPERLINK ". The body must be non-null.
     */
    public static String extractHyperlink(FieldMark fieldMark){
        String link = null;
        String fieldBody = fieldMark.getBody();
        if (fieldBody.contains("HYPERLINK ")) {
            Matcher m = quotedLinkPattern.matcher(fieldBody);
            if (m.find()) {
                link = m.group(1);
            }
            if (link == null) {
                m = plainLinkPattern.matcher(fieldBody);
                if (m.find()) {
                    link = m.group(1);
                }
            }
        }
        return link;
    }

    public final FieldMark getField(int id) {
        return fieldsById.get(id);
    }

    /**
     * Ids start at 0, so a root field's parentId of -1 matches no key and the result is null.
     */
    public final FieldMark getParent(FieldMark fm) {
        if (fm == null) {
            throw new IllegalArgumentException("NULL fieldMark coundn't have a parent");
        }
        return fieldsById.get(fm.parentId);
    }

    /**
     * A run seen while a field is open makes the new field its child.
     */
    public final FieldMark beginField(XCharacterRun dstRun) {
        final String rawText = dstRun.getText();
        FieldMark newField = new FieldMark(fieldCounter++, (byte) 0);
        if (currentField != null) {
            newField.parentId = currentField.id;
            if (!currentField.separatorSeen) {
                // a subfield inside the field body is only marked in the body text
                AppLog.logErrorMessage("openField() SubField in BODY is detected! Text: " + rawText + ", body text: " + currentField.body);
                // The nested field leaves a "[field id: n]" placeholder in the parent's body or
                // content, whichever part is being read.
                currentField.body = (currentField.body == null ? "" : currentField.body) + "[field id: " + newField.id + "]";
            } else {
                currentField.content = (currentField.content == null ? "" : currentField.content) + "[field id: " + newField.id + "]";
            }
        }
        // From here on, text and separator runs go to the new field until its endField.
        currentField = newField;
        newField.separatorSeen = false;
        fieldsById.put(newField.id, newField);
        dstRun.setFieldId(newField.id);
        dstRun.setFieldType(0);
        return newField;
    }

    /**
     * Does nothing when no field is open.
     */
    public final void attachToLink(HyperLink dstHLink) {
        if (currentField != null) {
            dstHLink.setFieldId(currentField.id);
        }
    }

    /**
     * Runs outside any field are left untouched. A null run text adds nothing but still gets the
     * field tags.
     */
    public final void accumulateText(XCharacterRun run) {
        if (currentField != null) {
            run.setFieldId(currentField.id);
            if (currentField.separatorSeen) {
                final String rawText = run.getText();
                if (rawText != null) {
                    currentField.content = currentField.content != null ? (currentField.content + rawText) : rawText;
                }
                run.setFieldType(4);
            } else {
                final String rawText = run.getText();
                if (rawText != null) {
                    currentField.body = currentField.body != null ? (currentField.body + rawText) : rawText;
                }
                run.setFieldType(3);
            }
        }
    }

    /**
     * Marks the current field only, so a separator inside a nested field never affects its parent.
     */
    public final FieldMark markSeparator(XCharacterRun dstRun) {
        if (currentField == null) {
            throw new IllegalStateException("fieldSeparator is found, "
                    + "but there was no related fieldStart there");
        }
        currentField.separatorSeen = true;
        dstRun.setFieldId(currentField.id);
        dstRun.setFieldType(1);
        return currentField;
    }

    public final FieldMark endField(XCharacterRun dstRun) {
        if (currentField == null) {
            throw new IllegalStateException("fieldStop is found, "
                    + "but there was no related fieldStart there");
        }
        // The closed field stays in the map. Only the current pointer moves up one level, from
        // child to parent to null.
        FieldMark curField = currentField;
        if (curField.parentId != -1) {
            currentField = fieldsById.get(curField.parentId);
        } else {
            currentField = null;
        }
        dstRun.setFieldId(curField.id);
        dstRun.setFieldType(2);
        return curField;
    }
}
