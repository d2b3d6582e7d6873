/*
 * Gives each revision author a fixed ARGB color from a five-entry palette and remembers the choice
 * in a map, so later lookups for the same author return the same color. The Revision overload
 * looks up by the revision's author.
 */
package unnamed;

import java.util.HashMap;

import org.apache.poi.xwpf.model.Revision;

public final class AuthorColorMap
{

    private static final Integer PALETTE[] = {
        Integer.valueOf(0xffff0000), Integer.valueOf(0xff0000ff), Integer.valueOf(0xff00ff00), Integer.valueOf(0xff00ffff), Integer.valueOf(0xff888888)
    };
    private HashMap<String, Integer> colorByAuthor;

    public AuthorColorMap()
    {
        colorByAuthor = new HashMap<String, Integer>();
    }

    // Each new author gets the next palette color, cycling when the palette runs out.
    public final int colorFor(String author)
    {
        Integer integer;
        integer = colorByAuthor.get(author);
        if(integer == null)
        {
            // The map gains exactly one entry per new author, so its size is the number of authors
            // seen so far. For example, the sixth author arrives at size 5, gets index 0 and
            // shares the first author's color.
            integer = PALETTE[colorByAuthor.size() % PALETTE.length];
            colorByAuthor.put(author, integer);
        }
        return integer.intValue();
    }

    public final int colorFor(Revision revision)
    {
        return colorFor(revision.getAuthor());
    }

}
