/*
 * Holds the computed layout of a view's blocks: lines split into segments, per-line left and right
 * indents, floating shapes, section attributes, and layout runs keyed by text position. Range
 * queries slice runsByPosition with half-open subMap views. traverse walks the blocks a line
 * segment covers and drives a LineVisitor through moveTo, a visit call and end for each block.
 * copy gives a state whose top-level collections are separate but whose segments and glyphs are
 * shared.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XSectionProperties;

/**
 * Current layout state of a compound.
 */
final class LayoutState implements Cloneable
{
    private PageLayoutView layout;
    /**
     * Ordered by the TextPosition.comparator. The subMap ranges below depend on this order.
     */
    TreeMap<TextPosition, LayoutGlyph> runsByPosition;
    /**
     * One entry per line, each a list of the segments the line is wrapped into; segment 0 carries
     * the block the line starts in.
     */
    ArrayList<ArrayList<Segment>> lines;
    SectionTable attributes;
    protected ModCounter metrics;
    /**
     * Indexed by line, parallel to lines.
     */
    ArrayList<LayoutGlyph> leftIndents;
    ArrayList<LayoutGlyph> rightIndents;
    ArrayList<List<FloatingShape>> shapes;
    float totalWidth;
    boolean valid;
    float startOffset;
    float endOffset;

    LayoutState(PageLayoutView viewIn)
    {
        this.layout = viewIn;
        this.runsByPosition = new TreeMap<TextPosition, LayoutGlyph>(TextPosition.comparator);
        this.metrics = new ModCounter();
        this.lines = new ArrayList<ArrayList<Segment>>(1);
        this.leftIndents = new ArrayList<LayoutGlyph>();
        this.rightIndents = new ArrayList<LayoutGlyph>();
        this.shapes = new ArrayList<List<FloatingShape>>();
        this.totalWidth = 0.0f;
        this.valid = true;
        this.attributes = new SectionTable();
        this.startOffset = 0.0f;
        this.endOffset = 0.0f;
    }

    /**
     * Uses the section of the block where the line's first segment starts, so the line must hold
     * at least one segment.
     */
    static float getIndentedLeft(LayoutState state, int lineIndex)
    {
        int pIdx = state.lines.get(lineIndex).get(0).blockIndex;
        return ColumnMetrics.measureWithIndent(state.attributes.getSectionFor(pIdx), state.leftIndents.get(lineIndex));
    }

    static Collection<LayoutGlyph> runsForBlock(LayoutState state, PositionIndex index, int pIdx)
    {
        // Runs from the start of block pIdx up to, but not including, the start of block pIdx + 1.
        return state.runsBetween(PositionIndex.positionAt(index, pIdx), PositionIndex.positionAt(index, pIdx + 1));
    }

    static Collection<LayoutGlyph> runsForNestedBlock(LayoutState state, PositionIndex index, int pIdx, int nestedIdx)
    {
        // Same half-open range for nested entry nestedIdx of block pIdx, from its position 0 to
        // position 0 of the next nested entry.
        return state.runsBetween(
                PositionIndex.resolve(index, new TextPosition(pIdx, nestedIdx, 0, new TextPosition(0, 0))),
                PositionIndex.resolve(index, new TextPosition(pIdx, nestedIdx + 1, 0, new TextPosition(0, 0))));
    }

    static Collection<LayoutGlyph> runsForLines(LayoutState state, PositionIndex index, int pIdx, int firstLine,
            int lastLine, LineLayout lineLayout)
    {
        // Adding 1 to the end of lastLine makes the half-open range include that line's last
        // character.
        return state.runsBetween(PositionIndex.resolve(index, new TextPosition(pIdx, lineLayout.getLineStart(firstLine))),
                PositionIndex.resolve(index, new TextPosition(pIdx, lineLayout.getLineEnd(lastLine) + 1)));
    }

    private Collection<LayoutGlyph> runsBetween(TextPosition from, TextPosition to)
    {
        // subMap includes from and excludes to, and is a view backed by the map, so later changes
        // to runsByPosition show in the returned collection; equal bounds give an empty
        // collection.
        return this.runsByPosition.subMap(from, to).values();
    }

    static float getIndentedWidth(LayoutState state, int lineIndex)
    {
        // With no lines at all, the section of block 0 is used.
        int pIdx = state.lines.size() == 0 || state.lines.get(lineIndex) == null ? 0
                : state.lines.get(lineIndex).get(0).blockIndex;
        return ColumnMetrics.measureBetweenIndents(state.attributes.getSectionFor(pIdx),
                state.leftIndents.get(lineIndex), state.rightIndents.get(lineIndex));
    }

    static float resetStartOffset(LayoutState state)
    {
        state.startOffset = 0.0f;
        return 0.0f;
    }

    @Override
    public final Object clone()
    {
        LayoutState clon = copy();
        return clon;
    }

    public final LayoutState copy()
    {
        LayoutState clon = null;
        try
        {
            // LayoutState implements Cloneable, so super.clone does not throw here; it copies
            // every field, including layout and the float and boolean values.
            clon = (LayoutState) super.clone();
            // TreeMap.clone and ArrayList.clone are shallow. The copy can gain or lose entries on
            // its own, but inner segment lists, segments and glyphs stay shared, so in-place edits
            // such as updateRunValue's offset change appear in both states.
            clon.runsByPosition = (TreeMap<TextPosition, LayoutGlyph>) this.runsByPosition.clone();
            clon.lines = (ArrayList<ArrayList<Segment>>) this.lines.clone();
            clon.leftIndents = (ArrayList<LayoutGlyph>) this.leftIndents.clone();
            clon.rightIndents = (ArrayList<LayoutGlyph>) this.rightIndents.clone();
            clon.shapes = (ArrayList<List<FloatingShape>>) this.shapes.clone();
            clon.attributes = this.attributes.copy();
            clon.metrics = (ModCounter) this.metrics.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return clon;
    }

    /**
     * Walks the blocks covered by the given segment of a line and notifies the visitor about each of them.
     * 
     * @return the result of {@code visitor#getResult()}.
     */
    public final Object traverse(LineVisitor visitor, int lineIndex, int wrapLineIndex)
    {
        ArrayList<Segment> line = this.lines.get(lineIndex);
        Segment start = this.lines.get(lineIndex).get(wrapLineIndex);
        int pIdx = start.blockIndex;

        DocumentBlocks section = this.layout.getSection();
        Segment end = null;
        // The segment ends where the next segment of this line starts, or else at the first
        // segment of the next line. After the last segment of the last line, end stays null and
        // the walk runs to the section's last block.
        if (wrapLineIndex < line.size() - 1)
        {
            end = line.get(wrapLineIndex + 1); // next segment of the same line
        }
        else if (lineIndex + 1 < this.lines.size())
        {
            end = this.lines.get(lineIndex + 1).get(0); // start of the next line
        }

        boolean isBoundary = PageLayoutView.isBoundary(end);

        int endIdx;
        if (end != null)
        {
            // A boundary end includes its own block, clipped by endPos; otherwise that block
            // belongs to the next segment. Example: with start in block 2 and end in block 5,
            // blocks 2 to 4 are visited, or 2 to 5 when end is a boundary.
            endIdx = isBoundary ? end.blockIndex : end.blockIndex - 1;
        }
        else
        {
            endIdx = section.getBlockCount() - 1;
        }

        for (; pIdx <= endIdx; ++pIdx)
        {
            // Blocks for which QWDrawUtils.hasContent returns true are skipped without any visitor
            // call.
            if (QWDrawUtils.hasContent(this.layout.pageControl.getDocument().getBlock(pIdx)))
            {
                continue;
            }

            ItemLayout item = this.layout.getPageView(pIdx);
            // The row passed to moveTo is read from the view's pageLayout lines, not from this
            // state's lines.
            visitor.moveTo(pIdx, this.layout.pageLayout.lines.get(lineIndex).get(wrapLineIndex).row);

            Segment startPos = Segment.clipStart(start, pIdx, 0);
            if (startPos != null && start != null)
            {
                startPos.charPosition = start.charPosition;
            }
            Segment endPos = null;
            if (isBoundary)
            {
                endPos = Segment.clipEnd(end, pIdx, 0);
            }

            boolean more;
            // Only the exact ParagraphLayout class takes the paragraph branch; any other item,
            // including a subclass, is cast to TableLayout2.
            if (item.getClass() == ParagraphLayout.class)
            {

                ParagraphLayout paragraphLayout = (ParagraphLayout) item;
                int charCount = paragraphLayout.getLayoutWidth();
                if (charCount == 0)
                {
                    // A paragraph not laid out yet takes the width available on this line.
                    charCount = (int) getIndentedWidth(this, lineIndex);
                }
                LineLayout lineLayout = paragraphLayout.getLayoutForWidth(charCount, this.layout.baseScale);

                more = visitor.visitCharacter(pIdx, paragraphLayout, lineLayout, startPos, endPos);
            }
            else
            {
                more = visitor.visitObject(pIdx, (TableLayout2) item, startPos, endPos,
                        line.get(wrapLineIndex).row);
            }

            // end runs after every visited block, including the one whose visit returned false,
            // before the loop stops.
            visitor.end();

            if (!more)
            {
                break;
            }
        }

        return visitor.getResult();
    }

    /**
     * Collect all runs in the given portion of line.
     * 
     * @param lineIndex Index of the line.
     * @param lineSegmentIndex Index of the segment within the line.
     */
    public final Collection<LayoutGlyph> getRunsInLine(int lineIndex, int lineSegmentIndex)
    {
        Collection<LayoutGlyph> result;

        // Empty results are the immutable Collections.emptyList, so callers must not add to them.
        if (this.runsByPosition.size() == 0)
        {
            result = Collections.emptyList();
        }
        else
        {
            ArrayList<Segment> line = this.lines.get(lineIndex);
            Segment start = line.get(lineSegmentIndex);
            Segment end = null;
            if (lineSegmentIndex < line.size() - 1)
            {
                end = line.get(lineSegmentIndex + 1); // next segment of the same line
            }
            else if (lineIndex + 1 < this.lines.size())
            {
                end = this.lines.get(lineIndex + 1).get(0); // start of the next line
            }
            DocumentBlocks section = this.layout.getSection();

            int startPIdx = start.blockIndex;
            // Block-level bounds first narrow the map; with no end segment the range reaches past
            // the last block.
            int endPIdx = end != null ? end.blockIndex : section.getBlockCount();

            // keep the range non-empty
            endPIdx = endPIdx == startPIdx ? ++endPIdx : endPIdx;

            // Example: start and end both in block 3 give the range (3,0) to (4,0), which the
            // filter below trims to runs from start up to, but not including, end.
            TextPosition from = new TextPosition(startPIdx, 0);
            TextPosition to = new TextPosition(endPIdx, 0);

            Map<TextPosition, LayoutGlyph> subMap = this.runsByPosition.subMap(from, to);

            if (subMap.size() == 0)
            {
                result = Collections.emptyList();
            }
            else
            {
                ArrayList<LayoutGlyph> res = new ArrayList<LayoutGlyph>(subMap.size());

                Set<Map.Entry<TextPosition, LayoutGlyph>> entries = subMap.entrySet();
                for (Iterator<Map.Entry<TextPosition, LayoutGlyph>> iter = entries.iterator(); iter.hasNext();)
                {
                    Map.Entry<TextPosition, LayoutGlyph> entry = iter.next();
                    TextPosition position = entry.getKey();
                    // comparePosition above zero against start, or zero or less against end, drops
                    // the run.
                    if (PageLayoutView.comparePosition(this.layout, start, position) > 0)
                    {
                        continue; // skip all before this position
                    }
                    if (end != null && PageLayoutView.comparePosition(this.layout, end, position) <= 0)
                    {
                        continue; // skip all after this position
                    }

                    res.add(entry.getValue());
                }
                result = res;
            }
        }
        return result;
    }

    /**
     * Measures the section in which the given line starts.
     */
    public final float getLineWidth(int pageIndex)
    {
        // Returns the left margin from ColumnMetrics for the section of the line's first block,
        // falling back to block 0 when there are no lines.
        int pIdx = this.lines.size() == 0 || this.lines.get(pageIndex) == null ? 0
                : this.lines.get(pageIndex).get(0).blockIndex;
        XSectionProperties section = this.attributes.getSectionFor(pIdx);
        return ColumnMetrics.getMarginLeft(section);
    }

    /**
     * Measures the section in which the given line starts.
     */
    public final float getLineHeight(int pageIndex)
    {
        // Same lookup as getLineWidth, returning the section's right margin instead.
        int pIdx = this.lines.size() == 0 || this.lines.get(pageIndex) == null ? 0 : this.lines.get(pageIndex).get(0).blockIndex;
        XSectionProperties section = this.attributes.getSectionFor(pIdx);
        return ColumnMetrics.getMarginRight(section);
    }

    /**
     * Updates the first run offset of single-segment lines that start at the given block.
     * 
     * @return always false.
     */
    public final boolean updateRunValue(int chunkIndex, ItemLayout item)
    {
        // Only lines made of a single segment that starts at chunkIndex, with at least one run
        // whose first offset is not 0, are changed.
        for (int lineIdx = 0, lineCount = this.lines.size(); lineIdx < lineCount; ++lineIdx)
        {
            ArrayList<Segment> line = this.lines.get(lineIdx);
            if (line.size() != 1)
            {
                continue;
            }
            Segment segment = line.get(0);
            if (segment.blockIndex != chunkIndex)
            {
                continue;
            }

            if (segment.runs.length <= 0)
            {
                continue;
            }
            if (segment.getRun(0).offset == 0)
            {
                continue;
            }

            if (item instanceof ParagraphLayout)
            {
                int position = segment.charPosition;
                if (position != -1)
                {
                    // For a paragraph with a known character position (not -1), the first run's
                    // offset becomes the paragraph's character index at that position; other items
                    // leave the line unchanged.
                    segment.runs[0].offset = ((ParagraphLayout) item).getCharIndexAt(position);
                }
            }
        }

        return false;
    }
}
