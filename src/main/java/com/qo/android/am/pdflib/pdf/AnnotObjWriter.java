/*
 * Writes an update section for a PDF: changed annotations with their appearance and font objects,
 * rewritten page dictionaries and /Annots arrays, form field objects, datasets and the AcroForm or
 * catalog, and a refreshed Info dictionary, followed by a cross-reference section and trailer.
 * write drives the whole pass and fills an in-memory buffer. For each object it records an
 * XRefEntry whose file offset is the header length plus the buffer position. The XRefEntryList
 * also counts newly numbered objects, so each fresh number is the xref count plus that count. The
 * entries are then sorted, split into runs of consecutive numbers and emitted as a classic table,
 * a compressed xref stream or both, as the store's xref type requires. commitXRef must follow
 * write to merge the entries into the store's xref table.
 */
package com.qo.android.am.pdflib.pdf;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextAnnot;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.zip.Deflater;

import unnamed.FieldFormat;
import unnamed.FontHolder;
import unnamed.FontRegistry;
import unnamed.FontResource;
import unnamed.IoUtils;
import unnamed.PdfAcroForm;
import unnamed.PdfAnnotCollection;
import unnamed.PdfAnnotFieldList;
import unnamed.PdfArray2;
import unnamed.PdfDatasetsRef;
import unnamed.PdfFileContext;
import unnamed.PdfFieldEntry;
import unnamed.PdfFieldTree;
import unnamed.PdfIndirectRef;
import unnamed.PdfMetadata;
import unnamed.PdfObjectCollection;
import unnamed.PdfObjectFilter;
import unnamed.PdfPage;
import unnamed.PdfRect;
import unnamed.PdfString;
import unnamed.PdfStringWriter;
import unnamed.PdfWriterBuffer;
import unnamed.ObjectStore;
import unnamed.XRefEntry;
import unnamed.XRefEntryComparator;

/**
 * One instance serves one document; write and commitXRef are called one after the other on it,
 * sharing xrefEntries and xrefOffset.
 */
public final class AnnotObjWriter
{
    // UTF-16 big-endian byte order mark
    private static byte[] utf16Bom = {-2, -1};
    /**
     * Objects written during the current write, with their file offsets; created at the start of
     * write and released by commitXRef, so it is null outside that span and writeTrailer needs it
     * set.
     */
    private AnnotObjWriter.XRefEntryList xrefEntries;
    /**
     * File offset of the last cross-reference section written (for a hybrid file, the empty final
     * section); commitXRef stores it as the store's prevXref so the next update's trailer can
     * chain /Prev to it.
     */
    private int xrefOffset;
    /**
     * Buffer for the bytes of this update; its position counts the bytes written into it so far,
     * and every recorded offset adds that position to the context's header length.
     */
    private PdfWriterBuffer output;
    private FontRegistry document;
    private PdfFileContext context;
    private PdfAnnotCollection annotTable;
    private String pendingId;

    public AnnotObjWriter(FontRegistry doc)
    {
        this.document = doc;
        this.pendingId = null;
        this.annotTable = doc.document;
        this.context = doc.context;
    }

    /**
     * Merges every entry recorded by the last write into the store's xref table, marking each slot
     * in use with its generation and offset. A write must come first, because this reads
     * xrefEntries.
     */
    public final void commitXRef()
    {
        ObjectStore xrefStore = this.context.objectStore;
        xrefStore.prevXref = this.xrefOffset;

        int i = 0;

        for (int n = this.xrefEntries.size(); i < n; i++)
        {
            XRefEntry entry = (XRefEntry) this.xrefEntries.elementAt(i);
            int num = entry.num;
            int gen = entry.gen;
            int offset = entry.offset;

            if (num >= xrefStore.xrefTable.capacity)
            {
                // Asks for 100 slots beyond the number just seen, giving headroom for the
                // following higher new numbers.
                xrefStore.xrefTable.grow(num + 100);
            }

            xrefStore.xrefTable.inUse[num] = 1;
            xrefStore.xrefTable.generations[num] = (short) gen;
            xrefStore.xrefTable.offsets[num] = offset;
        }

        // The list is dropped, so calling this again without another write would find no list.
        this.xrefEntries.clear();
        this.xrefEntries = null;
    }

    /**
     * Returns the document's Info value for the key, or an empty string when it is absent, so
     * buildFileId can concatenate every key without null checks.
     */
    private String getInfoString(String offset)
    {
        String docInfoElm = this.document.getInfo(offset);

        return (docInfoElm == null) ? "" : docInfoElm;
    }

    /**
     * Builds the second /ID string. A fixed prefix, the seed, the given offset, the current time
     * and seven Info values are joined, hashed with MD5 and rendered as uppercase hex, two digits
     * per byte, so a 16-byte digest gives 32 characters. Including the time makes each save
     * produce a different value.
     */
    private String buildFileId(String md5key, int maxXrefTableOffset)
    {
        StringBuffer idStr = new StringBuffer();
        idStr.append("RepliGo Reader");
        idStr.append(md5key);
        idStr.append(maxXrefTableOffset);
        idStr.append(System.currentTimeMillis());
        idStr.append(getInfoString("Producer"));
        idStr.append(getInfoString("Keywords"));
        idStr.append(getInfoString("Subject"));
        idStr.append(getInfoString("Author"));
        idStr.append(getInfoString("Title"));
        idStr.append(getInfoString("Creator"));
        idStr.append(getInfoString("CreationDate"));

        byte[] bytes;
        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(idStr.toString().getBytes());
            bytes = digest.digest();
        }
        catch (Exception e)
        {
            // If MD5 is unavailable, the hex text of the String hash code serves as the bytes
            // instead; those ASCII bytes are hexed again below, so a hash text "1f" ends up as
            // "3166".
            bytes = Integer.toHexString(idStr.toString().hashCode()).getBytes();
        }

        byte[] hash = bytes;

        idStr.setLength(0);

        for (int i = 0; i < hash.length; i++)
        {
            String hexString = Integer.toHexString(hash[i] & 0xff).toUpperCase();
            // Bytes below 16 get a leading zero, so 0x0A becomes "0A" rather than "A" and every
            // byte takes exactly two characters.
            if ((hash[i] & 0xff) < 16)
            {
                idStr.append('0');
            }

            idStr.append(hexString);
        }

        return idStr.toString();
    }

    /**
     * Closes an update section; the offset must be the file position of the xref keyword or xref
     * stream object that a reader should start from.
     */
    private void writeStartXref(int offset)
            throws IOException
    {
        this.output.write("startxref\n");
        this.output.writeNumber(offset);
        this.output.write('\n');
        this.output.write("%%EOF\n");
    }

    /**
     * Writes one annotation and its dependent objects, recording an entry for each. New numbers
     * start at the xref count plus the new objects recorded so far and go up by one per request.
     * With a count of 50 and 2 new objects, a ref-less annotation gets 52 and two line-style refs
     * get 53 and 54. All numbers are taken before any entry is added, because the count only rises
     * as entries go in.
     */
    private void writeAnnotation(PdfAnnot annot, Vector annotVector, ObjectStore store, AnnotObjWriter.XRefEntryList objOffsetArray)
            throws IOException
    {
        // Offsets are counted from the start of the whole file, so each one adds the header length
        // to the buffer position.
        int baseOffset = (int) context.getHeaderLength();

        // The annotation's own object reference; null when it has never been numbered, in which
        // case a new number is allocated.
        PDFRef appearanceState = annot.getRef();
        int itemCount = store.getXrefTable().getCount();
        int newNum = itemCount + objOffsetArray.getNewObjectCount();
        if (appearanceState == null)
        {
            appearanceState = store.createRef(newNum++);
        }

        annot.bindRef(appearanceState, store);

        int styleCount = annot.getLineStyle();
        if (styleCount > 0)
        {
            PDFRef[] linkedRefs = new PDFRef[styleCount];

            for (itemCount = 0; itemCount < styleCount; itemCount++)
            {
                linkedRefs[itemCount] = store.createRef(newNum++);
            }

            annot.setRefs(linkedRefs);
        }

        styleCount = annot.getFillStyle();
        if (styleCount > 0)
        {
            PDFRef[] linkedRefs = new PDFRef[styleCount];

            for (itemCount = 0; itemCount < styleCount; itemCount++)
            {
                linkedRefs[itemCount] = store.createRef(newNum++);
            }

            annot.setParentRefs(linkedRefs);
        }

        annotVector.addElement(appearanceState);

        // Each entry is added before its bytes are written, so the recorded offset is where that
        // object's bytes begin.
        objOffsetArray.addEntry(new XRefEntry(appearanceState.getNum(), appearanceState.getGen(), this.output.position + baseOffset));
        this.output.write(annot.toPdfBytes());
        PDFRef[] appearanceRefs = annot.getLinkedRefs();
        int linksSize;
        if (appearanceRefs != null)
        {
            linksSize = appearanceRefs.length;

            for (itemCount = 0; itemCount < linksSize; itemCount++)
            {
                objOffsetArray.addEntry(new XRefEntry(appearanceRefs[itemCount].getNum(), appearanceRefs[itemCount].getGen(), this.output.position + baseOffset));

                this.output.write(annot.getAppearance(itemCount));
            }
        }

        // Only font holders flagged modified are written, one object per glyph ref, and the flag
        // is then cleared so a later save does not write them again.
        ArrayList fontHolders = annot.getExtraEntries();
        if (fontHolders != null)
        {
            Iterator holderIterator = fontHolders.iterator();
            while (holderIterator.hasNext())
            {
                FontHolder holder = (FontHolder) holderIterator.next();

                if (holder.isModified())
                {
                    styleCount = holder.getGlyphCount();

                    for (itemCount = 0; itemCount < styleCount; itemCount++)
                    {
                        objOffsetArray.addEntry(new XRefEntry(holder.getRef(itemCount).getNum(), holder.getRef(itemCount).getGen(), this.output.position + baseOffset));

                        this.output.write(holder.glyphBytes(itemCount));
                    }

                    holder.setModified(false);
                }
            }
        }

        PDFRef[] extraRefs = annot.getRefsList();
        if (extraRefs != null)
        {
            linksSize = extraRefs.length;

            for (itemCount = 0; itemCount < linksSize; itemCount++)
            {
                // Refs already recorded in this update are skipped, so an object shared with
                // another annotation gets a single entry and is written once.
                if (objOffsetArray.findEntry(extraRefs[itemCount].getNum()) == null)
                {
                    objOffsetArray.addEntry(new XRefEntry(extraRefs[itemCount].getNum(), extraRefs[itemCount].getGen(), this.output.position + baseOffset));

                    this.output.write(annot.getAppearanceBytes(itemCount));
                }
            }
        }
    }

    /**
     * Sorts with XRefEntryComparator and refills the same list, so the caller's reference sees the
     * new order; buildSubsections needs entries ascending by object number to find its runs.
     */
    private void sortEntries(AnnotObjWriter.XRefEntryList entryList)
    {
        Object[] array = entryList.toArray();
        Comparator cmp = new XRefEntryComparator(this, (byte) 0);
        Arrays.sort(array, cmp);

        entryList.removeAllElements();

        int i = 0;
        for (int n = array.length; i < n; i++)
        {
            entryList.addElement(array[i]);
        }
    }

    /**
     * Writes the xref stream's own keys: /W gives 1 type byte, then the offset and generation
     * widths, /Index holds one "first count" pair per run and /Length is the compressed size. For
     * entries numbered 3,4,5,9,10 with runs starting at indices 0 and 3, it writes /Index[3 3 9
     * 2].
     */
    private void writeXRefStreamDict(AnnotObjWriter.XRefEntryList objOffsetArray, int[] xrefStmIndex, int[] xrefStmEntryFormat, int flateLength)
            throws IOException
    {
        this.output.write("/Type/XRef");
        this.output.write("/W[1 ");
        this.output.writeNumber(xrefStmEntryFormat[0]);
        this.output.write(' ');
        this.output.writeNumber(xrefStmEntryFormat[1]);
        this.output.write(']');
        this.output.write("/Filter/FlateDecode");
        this.output.write("/Index[");

        int start = 0;
        int first;
        // Stops at the sentinel slot holding the entry total; each following slot marks the end of
        // the current run.
        for (XRefEntry entry; xrefStmIndex[start] < objOffsetArray.size(); start++)
        {
            if (start != 0)
            {
                this.output.write(' ');
            }

            first = xrefStmIndex[start];
            entry = (XRefEntry) objOffsetArray.elementAt(first);

            this.output.writeNumber(entry.num);
            this.output.write(' ');

            first = xrefStmIndex[(start + 1)] - first;
            this.output.writeNumber(first);
        }

        this.output.write("]");

        this.output.write("/Length ");
        this.output.writeNumber(flateLength);
    }

    /**
     * Writes the page's /Annots array as an indirect object at arrayRef, listing the refs of
     * visible annotations in page order, separated by single spaces. Every visible annotation must
     * already have a ref, which write ensures through writeAnnotation. If none is visible, nothing
     * is written and no entry is recorded.
     */
    private void writeAnnotArray(PDFRef arrayRef, Vector annotVector, AnnotObjWriter.XRefEntryList objOffsetArray)
            throws IOException
    {
        int n = annotVector.size();
        if (n > 0)
        {
            StringBuffer arrayString = new StringBuffer();
            int arrayLength = 0;

            for (int i = 0; i < n; i++)
            {
                PdfAnnot annot = (PdfAnnot) annotVector.elementAt(i);

                if (!annot.isHidden())
                {
                    PDFRef ref = annot.getRef();
                    if (arrayLength != 0)
                    {
                        arrayString.append(' ');
                    }

                    arrayString.append(ref.toString());
                    arrayLength++;
                }
            }

            if (arrayLength > 0)
            {
                int num = arrayRef.getNum();
                short gen = arrayRef.getGen();
                objOffsetArray.addEntry(new XRefEntry(num, gen, (int) context.getHeaderLength() + this.output.position));

                this.output.writeNumber(num);
                this.output.write(' ');
                this.output.writeNumber(gen);
                this.output.write(" obj\n[");
                this.output.write(arrayString.toString());
                this.output.write("]\n");
                this.output.write("endobj\n");
            }
        }
    }

    /**
     * Writes one Info key and its value. With a PDFRef, the value is fetched from the document by
     * key: a string is used as is, a ref becomes its text with a leading space, and anything else
     * drops the key. A plain String is used directly. Empty or missing values write nothing, which
     * leaves the key out of the rewritten dictionary.
     */
    private void writeInfoEntry(String key, Object infoRef, boolean encrypt)
            throws IOException
    {
        PDFRef infoDict = null;
        String infoKey = null;
        Object obj;

        if ((infoRef instanceof PDFRef))
        {
            infoDict = (PDFRef) infoRef;

            obj = this.document.getInfoObject(key);
            if (obj == null)
            {
                infoKey = null;
            }
            else if ((obj instanceof String))
            {
                infoKey = (String) obj;
            }
            else if ((obj instanceof PDFRef))
            {
                infoKey = new StringBuffer().append(' ').append(((PDFRef) obj).toString()).toString();
            }
            else
            {
                infoKey = null;
            }
        }
        else if ((infoRef instanceof String))
        {
            infoKey = (String) infoRef;
        }

        if ((infoKey != null) && (infoKey.length() > 0))
        {
            this.output.write("/");
            this.output.write(key);

            // In an encrypted file the string is encrypted with the Info object's number and
            // generation and wrapped in parentheses. Otherwise IoUtils formats it, passing on the
            // caller's flag.
            if ((this.context.objectStore.encrypted) && (infoDict != null))
            {
                this.output.write('(');
                this.output.write(this.context.objectStore.encryptString(infoKey, infoDict.getNum(), infoDict.getGen()));

                this.output.write(')');
            }
            else
            {
                this.output.write(IoUtils.toPdfString(infoKey, null, encrypt));
            }
        }
    }

    /**
     * Writes a fresh Page dictionary at the page's existing number, copying the parsed entries and
     * pointing /Annots at annotArrayRef, or leaving /Annots out when that is null. Where a key is
     * written with no space before its value, the value's text must start with a PDF delimiter
     * such as '[' or '/' so the two stay separate tokens.
     */
    private void writePage(PdfPage page, PDFRef annotArrayRef, AnnotObjWriter.XRefEntryList objOffsetArray)
            throws IOException
    {
        PDFRef pageRef = page.objRef;

        int num = pageRef.getNum();
        short gen = pageRef.getGen();

        objOffsetArray.addEntry(new XRefEntry(num, gen, (int) this.context.getHeaderLength() + this.output.position));

        this.output.writeNumber(num);
        this.output.write(' ');
        this.output.writeNumber(gen);
        this.output.write(" obj\n<<");
        this.output.write("/Type/Page");
        this.output.write("/Parent ");
        this.output.write(page.info.parent.toString());

        Object obj = page.contents;
        if (obj != null)
        {
            if ((obj instanceof PDFRef))
            {
                this.output.write("/Contents ");
                this.output.write(((PDFRef) obj).toString());
            }
            else if ((obj instanceof PdfArray2))
            {
                this.output.write("/Contents");
                this.output.write(((PdfArray2) obj).toString());
            }
        }

        int rotate;
        if (annotArrayRef != null)
        {
            this.output.write("/Annots ");
            this.output.write(annotArrayRef.toString());
        }

        if (page.info.lastModified != null)
        {
            this.output.write("/LastModified");
            this.output.write(page.info.lastModified);
        }

        rotate = page.info.rotate;
        if (rotate != 0)
        {
            this.output.write("/Rotate ");
            this.output.writeNumber(rotate);
        }

        PdfRect rect = page.info.mediaBox;
        if (rect != null)
        {
            this.output.write("/MediaBox");
            this.output.write(rect.toString());
        }

        rect = page.info.cropBox;
        if (rect != null)
        {
            this.output.write("/CropBox");
            this.output.write(rect.toString());
        }

        rect = page.info.bleedBox;
        // Bleed, trim and art boxes are written only when present and different from the media
        // box, while media and crop boxes are written whenever present.
        if ((rect != null) && (!rect.equals(page.info.mediaBox)))
        {
            this.output.write("/BleedBox");
            this.output.write(rect.toString());
        }

        rect = page.info.trimBox;
        if ((rect != null) && (!rect.equals(page.info.mediaBox)))
        {
            this.output.write("/TrimBox");
            this.output.write(rect.toString());
        }

        rect = page.info.artBox;
        if ((rect != null) && (!rect.equals(page.info.mediaBox)))
        {
            this.output.write("/ArtBox");
            this.output.write(rect.toString());
        }

        // Resources are left out when skipResources is set; otherwise the indirect ref wins over
        // the inline dictionary.
        if (!page.info.skipResources)
        {
            if (page.info.resourcesRef != null)
            {
                this.output.write("/Resources ");
                this.output.write(page.info.resourcesRef.toString());
            }
            else if (page.info.resources != null)
            {
                this.output.write("/Resources");
                this.output.write(page.info.resources.toString());
            }
        }

        // -1 marks a page that has no /StructParents entry.
        if (page.info.structParents != -1)
        {
            this.output.write("/StructParents ");
            this.output.writeNumber(page.info.structParents);
        }

        if (page.info.tabs != null)
        {
            this.output.write("/Tabs");
            this.output.write(page.info.tabs);
        }

        if (page.info.boxColorInfo != null)
        {
            this.output.write("/BoxColorInfo");
            this.output.write(page.info.boxColorInfo.toString());
        }

        if (page.info.group != null)
        {
            this.output.write("/Group");
            this.output.write(page.info.group.toString());
        }

        if (page.info.pieceInfo != null)
        {
            this.output.write("/PieceInfo");
            this.output.write(page.info.pieceInfo.toString());
        }

        PdfMetadata metadata = page.info.metadata;
        // Metadata is written only when it is held as an indirect reference; any other form is
        // left out.
        if (((Object) metadata instanceof PDFRef))
        {
            this.output.write("/Metadata ");
            this.output.write(((PDFRef) (Object) metadata).toString());
        }

        this.output.write(">>\n");
        this.output.write("endobj\n");
    }

    /**
     * Writes a compressed cross-reference stream for all recorded entries. The stream's own entry
     * sits at xrefOffset under a new number, the xref count plus the new objects so far. Each row
     * is a type byte of 1, a big-endian offset and a big-endian generation. The field widths are
     * chosen from the file size and from the largest generation.
     */
    private void writeXRefStream(ObjectStore store, PDFRef infoRef, int xrefOffset, AnnotObjWriter.XRefEntryList objOffsetArray)
            throws IOException
    {
        int xrefStmReservForm = 10000;

        int num = store.getXrefTable().getCount();
        int newNum = num + objOffsetArray.getNewObjectCount();
        short gen = store.createRef(newNum).getGen();

        // The stream's own entry is added before the widths and runs are worked out, so the stream
        // lists itself and the raised new-object count is reflected in /Size.
        objOffsetArray.addEntry(new XRefEntry(newNum, gen, xrefOffset));

        this.output.writeNumber(newNum);

        this.output.write(' ');

        this.output.writeNumber(gen);
        this.output.write(" obj\n");

        int[] xrefStmEntryFormat = new int[2];

        // The offset width covers the current file position plus a 10000-byte margin. Limits of
        // 128, 32768 and 8388608 give 1, 2, 3 or 4 bytes, so a position of 50000 becomes 60000 and
        // needs 3.
        int fileSize = (int) this.context.getHeaderLength() + this.output.position + xrefStmReservForm;
        if (fileSize < 128)
        {
            xrefStmEntryFormat[0] = 1;
        }
        else
        {
            if (fileSize < 32768)
            {
                xrefStmEntryFormat[0] = 2;
            }
            else
            {
                if (fileSize < 8388608)
                {
                    xrefStmEntryFormat[0] = 3;
                }
                else
                {
                    xrefStmEntryFormat[0] = 4;
                }
            }
        }

        XRefEntry entry = (XRefEntry) objOffsetArray.elementAt(0);
        fileSize = 0;

        int i = 0;
        for (int n = objOffsetArray.size(); i < n; i++)
        {
            entry = (XRefEntry) objOffsetArray.elementAt(i);
            fileSize = fileSize < entry.gen ? entry.gen : fileSize;
        }

        // The largest generation sets the second width: below 128 one byte, below 32767 two,
        // otherwise three. When every entry has generation 0, one byte is used.
        if (fileSize < 128)
        {
            xrefStmEntryFormat[1] = 1;
        }
        else
        {
            if (fileSize < 32767)
            {
                xrefStmEntryFormat[1] = 2;
            }
            else
            {
                xrefStmEntryFormat[1] = 3;
            }
        }

        int[] xrefStmIndex = buildSubsections(objOffsetArray);

        // Each row is 1 type byte plus the two widths. With widths 2 and 1, an object at offset
        // 0x1234 with generation 0 becomes 01 12 34 00.
        int formatSize = 1;
        formatSize += xrefStmEntryFormat[0];
        formatSize += xrefStmEntryFormat[1];

        int entryCount = objOffsetArray.size();
        byte[] xrefStm = new byte[entryCount * formatSize];
        int xrefStmPos = 0;

        for (int start = 0; xrefStmIndex[start] < entryCount; start++)
        {
            int from = xrefStmIndex[start];
            int to = xrefStmIndex[(start + 1)];

            int xrefStmSlider = xrefStmPos;
            for (int k = from; k < to; k++)
            {
                entry = (XRefEntry) objOffsetArray.elementAt(k);
                xrefStm[(xrefStmSlider++)] = 1;

                // big-endian offset, then big-endian generation
                int offset = entry.offset;
                for (int shift = (xrefStmEntryFormat[0] - 1) * 8; shift >= 0; shift -= 8)
                {
                    xrefStm[(xrefStmSlider++)] = ((byte) (offset >> shift & 0xFF));
                }

                int entryGen = entry.gen;
                for (int shift = (xrefStmEntryFormat[1] - 1) * 8; shift >= 0; shift -= 8)
                {
                    xrefStm[(xrefStmSlider++)] = ((byte) (entryGen >> shift & 0xFF));
                }
            }

            // Rows are packed back to back in sorted order; the slider restarts from this position
            // for each run.
            xrefStmPos += (to - from) * formatSize;
        }

        // The rows are deflated in 1 KB chunks until the deflater reports it is finished. The
        // compressed length becomes /Length, matching /Filter/FlateDecode.
        Deflater def = new Deflater();
        def.setInput(xrefStm);
        def.finish();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(xrefStm.length);
        byte[] buf = new byte[1024];
        while (!def.finished())
        {
            baos.write(buf, 0, def.deflate(buf));
        }
        baos.close();
        def.end();
        xrefStm = baos.toByteArray();

        // The trailer keys go into the same dictionary as the stream keys, because an xref stream
        // takes the place of a separate trailer.
        this.output.write("<<");
        writeXRefStreamDict(objOffsetArray, xrefStmIndex, xrefStmEntryFormat, xrefStm.length);
        writeTrailer(store, infoRef, this.context.idSeed, store.prevXref);
        this.output.write(">>\n");
        this.output.write("stream\n");
        this.output.write(xrefStm);
        this.output.write("\n");
        this.output.write("endstream\n");
        this.output.write("endobj\n");
    }

    /**
     * Writes a classic xref section: a "first count" line for each run, then one fixed-width line
     * per entry, always marked in use with "n", and then a trailer dictionary.
     */
    private void writeXRefTable(ObjectStore store, PDFRef docInfoRef, AnnotObjWriter.XRefEntryList objOffsetArray)
            throws IOException
    {
        this.output.write("xref\n");

        int[] xrefIndex = buildSubsections(objOffsetArray);
        int size = objOffsetArray.size();

        XRefEntry entry = null;
        for (int i = 0; xrefIndex[i] < size; i++)
        {
            int from = xrefIndex[i];
            int to = xrefIndex[(i + 1)];
            StringBuffer xrefStm = new StringBuffer();

            entry = (XRefEntry) objOffsetArray.elementAt(from);
            this.output.writeNumber(entry.num);
            this.output.write(' ');
            this.output.writeNumber(to - from);
            this.output.write("\n");

            for (; from < to; from++)
            {
                entry = (XRefEntry) objOffsetArray.elementAt(from);
                xrefStm.setLength(0);
                // The ten zeros are cut to 10 minus the digit count and the digits are appended,
                // so offset 1234 becomes "0000001234". The generation is padded the same way
                // against the 16-character mark, so generation 0 becomes "00000".
                xrefStm.append("0000000000");
                String s = Integer.toString(entry.offset);
                xrefStm.setLength(10 - s.length());
                xrefStm.append(s);
                xrefStm.append(' ');
                xrefStm.append("00000");
                String s2 = Integer.toString(entry.gen);
                xrefStm.setLength(16 - s2.length());
                xrefStm.append(s2);
                // The two-byte line end keeps each entry at the 20 bytes the classic xref format
                // requires.
                xrefStm.append(" n\r\n");

                this.output.write(xrefStm.toString());
            }
        }

        this.output.write("trailer\n");
        this.output.write("<<");
        writeTrailer(store, docInfoRef, this.context.idSeed, store.prevXref);
        this.output.write(">>\n");
    }

    /**
     * Writes the trailer keys shared by both xref forms. It reads xrefEntries, so it only runs
     * inside write.
     */
    private void writeTrailer(ObjectStore store, PDFRef infoRef, String docIdSeed, int prevXref)
            throws IOException
    {
        this.output.write("/Size ");
        // skip trailing unused slots of the existing xref table
        int i = store.xrefTable.capacity - 1;
        for (; (store.xrefTable.inUse[i] == 0) && (store.xrefTable.generations[i] == 0); i--)
        {
        }
        // /Size is one past the last used slot plus this update's new objects; a last used slot of
        // 149 and 3 new objects give 153.
        this.output.writeNumber(i + 1 + this.xrefEntries.getNewObjectCount());
        this.output.write("/Prev ");
        this.output.writeNumber(prevXref);
        this.output.write("/Root ");
        this.output.write(store.rootRef.toString());

        if (infoRef != null)
        {
            this.output.write("/Info ");
            this.output.write(infoRef.toString());
        }

        // /Encrypt is carried over only when the file is encrypted and the existing trailer holds
        // it as an indirect reference.
        if (store.encrypted)
        {
            Object encryptRef = store.trailer.getRaw("/Encrypt");
            if ((encryptRef != null) && ((encryptRef instanceof PDFRef)))
            {
                PDFRef ref = (PDFRef) encryptRef;
                this.output.write("/Encrypt " + ref);
            }
        }

        // /ID is written only if the existing trailer's /ID resolves to an array whose first
        // element is a PdfString. That first ID is kept, as hex, and the second is built fresh.
        Object obj = store.trailer.getResolved("/ID");
        if ((obj instanceof PdfArray2))
        {
            Object idObj = ((PdfArray2) obj).get(0);
            if ((idObj instanceof PdfString))
            {
                this.output.write("/ID[");

                this.output.write("<");
                this.output.write(toHex(((PdfString) idObj).value));
                this.output.write(">");

                this.output.write("<");
                this.output.write(buildFileId(docIdSeed, (int) this.context.getHeaderLength()));
                this.output.write(">");

                this.output.write("]");
            }
        }
    }

    /**
     * The /Annots array must be written when /Annots is not an indirect ref or no parsed entry
     * list exists. It must also be written when the visible-annotation count differs from that
     * list, or when a visible annotation's ref differs from the entry at its position among the
     * visible ones. Hidden annotations are skipped here, matching how write counts them.
     */
    private static boolean needsPageRewrite(PdfPage page, Vector annotVector, int numPageAnnotations)
    {
        boolean rewrite = false;

        if (!(page.annotsRef instanceof PDFRef))
        {
            rewrite = true;
        }
        else
        {
            PdfAnnotFieldList annotFields = page.annotFields;

            if (annotFields == null)
            {
                rewrite = true;
            }
            else if (numPageAnnotations != annotFields.entries.size())
            {
                rewrite = true;
            }
            else
            {
                int i = 0;
                int n = annotVector.size();
                int ordinal = 0;
                for (; i < n; i++)
                {
                    PdfAnnot annot = (PdfAnnot) annotVector.elementAt(i);
                    if (!annot.isHidden())
                    {
                        int index = ordinal++;
                        PdfFieldEntry annotField = annotFields.getEntry(index);
                        if (!annot.getRef().matches(annotField.ref))
                        {
                            rewrite = true;
                            break;
                        }
                    }
                }
            }
        }

        return rewrite;
    }

    /**
     * Splits the sorted entries into runs of consecutive object numbers. The result holds the
     * start index of each run and then the entry total as a sentinel; n entries give at most n
     * runs, so n + 1 slots suffice. For numbers 3,4,5,9,10 it returns starts 0 and 3 followed by
     * 5. It reads element 0, so the list must not be empty.
     */
    private static int[] buildSubsections(AnnotObjWriter.XRefEntryList objOffsetArray)
    {
        int total = objOffsetArray.size();
        int[] indices = new int[total + 1];
        XRefEntry entry = (XRefEntry) objOffsetArray.elementAt(0);
        int nextNum = entry.num;
        int idx = 0;
        int from = 0;

        for (int i = 0; i < total; nextNum = entry.num)
        {
            entry = (XRefEntry) objOffsetArray.elementAt(i);
            // A gap shows when the previous number plus one is still below the current one, which
            // closes the run that began at from.
            if (++nextNum < entry.num)
            {
                indices[(idx++)] = from;
                from = i;
            }
            i++;
        }

        indices[idx] = from;
        indices[(idx + 1)] = total;

        return indices;
    }

    /**
     * Turns each char into two uppercase hex digits, high nibble first (48 is '0', 65 is 'A').
     * Chars from 0 to 255 map exactly, so char 0xAB gives "AB".
     */
    private static String toHex(String docId)
    {
        StringBuffer hexStr = new StringBuffer();
        int i = 0;
        for (int n = docId.length(); i < n; i++)
        {
            char c = docId.charAt(i);
            int nibble;
            char hexChar;
            if ((nibble = (byte) (c >> '\004')) < 10)
            {
                hexChar = (char) (nibble + 48);
            }
            else
            {
                nibble -= 10;
                hexChar = (char) (nibble + 65);
            }

            hexStr.append(hexChar);

            if ((nibble = (byte) (c & 0xF)) < 10)
            {
                hexChar = (char) (nibble + 48);
            }
            else
            {
                nibble -= 10;
                hexChar = (char) (nibble + 65);
            }
            hexStr.append(hexChar);
        }

        return hexStr.toString();
    }

    /**
     * Writes the whole update to file. Only pages with pending changes are visited. Modified
     * visible annotations are written, along with visible ones that have no ref yet. Then come the
     * page and its /Annots array when needed, form fields, datasets, the AcroForm or catalog, the
     * Info dictionary and the xref form the store calls for. When compress is true, the in-memory
     * page /Annots references are updated to match the output; when false, the text annotation
     * appearance cache is cleared afterwards.
     */
    public final void write(File file, boolean compress)
            throws IOException
    {
        ObjectStore store = this.context.objectStore;
        FileOutputStream fos = null;

        try
        {
            this.output = new PdfWriterBuffer(this);

            List<FieldFormat> fields = new ArrayList<>();
            Vector tempAnnots = new Vector();

            // The list takes the current xref count as its threshold, so any entry numbered at or
            // above it counts as a new object.
            this.xrefEntries = new AnnotObjWriter.XRefEntryList(store.getXrefTable().getCount());

            int n = this.context.getPageCount();
            int i = 1;
            // Pages are numbered from 1 to the page count inclusive.
            while (i <= n)
            {
                if (this.annotTable.hasPendingChanges(i))
                {
                    tempAnnots.removeAllElements();

                    int annotNum = 0;
                    Vector annots = this.annotTable.getPageAnnots(i, false);
                    int size = annots.size();
                    int j = 0;
                    while (j < size)
                    {
                        PdfAnnot annot = (PdfAnnot) annots.elementAt(j);

                        // Hidden annotations are neither written nor counted.
                        if (!annot.isHidden())
                        {
                            annotNum++;

                            if (annot.isModified())
                            {
                                writeAnnotation(annot, tempAnnots, store, this.xrefEntries);
                                if ((annot instanceof PdfWidgetAnnot))
                                {
                                    PdfWidgetAnnot widget = (PdfWidgetAnnot) annot;
                                    FieldFormat field = widget.getField();
                                    // Fields of modified widgets are collected so that their
                                    // values go into the datasets below.
                                    fields.add(field);
                                }
                            }
                            else if (annot.getRef() == null)
                            {
                                // An unmodified annotation without a ref is still written, so
                                // every visible annotation has a ref by the time the /Annots array
                                // lists it.
                                writeAnnotation(annot, tempAnnots, store, this.xrefEntries);
                            }
                        }
                        j++;
                    }

                    PdfPage pdfPage = this.context.pages.getPage(i);
                    // With no visible annotations, the page is rewritten without /Annots and no
                    // array object is written.
                    if (annotNum == 0)
                    {
                        writePage(pdfPage, null, this.xrefEntries);
                        if (compress)
                        {
                            pdfPage.annotsRef = null;
                        }
                    }
                    else if (needsPageRewrite(pdfPage, annots, annotNum))
                    {
                        PDFRef annotFormRef = null;
                        // When /Annots is already indirect, the page is left as it is and only the
                        // array object is rewritten under the same number.
                        if ((pdfPage.annotsRef instanceof PDFRef))
                        {
                            annotFormRef = (PDFRef) pdfPage.annotsRef;
                        }
                        else
                        {
                            // Otherwise the array gets a new number (the xref count plus new
                            // objects so far), and the page is rewritten to point at it.
                            int itemCount = store.getXrefTable().getCount();
                            itemCount += this.xrefEntries.getNewObjectCount();
                            annotFormRef = store.createRef(itemCount);
                            writePage(pdfPage, annotFormRef, this.xrefEntries);
                            if (compress)
                            {
                                pdfPage.annotsRef = annotFormRef;
                            }
                        }
                        writeAnnotArray(annotFormRef, annots, this.xrefEntries);
                    }
                }
                i++;
            }

            PdfObjectCollection forms = this.document.objects;
            if (forms != null)
            {
                // Each field the filter selects is written as its own indirect object. It is
                // serialized through a separate byte stream, copied into the output and added to
                // the fields for the datasets.
                for (FieldFormat field : forms.getFieldFormats(new PdfObjectFilter(this)))
                {
                    PDFRef objRef = field.objRef;
                    this.xrefEntries.addEntry(new XRefEntry(objRef.getNum(), objRef.getGen(), (int) this.context.getHeaderLength()
                            + this.output.position));

                    PdfWriterBuffer rv = this.output;

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    dos.writeBytes(String.format("%d %d obj\n", field.objRef.getNum(), field.objRef.getGen()));
                    dos.writeBytes("<<");

                    field.writeBody(dos);

                    dos.writeBytes(">>\n");
                    dos.writeBytes("endobj\n");

                    dos.flush();
                    byte[] body = baos.toByteArray();
                    rv.write(body);
                    fields.add(field);
                }

                PdfDatasetsRef refAllocator = new PdfDatasetsRef(this, store);

                PDFRef datasetsRef = null;
                // The forms' datasetsRef is set only when a new datasets object is numbered here;
                // otherwise it stays null.
                forms.datasetsRef = null;

                if (forms.acroFormFields != null)
                {
                    PdfFieldTree datasetsTree = forms.acroFormFields.getField("datasets");

                    if (datasetsTree == null)
                    {
                        datasetsRef = null;
                    }
                    else
                    {
                        datasetsRef = (PDFRef) datasetsTree.entry.value;
                    }

                    // With no existing datasets entry, a new number is allocated the same way as
                    // elsewhere: the xref count plus the new objects so far.
                    if (datasetsRef == null)
                    {
                        ObjectStore xfdObjStore = refAllocator.objectStore;
                        int xfdObjCount = refAllocator.objectStore.getXrefTable().getCount();

                        PDFRef ref = xfdObjStore.createRef(refAllocator.writer.xrefEntries.getNewObjectCount() + xfdObjCount);
                        datasetsRef = ref;
                        forms.datasetsRef = datasetsRef;
                    }
                }
                // Datasets are produced only with a ref and at least one collected field, and are
                // written as an object here only for non-XFA forms.
                if (datasetsRef != null)
                {
                    int fieldCount = fields.size();
                    if (fieldCount > 0)
                    {
                        byte[] datasets = forms.writeDatasets(datasetsRef, fields);
                        if (datasets != null)
                        {
                            if (!forms.isXfa())
                            {
                                this.xrefEntries.addEntry(new XRefEntry(datasetsRef.getNum(), datasetsRef.getGen(), (int) this.context.getHeaderLength()
                                        + this.output.position));

                                this.output.write(datasets);
                            }
                            // The form dictionary is rewritten only when datasets exist and the
                            // form is not skipped, and only if the AcroForm fields are enabled or
                            // the form is XFA.
                            boolean writeForm = (forms.hasDatasets()) && (!forms.isSkipped())
                                    && ((forms.acroFormFields.enabled) || (forms.isXfa()));

                            if (writeForm)
                            {
                                // With an XFA ref, the AcroForm dictionary is written as that
                                // object. For XFA forms /XFA is removed first; otherwise the
                                // datasets are cleared first.
                                if (forms.hasXfaRef())
                                {
                                    PDFRef xfaRef = forms.xfaRef;
                                    this.xrefEntries.addEntry(new XRefEntry(xfaRef.getNum(), xfaRef.getGen(), (int) this.context.getHeaderLength()
                                            + this.output.position));

                                    PdfWriterBuffer xfaOutput = this.output;

                                    ByteArrayOutputStream xfaBaos = new ByteArrayOutputStream();
                                    DataOutputStream xfaDos = new DataOutputStream(xfaBaos);

                                    if (forms.isXfa())
                                    {
                                        forms.acroForm.remove("/XFA");
                                    }
                                    else
                                    {
                                        forms.clearDatasets();
                                    }

                                    new PdfIndirectRef(xfaRef).writeIndirectObject(xfaDos, forms.stringWriter, forms.acroForm);

                                    xfaDos.flush();
                                    byte[] xfaBytes = xfaBaos.toByteArray();
                                    xfaOutput.write(xfaBytes);
                                }
                                else if (!forms.isSkipped())
                                {
                                    PDFRef rootRef = store.rootRef;
                                    this.xrefEntries.addEntry(new XRefEntry(rootRef.getNum(), rootRef.getGen(), (int) this.context.getHeaderLength()
                                            + this.output.position));

                                    PdfWriterBuffer rootOutput = this.output;

                                    ByteArrayOutputStream rootBaos = new ByteArrayOutputStream();
                                    DataOutputStream rootDos = new DataOutputStream(rootBaos);

                                    // Without an XFA ref, the catalog is fetched and its /AcroForm
                                    // is replaced by the updated dictionary. It is then written
                                    // again at the root number, using a string writer bound to
                                    // that number and generation.
                                    PDFDict catalogDict = (PDFDict) forms.pool.fetch(rootRef);
                                    PdfAcroForm acroForm = (PdfAcroForm) FontResource.wrap(catalogDict);

                                    if (forms.isXfa())
                                    {
                                        forms.acroForm.remove("/XFA");
                                    }
                                    else
                                    {
                                        forms.clearDatasets();
                                    }

                                    acroForm.put("/AcroForm", forms.acroForm);

                                    PdfStringWriter stringWriter = new PdfStringWriter(forms.pool, rootRef.getNum(), rootRef.getGen());
                                    new PdfIndirectRef(rootRef).writeIndirectObject(rootDos, stringWriter, acroForm);

                                    rootDos.flush();
                                    byte[] rootBytes = rootBaos.toByteArray();
                                    rootOutput.write(rootBytes);
                                }
                            }
                        }
                    }
                }
            }
            // The Info dictionary is rewritten only when the trailer holds it as an indirect ref.
            // It keeps those of the seven known keys that have values and gets a /ModDate of the
            // current time, encrypted like the other Info strings when the file is encrypted.
            PDFRef infoDictRef = null;
            Object infoRef = store.trailer.getRaw("/Info");
            if ((infoRef instanceof PDFRef))
            {
                infoDictRef = (PDFRef) infoRef;

                this.xrefEntries.addEntry(new XRefEntry(infoDictRef.getNum(), infoDictRef.getGen(), (int) this.context.getHeaderLength()
                        + this.output.position));

                this.output.writeNumber(infoDictRef.getNum());
                this.output.write(' ');
                this.output.writeNumber(infoDictRef.getGen());
                this.output.write(" obj\n<<");
                writeInfoEntry("Producer", infoDictRef, true);
                writeInfoEntry("Keywords", infoDictRef, true);
                writeInfoEntry("Subject", infoDictRef, true);
                writeInfoEntry("Author", infoDictRef, true);
                writeInfoEntry("Title", infoDictRef, true);
                writeInfoEntry("Creator", infoDictRef, true);
                // CreationDate is passed with the encrypt flag off, unlike the other keys.
                writeInfoEntry("CreationDate", infoDictRef, false);
                this.output.write("/ModDate");
                String modDate = IoUtils.formatPdfDate(System.currentTimeMillis());

                if (this.context.objectStore.encrypted)
                {
                    this.output.write('(');
                    this.output.write(this.context.objectStore.encryptString(modDate, infoDictRef.getNum(), infoDictRef.getGen()));
                    this.output.write(')');
                }
                else
                {
                    this.output.write(IoUtils.toPdfString(modDate, null, false));
                }
                this.output.write(">>\n");
                this.output.write("endobj\n");
            }
            // Sorting must come before any xref output, since runs are found over ascending
            // numbers; an entry added later, such as the xref stream's own, is appended at the
            // end.
            sortEntries(this.xrefEntries);
            int headerLength = (int) this.context.getHeaderLength();
            boolean matchesType = store.xrefType == 2;
            if (matchesType)
            {
                // hybrid file: xref stream plus a classic table pointing to it
                int xrefStmOffset = this.output.position + headerLength;
                writeXRefStream(store, infoDictRef, xrefStmOffset, this.xrefEntries);
                this.xrefOffset = (this.output.position + headerLength);
                writeXRefTable(store, infoDictRef, this.xrefEntries);
                writeStartXref(this.xrefOffset);

                // The final section is an empty classic xref whose trailer has the table above as
                // /Prev and gives the stream's offset in /XRefStm. xrefOffset then points at this
                // section for startxref and for commitXRef.
                int emptyXrefOffset = headerLength + this.output.position;
                int prevXref = this.xrefOffset;
                this.output.write("xref\n");
                this.output.write("0 0\n");
                this.output.write("trailer\n");
                this.output.write("<<");
                writeTrailer(store, infoDictRef, this.context.idSeed, prevXref);
                this.output.write("/XRefStm ");
                this.output.writeNumber(xrefStmOffset);
                this.output.write(">>\n");

                this.xrefOffset = emptyXrefOffset;
            }
            else
            {
                // Type 1 writes only an xref stream; any other type writes only a classic table.
                matchesType = store.xrefType == 1;
                if (matchesType)
                {
                    this.xrefOffset = (this.output.position + headerLength);
                    writeXRefStream(store, infoDictRef, this.xrefOffset, this.xrefEntries);
                }
                else
                {
                    this.xrefOffset = (this.output.position + headerLength);
                    writeXRefTable(store, infoDictRef, this.xrefEntries);
                }
            }
            // In the hybrid case this startxref points at the empty final section.
            writeStartXref(this.xrefOffset);

            fos = new FileOutputStream(file);
            PdfWriterBuffer rv = this.output;

            // The streams are flushed and closed before the byte array is taken, so no buffered
            // bytes are lost.
            rv.data.flush();
            rv.data.close();
            rv.bytes.flush();
            rv.bytes.close();

            byte[] bytes = rv.bytes.toByteArray();
            fos.write(bytes);

            fos.flush();
            // Forces the bytes out to the storage device before write returns.
            fos.getFD().sync();
            if (!compress)
            {
                PdfTextAnnot.clearAppearanceCache();
            }
        }
        catch (Throwable e)
        {
            // On a failure after the file is opened, the partial file is deleted. The error is
            // always rethrown.
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (Throwable closeError)
                {
                }
                file.delete();
            }
            throw e;
        }

        try
        {
            fos.close();
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * A Vector of XRefEntry values that also counts how many recorded numbers lie at or above the
     * existing xref count. That count is how new object numbers are handed out and how /Size
     * grows.
     */
    class XRefEntryList extends Vector
    {
        private static final long serialVersionUID = 1L;
        private int numXRefEntries;
        private int numNewObjects;

        XRefEntryList(int numXRefEntries)
        {
            this.numXRefEntries = numXRefEntries;
        }

        final int getNewObjectCount()
        {
            return this.numNewObjects;
        }

        /**
         * A linear scan that returns the first entry with the given number, or null if there is
         * none.
         */
        final XRefEntry findEntry(int objnum)
        {
            Enumeration entries = elements();
            while (entries.hasMoreElements())
            {
                XRefEntry entry = (XRefEntry) entries.nextElement();
                if (entry.num == objnum)
                {
                    return entry;
                }
            }
            return null;
        }

        /**
         * Every entry is kept, but only numbers at or above the threshold raise the new-object
         * count.
         */
        public final void addEntry(XRefEntry newEntry)
        {
            super.addElement(newEntry);

            if (newEntry.num >= this.numXRefEntries)
            {
                this.numNewObjects += 1;
            }
        }
    }
}
