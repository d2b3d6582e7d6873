package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.AnnotWrapper;
import unnamed.IoUtils;
import unnamed.PdfAnnotCollection;
import unnamed.PdfString;

/** Markup annotation with appearance stream support
  */
class PdfMarkupAnnot extends PdfAnnot implements Serializable {
  protected Vector<XYRect> reflowRects;
    protected PdfMarkupAnnot$AppearanceRefs appearanceRefs;
    protected transient AnnotWrapper markupHelper;
    protected int replyType;

    protected PDFRef irtRef;
    protected int intent;

  /**
   * Reads the markup entries from the PDF dictionary. Any entry missing or of the wrong type
   * leaves its field at the default.
   */
  protected PdfMarkupAnnot(int subtype, PDFDict dict, PDFRef ref, int pageIndex,
                           int handler, PdfAnnotCollection host)
                                                         throws Exception {
    super(subtype, dict, ref, pageIndex, handler, host);
    Object t = dict.getResolved("/T");
    if (t instanceof PdfString)
      this.author = ((PdfString)t).value;
    t = dict.getResolved("/CreationDate");
    if (t instanceof PdfString)
      creationDate = parseDate(((PdfString)t).value);
    t = dict.getResolved("/CA");
    // Scales the 0..1 alpha to a 0..100 integer and truncates it, so 0.5 gives 50 and 0.999 gives
    // 99.
    if (t instanceof Number)
      this.opacity = (int)(100*((Number)t).doubleValue());
    t = dict.getResolved("/RT");
    if (t instanceof String) {
      String rt = (String)t;
      // /Group maps to 1, /R maps to 2, and any other name maps to 0.
      replyType = rt.equals("/Group") ?
        1 :
        rt.equals("/R") ?
          2 :
          0;
    } else {
      // With no /RT, a resolvable /IRT still counts as a reply (type 2), matching the PDF default
      // of /R.
      if (dict.getResolved("/IRT") instanceof PDFDict)
        replyType = 2;
    }
    t = dict.getResolved("/IT");
    if (t instanceof String)
      intent = parseIntent((String)t);
    // The in-reply-to ref is kept only for the StrikeOutTextEdit intent (8). It is read raw so it
    // stays a reference rather than the resolved dictionary, and getAltRef returns null in every
    // other case.
    if (intent == 8) {
      t = dict.getRaw("/IRT");
      if (t instanceof PDFRef)
      irtRef = (PDFRef)t;
    }
    // Must run after intent is parsed, because mapSubtype2 reads intent for subtype 14.
    type = mapSubtype2(subtype);
    markupHelper = AnnotWrapper.create(this);
    appearanceRefs = new PdfMarkupAnnot$AppearanceRefs(this);
    // When this is false, no appearance ref is read from the dictionary.
    if (isMovable()) {
      appearanceRefs.loadFrom(dict);
    }
  }

  /**
   * Constructor for text markup annotations
   * */
  protected PdfMarkupAnnot(int subtype, String author, Vector reflowRects,
                        int opacity, int color, String comment,
                           int handler, float zoom, PdfAnnotCollection owner) {
    super(subtype, author, reflowRects, opacity, color, comment, handler, zoom, owner);
    markupHelper = AnnotWrapper.create(this);
    appearanceRefs = new PdfMarkupAnnot$AppearanceRefs(this);
  }


  /**
   * Parses string value to markup annotation intent code
   * */
  protected int parseIntent(String value) {
    return value.equals("/Replace") ?
      4 :
      value.equals("/StrikeOutTextEdit") ?
        8 :
        value.equals("/PolygonCloud") ?
          7 :
          value.equals("/PolyLineDimension") || value.equals("/PolygonDimension") ?
            6 :
            0;
  }

  /**
   * Returns the bounding rectangle; for the replace intent, the rectangle
   * of the matching annotation if there is one.
   */
  @Override
  public XYRect getDeviceRect() {
    if (intent == 4) {
      PdfAnnot underlying = host.findSameRef(this);
      if (underlying != null)
        return underlying.getDeviceRect();
    }
    return super.getDeviceRect();
  }

  /**
   * Returns the bounding rectangle wrapped in a vector
   */
  @Override
  public Vector<XYRect> getDeviceRects() {
    // Always holds exactly one rectangle, even when reflowRects holds several.
    Vector<XYRect> rects = new Vector<XYRect>(1);
    rects.addElement(getDeviceRect());
    return rects;
  }

  /**
  * Resets the annotation and clears its paths
  * */
  @Override
  public void reset() {
    super.reset();
    markupHelper = AnnotWrapper.create(this);
    paths = new Vector<>();
  }

  /**
  * Grows the rectangle on each side in proportion to the zoom change
  * */
  protected void expandRect(float oldzoom, float newzoom) {
    XYRect rect = getDeviceRect();
    // The growth is truncated toward zero. Going from zoom 1.0 to 2.0 gives 4, so each side moves
    // out 4 and width and height grow by 8. A lower new zoom gives a negative value and shrinks
    // the rectangle.
    int expand = (int)((newzoom-oldzoom)*4.1666665F);
    rect.x -= expand;
    rect.y -= expand;
    rect.width += 2*expand;
    rect.height += 2*expand;
    super.setRect(rect);
  }

  /**
  * Sets annotation color and, if needed, resolves the appearance refs
  * */
  @Override
  public void setColor(int color) {
    super.setColor(color);
    // Only when state bit 1 is clear.
    if (needsAppearance())
      appearanceRefs.resolveRootRef();
  }


  /**
  * Writes markup properties to PDF
  * */
  @Override
  protected void writeBody(DataOutputStream os) throws IOException {
    super.writeBody(os);
    if (author != null && author.length() > 0) {
      os.writeBytes("/T");
      writer.writeStringLiteral(author, os);
    }
    if (creationDate != 0) {
      os.writeBytes("/CreationDate");
      writer.writeNumberLiteral(creationDate, os);
    }
    if (subject != null && subject.length() > 0) {
      os.writeBytes("/Subj");
      writer.writeStringLiteral(subject, os);
    }
    // 100 corresponds to /CA 1.0, so the entry is written only for partial opacity.
    if (opacity != 100) {
      os.writeBytes("/CA ");
      os.writeBytes(formatHundredths(opacity, 10));
    }
    // /AP is emitted only once a root appearance ref exists.
    if (appearanceRefs.rootRef != null) {
      os.writeBytes("/AP<</N ");
      os.writeBytes(appearanceRefs.rootRef.toString());
      os.writeBytes(">>");
    }
  }

  /**
  * Returns annotation reflow rectangles
  * */
  @Override
  public Vector<XYRect> getHandles() {
    return reflowRects;
  }

  /**
  * Sets apparent annotation reflow rectangles
  * */
  @Override
  public void setRects(Vector<XYRect> rects) {
    this.reflowRects = rects;
  }

  /**
  * Sets appearance stream objects reference
  * */
  @Override
  public void setRefs(PDFRef[] refs) {
    appearanceRefs.setRefs(refs);
  }

  /**
   * Replaces properties of this annotation with properties of argument annotation.
   *
   * @param annot PdfAnnot
   * @return boolean - true if copying successfull
   */
  @Override
  public boolean mergeFrom(PdfAnnot annot) {
    if (!super.mergeFrom(annot))
      return false;
    // Relies on super.mergeFrom returning true only for another PdfMarkupAnnot, otherwise this
    // cast throws.
    PdfMarkupAnnot markupAnnot = (PdfMarkupAnnot)annot;
    // Shares the source's Vector and array instances rather than copying them.
    reflowRects = markupAnnot.reflowRects;
    appearanceRefs.refs = markupAnnot.appearanceRefs.refs;
    appearanceRefs.rootRef = markupAnnot.appearanceRefs.rootRef;
    irtRef = markupAnnot.irtRef;
    replyType = markupAnnot.replyType;
    intent = markupAnnot.intent;
    return true;
  }


  /**
  * Returns the annotation's appearance stream object
  * */
  @Override
  public byte[] getAppearance(int mode) throws IOException {
    return buildAppearanceStream(getRect());
  }

  /**
  * Writes annotation appearance stream definition
  * */
  protected final byte[] buildAppearanceStream(XYRect bbox) throws IOException {
    ByteArrayOutputStream ba = new ByteArrayOutputStream();
    DataOutputStream bo = new DataOutputStream(ba);
    PDFRef ref = appearanceRefs.getLastRef();
    bo.writeBytes(Integer.toString(ref.getNum()));
    bo.write((int)' ');
    bo.writeBytes(Integer.toString(ref.getGen()));
    bo.writeBytes(" obj\n");
    bo.writeBytes("<<");
    bo.writeBytes("/Type/XObject");
    bo.writeBytes("/Subtype/Form");
    bo.writeBytes("/FormType 1");
    // Translates by the negated bbox origin.
    bo.writeBytes("/Matrix");
    bo.write((int)'[');
    bo.writeBytes("1.0 0.0 0.0 1.0 ");
    bo.writeBytes(formatHundredths(-bbox.x, 4));
    bo.write((int)' ');
    bo.writeBytes(formatHundredths(-bbox.y, 4));
    bo.write((int)']');
    bo.writeBytes("/Resources");
    bo.writeBytes("<<");
    bo.writeBytes(getProcSet());
    // One graphics state, /R0, sets both stroke (/CA) and fill (/ca) alpha.
    if (opacity != 100) {
      bo.writeBytes("/ExtGState");
      bo.writeBytes("<<");
      bo.writeBytes("/R0");
      bo.writeBytes("<<");
      bo.writeBytes("/CA ");
      bo.writeBytes(formatHundredths(opacity, 10));
      bo.writeBytes("/ca ");
      bo.writeBytes(formatHundredths(opacity, 10));
      bo.writeBytes("/AIS false");
      bo.writeBytes("/Type/ExtGState");
      bo.writeBytes(">>");
      bo.writeBytes(">>");
    }
    bo.writeBytes(">>");
    if (opacity != 100)
      bo.writeBytes("/Group<</S/Transparency>>");
    writeRect(bo, "/BBox", bbox);

    bo.writeBytes("/Filter/FlateDecode");
    // Deflates first, then encrypts with this object's number and generation, as PDF requires for
    // streams.
    byte[] bytes = IoUtils.deflate(getContent().getBytes());
    if (xref.encrypted)
      bytes = xref.encrypt(bytes, ref.getNum(), ref.getGen());
    // /Length must be the final stored byte count, so it is written after compression and
    // encryption.
    bo.writeBytes("/Length ");
    bo.writeBytes(Integer.toString(bytes.length));
    bo.writeBytes(">>");
    bo.writeBytes("stream\n");
    bo.write(bytes);
    bo.write((int)'\n');
    bo.writeBytes("endstream\n");
    bo.writeBytes("endobj\n");
    bo.flush(); bo.close(); ba.flush(); ba.close();
    return ba.toByteArray();
  }

  /**
   * Returns references to generated PDF objects, referenced by this annotation
   * @return PDFRef[]
   */
  @Override
  public PDFRef[] getLinkedRefs() {
    return appearanceRefs.getRefs();
  }

  @Override
  protected String getSubtypeName() {
    return subtype == 13 ? "Stamp" : subtype == 14 ? "Caret" : super.getSubtypeName();
  }

  /**
   * Maps the subtype field to the annotation type code; the argument is not used
   * */
  protected int mapSubtype2(int subtype) {
    return this.subtype == 13 ?
        17 :
        this.subtype == 14 ?
          (intent == 4) ?
            6 :
            5 :
          this.subtype == 17 ?
            19 :
            this.subtype == 18 ?
              20 :
              0;
  }

  /**
   * Returns the in-reply-to reference, null if none
   * @return referenced annotation
   */
  @Override
  public PDFRef getAltRef() {
    return irtRef;
  }

  /**
   * Returns the reply type
   *
   * @return int reply type code
   */
  @Override
  public int getIconType() {
    return replyType;
  }

  /**
   * Marks this annotation as a markup annotation
   *
   * @return boolean
   */
  @Override
  public boolean isMarkup() {
    return true;
  }

  /**
   * Replies are never read-only
   *
   * @return boolean
   */
  @Override
  public boolean isReadOnly() {
    // Both group (1) and reply (2) types return false here.
    return replyType == 0 && super.isReadOnly();
  }

  /**
  * Returns the appearance index when state bit 1 is set, else 0
  * */
  @Override
  public int getLineStyle() {
    return (state & 1) != 0 ?
      appearanceRefs.getIndex() : 0;
  }

  protected boolean needsAppearance() {
    return (state & 1) == 0;
  }

  /**
  * Returns PDF properties written in appearance resources
  * */
  protected String getProcSet() {
    return "/ProcSet[/PDF]";
  }

  /**
   * Returns the content of the appearance stream
   */
  protected String getContent() {
    // Empty by default, so the stream body holds no drawing operators unless overridden.
    return "";
  }

}
