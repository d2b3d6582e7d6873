/*
 * Inserts a picture at the cursor using the size and rotation in an ImageTransform. setTransform
 * copies the file into the session directory on a background task and waits for it. It then opens
 * an undo transaction at the cursor and builds an XPicture sized from the image's pixel dimensions
 * and the given percentages. A one-character placeholder carrying the picture is spliced into the
 * cursor's paragraph, the cursor moves past it, and the page and menus are refreshed.
 */
package unnamed;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XPicture;

final class ImageInsertCommand
    implements Insertable
{
    /**
     * Source image; FileCopyTask reads it through this field, and the copy keeps its file name.
     */
    final File file;

    ImageInsertCommand(File file)
    {
        this.file = file;
    }

    @Override
    public final void setTransform(ImageTransform layout)
    {
        String sourceDirectory = TempStorage.getSessionDirectory();
        // The picture points at this copy inside the session directory, not at the original file. A
        // failed copy is logged, and nothing is inserted.
        String sourcePath = (new StringBuilder()).append(sourceDirectory).append("/").append(file.getName()).toString();
        //Copy the chosen file to sourcePath
        try
        {
            (new FileCopyTask(this, sourcePath)).execute(new Void[0]).get();
        }
        catch(InterruptedException ie)
        {
            AppLog.logException("InterruptedException in AsyncTask ", ie);
            // Restores the interrupt flag that catching InterruptedException cleared, then returns
            // before the document is touched.
            Thread.currentThread().interrupt();
            return;
        }
        catch(ExecutionException ex)
        {
            AppLog.logException("ExecutionException in AsyncTask ", ex);
            return;
        }
        File intermediateFile = new File(sourcePath); //buffer based on copied results
        Quickword.getInstance().getPageControl().hideSelection();

        TextPosition cursorPosition = Quickword.getInstance().getPageControl().getCursorController().getCursorPosition();
        // The undo transaction starts at the cursor position from before the insert.
        Quickword.getUndoRedoManager().openTransaction(cursorPosition);

        ImageInserter imgInsObj = new ImageInserter(Quickword.getInstance());
        imgInsObj.editor.getPageControl().refreshLayout();
        
        // Width and height are percentages of the image's pixel size; rotation is passed through
        // unchanged.
        int widthPercent = layout.widthPercent;
        int heightPercent = layout.heightPercent;
        int rotation = layout.rotation;
        
        int imageDimensions[] = ImageInserter.decodeImageSize(intermediateFile);
        // Integer arithmetic truncates: 50% of a 333-pixel width gives 16650 / 100 = 166.
        int newWidth = widthPercent * imageDimensions[0] / 100;
        int newHeight = heightPercent * imageDimensions[1] / 100;

        String intermFilePath = intermediateFile.getAbsolutePath();
        //Create XPicture and set necessary properties
        XPicture picture = new XPicture();
        picture.setFileName(intermFilePath);
        picture.setAspectRatioX(1000F);
        picture.setAspectRatioY(1000F);
        // Each pixel count is multiplied by 12700, so a 166-pixel width is stored as 2108200.
        picture.setWidth((int)(12700F * (float)newWidth));
        picture.setHeight((int)(12700F * (float)newHeight));
        picture.setRotation(rotation);

        XParagraph paragraph = TextPositionNode.getParagraph(cursorPosition);
        // Holds the paragraph's text and runs, which the MVBaseEditor helpers below split at the
        // cursor and join again.
        Object runsAndText[] = paragraph.getTextAndRuns();

        TextPosition ipTextPosition = cursorPosition;
        XCharacterProperties xCtrProps = imgInsObj.editor.getPageControl().getCursorRun().getProperties();
        // The new run is built from the properties of the run at the cursor.
        XCharacterRun xCharRun = new XCharacterRun(xCtrProps);
        
        xCharRun.setStartAt(0);
        xCharRun.setPicture(picture);
        XCharacterRun charRuns[] = {xCharRun};
        
        // One '\001' character stands in for the picture in the text, and the single run starting
        // at offset 0 of this piece carries the XPicture.
        Object insertContent[] = {
                new char[]{
                    '\001'
                }, charRuns
            };
        
        //content before the cursor
        Object[] contentStart = MVBaseEditor.subsequence(0, ipTextPosition.getCursorPos(), runsAndText);
        //content after the cursor
        Object[] contentEnd = MVBaseEditor.subsequenceFrom(ipTextPosition.getCursorPos(), runsAndText);

        //Merge to form the whole
        Object[] all = MVBaseEditor.concatContents(MVBaseEditor.concatContents(contentStart, insertContent), contentEnd);
        
        // For example, with the cursor at 5 in "HelloWorld", the rebuilt text is "Hello", the
        // placeholder, then "World".
        paragraph = MVBaseEditor.paragraphFromArrays(all, paragraph);
        // One past the old cursor, just after the placeholder, so the cursor ends up after the
        // picture.
        TextPosition position = new TextPosition(ipTextPosition, ipTextPosition.getCursorPos() + 1);
        MVBaseEditor.replaceParagraph2(ipTextPosition, paragraph, position);
        imgInsObj.editor.getPageControl().getCursorController().setCursorPosition(position);
        imgInsObj.editor.getPageControl().invalidate();
        imgInsObj.editor.getPageControl().notifyChanged();
        Quickword.getInstance().refreshMenuItems();
    }
}
