/*
 * A paragraph block in which one char buffer holds the text. Each XCharacterRun points into that
 * buffer by startAt, and its text runs to the startAt of the next run whose startAt is not -1, or
 * to the end. appendRun moves run text into the buffer, while getRunText and getTextAndRuns read
 * it back; getTextAndRuns also splices in replaceable field content. When XML parsing ends,
 * finishElement takes the properties child, inherits list properties from the paragraph style and
 * adds the paragraph to the document. The list properties tie the paragraph to XListProperties
 * numbering, and the whole state is saved to and restored from JSON.
 */
package org.apache.poi.xwpf.usermodel;

import com.qo.android.text.LinkSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DocumentContext;
import unnamed.HexUtils;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;

public class XParagraph extends XPOIBlock
{
  private static final long serialVersionUID = 6874130129202360836L;
  /**
   * Text of all placed runs, concatenated in run order.
   */
  private char[] text = HexUtils.emptyChars;
  private XParagraphProperties props;
  private ArrayList<LinkSpec> links;
  private IListProperties listProps;
  private List<XCharacterRun> runs;
  private List<HyperLink> hyperLinks;
  /**
   * Fields in the text whose content getTextAndRuns may swap in; null or empty means none.
   */
  private XParagraph$QWFieldObject[] fieldObjects;
  /**
   * Set when list properties with a numbering id of 0 or less were given; it stops ensureListProps
   * from taking the style's list.
   */
  private boolean nonExistentList;
  private Object linkObjects;
  /**
   * One instance shared by every paragraph built by createDetached, so a change to it reaches all
   * of them.
   */
  private static XParagraphProperties defaultProps = new XParagraphProperties();

  public XParagraph()
  {
    initCollections(true);
  }

  public XParagraph(DocumentContext documentContext)
  {
    this(documentContext, true);
  }

  public XParagraph(DocumentContext documentContext, String runText)
  {
    this(documentContext);
    appendRun(new XCharacterRun(runText));
  }

  private XParagraph(DocumentContext documentContext, boolean ownProps)
  {
    super(documentContext);
    initCollections(ownProps);
  }

  public XParagraph(DocumentContext documentContext, char[] text, XCharacterRun[] runArray, XParagraphProperties props, IListProperties listProps)
  {
    super(documentContext);
    this.props = props;
    this.listProps = listProps;
    this.hyperLinks = new ArrayList<>();
    this.text = text;
    this.runs = new ArrayList<>(runArray.length);
    for (int i = 0; i < runArray.length; i++)
    {
      XCharacterRun run = runArray[i];
      // Run length is the distance to the next run's startAt, or to the end of text for the last
      // run: startAts 0 and 5 over 8 chars give lengths 5 and 3.
      int j = i < runArray.length - 1 ? runArray[(i + 1)].startAt - runArray[i].startAt : text.length - runArray[i].startAt;
      // Empty runs are skipped unless the paragraph has no text at all
      if ((text.length > 0) && (j == 0))
        continue;
      // The run reads its text through the paragraph it is bound to (as appendRun binds it).
      run.setParentParagraph(this);
      this.runs.add(run);
    }
  }

  public XParagraph(XmlPullParser parser, DocumentContext documentContext)
  {
    super(parser, documentContext);
    initCollections(true);
  }

  /**
   * Next run after index that has a place in the text; runs with startAt -1 are skipped.
   */
  private XCharacterRun findNextRun(int index)
  {
    for (int j = index + 1; j < runs.size(); j++)
    {
      XCharacterRun run = runs.get(j);
      if (run.startAt != -1)
        return run;
    }
    return null;
  }

  /**
   * Uses the shared default properties instead of a new XParagraphProperties.
   */
  public static XParagraph createDetached(DocumentContext documentContext)
  {
    return new XParagraph(documentContext, false);
  }

  private void initCollections(boolean ownProps)
  {
    props = (ownProps ? new XParagraphProperties() : defaultProps);
    runs = new ArrayList<>();
    hyperLinks = new ArrayList<>();
  }
  
  public static boolean isEmptyMarker()
  {
    return false;
  }

  public final int getTextLength()
  {
    return text.length;
  }

  /**
   * The index is that of the first equal entry, so adding the same link again returns the earlier
   * index.
   */
  public final int addHyperLink(HyperLink hyperLink)
  {
    hyperLinks.add(hyperLink);
    return hyperLinks.indexOf(hyperLink);
  }

  public final Object getLinkObjects()
  {
    return this.linkObjects;
  }

  /**
   * Includes replaceable field content, so it may differ from the raw buffer.
   */
  public final String getText()
  {
    return new String((char[])getTextAndRuns()[0]);
  }

  /**
   * Reads the run's slice of the buffer, ending at the next placed run or the end of the text; a
   * run not in this paragraph throws IllegalStateException.
   */
  public final String getRunText(XCharacterRun run)
  {
    int i = runs.indexOf(run);
    if (i == -1)
      throw new IllegalStateException("no such run in paragraph");
    XCharacterRun nextRun = findNextRun(i);
    if (nextRun != null)
      return new String(text, run.startAt, nextRun.startAt - run.startAt);
    else
      return new String(text, run.startAt, text.length - run.startAt);
  }

  public final List<XCharacterRun> getRuns()
  {
    return runs;
  }

  public final IListProperties getListProps()
  {
    return listProps;
  }

  public final XParagraphProperties getProps()
  {
    return props;
  }

  /**
   * Runs when parsing of the paragraph ends. If there are several properties children, the last
   * one is kept. Props must be set before ensureListProps, which reads the style id from them.
   */
  @Override
  public final void finishElement()
  {
    super.finishElement();
    if (children != null)
    {
      for (XPOIStubObject child : children)
      {
        if ((child instanceof XParagraphProperties))
          props = ((XParagraphProperties)child);
      }
    }
    reset();
    ensureListProps();
    // Paragraphs inside a nested part are not added to the document here.
    if (!document.isNested())
      addToDocument();
  }

  @Override
  public final void read(JsonObjectReader reader)
  	throws IOException
  {
    props = ((XParagraphProperties)reader.readObject("props"));
    // Runs and hyperlinks need this paragraph as parent, so the links are restored once they are
    // read.
    listProps = ((IListProperties)reader.readObject("listProps"));
    // The runs are copied into a list that can be added to. Parent links are restored after
    // reading.
    runs = new ArrayList<>(Arrays.asList((XCharacterRun[])reader.readObjectArray("runs")));
    for (XCharacterRun run : runs)
    {
      if (run != null)
        run.setParentParagraph(this);
    }
    hyperLinks = new ArrayList<>();
    hyperLinks.addAll(Arrays.asList((HyperLink[])reader.readObjectArray("hyperLinks")));
    for (HyperLink hyperLink : hyperLinks)
    {
      if (hyperLink != null)
        hyperLink.setParagraph(this);
    }
    fieldObjects = ((XParagraph$QWFieldObject[])reader.readObjectArray("fieldObjects"));
    // The text is read last; runs already refer to it only through their startAt values.
    text = reader.readString("text").toCharArray();
  }

  @Override
  public final void write(JsonWriter writer) throws IOException
  {
    writer.writeObject(props, "props");
    writer.writeObject(listProps, "listProps");
    writer.writeObjects(runs.toArray(new XCharacterRun[runs.size()]), "runs");
    writer.writeObjects(hyperLinks.toArray(new HyperLink[hyperLinks.size()]), "hyperLinks");
    writer.writeObjects(fieldObjects, "fieldObjects");
    writer.writeString(new String(text), "text");
  }

  /**
   * List properties are rebound to the new document's counter registry, so numbering counts
   * against that document.
   */
  @Override
  public final void setDocument(DocumentContext document)
  {
    super.setDocument(document);
    if (listProps != null)
      ((XListProperties)listProps).setCounter(document.getListCounters());
  }

  public final void setLinkObjects(Object linkObjects)
  {
    this.linkObjects = linkObjects;
  }

  /**
   * Null clears the list properties. An id of 0 or less marks the list as non-existent and keeps
   * the current value. An id with no numbering in the document is ignored.
   */
  public final void setListProps(IListProperties listProperties)
  {
    if (listProperties != null)
    {
      int i = listProperties.getNumberingId();
      if (i <= 0)
      {
        nonExistentList = true;
        return;
      }
      if (document.getNumbering(i) == null)
        return;
    }
    listProps = listProperties;
  }

  public final void appendRun(XCharacterRun run)
  {
    runs.add(run);
    run.setParentParagraph(this);
    // Field type 3 runs count as non-zero here and keep their text.
    int i = run.getFieldType() == 3 ? 1 : 0;
    // Deleted, field type 3, empty and auto-space runs keep their own text and startAt. A picture
    // run's placeholder character goes into the text, where the layout and the editor find it.
    if ((run.getDelRevision() == null) && (i == 0) && (run.getText() != null) && (run.getText().length() != 0) && (!props.isAutoSpaceDN()))
    {
      // Example: buffer "ab" plus run "cde" gives "abcde" with startAt 2 and the run's own text
      // set to "".
      int j = text.length;
      String str = run.getText();
      if (str != null)
      {
        int k = str.length();
        if (k != 0)
        {
          int n = text.length;
          char[] newText = new char[n + k];
          if (n > 0)
            System.arraycopy(text, 0, newText, 0, n);
          text = newText;
          str.getChars(0, k, text, n);
        }
      }

      // The run's text now lives in the paragraph buffer
      run.startAt = j;
      run.setText("");
    }
  }

  public final void setProps(XParagraphProperties props)
  {
    this.props = props;
  }

  /** Sets the links found in the paragraph text (field hyperlinks and detected addresses). */
  public final void setLinks(ArrayList<LinkSpec> links)
  {
    this.links = links;
  }

  /** The links set on the paragraph when it was laid out, or null when it has none. */
  public final ArrayList<LinkSpec> getLinks()
  {
    return links;
  }

  public final void setFieldObjects(XParagraph$QWFieldObject[] fieldObjects)
  {
    this.fieldObjects = fieldObjects;
  }

  public final boolean isNonExistentList()
  {
    return nonExistentList;
  }

  /**
   * Returns {text as char[], runs with a startAt}. With no field objects the char[] is the
   * paragraph's own buffer.
   */
  public final Object[] getTextAndRuns()
  {
    ArrayList<XCharacterRun> placedRuns = new ArrayList<>();
    for (int i = 0; i < runs.size(); i++)
    {
      if (runs.get(i).startAt != -1)
        placedRuns.add(runs.get(i));
    }
    Object[] result;
    if ((fieldObjects != null) && (fieldObjects.length > 0))
    {
      StringBuilder builder = new StringBuilder();
      builder.append(text);
      // Shift of later positions caused by earlier replacements
      int offset = 0;
      for (int j = 0; j < fieldObjects.length; j++)
      {
        XParagraph$QWFieldObject field = fieldObjects[j];
        if (field.replaceable)
        {
          // Fields must be in ascending order and given in original buffer positions. Example:
          // "Page X" with field 5..6 and content "12" gives "Page 12", and offset grows by 1 for
          // later fields.
          builder.replace(field.from + offset, field.to + offset, field.content);
          offset += field.content.length() - (field.to - field.from);
        }
      }
      char[] chars = new char[builder.length()];
      builder.getChars(0, builder.length(), chars, 0);
      result = new Object[] { chars, placedRuns.toArray(new XCharacterRun[0]) };
    }
    else
    {
      result = new Object[] { text, placedRuns.toArray(new XCharacterRun[0]) };
    }
    return result;
  }

  public final XParagraph$QWFieldObject[] getFieldObjects()
  {
    return fieldObjects;
  }

  public final String getStyleId()
  {
    return props.getStyleId();
  }

  public final List<HyperLink> getHyperLinks()
  {
    return hyperLinks;
  }

  /**
   * A paragraph that carries section properties counts as numbered only when it also has runs.
   */
  public final boolean hasListNumbering()
  {
    return (listProps != null) && ((props.getSectProps() == null) || ((runs != null) && (runs.size() > 0)));
  }

  /**
   * Without list properties of its own, a paragraph takes those of its style, or of the default
   * paragraph style, when their numbering id is above 0, unless it was marked as having no list.
   * The copy keeps the style's instance unshared, a level of -1 becomes 0, and the copy counts
   * against the document's registry.
   */
  public final void ensureListProps()
  {
    if ((listProps == null) && (!nonExistentList))
    {
      String styleId;
      if (props.getStyleId() != null)
        styleId = props.getStyleId();
      else
        styleId = document.getStyleRegistry().getDefaultParagraphStyle();
      if (styleId != null)
      {
        Style style = document.getStyleRegistry().getStyle(styleId);
        if ((style != null) && (style.getListProperties() != null) && (style.getListProperties().getNumberingId() > 0))
        {
          listProps = ((XListProperties)style.getListProperties()).copyListProperties();
          if (listProps.getLevelOffset() == -1)
            ((XListProperties)listProps).setLevel(0);
          ((XListProperties)listProps).setCounter(document.getListCounters());
        }
      }
    }
  }

  public final void markNonExistentList()
  {
    this.nonExistentList = true;
  }

  /**
   * One line per run: index, the run's slice of the text when it has a startAt, then the run
   * itself in brackets.
   */
  @Override
  public String toString()
  {
    XCharacterRun[] runArray = this.runs.toArray(new XCharacterRun[0]);
    char[] chars = text;
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < runArray.length; i++)
    {
      builder.append("\n").append(i).append(": ");
      if ((chars != null) && (runArray[i].startAt != -1))
      {
        XCharacterRun nextRun = findNextRun(i);
        if (nextRun != null)
          builder.append(chars, runArray[i].startAt, nextRun.startAt - runArray[i].startAt);
        else
          builder.append(chars, runArray[i].startAt, chars.length - runArray[i].startAt);
      }
      builder.append("[").append(runArray[i].toString()).append("]");
    }
    return builder.toString();
  }

}
