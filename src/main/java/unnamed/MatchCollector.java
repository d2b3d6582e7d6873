/*
 * Per-paragraph visitor that SearchHits passes to the document walk. Each paragraph with hits adds
 * a ParagraphMatches to the owner's entries, and the first hit found makes paragraph 0, match 0
 * current.
 */
package unnamed;

import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class MatchCollector extends ParagraphFilter
{
    private SearchHits owner;

    MatchCollector(SearchHits searchHits)
    {
        super();
        owner = searchHits;
    }

    @Override
    public final Object getValue()
    {
        return null;
    }

    @Override
    public final boolean accepts(TextPosition pos, XParagraph paragraph)
    {
        List<MatchRange> matches = owner.findMatches(paragraph);
        if (!matches.isEmpty())
        {
            owner.entries.add(new ParagraphMatches(pos, matches));
            if(owner.paragraphIndex == -1)
            {
                owner.matchIndex = 0;
                owner.paragraphIndex = 0;
            }
        }
        // Returns true for every paragraph, with or without hits.
        return true;
    }
}
