/*
 * Finds case-insensitive literal matches of one search string in paragraphs and keeps them in walk
 * order as a list of ParagraphMatches. paragraphIndex and matchIndex act as a cursor that names
 * the current hit, and both are -1 when there is none. next, previous and seek move the cursor and
 * wrap around the document, and updateAfterReplace rescans an edited paragraph. MatchCollector
 * writes these fields directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

public final class SearchHits
{
    private Pattern pattern;
    /**
     * -1 means no current hit; otherwise this is an index into the current entry's matches.
     */
    protected int matchIndex = -1;
    protected int paragraphIndex = -1;
    protected final List<ParagraphMatches> entries = new ArrayList<ParagraphMatches>();

    public SearchHits()
    {
        this("");
    }

    private SearchHits(String searchString)
    {
        // LITERAL makes characters such as dots or brackets in the search string match only
        // themselves.
        pattern = Pattern.compile(searchString, Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
    }

    public SearchHits(String searchString, DocumentBlocks range)
    {
        this(searchString);
        // The walk fills entries and sets both indices to 0 on the first hit.
        TextPositionNode.walkAll(range, new MatchCollector(this));
    }

    public static TextPosition positionOf(ParagraphMatches entry, int matchIndex)
    {
        return new TextPosition(entry.position, entry.matches.get(matchIndex).start);
    }

    public final int getMatchIndex()
    {
        return matchIndex;
    }

    public final ParagraphMatches getCurrentEntry()
    {
        // Null when no entry is current, including the -1 state.
        return (entries != null) && (entries.size() > paragraphIndex) && (paragraphIndex >= 0) ? entries.get(paragraphIndex) : null;
    }
	
    public final List<ParagraphMatches> getEntries()
    {
        return entries;
    }

    /**
     * Relies on entries being in ascending order of position.getItemIdx(0), so the scan stops at the first
     * larger one.
     */
    public final List<ParagraphMatches> entriesAt(int selectedRangeIdx)
    {
        List<ParagraphMatches> results = new ArrayList<ParagraphMatches>();
        for(ParagraphMatches entry : entries)
        {
            int tablidx = entry.position.getItemIdx(0);
            if (tablidx == selectedRangeIdx)
            {
                results.add(entry);
            }
            else if (tablidx > selectedRangeIdx)
            {
                break;
            }
        }
        return results;
    }

    final List<MatchRange> findMatches(XParagraph paragraph)
    {
        List<MatchRange> matchStartIdx = new ArrayList<MatchRange>();
        String string = paragraph.getText();
        if (string != null)
        {
            // find resumes after each match, so hits never overlap: "aa" in "aaa" gives only
            // [0,2). Null text gives an empty list.
            Matcher matcher = pattern.matcher(string);
            
            while (matcher.find())
                matchStartIdx.add(new MatchRange(matcher.start(), matcher.end()));
        }
        return matchStartIdx;
    }

    public final TextPosition getCurrentPosition()
    {
        // When entries exist, both indices must already point at a real hit.
        return entries.isEmpty() ? null : positionOf(entries.get(paragraphIndex), matchIndex);
    }

    public final void reset()
    {
        matchIndex = -1;
        paragraphIndex = -1;
        entries.clear();
    }

    /**
     * Makes current the first hit at or after pos, starting from the entry in pos's top-level
     * item. Example: entries in items 1, 3 and 5, with pos in item 3 after all of its hits.
     * matchIndex falls back to 0, paragraphIndex reaches 2 and the loop breaks at item 5, so item
     * 5's first hit becomes current. A pos beyond every entry wraps to the first hit.
     */
    public final void seek(TextPosition pos)
    {
        if (isEmpty())
            return;
        
        int paragraph = pos.getItemIdx(0);
        paragraphIndex = 0;
        matchIndex = 0;
        for(ParagraphMatches entry : entries)
        {
            int tableIdx = entry.position.getItemIdx(0);

            boolean isPar = tableIdx == paragraph;
            if (isPar && tableIdx == paragraph)
            {
                matchIndex = 0;
                for (Object e : entry.matches)
                {
                    TextPosition m = positionOf(entry, matchIndex);
                    if (TextPosition.comparator.compare(pos, m) <= 0)
                        return;
                    matchIndex++;
                }
                if (matchIndex == entry.matches.size()) //if every match earlier than pos
                    matchIndex = 0;//set index to beginning
            }

            if (tableIdx > paragraph)
                break;
            
            paragraphIndex++;
        }
        if (paragraphIndex == entries.size())//if every entry earlier than pos
            paragraphIndex = 0; //set to beginning
    }

    public final void updateAfterReplace(XParagraph p)
    {
        // Example: the entry had 3 hits with matchIndex 0 and the edit leaves 2; matchIndex
        // becomes 0 + 2 - 3 + 1 = 0, which is the former second hit.
        List<MatchRange> list = findMatches(p);
        ParagraphMatches entry = entries.get(paragraphIndex);
        boolean movePastParagraph = false;
        List<MatchRange> oldMatches = entry.matches;
        if(list.isEmpty())
        {
            movePastParagraph = true;
            // Removing the entry makes paragraphIndex name the following entry without
            // incrementing it.
            entries.remove(paragraphIndex);
        }
        else 
        {
            entry.matches = list;
            matchIndex += list.size() - oldMatches.size() + 1; //+1, since current index should move to next match
            if (matchIndex >= list.size())
            {
                movePastParagraph = true;
                paragraphIndex++;
            }
        }
        if (movePastParagraph)
        {
            // Past the last entry the cursor wraps to entry 0, or drops to -1/-1 if no entries are
            // left.
            if (paragraphIndex >= entries.size())
            {
                if (isEmpty())
                {
                    paragraphIndex = -1;
                    matchIndex = -1;
                    return;
                }
                paragraphIndex = 0;
            }
            matchIndex = 0;
        }
    }

    public final boolean isEmpty()
    {
        return entries.isEmpty();
    }

    /**
     * Compares the index only; pair it with isCurrentEntry to identify a single hit.
     */
    public final boolean isCurrentMatchIndex(int toHighlightIndex)
    {
        return toHighlightIndex == matchIndex;
    }

    public final boolean isCurrentEntry(ParagraphMatches entry)
    {
        return entry == null ? false : entry.equals(getCurrentEntry());
    }

    /**
     * Steps back one hit, crossing into the previous entry's last hit and wrapping from the first
     * entry to the last; from -1/-1 it lands on the very last hit.
     */
    public final void previous()
    {
        if(!isEmpty())
        {
            if(matchIndex > 0)
            {
                matchIndex--;
            }
            else 
            {
                if(paragraphIndex > 0)
                    paragraphIndex--;
                else
                    paragraphIndex = entries.size() - 1;

                ParagraphMatches entry = entries.get(paragraphIndex);
                matchIndex = entry.matches.size() - 1;
            }
        }
    }

    /**
     * Steps forward one hit and wraps from the last hit to the first; from -1/-1 it lands on entry
     * 0, match 0.
     */
    public final void next()
    {
        if(!isEmpty())
        {
            if(paragraphIndex == -1)
                paragraphIndex = 0;
            
            ParagraphMatches entry = entries.get(paragraphIndex);
            if(matchIndex < entry.matches.size() - 1)
            {
                matchIndex++;
            }
            else
            {
                if(paragraphIndex < entries.size() - 1)
                {
                    paragraphIndex++;
                }
                else 
                {
                    AppLog.logVerbose("TESTPOINT: get to over the end of the document");
                    paragraphIndex = 0;
                }
                matchIndex = 0;
            }
        }
    }
}
