/*
 * Pairs a paragraph's position with the start and end ranges of the search hits found in it.
 */
package unnamed;

import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;

public final class ParagraphMatches
{
    public TextPosition position;
    public List<MatchRange> matches;

    public ParagraphMatches(TextPosition textPos, List<MatchRange> list)
    {
        position = textPos;
        matches = list;
    }
}
