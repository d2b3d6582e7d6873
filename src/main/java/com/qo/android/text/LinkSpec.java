package com.qo.android.text;

import java.util.Comparator;

/**
 * A link found in a text: the URL it opens and the characters [from, to) it covers.
 */
public class LinkSpec {

    /**
     * Orders links by start; of links with the same start the longer comes first.
     */
    public static final Comparator<LinkSpec> COMPARATOR = new Comparator<LinkSpec>() {
        @Override
        public int compare(LinkSpec first, LinkSpec second) {
            if (first.from != second.from) {
                return first.from < second.from ? -1 : 1;
            }
            if (first.to != second.to) {
                return first.to > second.to ? -1 : 1;
            }
            return 0;
        }
    };

    public String url;

    public int from;

    public int to;

    /** Set once the link has been opened; visited links are drawn in another colour. */
    public boolean isVisited;

    public LinkSpec() {
    }

    public LinkSpec(String url, int from, int to) {
        this.url = url;
        this.from = from;
        this.to = to;
    }
}
