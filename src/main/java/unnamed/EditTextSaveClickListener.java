/*
 * Writes the edited dialog text back into the shape when save is clicked, then closes the dialog
 * and refreshes the slide. The text is split on newlines, and each paragraph range is passed with
 * a ParagraphSpanTarget through TextSpanBuilder to fill the target's paragraph. The shape's
 * resulting paragraphs are then recorded as a non-undoable notes edit action, and the shape is
 * marked dirty.
 */
package unnamed;

import android.text.Editable;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;
import android.view.View;
import android.widget.EditText;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.Paragraph;

final class EditTextSaveClickListener implements View.OnClickListener {

    private EditTextDialog editDialog;
    private EditText editText;
    private String originalText;
    private TextSpanBuilder textHolder;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    EditTextSaveClickListener(EditTextDialog editDialog, EditText editText, String originalText, TextSpanBuilder textHolder, Quickpoint host, AbstractSlide slide) {
        this.editDialog = editDialog;
        this.editText = editText;
        this.originalText = originalText;
        this.textHolder = textHolder;
        this.quickpoint = host;
        this.slide = slide;
    }

    @Override
    public final void onClick(View view) {
        // Composing spans are cleared before the text is read and compared.
        editText.clearComposingText();
        // Unchanged text skips all model work; the dialog still closes below.
        if (!editText.getText().toString().equals(originalText)) {
            TextSpanBuilder textHolder = this.textHolder;
            Editable editable = editText.getText();
            textHolder.shape.beginEdit();
            String allText = editable.toString();
            // String.split drops trailing empty strings, so trailing newlines add no pieces, while
            // an empty text still gives one empty piece.
            String[] paragraphs = allText.split("\n");

            int i;
            int start = 0;
            int end = 0;
            // start and end are character offsets into editable. end moves past each piece's text,
            // and past its newline at the bottom of the loop. For example, "ab\ncd" with no break
            // spans gives a range of 0 to 2, then start becomes 3, and the second range is 3 to 5.
            for (i = 0; i < paragraphs.length; i++) {
                end += paragraphs[i].length();
                int eol = editable.getSpans(end, end + 1, QPTextbreakSpan.class).length;
                // A text break span at the split point means the newline is a break inside a
                // paragraph. end steps over it and the next piece joins the same range, unless
                // this is the last piece, which is always written.
                if (eol > 0) {
                    end++;
                    if (i != paragraphs.length - 1) {
                        continue;
                    }
                }
                ParagraphSpanTarget pst = new ParagraphSpanTarget(textHolder, editable);
                // An empty range has no characters to walk, so spans are looked up at a single
                // position one past end, capped at the text length.
                if (end == start) {
                    int position = Math.min(end + 1, editable.length());
                    TextSpanBuilder.applySpans(editable, position, position, pst, ParagraphStyle.class);
                    TextSpanBuilder.applySpans(editable, position, position, pst, CharacterStyle.class);
                } else {
                    TextSpanBuilder.applySpanRange(editable, start, end, pst, ParagraphStyle.class);
                    TextSpanBuilder.applySpanRange(editable, start, end, pst, CharacterStyle.class);
                }
                // The paragraph's end properties are built from its last run's properties; a
                // paragraph with no runs keeps its existing end properties.
                if (pst.paragraph != null) {
                    int runCount = pst.paragraph.getRuns().size();
                    if (runCount != 0) {
                        CharacterRun characterRun = pst.paragraph.getRuns().get(--runCount);
                        EndParagraphProperties endParagraphProps = new EndParagraphProperties(characterRun.getProps());
                        pst.paragraph.setEndProps(endParagraphProps);
                    }
                }
                end++;
                start = end;
            }
            // After all pieces are written, the shape's paragraph list is recorded under the shape
            // index as a non-undoable action.
            ArrayList<Paragraph> paragraphList = (ArrayList) textHolder.shape.getTextBody().getParagraphs();

            UndoableAction notesAction = ActionFactory.getInstance().createNotesEditAction(textHolder.shapeIndex, paragraphList);
            UndoRedoManager.getInstance().addNonUndoableAction(notesAction);
            textHolder.shape.markDirty(true);
        }
        editDialog.dialog.dismiss();
        quickpoint.setEditDialogActive(true);
        slide.onStateChanged(false);
    }
}
