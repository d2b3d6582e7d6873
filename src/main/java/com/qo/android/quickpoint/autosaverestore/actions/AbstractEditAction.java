package com.qo.android.quickpoint.autosaverestore.actions;

import android.util.Base64;

import com.qo.android.quickpoint.Quickpoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.json.JSONException;

import unnamed.ActionFactory;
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
     * The paragraphs as Base64 text of their Java serialization, for the action's JSON.
     */
    protected static String serializeParagraphs(List<Paragraph> paragraphs) throws JSONException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<Paragraph>(paragraphs));
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new JSONException("Cannot serialize paragraphs: " + e);
        }
    }

    /**
     * The paragraphs written by {@link #serializeParagraphs}, as an ArrayList.
     */
    @SuppressWarnings("unchecked")
    protected static List<Paragraph> deserializeParagraphs(String data) throws JSONException {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return (ArrayList<Paragraph>) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new JSONException("Cannot read paragraphs: " + e);
        } catch (ClassNotFoundException e) {
            throw new JSONException("Cannot read paragraphs: " + e);
        }
    }
}
