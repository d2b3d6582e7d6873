package unnamed;

import java.util.ArrayList;

/**
 * The header and footer stories of a Word binary (.doc) document by section: after six
 * separator stories, each section has six stories in the order even header, odd header, even
 * footer, odd footer, first-page header, first-page footer. A section without its own story
 * uses that of the previous section.
 */
public class HeaderStoryTable {
    private static final int STORIES_PER_SECTION = 6;
    private final TextRange stories;

    public HeaderStoryTable(TextRange stories) {
        this.stories = stories;
    }

    private CharacterRunData story(int section, int kind) {
        ArrayList<CharacterRunData> entries = stories.getEntries();
        for (int s = section; s >= 0; s--) {
            int index = STORIES_PER_SECTION + s * STORIES_PER_SECTION + kind;
            if (index < entries.size()) {
                CharacterRunData entry = entries.get(index);
                if (entry.getEnd() > entry.getStart() || s == 0) {
                    return entry;
                }
            }
        }
        return null;
    }

    public CharacterRunData getEvenHeader(int section) {
        return story(section, 0);
    }

    public CharacterRunData getOddHeader(int section) {
        return story(section, 1);
    }

    public CharacterRunData getEvenFooter(int section) {
        return story(section, 2);
    }

    public CharacterRunData getOddFooter(int section) {
        return story(section, 3);
    }

    public CharacterRunData getFirstHeader(int section) {
        return story(section, 4);
    }

    public CharacterRunData getFirstFooter(int section) {
        return story(section, 5);
    }
}
