/*
 * Turns a parsed document into the output stream in one pass of write(). write() first resets the
 * DocumentModel held in context. It then fills context from the blocks in a fixed order:
 * numbering, main text, summary data, footnotes, headers and footers, two sets of text boxes, the
 * closing end marker and the last section. After that it recounts picture references through
 * BlipIndexMapper, merges a data file into a BufferStream and writes that to the output.
 * writeState and sectionProperties are shared by all the conversion calls. context is set to null
 * at the end, so each instance can write only once. The static helpers find, create or change
 * drawing records in a FileStore by shape id.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XFootnote;
import org.apache.poi.xwpf.usermodel.XHeaderFooter;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTextBox;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnote;

/**
 * re-generate document data to the doc stream
 */
public final class DocumentWriter extends NodeWriter<DocumentBlocks> {

    /**
     * Section properties in document order, taken from paragraphs that carry them and then from
     * the document itself; the header and footer pass reads this list.
     */
    private ArrayList<XSectionProperties> sectionProperties = new ArrayList<XSectionProperties>();

    DocumentModel context;
    /** Table nesting and forced style of the paragraphs being written. */
    private final ParagraphWriterState writeState = new ParagraphWriterState();
    /**
     * When true, write() keeps the stored creation time instead of setting it from the summary
     * information.
     */
    private boolean preserveDates;

    public DocumentWriter(DocumentModel file, boolean preserveDates) {
        context = file;
        this.preserveDates = preserveDates;
    }

    /**
     * find the opt record - create it if we can't find one that is directly
     * associated with our shape.
     */
    public static EscherOptRecord findOrCreateOpt(FileStore fileStore, int shapeId) {

        // Searches the -4094 records, then their -4093 children, then their -4092 containers. In a
        // container, the first -4086 record whose shape id equals shapeId is held. The next -4085
        // record after it is returned. A later -4086 ends that container's scan. Returns null when
        // no container holds the shape.
        for (EscherRecord record : fileStore.records) {
            if (record.getRecordId() == -4094) {
                List children = ((EscherContainerRecord) record).getChildRecords();

                for (int i = 0; i < children.size(); i++) {
                    EscherRecord rgRecord = (EscherRecord) children.get(i);

                    if (rgRecord.getRecordId() == -4093) {
                        EscherContainerRecord bstore = (EscherContainerRecord) rgRecord;
                        List children2 = bstore.getChildRecords();

                        for (int j = 0; j < children2.size(); j++) {
                            EscherRecord r = (EscherRecord) children2.get(j);

                            if (r.getRecordId() == -4092) {
                                EscherContainerRecord spgr = (EscherContainerRecord) r;
                                EscherSpRecord sp = null;
                                List spc_children = spgr.getChildRecords();

                                for (int k = 0; k < spc_children.size(); k++) {
                                    EscherRecord re = (EscherRecord) spc_children.get(k);
                                    if (re.getRecordId() == -4086) {
                                        if (sp != null) {
                                            break;
                                        }

                                        sp = (EscherSpRecord) re;
                                        if (sp.getShapeId() != shapeId) {
                                            sp = null;
                                        }
                                    } else if (re.getRecordId() == -4085) {
                                        if (sp != null) {
                                            return (EscherOptRecord) re;
                                        }
                                    }
                                }

                                // The container held the shape but had no opt record after it, so
                                // a new one is appended to its children; because it comes after
                                // the shape record, a later call for the same id finds and returns
                                // it.
                                if (sp != null) {
                                    // ok we don't have a opt for our shape..might
                                    // as well make one!
                                    EscherOptRecord opt = new EscherOptRecord();
                                    // The record id -4085 is the one the search above looks for.
                                    opt.setRecordId((short) -4085);
                                    spgr.addChildRecord(opt);

                                    return opt;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Clears flag 0x10 on the shape record of the container that holds the
     * shape with the given id.
     */
    @Deprecated
    public static void unhideShape(FileStore fileStore, int shapeId) {

        EscherContainerRecord spgr = null;

        // Stops at the first container in search order that holds a shape record with the given
        // id; if none does, nothing is changed.
        lookForShape:
        for (EscherRecord record : fileStore.records) {
            if (record.getRecordId() == -4094) {
                List children = ((EscherContainerRecord) record).getChildRecords();

                for (int i = 0; i < children.size(); i++) {
                    EscherRecord rgRecord = (EscherRecord) children.get(i);

                    if (rgRecord.getRecordId() == -4093) {
                        EscherContainerRecord bstore = (EscherContainerRecord) rgRecord;
                        List children2 = bstore.getChildRecords();

                        for (int j = 0; j < children2.size(); j++) {
                            EscherRecord r = (EscherRecord) children2.get(j);

                            if (r.getRecordId() == -4092) {
                                EscherContainerRecord candidate = (EscherContainerRecord) r;

                                List spc_children = candidate.getChildRecords();

                                for (int k = 0; k < spc_children.size(); k++) {
                                    EscherRecord re = (EscherRecord) spc_children.get(k);

                                    if (re.getRecordId() == -4086
                                            && ((EscherSpRecord) re).getShapeId() == shapeId) {

                                        spgr = candidate;
                                        break lookForShape;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (spgr != null) {

            // The flag is changed on whichever -4086 record findChildRecord returns from that
            // container's children. A null result leaves every record unchanged.
            EscherSpRecord sp = (EscherSpRecord) fileStore.findChildRecord((short) -4086,
                    spgr.getChildRecords());

            if (sp != null) {
                // Only bit 0x10 of the flags is cleared and the other bits keep their values, e.g. 0x1A
                // becomes 0x0A.
                sp.setFlags(sp.getFlags() & ~0x10);
            }
        }
    }

    /**
     * The value is shifted into the upper 16 bits before it is stored under property 4, e.g.
     * optValue 3 is stored as 0x30000.
     */
    public static void setShapeOptValue(FileStore fileStore, int shapeId, int optValue) {
        EscherOptRecord opt = findOrCreateOpt(fileStore, shapeId);
        IoUtils.setOptProperty(opt, (short) 4, optValue << 0x10);
    }

    /**
     * Appends exactly one entry to the header range per call, even for a null or empty part. The
     * entry spans from the text written here to the stream end, relative to the stream start. An
     * empty part gives an entry with start equal to end.
     */
    private void writeHeaderFooter(DocumentBlocks blocks, HeaderFooterRange main, XHeaderFooter hdr) throws IOException {
        int startPos = main.position();
        if (hdr != null) {
            for (int i = 0; i < hdr.getBlockCount(); i++) {

                XPOIBlock block = hdr.getBlock(i);
                if (block != null) {
                    if (block instanceof XParagraph) {
                        // Level 2 is the value every header and footer block is converted with;
                        // the main text uses 1.
                        IoUtils.convertParagraph((XParagraph) block, false, blocks, context, main, 2, writeState);
                    } else if (block instanceof XTable) {
                        IoUtils.writeTable((XTable) block, blocks, context, main, 2, writeState);
                    }
                }
            }
        }

        int endPos = main.position();
        // The end marker is only written when this part added text; the end is read again after
        // finish() so the entry covers the marker. For example, with startOffset 100, startPos 120
        // and position 150 after finish, the entry is (20, 50).
        if (endPos > startPos) {
            main.insert(new EndMarker(), 0);
            main.finish();
            endPos = main.position();
        }

        int blockStart = startPos - main.startOffset();
        int blockEnd = endPos - main.startOffset();

        context.getHeaderRange().getEntries().add(new CharacterRunData(blockStart, blockEnd, new byte[0]));
    }


    @Override
    public final void write(DocumentBlocks blocks, OutputStream to) throws IOException {
        HeaderFooterRange main;
        // The model is cleared and its optional tables set to null so that nothing from earlier
        // content carries over; later steps create only the tables the blocks need.
        this.context.clearText();

        this.context.setEndnoteRange(null);
        this.context.setFootnotes(null);
        this.context.setMainTextLength(0);

        this.context.setFontNames(null);

        // The number table comes from the style sheet built by the blocks' style registry.
        this.context.setNumberTable(blocks.getStyleRegistry().buildStyleSheet());

        // The model keeps its own file store unless the blocks bring one with at least one record.
        if (blocks.getFileStore() != null && !blocks.getFileStore().records.isEmpty()) {
            this.context.setFileStore(blocks.getFileStore());
        }
        // With footnotes the model gets a fresh footnote table for their references.
        if (!blocks.getTableProperties().footnotes.isEmpty()) {
            context.setFootnotes(new FootnoteTable());
        }

        this.context.setNumberings(null);

        // Numbering is written before the main stream is taken, so the numbering tables exist when
        // the paragraphs that use them are converted.
        new NumberingWriter(blocks, this.context).write(blocks.getNumberings());
        main = this.context.mainStream();

        // Paragraphs and tables go to the main stream with level 1; null blocks and other block
        // types are skipped.
        for (int i = 0; i < blocks.getBlockCount(); i++) {
            XPOIBlock block = blocks.getBlock(i);
            if (block != null) {
                if (block instanceof XParagraph) {
                    XParagraph para = (XParagraph) block;
                    if (para.getProps().getSectProps() != null) {
                        sectionProperties.add(para.getProps().getSectProps());
                    }
                    IoUtils.convertParagraph(para, false, blocks, context, main, 1, writeState);
                } else if (block instanceof XTable) {
                    IoUtils.writeTable((XTable) block, blocks, context, main, 1, writeState);
                }
            }
        }

        // The main text length is the main stream position after the last block; the document's
        // own section properties are added after those of the paragraphs, so they come last.
        this.context.setMainTextLength(main.position());
        sectionProperties.add(blocks.getSectionProperties());

        // Picture references of the main text end where the main text ends.
        if (context.blipRefs != null) {
            context.blipRefs.setEnd(main.position());
        }

        // Each non-null summary field is stored under its own property id. The creation time and
        // the track-changes and ignore-empty settings are only set when summary information
        // exists.
        if (blocks.getSummaryInformation() != null) {
            SummaryInformation info = blocks.getSummaryInformation();
            AssociatedStrings summary = new AssociatedStrings();
            if (info.getTitle() != null) {
                summary.setProperty(2, info.getTitle());
            }
            if (info.getSubject() != null) {
                summary.setProperty(3, info.getSubject());
            }
            if (info.getCreator() != null) {
                summary.setProperty(4, info.getCreator());
            }
            if (info.getDescription() != null) {
                summary.setProperty(6, info.getDescription());
            }
            if (info.getTemplate() != null) {
                summary.setProperty(7, info.getTemplate());
            }
            context.propertySet = summary;

            if (blocks.getSummaryInformation().getCreated() != null && !preserveDates) {
                Date date = blocks.getSummaryInformation().getCreated();
                DateAndTime dAndTime = new DateAndTime(date);
                // The creation time is read from the first 4 bytes of the DateAndTime encoding and
                // stored as an int.
                this.context.settings.setCreated((int) PptConversionUtils.readLong(dAndTime.toByteArray(), 0, 4));
            }

            boolean tracked = blocks.isTrackChanges();
            this.context.settings.setTrackChanges(tracked);
            this.context.settings.setIgnoreEmpty(blocks.isIgnoreEmpty());
        }


        ArrayList<XFootnote> notes = blocks.getTableProperties().footnotes;
        if (!notes.isEmpty()) {
            // Footnotes get a fresh range and their own stream; all offsets are relative to that
            // stream's start.
            this.context.setFootnoteRange(new TextRange());
            HeaderFooterRange foot = this.context.footnoteStream();

            for (int i = 0; i < notes.size(); i++) {
                XFootnote note = notes.get(i);

                int start = foot.position() - foot.startOffset();
                // Notes of type separator or continuationSeparator write no text and get no range
                // entry; a note with no type is written. For example, two written notes of 10 and
                // 15 characters give ranges (0, 10) and (10, 25).
                if (note.getType() == null || (!(note.getType().equals("separator") ||
                        note.getType().equals("continuationSeparator")))) {
                    for (int j = 0; j < note.getBlockCount(); j++) {
                        XPOIBlock fBlock = note.getBlock(j);
                        if (fBlock != null) {
                            if (fBlock instanceof XParagraph) {
                                IoUtils.convertParagraph((XParagraph) fBlock, false, blocks, context, foot, 3, writeState);
                            } else if (fBlock instanceof XTable) {
                                IoUtils.writeTable((XTable) fBlock, blocks, context, foot, 3, writeState);
                            }
                        }
                    }
                    // Each note's range ends where its text ends, which is where the next starts.
                    this.context.getFootnoteRange().addRange(start, foot.position() - foot.startOffset(), new byte[0]);
                }
            }

            // One end marker closes the whole footnote stream; the range end and the footnote
            // offset both include it.
            foot.insert(new EndMarker(), 0);
            foot.finish();
            int endOffset = foot.position() - foot.startOffset();
            this.context.setFootnoteOffset(endOffset);

            this.context.getFootnoteRange().setEnd(endOffset);


        }

        // Headers are only written when at least one section has at least one of the six header or
        // footer parts.
        boolean hasHeaders = false;
        for (int i = 0; i < sectionProperties.size(); i++) {
            XSectionProperties sect = sectionProperties.get(i);
            if (sect.getEvenHeader() != null || sect.getOddHeader() != null ||
                    sect.getEvenFooter() != null || sect.getOddFooter() != null ||
                    sect.getFirstHeader() != null || sect.getFirstFooter() != null) {
                hasHeaders = true;
                break;
            }
        }

        if (hasHeaders) {
            this.context.setHeaderRange(new TextRange());
            HeaderFooterRange header = this.context.headerStream();
            // Six empty entries come before the sections' entries.
            this.context.getHeaderRange().getEntries().add(new CharacterRunData(0, 0, new byte[0]));
            this.context.getHeaderRange().getEntries().add(new CharacterRunData(0, 0, new byte[0]));
            this.context.getHeaderRange().getEntries().add(new CharacterRunData(0, 0, new byte[0]));
            this.context.getHeaderRange().getEntries().add(new CharacterRunData(0, 0, new byte[0]));
            this.context.getHeaderRange().getEntries().add(new CharacterRunData(0, 0, new byte[0]));
            this.context.getHeaderRange().getEntries().add(new CharacterRunData(0, 0, new byte[0]));
            for (int i = 0; i < sectionProperties.size(); i++) {
                XSectionProperties sect = sectionProperties.get(i);

                XHeaderFooter evenHdr = sect.getEvenHeader();
                XHeaderFooter oddHdr = sect.getOddHeader();
                XHeaderFooter evenFtr = sect.getEvenFooter();
                XHeaderFooter oddFtr = sect.getOddFooter();
                XHeaderFooter firstHdr = sect.getFirstHeader();
                XHeaderFooter firstFtr = sect.getFirstFooter();
                // Each section adds six entries in this fixed order, with empty entries for
                // missing parts. With two sections this gives 6 + 12 = 18 entries.
                writeHeaderFooter(blocks, header, evenHdr);
                writeHeaderFooter(blocks, header, oddHdr);
                writeHeaderFooter(blocks, header, evenFtr);
                writeHeaderFooter(blocks, header, oddFtr);
                writeHeaderFooter(blocks, header, firstHdr);
                writeHeaderFooter(blocks, header, firstFtr);
            }

            int endOffset = header.position() - header.startOffset();
            this.context.setHeaderOffset(endOffset);

            this.context.getHeaderRange().setEnd(endOffset);

        }

        // Every box but the last is written to the text box stream with level 4. Each one is
        // recorded at its start offset with its list index. For example, with three boxes, boxes 0
        // and 1 are written at their starts with indexes 0 and 1. The data of box 2 is then
        // attached at the end offset with index -1.
        ArrayList<XTextBox> boxes = blocks.getFieldProperties().primaryBoxes;
        if (!boxes.isEmpty()) {
            this.context.setTextBoxes(new TextBoxTable());
            this.context.textBoxIndexes = new IndexTable();
            HeaderFooterRange boxStream = this.context.textBoxStream();

            // The loop stops before the last box; that box's blocks are not written, only its data
            // is kept through setLast.
            for (int i = 0; i < boxes.size() - 1; i++) {
                XTextBox shape = boxes.get(i);
                int start = boxStream.position() - boxStream.startOffset();
                for (int j = 0; j < shape.getBlockCount(); j++) {
                    XPOIBlock sBlock = shape.getBlock(j);
                    if (sBlock != null) {
                        if (sBlock instanceof XParagraph) {
                            IoUtils.convertParagraph((XParagraph) sBlock, false, blocks, context, boxStream, 4, writeState);
                        } else if (sBlock instanceof XTable) {
                            IoUtils.writeTable((XTable) sBlock, blocks, context, boxStream, 4, writeState);
                        }
                    }
                }
                this.context.getTextBoxes().put(start, shape.getTextBoxData());
                this.context.textBoxIndexes.put(start, new ShapeIndex(i));
            }

            int endOffset = boxStream.position() - boxStream.startOffset();
            this.context.setTextBox1Offset(endOffset);

            this.context.getTextBoxes().setLast(endOffset, boxes.get(boxes.size() - 1).getTextBoxData());
            this.context.textBoxIndexes.setLast(endOffset, new ShapeIndex(-1));
        }

        // The secondary boxes follow the same scheme in their own tables and stream, using level
        // 5.
        ArrayList<XTextBox> altBoxes = blocks.getFieldProperties().secondaryBoxes;
        if (!altBoxes.isEmpty()) {
            this.context.setHeaderTextBoxes(new TextBoxTable());
            this.context.textBox2Indexes = new IndexTable();
            HeaderFooterRange boxStream = this.context.textBox2Stream();

            for (int i = 0; i < altBoxes.size() - 1; i++) {
                XTextBox shape = altBoxes.get(i);
                int start = boxStream.position() - boxStream.startOffset();
                for (int j = 0; j < shape.getBlockCount(); j++) {
                    XPOIBlock sBlock = shape.getBlock(j);
                    if (sBlock != null) {
                        if (sBlock instanceof XParagraph) {
                            IoUtils.convertParagraph((XParagraph) sBlock, false, blocks, context, boxStream, 5, writeState);
                        } else if (sBlock instanceof XTable) {
                            IoUtils.writeTable((XTable) sBlock, blocks, context, boxStream, 5, writeState);
                        }
                    }
                }
                this.context.getHeaderTextBoxes().put(start, shape.getTextBoxData());
                this.context.textBox2Indexes.put(start, new ShapeIndex(i));
            }

            int endOffset = boxStream.position() - boxStream.startOffset();
            this.context.setTextBox2Offset(endOffset);

            this.context.getHeaderTextBoxes().setLast(endOffset, altBoxes.get(altBoxes.size() - 1).getTextBoxData());
            this.context.textBox2Indexes.setLast(endOffset, new ShapeIndex(-1));
        }


        HeaderFooterRange boxStream;

        int endNotes = this.context.getEndnoteOffset();
        int textEnd = this.context.getTextEnd();
        int box1 = this.context.getTextBoxOffset();
        int box2 = this.context.getHeaderTextBoxOffset();
        // A closing end marker goes into the second text box stream when any of these four offsets
        // is positive.
        if (endNotes > 0 || textEnd > 0 || box1 > 0 || box2 > 0) {
            boxStream = this.context.textBox2Stream();

            boxStream.insert(new EndMarker(), 0);
            boxStream.finish();
        }
        // The last section entry gets the document's section properties. Its end is one past the
        // second text box stream's position. The header picture references end at the same place.
        int index = this.context.getSections().getEntries().size() - 1;
        SectionEntry sd = this.context.getSections().getEntries().get(index);

        sd.setProperties(IoUtils.convertSectionProperties(blocks.getSectionProperties()));
        sd.setEndPosition(this.context.textBox2Stream().position() + 1);

        if (this.context.headerBlipRefs != null) {
            this.context.headerBlipRefs.setEnd(this.context.textBox2Stream().position() + 1);
        }

        // Handle pictures
        BlipIndexMapper blipIndexMapper = new BlipIndexMapper(this);
        if (blipIndexMapper.document.context.blipRefs != null) {
            BlipRef[] blips = blipIndexMapper.document.context.blipRefs.getRefs();

            for (int j = 0; j < blips.length; j++) {
                Integer blipIdx = blips[j].getBlipId();
                // A reference whose blip id is not a key of spIdToBlip, or whose result has no
                // picture entry, changes no count.
                Integer spId = blipIndexMapper.spIdToBlip.get(blipIdx);

                if (spId != null) {
                    EscherBSERecord bse = blipIndexMapper.bseRecords.get(spId);
                    if (bse != null) {
                        bse.setRef(bse.getRef() + 1);
                    }
                }
            }
        }
        // References from headers are counted into the same picture entries as those from the main
        // text.
        if (blipIndexMapper.document.context.headerBlipRefs != null) {
            BlipRef[] blips = blipIndexMapper.document.context.headerBlipRefs.getRefs();

            for (int j = 0; j < blips.length; j++) {
                Integer blipIdx = blips[j].getBlipId();
                Integer spId = blipIndexMapper.spIdToBlip.get(blipIdx);

                if (spId != null) {
                    EscherBSERecord bse = blipIndexMapper.bseRecords.get(spId);
                    if (bse != null) {
                        bse.setRef(bse.getRef() + 1);
                    }
                }
            }
        }

        // Font names, strings, the list template id and the header and footer bytes are copied
        // from the blocks after all text is written.
        this.context.setFontNames(blocks.getSettings().toFontData());

        if (!blocks.getHeaderFooterState().strings.isEmpty()) {
            this.context.setStrings(new AssociatedStrings(blocks.getHeaderFooterState().strings));
        }

        if (blocks.getListTemplateId() != null) {
            this.context.setListTemplateId(blocks.getListTemplateId().intValue());
        }

        this.context.headerBytes = blocks.getHeaderBytes();
        this.context.footerBytes = blocks.getFooterBytes();


        DocumentModel doc = this.context;

        BufferStream buffer = new BufferStream();
        // attachBuffer returns the buffer that is used from here on, so the local variable is
        // replaced by its result.
        buffer = doc.attachBuffer(buffer);

        String dataFileName = doc.getDataDirectory() + "/NewData";
        File dataFile = new File(dataFileName);

        // If the data file is missing, a 4096-byte blank file is written first, so the mapping
        // below always has a file to read.
        if (!dataFile.exists()) {
            byte[] blank = new byte[4096];
            FileOutputStream fos = new FileOutputStream(dataFile);
            fos.write(blank);
            fos.flush();
            fos.close();
        }

        if (dataFile.exists()) {
            //  Copy the data in the new stream buffer
            RandomAccessFile ras = null;

            //  Get channel and map it in memory
            try {
                ras = new RandomAccessFile(dataFile, "r");
                FileChannel fc = ras.getChannel();
                // The whole file is mapped read-only and read into the buffer under the name
                // "Data". The file is closed in the finally block and deleted afterwards.
                MappedByteBuffer byteBuf = fc.map(FileChannel.MapMode.READ_ONLY, 0, dataFile.length());
                buffer.readMapped(byteBuf, "Data");
            } finally {
                if (ras != null) {
                    try {
                        ras.close();
                    } catch (IOException e) {
                        AppLog.logException("IOException in writeRoundtrip() ", e);
                    }
                }
            }
            dataFile.delete();
        }


        // The output stream is closed here, so the caller cannot write more to it.
        buffer.writeTo(to);
        to.close();
        to.close();

        // Dropping context makes a second write() on this instance fail.
        context = null;
        System.gc();
    }


}
