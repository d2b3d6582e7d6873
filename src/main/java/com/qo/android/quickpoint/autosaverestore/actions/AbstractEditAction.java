package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.utils.QOSpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ActionFactory;
import unnamed.IoUtils;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

/**
 * An edit of one shape on one slide (its text, format, position or colour) that is done at once.
 */
public abstract class AbstractEditAction implements UndoableAction {

    protected final ActionFactory host;

    protected int slideIndex;

    protected int shapeId;

    protected AbstractEditAction(ActionFactory host) {
        this.host = host;
    }

    protected AbstractEditAction(ActionFactory host, int slideIndex, int shapeId) {
        this.host = host;
        this.slideIndex = slideIndex;
        this.shapeId = shapeId;
    }

    /**
     * The text editor of the given shape: the shared editor, switched to this shape when it edits
     * another one.
     */
    public final TextEditor findState(AbstractShape shape) {
        if (TextEditor.instance == null) {
            TextEditor.instance = new TextEditor();
        }
        TextEditor editor = TextEditor.instance;
        if (editor.shape != shape) {
            Quickpoint quickpoint = host.getQuickpoint();
            editor.shape = shape;
            editor.docId = slideIndex;
            editor.selectionStart = null;
            editor.selectionEnd = null;
            editor.selectionActive = false;
            editor.caret = new TextPosition(0, 0);
            editor.selectionListener = quickpoint;
            editor.indentListener = quickpoint;
            editor.shapeHolder = quickpoint;
        }
        return editor;
    }

    /**
     * Selects the frame on the action's slide, e.g. after it was moved or rotated.
     */
    public final void focusFrame(Frame frame) {
        if (frame != null) {
            host.getQuickpoint().showFrame(slideIndex, frame, frame.getBounds().width(), frame.getBounds().height());
        }
    }

    /**
     * The paragraphs as the JSON array of their texts, for the action's JSON (the typed text of an
     * {@link EditTextAction} is journalled the same way).
     */
    protected static String serializeParagraphs(List<Paragraph> paragraphs) {
        JSONArray texts = new JSONArray();
        for (Paragraph paragraph : paragraphs) {
            texts.put(paragraph.getText());
        }
        return texts.toString();
    }

    /**
     * The paragraphs written by {@link #serializeParagraphs}, as an ArrayList, built from their
     * texts as a paste builds them.
     */
    protected static List<Paragraph> deserializeParagraphs(String data) throws JSONException {
        JSONArray texts = new JSONArray(data);
        List<Paragraph> paragraphs = new ArrayList<Paragraph>();
        for (int i = 0; i < texts.length(); i++) {
            String text = texts.getString(i);
            IoUtils.addParagraph(paragraphs, new QOSpannableStringBuilder(text), 0, text.length());
        }
        return paragraphs;
    }
}
