/*
 * Holds a paragraph's list numbering reference (numbering id and level) and turns it into the
 * label shown before the paragraph. For each numbered paragraph, advanceCounter updates the
 * CounterTracker for its numbering id, which lives in the ListCounters registry that all
 * paragraphs of a document share. It then calls computeListText, which resolves the level
 * definitions through resolveLevels, merges the level's formatting with its linked style and
 * expands the level text into the label. resetCounters rewinds or cuts that tracker so numbering
 * can be redone from a given paragraph. The last computed counters are kept, persisted to JSON and
 * reused by refreshListText.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XListLevel;
import org.apache.poi.xwpf.model.XListLevelProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.CounterLevel;
import unnamed.CounterTracker;
import unnamed.DocumentContext;
import unnamed.JsonObjectReader;
import unnamed.JsonWriter;
import unnamed.ListCounters;
import unnamed.NumberFormatter;

public class XListProperties extends XListLevelProperties
{
  /**
   * Counter values for levels 0 to m_level from the last advanceCounter, each a 1-based ordinal,
   * for example [2, 1] for the first item under the second top-level item; null until then, and
   * refreshListText does nothing while it is null.
   */
  private ArrayList<Integer> counterCollection;
  private Revision insRevision;
  /**
   * Counter registry; advanceCounter and resetCounters fetch it from the document context when it
   * is still null.
   */
  private ListCounters m_counter;

  public XListProperties()
  {
  }

  public XListProperties(ListCounters counter)
  {
    this.m_counter = counter;
  }

  public XListProperties(XmlPullParser parser, ListCounters counter)
  {
    super(parser);
    this.m_counter = counter;
  }

  /**
   * Start number of the level: parentLevel's start is used unless parentLevel is null or its start
   * is -1, in which case level's start is taken.
   */
  private static int getEffectiveStart(XListLevel level, XListLevel parentLevel)
  {
    return parentLevel != null && parentLevel.getStart() != -1 ? parentLevel.getStart() : level.getStart();
  }

  /**
   * Number format, picked like the start: parentLevel's format unless it is null or missing, else
   * level's.
   */
  private static String getEffectiveNumFormat(XListLevel level, XListLevel parentLevel)
  {
    return parentLevel != null && parentLevel.getFormat() != null ? parentLevel.getFormat() : level.getFormat();
  }

  /**
   * Builds the label from the counters of all levels, stores it with setText, and sets the label's
   * character and paragraph properties; nothing is set when the numbering id is not found.
   */
  private void computeListText(ArrayList<Integer> counters, DocumentContext documentContext)
  {
    try
    {
      XParagraphProperties paragraphProperties = null;
      if (documentContext.getNumbering(m_numId) != null)
      {
        XListLevel[] resolved = resolveLevels(m_numId, m_level, documentContext);
        XListLevel lvl = resolved[0];
        // resolved[0] is the numbering's override level and resolved[1] the abstract numbering's
        // level; the abstract one is preferred whenever it exists.
        XListLevel pLvl = resolved[1] != null ? resolved[1] : lvl;
        XCharacterProperties numCrProps = null;
        if (pLvl.m_style != null) {
          Style parentStyle = documentContext.getStyleRegistry().getStyle(pLvl.m_style);
          if (parentStyle != null) {
            numCrProps = parentStyle.getCharacterProperties();
            paragraphProperties = parentStyle.getParagraphProperties();
          }
        }
        // The label formatting is the level's own run and paragraph properties merged by
        // Style.merge with those of the style the level names, if any.
        XCharacterProperties newCP = Style.merge(pLvl.getRunProperties(), numCrProps);
        XParagraphProperties newPP = Style.merge(pLvl.getParagraphProperties(), paragraphProperties);
        setCharacterProperties(newCP);
        setParagraphProperties(newPP);
        String listText;
        // Bullet levels use the level text as it stands, with no placeholders expanded.
        if ("bullet".equals(getEffectiveNumFormat(lvl, pLvl))) {
          listText = getEffectiveText(lvl, pLvl);
        } else {
          String buf = getEffectiveText(lvl, pLvl);
          listText = "";
          // Replace each %N placeholder with the formatted counter of level N
          while (buf.length() > 0) {
            // Worked example: text "%1.%2." with counters [3, 2] and start 1 gives "3", then ".2",
            // then the trailing ".", so the label is "3.2.".
            int index = buf.indexOf('%');
            String digits = "";
            int i = index + 1;
            // The index >= 0 test keeps digits empty once no '%' is left, so the rest of buf is
            // appended as it is and the loop ends.
            while (index >= 0 && i < buf.length() && Character.isDigit(buf.charAt(i))) {
              digits += buf.charAt(i);
              i++;
            }
            if (index > 0)
              listText += buf.substring(0, index);
            if (digits.length() > 0) {
              int levNum = Integer.parseInt(digits);
              buf = buf.substring(i);
              // Each placeholder resolves its own level, so the start and format come from level N
              // and not from the paragraph's level.
              XListLevel[] levels = resolveLevels(m_numId, levNum - 1, documentContext);
              XListLevel lv = levels[0];
              XListLevel pLv = levels[1] != null ? levels[1] : lv;
              // A placeholder that refers to a bullet level adds nothing to the label.
              if (!"bullet".equals(pLv.getFormat())) {
                // The counter is ordinal plus start minus one: ordinal 1 with start 5 prints 5.
                // When the text before it reads "Section", decimal is used whatever the level's
                // format.
                if (listText.trim().equals("Section"))
                  listText += NumberFormatter.format(counters.get(levNum - 1).intValue() + getEffectiveStart(lv, pLv) - 1, "decimal");
                else
                  listText += NumberFormatter.format(counters.get(levNum - 1).intValue() + getEffectiveStart(lv, pLv) - 1, getEffectiveNumFormat(lv, pLv));
              }
            } else {
              listText += buf;
              buf = "";
            }
          }
        }
        setText(listText);
      }
      // reset() runs even when the numbering id is not found.
      reset();
    }
    catch (Throwable t) {
      // Any failure is logged and not thrown, so the label and properties may keep their earlier
      // values.
      AppLog.logException("Error in ListProperties.init: ", t);
    }
  }

  /**
   * Returns {override level of the numbering, level of its abstract numbering}; either entry may
   * be null, and both are null when the numbering id is unknown. When neither defines the level
   * and the abstract numbering links a numbering style, the search moves to the numbering id in
   * that style's list properties and tries again. visitedNumIds ends such a chain when an id comes
   * up a second time, which returns two nulls.
   */
  public static XListLevel[] resolveLevels(int numId, int level, DocumentContext documentContext)
  {
    XListLevel numberingLevel = null;
    Set<Integer> visitedNumIds = new HashSet<>();
    while (true)
    {
      Numbering numbering = documentContext.getNumbering(numId);
      XListLevel abstractLevel;
      if (numbering != null)
      {
        AbstractNumbering abstractNumbering = documentContext.getAbstractNumbering(Integer.valueOf(numbering.getAbstractNumId()));
        XListLevel overrideLevel = numbering.getListLevel(level);
        abstractLevel = abstractNumbering.getListLevel(level);
        // Neither defines the level: follow the numbering style link
        if ((overrideLevel == null) && (abstractLevel == null) && (abstractNumbering.getNumStyleLink() != null)
            && visitedNumIds.add(Integer.valueOf(numId)))
        {
          // The linked style must exist and carry list properties here.
          numId = documentContext.getStyleRegistry().getStyle(abstractNumbering.getNumStyleLink()).getListProperties().getNumberingId();
          continue;
        }
        numberingLevel = overrideLevel;
      }
      else
      {
        abstractLevel = null;
      }
      return new XListLevel[] { numberingLevel, abstractLevel };
    }
  }

  private static String getEffectiveText(XListLevel level, XListLevel parentLevel)
  {
    return parentLevel != null && parentLevel.getLevelText() != null ? parentLevel.getLevelText() : level.getLevelText();
  }

  public final Revision getInsRevision()
  {
    return this.insRevision;
  }

  /**
   * Gives a paragraph its own instance instead of the one held by a style (see
   * XParagraph.ensureListProps).
   */
  public final XListProperties copyListProperties()
  {
    return (XListProperties)super.copy();
  }

  /**
   * When a later ilvl or numId child repeats, it overwrites the earlier value.
   */
  @Override
  public void finishElement()
  {
    // The level and the numbering id come from the ilvl and numId children.
    if (this.children != null)
    {
      for (XPOIStubObject child : this.children)
      {
        if ("ilvl".equals(child.getLocalName()) && child.getAttribute("val") != null)
          this.m_level = Integer.parseInt(child.getAttribute("val"));
        else if ("numId".equals(child.getLocalName()) && child.getAttribute("val") != null)
          this.m_numId = Integer.parseInt(child.getAttribute("val"));
      }
    }
    // A level still at -1 after the children are read is taken as level 0.
    if (this.m_level == -1)
      this.m_level = 0;
    ((XParagraphProperties)this.parent).applyListProperties((IListProperties)this);
  }

  @Override
  public final void read(JsonObjectReader reader)
  	throws IOException
  {
    super.read(reader);
    int[] values = reader.readIntArray("counterCollection");
    // A missing array leaves counterCollection unchanged.
    if (values != null)
    {
      counterCollection = new ArrayList<>(values.length);
      for (int i = 0; i < values.length; i++)
        this.counterCollection.add(Integer.valueOf(values[i]));
    }
    this.insRevision = ((Revision)reader.readObject("insRevision"));
  }

  @Override
  public final void write(JsonWriter writer)
	throws IOException
  {
    super.write(writer);
    if (this.counterCollection != null)
    {
      int[] values = new int[this.counterCollection.size()];
      for (int i = 0; i < this.counterCollection.size(); i++)
        values[i] = this.counterCollection.get(i).intValue();
      writer.writeInts(values, "counterCollection");
    }
    else
    {
      // Null is written as well, so read finds no array and keeps counterCollection as it is.
      writer.writeInts((int[])null, "counterCollection");
    }
    writer.writeObject(this.insRevision, "insRevision");
  }

  public final void setCounter(ListCounters counter)
  {
    this.m_counter = counter;
  }

  /**
   * Rebuilds the label from the stored counters without advancing the tracker.
   */
  public final void refreshListText(DocumentContext documentContext)
  {
    if (this.counterCollection != null)
      computeListText(this.counterCollection, documentContext);
  }

  public final void setInsRevision(Revision revision)
  {
    this.insRevision = revision;
  }

  /**
   * Gives the paragraph its ordinal at m_level and stores all level counters. The tracker keeps,
   * in document order, each numbered paragraph of this numbering id with its counters, and this
   * call appends the paragraph there. Example with no restart value: A at level 0 gets [1]; B at
   * level 1 gets [1, 1]; C at level 1 continues from B with [1, 2]; D at level 0 continues from C
   * with [2]. Paragraphs without list numbering leave the tracker unchanged.
   */
  public final void advanceCounter(XParagraph paragraph, DocumentContext documentContext)
  {
    int order = 1;
    if (paragraph.hasListNumbering())
    {
      XListLevel[] levels = resolveLevels(this.m_numId, this.m_level, documentContext);
      XListLevel lv = levels[0];
      XListLevel plv = levels[1];
      Integer restart;
      // The restart value comes from the abstract numbering's level, else from the override level.
      if (plv != null) {
        restart = plv.getRestart();
        plv.getStart();
      }
      else if (lv != null) {
        restart = lv.getRestart();
        lv.getStart();
      }
      else {
        // With no level found, restart is null and the default restart rule below applies.
        AppLog.logErrorMessage("XListProperties: lvl is null, lvl_parent is null");
        restart = null;
      }

      if (this.m_counter == null)
        this.m_counter = documentContext.getListCounters();
      ListCounters listCounters = this.m_counter;
      int numId = this.m_numId;
      int level = this.m_level;

      // One tracker per numbering id, created on first use and shared by every paragraph that uses
      // that id.
      CounterTracker tracker = listCounters.counters.get(numId);
      if (tracker == null) {
        tracker = new CounterTracker();
        listCounters.counters.put(numId, tracker);
      }
      CounterLevel current = tracker.currentLevel;
      ArrayList<Integer> values = new ArrayList<>();
      // Counters of the outer levels are taken over from the current state
      for (int m = 0; m < level; m++) {
        // An outer level with no value in the current state counts as 1.
        values.add(Integer.valueOf(current != null && current.values.size() > m ? current.values.get(m).intValue() : 1));
      }

      // Walks back through earlier paragraphs until one sets the ordinal or ends the count; if
      // none does, order stays 1.
      for (int k = tracker.levelCount - 1; k >= 0; k--)
      {
        CounterLevel previous = tracker.levels.get(k);
        // An earlier paragraph at the same or a deeper level continues the count with its value at
        // this level plus one.
        if (previous.level >= level)
        {
          order = previous.values.get(level).intValue() + 1;
          break;
        }
        // With no restart value, a shallower paragraph stops the scan, so the count starts again
        // at 1. With restart 0, shallower paragraphs never reset it. With restart r, only
        // paragraphs at level r or shallower reset it.
        if (restart == null ? previous.level <= level - 1
            : restart.intValue() != 0 && previous.level <= restart.intValue()) {
          break;
        }
      }

      values.add(Integer.valueOf(order));

      tracker.currentLevel = new CounterLevel(level, values);
      // After resetCounters has lowered levelCount, the slot is overwritten instead of appended,
      // which keeps levels and paragraphs index-aligned.
      if (tracker.levelCount < tracker.levels.size())
      {
        tracker.levels.set(tracker.levelCount, tracker.currentLevel);
        tracker.paragraphs.set(tracker.levelCount, paragraph);
      }
      else
      {
        tracker.levels.add(tracker.currentLevel);
        tracker.paragraphs.add(paragraph);
      }

      tracker.levelCount++;
      // The list is the same object the tracker holds as currentLevel.
      this.counterCollection = tracker.currentLevel.values;
      computeListText(this.counterCollection, documentContext);
    }
  }

  /**
   * Rewinds the tracker so the next advanceCounter writes just after paragraph. Example: with
   * paragraphs [A, B, C] and paragraph B, levelCount becomes 2 and currentLevel is B's counters;
   * truncate also drops C. A null or unknown paragraph rewinds to the start, and with truncate
   * everything is cleared. Nothing happens when the numbering id has no tracker.
   */
  public final void resetCounters(XParagraph paragraph, boolean truncate, DocumentContext documentContext)
  {
    if (this.m_counter == null)
      this.m_counter = documentContext.getListCounters();
    ListCounters listCounters = this.m_counter;
    int numId = this.m_numId;

    CounterTracker tracker = listCounters.counters.get(numId);
    if (tracker != null)
    {
      if (paragraph == null)
      {
        if (truncate)
        {
          tracker.paragraphs.clear();
          tracker.levels.clear();
        }
        tracker.currentLevel = null;
        tracker.levelCount = 0;
      }
      else
      {
        int next = tracker.paragraphs.indexOf(paragraph) + 1;
        int size = tracker.paragraphs.size();
        if ((truncate) && (next < size))
        {
          tracker.paragraphs.subList(next, size).clear();
          tracker.levels.subList(next, size).clear();
        }
        if (next > 0)
        {
          tracker.currentLevel = tracker.levels.get(next - 1);
          tracker.levelCount = next;
        }
        else
        {
          tracker.currentLevel = null;
          tracker.levelCount = 0;
        }
      }
    }
  }

  /**
   * Same result as copyListProperties.
   */
  @Override
  public Object clone()
  {
    return (XListProperties)super.copy();
  }
}
