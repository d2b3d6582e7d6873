/*
 * Applies character formatting to text in one shape of one slide: bold, italic, underline,
 * strikethrough, typeface, colour and size. The action can also be reverted and saved to JSON.
 * With both selection ends it formats the span from start to end across those paragraphs;
 * otherwise it formats the range IoUtils.wordBounds returns for the cursor. Each affected
 * paragraph is cut into the text before the span, the span and the text after; the span's runs are
 * edited, then the pieces are joined and put back at the same index. execute clones each whole
 * affected paragraph the first time it runs, undo puts clones of those copies back, and the copies
 * are not in the JSON.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.ApplyTextFormatTask;
import unnamed.FontFormatSettings;
import unnamed.IoUtils;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

public class TextFormatAction extends AbstractEditAction implements UndoableAction {

    /**
     * A null field in these settings means that attribute is left unchanged.
     */
    private FontFormatSettings   newSettings;
    /**
     * Whole-paragraph clones from the first execute, one per paragraph counting from the start
     * paragraph.
     */
    private transient ArrayList<Paragraph> previousParagraphs;
    private TextPosition     cursorPosition;
    private TextPosition fromPosition;
    private TextPosition toPosition;

    public TextFormatAction(ActionFactory actionFactory) {
        super(actionFactory);
    }

    public TextFormatAction(ActionFactory actionFactory,
                            int slideIndex,
                            int shapeId,
                            TextPosition cursorPosition,
                            TextPosition fromPosition,
                            TextPosition toPosition,
                            FontFormatSettings formatSettings) {
        super(actionFactory, slideIndex, shapeId);
        // The positions are stored as given, without cloning.
        this.cursorPosition = cursorPosition;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        newSettings = formatSettings;
    }

    public static TextPosition getCursorPosition(TextFormatAction action) {
        return action.cursorPosition;
    }

    /**
     * The selection is used only when both ends are set. The first paragraph is formatted from
     * fromPosition.offset to its end, inner paragraphs in full, and the last from 0 to
     * toPosition.offset. Example: from (2, 5) to (4, 3) formats paragraph 2 from 5 to its end,
     * paragraph 3 whole, and paragraph 4 from 0 to 3.
     */
    private void applyFormat(AbstractShape frame, FontFormatSettings settings) {
        if (fromPosition != null && toPosition != null) {
            for (int i = fromPosition.paragraph; i <= toPosition.paragraph; ++i) {
                Paragraph p = frame.getParagraph(i);
                String text = p.getText();
                int length = text.length();
                int fromCursorPos = (i == fromPosition.paragraph ? fromPosition.offset : 0);
                int toCursorPos = (i == toPosition.paragraph ? toPosition.offset : text.length());
                applyFormatToParagraph(frame, settings, i, length, fromCursorPos, toCursorPos);
            }
        } else {
            // Unless both ends are set, only the cursor's paragraph is formatted, even when one
            // selection end is present.
            Paragraph paragraph = frame.getParagraph(cursorPosition.paragraph);
            String text = paragraph.getText();
            int length = text.length();

            int fromCursorPos = cursorPosition.offset;
            int toCursorPos = cursorPosition.offset;

            // An empty paragraph keeps a zero-width range at the cursor offset and does not call
            // wordBounds; otherwise range[0] and range[1] become the start and end offsets.
            if (length != 0) {
                int[] range = IoUtils.wordBounds(text, cursorPosition);
                fromCursorPos = range[0];
                toCursorPos = range[1];
            }
            applyFormatToParagraph(frame, settings, cursorPosition.paragraph, length, fromCursorPos, toCursorPos);
        }
    }

    private static void applyFormatToParagraph(AbstractShape frame, FontFormatSettings settings, int index, int length, int fromCursorPos, int toCursorPos) {
        // Index 0 of a split is used as the text before the offset and index 1 as the text after
        // it. Splitting at the end offset first leaves the start offset valid in the head, which
        // still begins at offset 0. Example: for text of length 11 and range 6 to 11, the
        // paragraph is split at 11, the head at 6, and only characters 6 to 10 are formatted.
        Paragraph[] paragraphs = QPUtils.splitParagraphAtOffset(frame.getParagraph(index), toCursorPos);
        Paragraph[] headParagraphs = QPUtils.splitParagraphAtOffset(paragraphs[0], fromCursorPos);
        Paragraph subparagraph = headParagraphs[1];
        float worldSizeRatio = IoUtils.shapeFontScale(frame);

        
        // Only the middle piece's runs are edited, and each attribute is written only when its
        // setting is non-null.
        for (CharacterRun textRun : subparagraph.getRuns()) {
            CharacterRunProperties props = textRun.getProps();

            if (settings.bold != null) {
                props.onBooleanChanged(settings.bold);
            }
            if (settings.italic != null) {
                props.onBooleanChanged2(settings.italic);
            }
            if (settings.underline != null) {
                // true maps to sng and false to none, the single-underline and no-underline values
                // of the OOXML text model.
                if (settings.underline) {
                    props.onStringChanged4("sng");
                } else {
                    props.onStringChanged4("none");
                }
            }
            if (settings.strikethrough != null) {
                props.onBooleanChanged5(settings.strikethrough);
            }
            if (settings.fontFace != null) {
                props.setLatinTypeface(settings.fontFace);
            }
            if (settings.fontColor != null) {
                // The colour int is turned into a colour through a SolidFill before it is stored
                // on the run.
                props.setSolidColor(new SolidFill(settings.fontColor).getColor());
            }

            Float fontSize = settings.fontSize;
            if (fontSize != null) {
                // Normalize font size, divide effective size by world scale ratio.
                if (worldSizeRatio != 1.0f) {
                    fontSize = (float) Math.round(fontSize / worldSizeRatio);
                }
                props.setFloatFontSize(Float.valueOf(fontSize * 100));
            }
        }
        // The tail is joined only when the paragraph had text; an empty paragraph is rebuilt from
        // the head and middle alone.
        Paragraph combined = QPUtils.appendParagraph(headParagraphs[0], headParagraphs[1]);
        if (length != 0) {
            combined = QPUtils.appendParagraph(combined, paragraphs[1]);
        }

        // The end-of-paragraph properties are a clone of the last run's properties, so the two
        // objects stay independent. The joined paragraph needs at least one run, because get(size
        // - 1) throws on an empty list.
        CharacterRunProperties lastProp = combined.getRuns().get(combined.getRuns().size() - 1).getProps();
        combined.setEndProps(new EndParagraphProperties((CharacterRunProperties) lastProp.clone()));

        // The rebuilt paragraph replaces the one at index, so the paragraph count does not change.
        frame.setParagraph(combined, index);
    }

    public static TextPosition getFromPosition(TextFormatAction action) {
        return action.fromPosition;
    }

    public static TextPosition getToPosition(TextFormatAction action) {
        return action.toPosition;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject archive = new JSONObject();
        archive.put("actionId", getClass().getCanonicalName());
        archive.put("slideIndex", slideIndex);
        archive.put("shapeId", shapeId);

        // The boolean attributes and the typeface are written only when set.
        if (newSettings.bold != null) {
            archive.put("bold", newSettings.bold);
        }
        if (newSettings.italic != null) {
            archive.put("italic", newSettings.italic);
        }
        if (newSettings.underline != null) {
            archive.put("underline", newSettings.underline);
        }
        if (newSettings.strikethrough != null) {
            archive.put("strikeThrough", newSettings.strikethrough);
        }
        if (newSettings.fontFace != null) {
            archive.put("fontface", newSettings.fontFace);
        }
        // fontColor and fontSize are passed to put even when null; org.json removes the key for a
        // null value, so a null setting ends up absent.
        archive.put("fontColor", newSettings.fontColor);

        archive.put("fontSize", newSettings.fontSize);

        if (cursorPosition != null) {
            archive.put("cursorPos", cursorPosition.offset);
            archive.put("cursorPosParagraphId", cursorPosition.paragraph);
        }
        if (fromPosition != null) {
            archive.put("fromParagraphIndex", fromPosition.paragraph);
            archive.put("fromCursorPos", fromPosition.offset);
        }
        if (toPosition != null) {
            archive.put("toParagraphIndex", toPosition.paragraph);
            archive.put("toCursorPos", toPosition.offset);
        }
        return archive;
    }

    @Override
    public final void fromJson(JSONObject archive) throws JSONException {
        if (archive != null) {
            // Each call starts from a fresh FontFormatSettings, so any attribute missing from the
            // archive stays null and is not applied; fontSize is read as a double and narrowed to
            // float.
            newSettings = new FontFormatSettings();

            if (archive.has("bold")) {
                newSettings.bold = archive.getBoolean("bold");
            }
            if (archive.has("italic")) {
                newSettings.italic = archive.getBoolean("italic");
            }
            if (archive.has("underline")) {
                newSettings.underline = archive.getBoolean("underline");
            }
            if (archive.has("strikeThrough")) {
                newSettings.strikethrough = archive.getBoolean("strikeThrough");
            }
            if (archive.has("shapeId")) {
                shapeId = archive.getInt("shapeId");
            }
            if (archive.has("slideIndex")) {
                slideIndex = archive.getInt("slideIndex");
            }
            if (archive.has("fontface")) {
                newSettings.fontFace = archive.getString("fontface");
            }
            if (archive.has("fontSize")) {
                newSettings.fontSize = (float) archive.getDouble("fontSize");
            }
            if (archive.has("fontColor")) {
                newSettings.fontColor = archive.getInt("fontColor");
            }
            if (archive.has("cursorPosParagraphId") && archive.has("cursorPos")) {
                cursorPosition = new TextPosition(
                        archive.getInt("cursorPosParagraphId"),
                        archive.getInt("cursorPos"));
            }
            if (archive.has("fromParagraphIndex") && archive.has("fromCursorPos")) {
                fromPosition = new TextPosition(
                        archive.getInt("fromParagraphIndex"),
                        archive.getInt("fromCursorPos"));
            }
            if (archive.has("toParagraphIndex") && archive.has("toCursorPos")) {
                toPosition = new TextPosition(
                        archive.getInt("toParagraphIndex"),
                        archive.getInt("toCursorPos"));
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint app = host.getQuickpoint();
        AbstractSlide slide = app.getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape frame = (AbstractShape) slide.getFrame(shapeId);

        // Filled only on the first execute, so a redo after an undo still holds the text from
        // before the first change and not the formatted text.
        if (previousParagraphs == null) {
            previousParagraphs = new ArrayList<Paragraph>();
            // The backup range follows applyFormat: every paragraph from start to end when both
            // ends are set, otherwise the cursor's paragraph alone.
            if (fromPosition != null && toPosition != null) {
                for (int i = fromPosition.paragraph; i <= toPosition.paragraph; ++i) {
                    Paragraph p = frame.getParagraph(i);
                    previousParagraphs.add((Paragraph) p.clone());
                }
            } else {
                Paragraph p = frame.getParagraph(cursorPosition.paragraph);
                previousParagraphs.add((Paragraph) p.clone());
            }
        }
        applyFormat(frame, newSettings);

        frame.markDirty(false);

        // The autosave task is posted to the UI thread and is given this action, the shape, the
        // slide and the app.
        if (host.isAutosaveEnabled()) {
            app.runOnUiThread(new ApplyTextFormatTask(this, frame, slide, app));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint app = host.getQuickpoint();
        AbstractSlide slide = app.getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape frame = (AbstractShape) slide.getFrame(shapeId);

        if (fromPosition != null && toPosition != null) {
            for (int i = fromPosition.paragraph; i <= toPosition.paragraph; ++i) {
                // Each restore clones the stored copy again, so the list itself is never attached
                // to the shape and a later undo can reuse it. With from paragraph 2 and to
                // paragraph 4, entries 0, 1 and 2 go to paragraphs 2, 3 and 4.
                Paragraph backup = (Paragraph) previousParagraphs.get(i - fromPosition.paragraph).clone();
                frame.setParagraph(backup, i);
            }
        } else {
            Paragraph backup = (Paragraph) previousParagraphs.get(0).clone();
            frame.setParagraph(backup, cursorPosition.paragraph);
        }
        frame.markDirty(false);
        TextEditor editor = findState(frame);
        editor.setCursor(cursorPosition);
        // The selection is restored only when both ends exist; nothing collapses it otherwise.
        if (fromPosition != null && toPosition != null) {
            editor.setSelection(fromPosition, toPosition);
        }
        slide.onStateChanged(false);
        app.refresh();
        return true;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TextFormatAction that = (TextFormatAction) o;

        if (shapeId != that.shapeId) {
            return false;
        }
        if (slideIndex != that.slideIndex) {
            return false;
        }
        if (fromPosition != null ? !fromPosition.equals(that.fromPosition) : that.fromPosition != null) {
            return false;
        }
        if (newSettings != null ? !newSettings.equals(that.newSettings) : that.newSettings != null) {
            return false;
        }
        if (previousParagraphs != null ? !previousParagraphs.equals(that.previousParagraphs) : that.previousParagraphs != null) {
            return false;
        }
        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null) {
            return false;
        }
        return !(toPosition != null ? !toPosition.equals(that.toPosition) : that.toPosition != null);
    }

    @Override
    public int hashCode() {
        int result = slideIndex;
        result = 31 * result + shapeId;
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromPosition != null ? fromPosition.hashCode() : 0);
        result = 31 * result + (toPosition != null ? toPosition.hashCode() : 0);
        result = 31 * result + (previousParagraphs != null ? previousParagraphs.hashCode() : 0);
        result = 31 * result + (newSettings != null ? newSettings.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextFormatAction{"
               + "slideIndex=" + slideIndex
               + ", shapeId=" + shapeId
               + ", textPosition=" + cursorPosition
               + ", fromTextPosition=" + fromPosition
               + ", toTextPosition=" + toPosition
               + ", prevSettings=" + previousParagraphs
               + ", newSettings=" + newSettings
               + '}';
    }
}
