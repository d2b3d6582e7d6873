/*
 * Saves and restores a document's edited annotations in a side file (ASR) kept under pdf_asr in
 * the app's files directory. save writes a header line and an id and cursor-position line. It then
 * writes one length-prefixed record of Java-serialized bytes for each changed annotation, and
 * stamps the file with the PDF's own timestamp. restore compares that stamp with the PDF: a newer
 * PDF discards the file, and otherwise the records go back through restoreAnnot, either at once or
 * after a dialog posted to the render view. The id and cursor read back are then available through
 * takePendingAnnot and getCursorPos.
 */
package unnamed;

import java.util.Vector;
import android.util.Log;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AnnotationEditStore
{
    /**
     * Package-private because RestoreDialogTask and RestoreDialogClickListener reach the document
     * state and call invalidate through it.
     */
    RenderView renderView;
    /**
     * Zero means no annotation is pending; takePendingAnnot returns to zero after its one lookup.
     */
    private int annotId;        // Id of annotation returned once after
                                // annotation restore is complete
    private int cursorPos;      // Last cursor position

    public AnnotationEditStore(RenderView renderView)
    {
        this.renderView = renderView;
    }

    /**
     * Truncates to a whole-second value, e.g. 12345 ms becomes 12000. save stamps the ASR with
     * this value, and restore calls the ASR outdated only when this value is strictly greater, so
     * an ASR written for an unchanged PDF compares equal. A missing PDF yields 0, as
     * File.lastModified does.
     */
    private long getPdfTimestamp()
    {
        // Note: PDF file timestamp is rounded down to whole seconds
        File fPdf = new File(renderView.getDocumentState().userPassword);
        long pdf = fPdf.lastModified() / 1000 * 1000;
        return pdf;
    }

    /**
     * Reads one serialized object from the start of the array and casts it to PdfAnnot; any other
     * type raises ClassCastException. Bytes after that object are never read, which lets
     * readAnnotations pass a reused buffer longer than the record. Close failures, including a
     * null stream when construction failed, are swallowed so the original exception is the one
     * that propagates.
     */
    private static PdfAnnot deserializeAnnot(byte[] anArray) throws IOException,
            ClassNotFoundException
    {
        PdfAnnot anObject = null;
        ByteArrayInputStream in = null;
        ObjectInputStream ois = null;
        try
        {
            in = new ByteArrayInputStream(anArray);
            ois = new ObjectInputStream(in);
            anObject = (PdfAnnot) ois.readObject();
        }
        finally
        {
            // close streams
            try
            {
                in.close();
            }
            catch (Exception ignore)
            {
                /* ignore */
            }
            try
            {
                ois.close();
            }
            catch (Exception ignore)
            {
                /* ignore */
            }
        }
        return anObject;
    }

    /**
     * Suffix of every ASR file name built by getAsrPath.
     */
    private static String EXTENSION = ".asr";

    /**
     * Builds filesDir/pdf_asr/<hex>.asr and creates the pdf_asr directory on first use. The hex
     * part is Integer.toHexString of the document URI's hashCode, so a hash of 255 gives ff.asr
     * and a hash of -1 gives ffffffff.asr.
     */
    private String getAsrPath()
    {
        StringBuffer pathName = new StringBuffer();
        File asrDir = new File(renderView.getContext().getFilesDir()
                .getAbsolutePath(), "pdf_asr");

        if (!asrDir.exists())
        {
            asrDir.mkdir();
        }

        pathName.append(asrDir.getPath()).append(File.separator);

        StringBuffer ext = new StringBuffer();
        String p = renderView.getDocumentState().userPassword;
        ext.append('.');
        ext.setLength(0);
        ext.append(Integer.toHexString(renderView.getDocumentState().documentUri
                .hashCode()));
        ext.append(EXTENSION);

        pathName.append(ext.toString());

        return (pathName.toString());
    }

    /**
     * Consumes records until end of stream, each laid out as a line <object length=N>, exactly N
     * serialized bytes, a newline and a line </object>. Any line that breaks this pattern throws,
     * so restoreChanges reports failure. Annotations already passed to restoreAnnot before the bad
     * record stay applied.
     */
    private void readAnnotations(DataInputStream in) throws Exception
    {
        // Reused across records and replaced only by a larger array when a record exceeds it, so
        // it never shrinks.
        byte[] bufAnnot = new byte[5120];
        Log.d("readObjects", "begin");
        String inputLine;
        PdfAnnotCollection document = renderView.getDocumentState().renderSession.document;

        while ((inputLine = in.readLine()) != null)
        {
            if (!inputLine.startsWith("<object length=")
                    || !inputLine.endsWith(">"))
            {
                throw new Exception("Invalid ASR file");
            }

            // For the line <object length=120> the prefix is 15 characters and the closing > is
            // excluded, so sLen is 120.
            int iAnnotLenLen = ("<object length=").length();
            int iAnnotLenEnd = inputLine.length() - 1;
            String sLen = inputLine.substring(iAnnotLenLen, iAnnotLenEnd);
            // A non-numeric length throws NumberFormatException, which the caller's catch turns
            // into a failed restore.
            int nLen = Integer.parseInt(sLen);

            if (bufAnnot.length < nLen)
            {
                // New array (oversized) is required
                bufAnnot = new byte[nLen];
            }

            in.read(bufAnnot, 0, nLen);

            // The whole buffer is passed, but deserialization stops after the first object, so
            // stale bytes past nLen from an earlier, larger record are ignored.
            PdfAnnot annot = AnnotationEditStore.deserializeAnnot(bufAnnot);
            Log.d("readObjects", "annot=" + annot);
            document.restoreAnnot(annot);
            // Read '\n'
            in.readLine();
            // Once the newline after the bytes is consumed, this line must be the closing tag; end
            // of stream here is also invalid.
            inputLine = in.readLine();
            if (inputLine != null && inputLine.equals("</object>"))
            {
                // Ok
            }
            else
            {
                throw new Exception("Invalid ASR file");
            }
        }
        Log.d("readObjects", "end");
    }

    /**
     * Walks pages 1 through pageCount and appends a record for each annotation that is modified or
     * hidden, skipping any that is both hidden and selected and every PdfWidgetAnnot. For example,
     * hidden and unselected is written, modified and visible is written, and unmodified and
     * visible is skipped.
     */
    private void writeAnnotations(DataOutputStream out)
    {
        RenderParams state = renderView.getDocumentState();
        PdfAnnotCollection document = state.renderSession.document;
        int pageCount = state.getPageCount();
        for (int i = 1; i <= pageCount; ++i)
        {
            Vector<PdfAnnot> annotations = document.getPageAnnots(i, false);
            for (PdfAnnot annot : annotations)
            {
                boolean transientAnnot = annot.isHidden() && annot.isSelected();
                if (!transientAnnot && (annot.isModified() || annot.isHidden()))
                {
                    if (annot instanceof PdfWidgetAnnot)
                    {
                        continue;
                    }
                    try
                    {
                        // Serialization finishes before any byte of the record is written, so an
                        // annotation that fails to serialize leaves no partial record and the loop
                        // moves on.
                        byte[] anArray = AnnotationEditStore.serializeAnnot(annot);
                        // The length line tells readAnnotations exactly how many raw bytes follow,
                        // since serialized data can itself contain newline bytes.
                        out.writeBytes("<object length=");
                        out.writeBytes(Integer.toString(anArray.length));
                        out.writeBytes(">\n");
                        out.write(anArray);
                        out.writeBytes("\n</object>\n");
                    }
                    catch (IOException e)
                    {
                        Log.d("serialize(out)", e.toString());
                    }
                }
            }
        }
    }

    /**
     * Consumes the first line and accepts it only if it starts with < file name= (with a space
     * after <) and ends with >. An empty file gives null and so false, and the name text itself is
     * never compared.
     */
    private static boolean checkHeader(DataInputStream in) throws IOException
    {
        String inputLine = in.readLine();
        if (inputLine != null && inputLine.startsWith("< file name=")
                && inputLine.endsWith(">"))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the header and the <annot id=...> line are valid and at least one
     * more line follows, meaning save wrote an annotation record. A missing file, a bad header or
     * a bad id line all give false; the bad id line does so through a thrown IOException that is
     * logged here.
     */
    private static boolean containsEdits(File f)
    {
        // is there any annotation update in ASR file?
        boolean result = false;
        Log.d("containsEdits", "file exists");
        FileInputStream fi = null;
        DataInputStream in = null;
        try
        {
            fi = new FileInputStream(f);
            in = new DataInputStream(fi);

            if (checkHeader(in))
            {
                String inputLine = in.readLine();
                if (inputLine == null || !inputLine.startsWith("<annot id=")
                        || !inputLine.endsWith(">"))
                {
                    throw new IOException("Invalid ASR file");
                }
                if (in.readLine() != null)
                {
                    result = true;
                }
            }
        }
        catch (Exception e)
        {
            Log.d("containsEdits", e.toString());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // ignore
                }
            }
            if (fi != null)
            {
                try
                {
                    fi.close();
                }
                catch (IOException e)
                {
                    // ignore
                }
            }
        }
        return result;
    }

    /**
     * Closes the ObjectOutputStream before calling toByteArray so its buffered data reaches bos.
     * Reading bos after close works because closing a ByteArrayOutputStream has no effect.
     */
    private static byte[] serializeAnnot(PdfAnnot anObject) throws IOException
    {
        byte[] anArray = null;
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try
        {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(anObject);
        }
        finally
        {
            // close streams
            try
            {
                oos.close();
            }
            catch (Exception ignore)
            {
                /* ignore */
            }
            try
            {
                bos.close();
            }
            catch (Exception ignore)
            {
                /* ignore */
            }
        }
        anArray = bos.toByteArray();
        return anArray;
    }

    /**
     * Parses the id line into annotId and cursorPos, then restores every record through
     * readAnnotations. Returns true only if the whole file is read; any exception is logged and
     * gives false, and both callers delete the file on false.
     */
    final boolean restoreChanges(File fAnnotations)
    {
        boolean result = false;
        Log.d("restoreChanges", "file exists");
        FileInputStream fi = null;
        DataInputStream in = null;
        String inputLine;
        try
        {
            fi = new FileInputStream(fAnnotations);
            in = new DataInputStream(fi);
            if (AnnotationEditStore.checkHeader(in))
            {
                inputLine = in.readLine();
                if (inputLine == null || !inputLine.startsWith("<annot id=")
                        || !inputLine.endsWith(">"))
                {
                    throw new IOException("Invalid ASR file");
                }

                // For <annot id=12 cursorPos=34>, idStart points just past id= and end is the
                // space after 12. The cursor text runs from after cursorPos= up to the closing >,
                // giving annotId 12 and cursorPos 34.
                int idStart = inputLine.indexOf("id=") + "id=".length();
                int posStart = inputLine.indexOf("cursorPos=")
                        + "cursorPos=".length();

                try
                {
                    // With no space after the id, end is -1 and substring throws
                    // StringIndexOutOfBoundsException. That exception escapes the
                    // NumberFormatException catch and fails the whole restore.
                    int end = inputLine.indexOf(" ", idStart);
                    annotId = Integer.parseInt(inputLine.substring(idStart, end));
                    // A bad number leaves the field unchanged; if only the cursor text is bad,
                    // annotId has already been updated.
                    cursorPos = Integer.parseInt(inputLine.substring(posStart,
                            inputLine.length() - 1));
                }
                catch (NumberFormatException ignore)
                {
                    // ignore invalid id or cursor position
                }
                // Reached even when the numbers were ignored, so the annotation records are still
                // restored.
                this.readAnnotations(in);
                result = true;
            }
        }
        catch (Exception e)
        {
            Log.d("restoreChanges", e.toString());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // ignore
                }
            }
            if (fi != null)
            {
                try
                {
                    fi.close();
                }
                catch (IOException e)
                {
                    // ignore
                }
            }
        }
        return result;
    }

    /**
     * Cursor position last parsed by restoreChanges; 0 if none has been parsed.
     */
    public final int getCursorPos()
    {
        return cursorPos;
    }

    /**
     * Looks up the annotation restoreChanges recorded, on the document's current pageIndex, then
     * clears annotId so later calls return null until another parse sets it. Returns null without
     * a lookup when annotId is 0.
     */
    public final PdfAnnot takePendingAnnot()
    {
        PdfAnnot result = null;
        if (annotId != 0)
        {
            RenderParams state = renderView.getDocumentState();
            result = state.renderSession.document.getAnnot(state.pageIndex,
                    annotId);
            annotId = 0;
        }
        return result;
    }

    /**
     * Does nothing when there is no document state or its userPassword is null.
     */
    public final void deleteAsr()
    {
        RenderParams state = renderView.getDocumentState();
        if (state != null && state.userPassword != null)
        {
            Log.d("ASR.delete", "pathName=" + state.userPassword);
            File f0 = new File(getAsrPath());
            if (f0.exists())
            {
                Log.d("ASR.delete", "file exists");
                try
                {
                    f0.delete();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    /**
     * Writes the ASR file for the current document with the given id and cursor position, or
     * deletes it when no document is loaded. The content is built fully in memory and only then
     * written to the file, so a failure while building it leaves the previous file unchanged. The
     * id line is written even when no annotation changed, and containsEdits reports such a file as
     * having no edits.
     */
    public final void save(int id, int pos)
    {
        RenderParams state = renderView.getDocumentState();
        if (state == null || state.userPassword == null)
        {
            return;
        }
        Log.d("ASR.save", "PDF pathName=" + state.userPassword + "; id=" + id
                + "; pos=" + pos);
        File f = new File(getAsrPath());

        PdfAnnotCollection document = state.renderSession.document;
        if (document == null)
        {
            f.delete();
        }
        else
        {
            Log.d("ASR.save", "Saving updated annotations");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            FileOutputStream fos = null;
            try
            {
                // For id 5 and pos 10 the text begins with a line holding < file name=, the
                // userPassword value and >, then <annot id=5 cursorPos=10>, which is the layout
                // that checkHeader and restoreChanges parse.
                out.writeBytes("< file name=");
                out.writeBytes(renderView.getDocumentState().userPassword);
                out.writeBytes(">\n");
                out.writeBytes("<annot id=");
                out.writeBytes(Integer.toString(id));
                out.writeBytes(" cursorPos=");
                out.writeBytes(Integer.toString(pos));
                out.writeBytes(">\n");
                if (document.hasModifiedAnnots())
                {
                    writeAnnotations(out);
                }
                out.flush();
                fos = new FileOutputStream(f);
                fos.write(bos.toByteArray());
            }
            catch (Exception e)
            {
                Log.e("ASR.save", e.toString());
            }
            finally
            {
                try
                {
                    out.close();
                }
                catch (IOException ignored)
                {
                }
                try
                {
                    bos.close();
                }
                catch (IOException ignored)
                {
                }

                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException ignored)
                    {
                    }
                }
            }
            // Stamps the file with the PDF's whole-second time so restore can later tell whether
            // the PDF has changed since.
            f.setLastModified(getPdfTimestamp());
            renderView.launchExternalViewer();
        }
    }

    /**
     * Nothing happens without document state, userPassword, a loaded document or an existing ASR
     * file. An ASR older than the PDF is deleted. Otherwise, with displayDialog the user is asked
     * only when containsEdits finds records, and without it the edits are applied at once.
     */
    final void restore(boolean displayDialog)
    {
        RenderParams state = renderView.getDocumentState();
        if (state == null || state.userPassword == null)
        {
            return;
        }
        Log.d("ASR.restore", "pathName=" + state.userPassword
                + "; displayDialog=" + displayDialog);
        // restore changes from ASR
        PdfAnnotCollection document = state.renderSession.document;
        if (document != null)
        {
            File fAnnotations = new File(getAsrPath());

            if (fAnnotations.exists())
            {
                boolean outdated = false;
                // Example: PDF stamp 12000 against ASR stamp 12000 is current, while PDF stamp
                // 13000 against 12000 is outdated.
                outdated = getPdfTimestamp() > fAnnotations.lastModified();

                if (outdated)
                {
                    // ASR file will be deleted if there is newer version of the
                    // PDF
                    fAnnotations.delete();
                }
                else
                {
                    if (displayDialog)
                    {
                        // Display the dialog if there are any updates in ASR
                        // file
                        if (containsEdits(fAnnotations))
                        {
                            Runnable dialogTask = new RestoreDialogTask(this,
                                    fAnnotations);
                            // Posting defers the dialog to the view's message queue, and the
                            // user's answer is handled by RestoreDialogClickListener.
                            renderView.post(dialogTask);
                        }
                    }
                    else
                    {
                        if (restoreChanges(fAnnotations))
                        {
                            // Update the document with restored annotations
                            renderView.invalidate();
                        }
                        else
                        {
                            // ASR file will be deleted if it is not valid
                            fAnnotations.delete();
                        }
                    }
                }
            }
        }
    }
}
