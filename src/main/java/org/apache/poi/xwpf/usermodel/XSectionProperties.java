/*
 * Holds one section's page setup: size, margins, columns, borders, footnote and endnote settings,
 * title-page flag, section type and vertical alignment, plus six header/footer references and the
 * bodies loaded for them. During parsing, finishElement copies child elements into these fields by
 * qualified name and then loads each referenced header or footer part through the shared
 * DocumentBlocks instance. read and write move the same fields to and from JSON under matching
 * keys. saveHeadersAndFooters writes each present header or footer back. One without a part first
 * gets a new part, relationship, content-type override and reference, and the shared output file
 * is pointed back at the main document part after each write.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.RevisionSectPrChange;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnoteProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentBlocks;
import unnamed.DocumentPart;
import unnamed.DocumentBodyProcessor;
import unnamed.HeaderFooterXmlHelper;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.RelationshipManager;

/**
 * As an XPOIStubObject it receives parsed child elements in children and answers getAttribute; as
 * a JsonPersistable it round-trips through read and write.
 */
public class XSectionProperties extends XPOIStubObject implements JsonPersistable
{

    /**
     * Gives a section built in code the values the getters report when no pgSz or pgMar element
     * was parsed. For example, getPageWidth minus getLeftMargin and getRightMargin gives 12240 -
     * 1440 - 1440 = 9360.
     */
    public XSectionProperties()
    {
        this.type = "nextPage";
        this.pageSizeInfo = new PageSizeInfo();
        this.pageSizeInfo.setHeight(15840);
        this.pageSizeInfo.setWidth(12240);
        this.pageMarginsInfo = new PageMarginsInfo();
        this.pageMarginsInfo.setBottomMargin(Integer.valueOf(1440));
        this.pageMarginsInfo.setFooter(Integer.valueOf(720));
        this.pageMarginsInfo.setGutter(Integer.valueOf(0));
        this.pageMarginsInfo.setHeader(Integer.valueOf(720));
        this.pageMarginsInfo.setLeftMargin(Integer.valueOf(1440));
        this.pageMarginsInfo.setRightMargin(Integer.valueOf(1440));
        this.pageMarginsInfo.setTopMargin(Integer.valueOf(1440));
    }

    /**
     * Only the superclass reads from the parser; every field here keeps its Java default until
     * finishElement runs. Until a pgSz child is seen, type is null and getPageWidth returns 0.
     */
    public XSectionProperties(XmlPullParser parser)
    {
        super(parser);
    }

    /**
     * Loads the header or footer part that the given reference points to.
     */
    private static XHeaderFooter loadHeaderFooter(XHeaderFooterReference reference)
    {
        // The provider is the shared singleton, and the result is bound to it before the part is
        // found, so a result object is returned even when loading fails.
        DocumentBlocks provider = DocumentBlocks.getInstance();
        XHeaderFooter result = new XHeaderFooter(provider);
        try
        {
            // The part is looked up among the main part's relationships by the reference id, and then
            // the processor fills the header or footer from its stream.
            DocumentPart relation = provider.getDocumentPart().getRelatedPart(reference.getReferenceId());
            result.setMainPart(relation);
            // Only the input stream is closed here; the processor itself is left open.
            @SuppressWarnings("resource") DocumentBodyProcessor defaultBodyProcessor = new DocumentBodyProcessor(result);
            // try-with-resources closes the part's stream after processing, also when process
            // throws.
            try(InputStream inputStream = relation.getInputStream())
            {
                defaultBodyProcessor.process(inputStream);
            }
        }
        catch(IOException ex)
        {
            // On an IOException the error is printed and the result is still returned, empty or
            // partly filled, so callers get a non-null header or footer either way.
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Writes a header part. A header without a part gets a new part, relationship
     * and reference of the given type.
     * @param headerFooter which header footer is to be saved
     * @param type which header footer type
     * @throws IOException in case of an i/o error
     */
    private void saveHeader(XHeaderFooter headerFooter, String type) throws IOException
    {
        // The same shared provider is used for the relationship manager, the content types and the
        // output-file switch.
        DocumentBlocks provider = DocumentBlocks.getInstance();
        // A header that already has a part, because it was loaded or saved before, is overwritten
        // in place, and no relationship or reference is added.
        if(headerFooter.getDocumentPart() != null)
        {
            // The provider's output file points at this header part while it is written and is
            // reset to the main part at the end of the method.
            provider.setOutputFile(headerFooter.getDocumentPart());
            OutputStream outputStream = headerFooter.getDocumentPart().getOutputStream();
            // Headers are written with the ROOT element choice, while saveFooter passes FOOTER.
            HeaderFooterXmlHelper.write(headerFooter, HeaderFooterXmlHelper.ROOT, outputStream);
            outputStream.close();
        }
        else
        {
            // New header relationships go on the main document part's relationship manager, so the
            // reference id is valid from that part.
            RelationshipManager manager = provider.getDocumentPart().getRelationshipManager();
            // For example, if nextHeaderNumber returns 2 the target is "header2.xml".
            String target = "header" + manager.nextHeaderNumber() + ".xml";
            // The returned relationship's id becomes the id stored in the new reference.
            String id = manager.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/header", target, false)
                    .getId();
            // The override is registered under "/word/" plus the short target, and content types
            // are saved at once rather than at the end of the whole save.
            provider.getContentTypes().addOverride("/word/" + target, "application/vnd.openxmlformats-officedocument.wordprocessingml.header+xml");
            provider.getContentTypes().save();
            // Only after the relationship and override use the short name is target rewritten to a
            // file path. A document named "report" with target "header2.xml" gives
            // "report/tmpooxml/word/header2.xml".
            target = provider.getDocName() + "/tmpooxml/word/" + target;
            DocumentPart documentPart = new DocumentPart(target);
            // Attaching the new part means the next save of this header takes the first branch and
            // reuses the part.
            headerFooter.setMainPart(documentPart);
            provider.setOutputFile(documentPart);
            OutputStream outputStream = documentPart.getOutputStream();
            HeaderFooterXmlHelper.write(headerFooter, HeaderFooterXmlHelper.ROOT, outputStream);
            outputStream.close();
            XHeaderFooterReference newReference = new XHeaderFooterReference("headerReference", type, id);
            // The type picks the field. "default" fills the odd header reference, and a type other
            // than "default", "even" or "first" writes the part but stores no reference.
            if(newReference.getType().equals("default")) this.oddHeaderReference = newReference;
            if(newReference.getType().equals("even")) this.evenHeaderReference = newReference;
            if(newReference.getType().equals("first")) this.firstHeaderReference = newReference;
        }
        // Runs in both branches. In the second branch the part is the one attached just above, so
        // getDocumentPart is non-null there.
        headerFooter.getDocumentPart().getRelationshipManager().save();
        // The output file is set back to the main document part after each write, so later writes
        // do not go to this header.
        provider.setOutputFile(provider.getDocumentPart());
    }

    /**
     * Writes a footer part into the tmpooxml folder. A footer without a part gets
     * a new part, relationship and reference of the given type.
     * @param headerFooter the input source for the destination file
     * @param type which type of header footer
     * @throws IOException in case of an i/o error
     */
    private void saveFooter(XHeaderFooter headerFooter, String type) throws IOException
    {
        // Mirrors saveHeader, with footer relationships, footer numbering, footer content type and
        // the FOOTER root.
        DocumentBlocks provider = DocumentBlocks.getInstance();
        // A footer with an existing part is rewritten in place, and no relationship or reference
        // is created.
        if(headerFooter.getDocumentPart() != null)
        {
            provider.setOutputFile(headerFooter.getDocumentPart());
            OutputStream outputStream = headerFooter.getDocumentPart().getOutputStream();
            HeaderFooterXmlHelper.write(headerFooter, HeaderFooterXmlHelper.FOOTER, outputStream);
            outputStream.close();
        }
        else
        {
            RelationshipManager manager = provider.getDocumentPart().getRelationshipManager();
            // For example, if nextFooterNumber returns 1 the target is "footer1.xml", and the
            // relationship uses that short name.
            String target = "footer" + manager.nextFooterNumber() + ".xml";
            String id = manager.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/footer", target, false)
                    .getId();
            provider.getContentTypes().addOverride("/word/" + target, "application/vnd.openxmlformats-officedocument.wordprocessingml.footer+xml");
            provider.getContentTypes().save();
            // The short name has already gone into the relationship and the override; from here
            // target is the file path under the document's tmpooxml folder.
            target = provider.getDocName() + "/tmpooxml/word/" + target;
            DocumentPart documentPart = new DocumentPart(target);
            // Attaching the part makes later saves of this footer overwrite it instead of adding
            // another relationship.
            headerFooter.setMainPart(documentPart);
            provider.setOutputFile(documentPart);
            OutputStream outputStream = documentPart.getOutputStream();
            HeaderFooterXmlHelper.write(headerFooter, HeaderFooterXmlHelper.FOOTER, outputStream);
            outputStream.close();
            XHeaderFooterReference newReference = new XHeaderFooterReference("footerReference", type, id);
            // As with headers, "default" maps to the odd footer reference field, and an unmatched
            // type string leaves every reference field unchanged.
            if(newReference.getType().equals("default")) this.oddFooterReference = newReference;
            if(newReference.getType().equals("even")) this.evenFooterReference = newReference;
            if(newReference.getType().equals("first")) this.firstFooterReference = newReference;
        }
        // Saves the footer part's own relationships; in both branches the footer holds a part by
        // this point.
        headerFooter.getDocumentPart().getRelationshipManager().save();
        // The output file is set back to the main document part so later writes do not land in this
        // footer.
        provider.setOutputFile(provider.getDocumentPart());
    }

    /**
     * Takes the section's child elements into the fields and loads the referenced
     * headers and footers.
     */
    @Override public  void finishElement()
    {
        // The qualified names are built on each call, all in the main wordprocessing namespace.
        final XPOIFullName titleName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "titlePg");
        final XPOIFullName pageSizeName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgSz");
        final XPOIFullName pageMarginName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgMar");
        final XPOIFullName columnName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "cols");
        final XPOIFullName borderName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "pgBorders");
        final XPOIFullName footnoteName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr");
        final XPOIFullName endnoteName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotePr");
        XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numRestart");

            // With no children, none of the property fields change, but the header/footer loading
            // below still runs.
            if(this.children != null)
        {
            for(XPOIStubObject elmt : this.children)
            {
                // Null children and children without a full name are skipped, not treated as
                // errors.
                if(elmt == null || elmt.getFullName() == null) continue;
            // Each child is tested against one name after another; if a name occurs twice, the
            // later child replaces the earlier one in the field.
            if(pageSizeName.equals(elmt.getFullName()))
            {
                // The cast relies on the parser having created a PageSizeInfo for pgSz; any other
                // object type throws ClassCastException here, and the same holds for the casts
                // below.
                this.pageSizeInfo = (PageSizeInfo) elmt;
            }
            else if(pageMarginName.equals(elmt.getFullName()))
            {
                this.pageMarginsInfo = (PageMarginsInfo) elmt;
            }
            else if(titleName.equals(elmt.getFullName()))
            {
                // A titlePg element with no val counts as true.
                this.titlePg = true;
                String value = elmt.getAttribute("val");
                if(value != null)
                {
                    value = value.toLowerCase();
                    // The value is lowercased, so "1", "TRUE" or "On" give true, and any other
                    // value such as "0", "false" or "off" gives false.
                    this.titlePg = "1".equals(value) || "true".equals(value) || "on".equals(value);
                }
            }
            else if(columnName.equals(elmt.getFullName()))
            {
                this.columnDefinition = (ColumnDefinition) elmt;
            }
            else if(borderName.equals(elmt.getFullName()))
            {
                this.pageBorders = (PageBorders) elmt;
            }
            else if(footnoteName.equals(elmt.getFullName()))
            {
                this.footnoteProperties = (XFootnoteProperties) elmt;
            }
            else if(endnoteName.equals(elmt.getFullName()))
            {
                this.endnoteProperties = (XEndnoteProperties) elmt;
            }
            else if("type".equals(elmt.getLocalName()) && elmt.getAttribute("val") != null)
            {
                this.type = elmt.getAttribute("val");
            }
            else if("vAlign".equals(elmt.getLocalName()) && elmt.getAttribute("val") != null)
            {
                this.vAlign = elmt.getAttribute("val");
            }
        }
    }
        // Only references already set when this runs are loaded, each into a new XHeaderFooter, so
        // two references with the same id give two separate objects.
        if(this.firstHeaderReference != null) this.firstHeader = loadHeaderFooter(this.firstHeaderReference);
        if(this.oddHeaderReference != null) this.oddHeader = loadHeaderFooter(this.oddHeaderReference);
        if(this.evenHeaderReference != null) this.evenHeader = loadHeaderFooter(this.evenHeaderReference);
        if(this.firstFooterReference != null) this.firstFooter = loadHeaderFooter(this.firstFooterReference);
        if(this.oddFooterReference != null) this.oddFooter = loadHeaderFooter(this.oddFooterReference);
        if(this.evenFooterReference != null) this.evenFooter = loadHeaderFooter(this.evenFooterReference);
        reset();
    }

    @Override public void read(JsonObjectReader reader) throws IOException
    {
        // Header and footer bodies are taken straight from the JSON here and are not reloaded from
        // their parts, unlike finishElement.
        this.pageSizeInfo = (PageSizeInfo) reader.readObject("pageSizeInfo");
        this.pageMarginsInfo = (PageMarginsInfo) reader.readObject("pageMarginsInfo");
        this.columnDefinition = (ColumnDefinition) reader.readObject("columnDefinition");
        // The keys and types match write exactly; a key holding an object of another type makes
        // the cast below throw ClassCastException.
        this.titlePg = reader.readBoolean("titlePg");
        this.type = reader.readString("type");
        this.vAlign = reader.readString("vAlign");
        this.pageBorders = (PageBorders) reader.readObject("pageBorders");
        this.footnoteProperties = (XFootnoteProperties) reader.readObject("footnoteProperties");
        this.endnoteProperties = (XEndnoteProperties) reader.readObject("endnoteProperties");
        this.firstHeaderReference = (XHeaderFooterReference) reader.readObject("firstHeaderReference");
        this.oddHeaderReference = (XHeaderFooterReference) reader.readObject("oddHeaderReference");
        this.evenHeaderReference = (XHeaderFooterReference) reader.readObject("evenHeaderReference");
        this.firstFooterReference = (XHeaderFooterReference) reader.readObject("firstFooterReference");
        this.oddFooterReference = (XHeaderFooterReference) reader.readObject("oddFooterReference");
        this.evenFooterReference = (XHeaderFooterReference) reader.readObject("evenFooterReference");
        this.firstHeader = (XHeaderFooter) reader.readObject("firstHeader");
        this.oddHeader = (XHeaderFooter) reader.readObject("oddHeader");
        this.evenHeader = (XHeaderFooter) reader.readObject("evenHeader");
        this.firstFooter = (XHeaderFooter) reader.readObject("firstFooter");
        this.oddFooter = (XHeaderFooter) reader.readObject("oddFooter");
        this.evenFooter = (XHeaderFooter) reader.readObject("evenFooter");
        // Unlike setNoEndnote, which can only set true, reading can also restore false.
        this.noEndnote = reader.readBoolean("noEndnote");
        this.propRevision = (RevisionSectPrChange) reader.readObject("propRevision");
    }

    /**
     * The keys must match those in read. The boolean is boxed because writeBoolean takes
     * objects.
     */
    @Override public void write(JsonWriter writer) throws IOException
    {
        // Fields are written in the same order and under the same keys that read uses.
        writer.writeObject(this.pageSizeInfo, "pageSizeInfo");
        writer.writeObject(this.pageMarginsInfo, "pageMarginsInfo");
        writer.writeObject(this.columnDefinition, "columnDefinition");
        writer.writeBoolean(Boolean.valueOf(this.titlePg), "titlePg");
        writer.writeString(this.type, "type");
        writer.writeString(this.vAlign, "vAlign");
        writer.writeObject(this.pageBorders, "pageBorders");
        writer.writeObject(this.footnoteProperties, "footnoteProperties");
        writer.writeObject(this.endnoteProperties, "endnoteProperties");
        writer.writeObject(this.firstHeaderReference, "firstHeaderReference");
        writer.writeObject(this.oddHeaderReference, "oddHeaderReference");
        writer.writeObject(this.evenHeaderReference, "evenHeaderReference");
        writer.writeObject(this.firstFooterReference, "firstFooterReference");
        writer.writeObject(this.oddFooterReference, "oddFooterReference");
        writer.writeObject(this.evenFooterReference, "evenFooterReference");
        writer.writeObject(this.firstHeader, "firstHeader");
        writer.writeObject(this.oddHeader, "oddHeader");
        writer.writeObject(this.evenHeader, "evenHeader");
        writer.writeObject(this.firstFooter, "firstFooter");
        writer.writeObject(this.oddFooter, "oddFooter");
        writer.writeObject(this.evenFooter, "evenFooter");
        writer.writeBoolean(Boolean.valueOf(this.noEndnote), "noEndnote");
        writer.writeObject(this.propRevision, "propRevision");
    }

    /**
     * finishElement replaces this value if a type element with a val attribute is parsed
     * afterwards.
     */
    public final void setType(String type)
    {
        this.type = type;
    }

    public final void setPropRevision(RevisionSectPrChange propRevision)
    {
        this.propRevision = propRevision;
    }

    public final void setColumnDefinition(ColumnDefinition columnDefinition)
    {
        this.columnDefinition = columnDefinition;
    }

    public final void setPageMarginsInfo(PageMarginsInfo pageMarginsInfo)
    {
        this.pageMarginsInfo = pageMarginsInfo;
    }

    public final void setPageSizeInfo(PageSizeInfo pageSizeInfo)
    {
        this.pageSizeInfo = pageSizeInfo;
    }

    public final void setFirstHeader(XHeaderFooter firstHeader)
    {
        this.firstHeader = firstHeader;
    }

    public final void setOddHeaderReference(XHeaderFooterReference oddHeaderReference)
    {
        this.oddHeaderReference = oddHeaderReference;
    }

    /**
     * finishElement overwrites this flag whenever a titlePg child is parsed later.
     */
    public final void setTitlePg(boolean titlePg)
    {
        this.titlePg = titlePg;
    }

    public final String getType()
    {
        return this.type;
    }

    public final RevisionSectPrChange getPropRevision()
    {
        return this.propRevision;
    }

    public final ColumnDefinition getColumnDefinition()
    {
        return this.columnDefinition;
    }

    public final PageBorders getPageBorders()
    {
        return this.pageBorders;
    }

    public final PageMarginsInfo getPageMarginsInfo()
    {
        return this.pageMarginsInfo;
    }

    public final PageSizeInfo getPageSizeInfo()
    {
        return this.pageSizeInfo;
    }

    public final XFootnoteProperties getFootnoteProperties()
    {
        return this.footnoteProperties;
    }

    public final XHeaderFooter getFirstHeader()
    {
        return this.firstHeader;
    }

    public final XHeaderFooterReference getOddHeaderReference()
    {
        return this.oddHeaderReference;
    }

    public final XEndnoteProperties getEndnoteProperties()
    {
        return this.endnoteProperties;
    }

    public final boolean isTitlePg()
    {
        return this.titlePg;
    }

    /**
     * Returns 0 when no page size is set, as after the parser constructor without a pgSz child.
     */
    public final int getPageWidth()
    {
        return this.pageSizeInfo != null ? this.pageSizeInfo.getWidth() : 0;
    }

    /**
     * Returns 0 under the same condition as getPageWidth.
     */
    public final int getPageHeight()
    {
        return this.pageSizeInfo != null ? this.pageSizeInfo.getHeight() : 0;
    }

    public final String getVAlign()
    {
        return this.vAlign;
    }

    public final XHeaderFooter getFirstFooter()
    {
        return this.firstFooter;
    }

    public final XHeaderFooterReference getFirstHeaderReference()
    {
        return this.firstHeaderReference;
    }

    /**
     * Headers are saved before footers, each in the order first, default, even. New parts take
     * their numbers in this order, and an IOException stops the loop, leaving parts saved earlier
     * already written.
     */
    public final void saveHeadersAndFooters() throws IOException
    {
        if(this.firstHeader != null)
        {
            saveHeader(this.firstHeader, "first");
        }
        if(this.oddHeader != null)
        {
            saveHeader(this.oddHeader, "default");
        }
        if(this.evenHeader != null)
        {
            saveHeader(this.evenHeader, "even");
        }
        if(this.firstFooter != null)
        {
            saveFooter(this.firstFooter, "first");
        }
        if(this.oddFooter != null)
        {
            saveFooter(this.oddFooter, "default");
        }
        if(this.evenFooter != null)
        {
            saveFooter(this.evenFooter, "even");
        }
    }

    /**
     * finishElement replaces this when a vAlign element with a val attribute is parsed afterwards.
     */
    public final void setVAlign(String vAlign)
    {
        this.vAlign = vAlign;
    }

    public final void setFirstFooter(XHeaderFooter firstFooter)
    {
        this.firstFooter = firstFooter;
    }

    public final void setFirstHeaderReference(XHeaderFooterReference firstHeaderReference)
    {
        this.firstHeaderReference = firstHeaderReference;
    }

    /**
     * Returns 0 when there is no margins object or no left margin; otherwise the Integer is
     * unboxed. A pgMar giving only a top margin yields 0 here.
     */
    public final int getLeftMargin()
    {
        return this.pageMarginsInfo != null && this.pageMarginsInfo.getLeftMargin() != null ? this.pageMarginsInfo.getLeftMargin() : 0;
    }

    public final XHeaderFooter getOddHeader()
    {
        return this.oddHeader;
    }

    public final XHeaderFooterReference getEvenHeaderReference()
    {
        return this.evenHeaderReference;
    }

    public final void setOddHeader(XHeaderFooter oddHeader)
    {
        this.oddHeader = oddHeader;
    }

    public final void setEvenHeaderReference(XHeaderFooterReference evenHeaderReference)
    {
        this.evenHeaderReference = evenHeaderReference;
    }

    /**
     * Same fallback as getLeftMargin: 0 unless both the margins object and its top margin are
     * present.
     */
    public final int getTopMargin()
    {
        return this.pageMarginsInfo != null && this.pageMarginsInfo.getTopMargin() != null ? this.pageMarginsInfo.getTopMargin() : 0;
    }

    public final XHeaderFooter getOddFooter()
    {
        return this.oddFooter;
    }

    public final XHeaderFooterReference getOddFooterReference()
    {
        return this.oddFooterReference;
    }

    public final void setOddFooter(XHeaderFooter oddFooter)
    {
        this.oddFooter = oddFooter;
    }

    public final void setOddFooterReference(XHeaderFooterReference oddFooterReference)
    {
        this.oddFooterReference = oddFooterReference;
    }

    /**
     * Same fallback: 0 unless both the margins object and its right margin are present.
     */
    public final int getRightMargin()
    {
        return this.pageMarginsInfo != null && this.pageMarginsInfo.getRightMargin() != null ? this.pageMarginsInfo.getRightMargin() : 0;
    }

    public final XHeaderFooter getEvenHeader()
    {
        return this.evenHeader;
    }

    public final XHeaderFooterReference getFirstFooterReference()
    {
        return this.firstFooterReference;
    }

    /**
     * There is no matching setter to clear the flag; only read can set it back to false.
     */
    public final void setNoEndnote()
    {
        this.noEndnote = true;
    }

    public final void setEvenHeader(XHeaderFooter evenHeader)
    {
        this.evenHeader = evenHeader;
    }

    public final void setFirstFooterReference(XHeaderFooterReference firstFooterReference)
    {
        this.firstFooterReference = firstFooterReference;
    }

    /**
     * Same fallback: 0 unless both the margins object and its bottom margin are present.
     */
    public final int getBottomMargin()
    {
        return this.pageMarginsInfo != null && this.pageMarginsInfo.getBottomMargin() != null ? this.pageMarginsInfo.getBottomMargin() : 0;
    }

    public final XHeaderFooter getEvenFooter()
    {
        return this.evenFooter;
    }

    public final XHeaderFooterReference getEvenFooterReference()
    {
        return this.evenFooterReference;
    }

    public final void setEvenFooter(XHeaderFooter evenFooter)
    {
        this.evenFooter = evenFooter;
    }

    public final void setEvenFooterReference(XHeaderFooterReference evenFooterReference)
    {
        this.evenFooterReference = evenFooterReference;
    }

    /**
     * Set only by setNoEndnote and read, and written by write.
     */
    private boolean noEndnote;
    private XEndnoteProperties endnoteProperties;
    private XFootnoteProperties footnoteProperties;
    private String vAlign;
    private ColumnDefinition columnDefinition;
    /**
     * Defaults to false until a titlePg child, setTitlePg or read sets it.
     */
    private boolean titlePg;
    /**
     * The odd reference fields hold references of type "default", as saveHeader and saveFooter
     * assign them.
     */
    private XHeaderFooterReference oddHeaderReference;
    private XHeaderFooterReference evenHeaderReference;
    private XHeaderFooterReference firstHeaderReference;
    private XHeaderFooterReference oddFooterReference;
    private XHeaderFooterReference evenFooterReference;
    private XHeaderFooterReference firstFooterReference;
    /**
     * Loaded bodies, filled by finishElement from the references or by read; each one found
     * non-null is written out by saveHeadersAndFooters.
     */
    private XHeaderFooter oddHeader;
    private XHeaderFooter evenHeader;
    private XHeaderFooter firstHeader;
    private XHeaderFooter oddFooter;
    private XHeaderFooter evenFooter;
    private XHeaderFooter firstFooter;
    private RevisionSectPrChange propRevision;
    private PageBorders pageBorders;
    /**
     * Set to "nextPage" by the default constructor; otherwise it comes from a type child's val
     * attribute, setType or read.
     */
    private String type;
    /**
     * Only the default constructor gives the size and margin objects values; other paths leave
     * them null until a child element, setter or read sets them.
     */
    private PageSizeInfo pageSizeInfo;
    private PageMarginsInfo pageMarginsInfo;
}
