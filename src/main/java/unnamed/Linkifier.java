/*
 * Finds web URLs, email addresses, phone numbers and map addresses in plain text and returns them
 * as LinkSpec spans carrying a from/to range and a url. findLinks splits the text at single spaces
 * and runs each pattern enabled by the restriction bits over every token through gatherMatches. It
 * then shifts the token-relative offsets to whole-text offsets and, if asked, scans the whole text
 * for addresses. addPrefix gives each url a scheme, findPatternLinks does the same for a caller's
 * pattern, and removeOverlaps prunes overlapping spans from a list.
 */
package unnamed;

import android.text.util.Linkify;
import android.webkit.WebView;

import com.qo.android.text.LinkSpec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Linkifier {
    private static LinkSpec[] EMPTY_LINKS = new LinkSpec[0];
    /**
     * Filters and transform reused from Linkify: the URL filter screens web matches, and the phone
     * pair screens and rewrites phone matches.
     */
    private static Linkify.MatchFilter webUrlFilter = Linkify.sUrlMatchFilter;
    private static Linkify.MatchFilter phoneFilter = Linkify.sPhoneNumberMatchFilter;
    private static Linkify.TransformFilter phoneTransform = Linkify.sPhoneNumberTransformFilter;
    /**
     * Matches a string that starts with a run of word characters followed by a colon, for example
     * "mailto:a".
     */
    public static final Pattern URL_PATTERN = Pattern.compile("^(\\w+\\:).*");

    private static final String addPrefix(String matchAddress, String[] prefixes, Matcher m, Linkify.TransformFilter transformFilter) {
        if (transformFilter != null) {
            matchAddress = transformFilter.transformUrl(m, matchAddress);
        }
        boolean apply = true;
        for (String prefix : prefixes) {
            if (matchAddress.regionMatches(true, 0, prefix, 0, prefix.length())) {
                apply = false;
                break;
            }
        }
        if (apply) {
            matchAddress = prefixes[0] + matchAddress;
        }
        return matchAddress;
    }

    /**
     * Sorts the list with LinkSpec.COMPARATOR, then compares each span with its next neighbor.
     * When they overlap, the contained or shorter span is dropped and the same index is checked
     * again against its new neighbor. Spans of equal length that only partly overlap are both
     * kept. Example: [0,4) and [2,12) drop the first; [0,10) and [5,8) drop the second.
     */
    public static final void removeOverlaps(ArrayList<LinkSpec> array) {
        Collections.sort(array, LinkSpec.COMPARATOR);
        int len = array.size();
        int i = 0;
        while (i < len - 1) {
            LinkSpec a = array.get(i);
            LinkSpec b = array.get(i + 1);
            int remove = -1;
            // The overlap test relies on the sort having placed a at or before b.
            if (a.from <= b.from && a.to > b.from) {
                if (b.to <= a.to) {
                    remove = i + 1;
                } else if (a.to - a.from > b.to - b.from) {
                    remove = i + 1;
                } else if (a.to - a.from < b.to - b.from) {
                    remove = i;
                }
                if (remove != -1) {
                    array.remove(remove);
                    len--;
                    continue;
                }
            }
            i++;
        }
    }

    /**
     * Adds one LinkSpec per match the filter accepts, with from and to relative to inputText;
     * callers shift them to their own offsets.
     */
    private static final void gatherMatches(ArrayList<LinkSpec> topPPr, CharSequence inputText, Pattern linkPattern, String[] addPrefixes,
            Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        ArrayList<LinkSpec> ppr;
        Matcher matcher = linkPattern.matcher(inputText);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (matchFilter != null && !matchFilter.acceptMatch(inputText, start, end)) {
                continue;
            }
            ppr = topPPr;
            LinkSpec spec = new LinkSpec();
            String url = addPrefix(matcher.group(0), addPrefixes, matcher, transformFilter);
            spec.url = url;
            spec.from = start;
            spec.to = end;
            ppr.add(spec);
        }
    }

    /**
     * Repeatedly calls WebView.findAddress on the remaining text, locates the address in it, and
     * records its span offset by base, the count of characters already consumed. The text is cut
     * after each address so the next search starts past it. The url is a geo query of the
     * URL-encoded address; if encoding fails, that address is skipped but scanning goes on.
     */
    private static final void gatherAddresses(ArrayList<LinkSpec> topPPr, String originalText) {
        int base = 0;
        String ptr = originalText;

        while (true) {
            String address = WebView.findAddress(ptr);
            if (address == null)
                return;
            int start = ptr.indexOf(address);
            if (start < 0) {
                break;
            }
            int end = start + address.length();
            LinkSpec spec = new LinkSpec();
            spec.from = base + start;
            spec.to = base + end;
            ptr = ptr.substring(end);
            base += end;
            String newUrlString;
            try {
                newUrlString = URLEncoder.encode(address, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                continue;
            }
            spec.url = "geo:0,0?q=" + newUrlString;
            topPPr.add(spec);
        }
    }

    /**
     * Bits in restriction select the kinds: 1 web URLs, 2 email, 4 phone, 8 addresses. A value of
     * 0 returns the shared empty array at once.
     */
    public static final LinkSpec[] findLinks(String originalText, int restriction) {
        if (restriction == 0) {
            return EMPTY_LINKS;
        }
        ArrayList<LinkSpec> topPPr = new ArrayList<LinkSpec>();
        ArrayList<LinkSpec> ppr = new ArrayList<LinkSpec>();
        int startPtr = 0;
        int endPtr = originalText.indexOf(' ', 0);

        while (startPtr < originalText.length()) {
            if (endPtr == -1) {
                endPtr = originalText.length();
            }
            String item = originalText.substring(startPtr, endPtr);
            if ((restriction & 1) != 0) {
                // Web matching needs a token longer than one character, shorter than 2083 and
                // containing a dot. Email needs length under 320 and an at sign. Phone needs only
                // a length under 50.
                if ((endPtr - startPtr > 1) && ((endPtr - startPtr) < 2083) && item.indexOf('.') != -1) {
                    gatherMatches(ppr, item, EmailPatterns.WEB_URL, new String[]{"http://", "https://"}, webUrlFilter, null);
                }
            }
            if ((restriction & 2) != 0) {
                if ((endPtr - startPtr > 1) && ((endPtr - startPtr) < 320) && item.indexOf('@') != -1) {
                    gatherMatches(ppr, item, EmailPatterns.EMAIL_ADDRESS, new String[]{"mailto:"}, null, null);
                }
            }
            if ((restriction & 4) != 0) {
                if ((endPtr - startPtr > 1) && ((endPtr - startPtr) < 50)) {
                    gatherMatches(ppr, item, EmailPatterns.PHONE, new String[]{"tel:"}, phoneFilter, phoneTransform);
                }
            }
            // Matches from this token are shifted to text offsets and moved to the result, and ppr
            // is emptied for the next token.
            if (!ppr.isEmpty()) {
                Iterator<LinkSpec> it = ppr.iterator();
                while (it.hasNext()) {
                    LinkSpec spec = it.next();
                    spec.from += startPtr;
                    spec.to += startPtr;
                    topPPr.add(spec);
                }
                ppr.clear();
            }
            startPtr = endPtr + 1;
            endPtr = originalText.indexOf(' ', startPtr);
        }
        // Addresses are searched on the full text rather than per token. Spans from the two passes
        // are not pruned against each other here.
        if ((restriction & 8) != 0) {
            gatherAddresses(topPPr, originalText);
        }
        return topPPr.size() == 0 ? EMPTY_LINKS : topPPr.toArray(EMPTY_LINKS);
    }

    /**
     * Returns one span per match of pattern, with the lower-cased scheme as the prefix. A null
     * scheme gives an empty prefix, so urls are the matched text unchanged. The url is always
     * built from the whole match, even when the start is moved.
     */
    public static final LinkSpec[] findPatternLinks(String string, Pattern pattern, String scheme) {
        String prefix = scheme == null ? "" : scheme.toLowerCase();
        Matcher m = pattern.matcher(string);
        ArrayList<LinkSpec> array = new ArrayList<LinkSpec>();

        while (m.find()) {
            LinkSpec spec;
            int start = m.start();
            int end = m.end();
            if (pattern == EmailPatterns.SPACE_DELIMITED) {
                // For SPACE_DELIMITED, a match preceded by a character that is neither a digit nor
                // whitespace has its start moved past the next space. If there is none, or start
                // reaches end, no links at all are returned, including earlier matches.
                if (start != 0 && (!Character.isDigit(string.charAt(start - 1)) && !Character.isWhitespace(string.charAt(start - 1)))) {
                    if (string.toString().indexOf(" ", start) == -1) {
                        return EMPTY_LINKS;
                    }
                    start = string.toString().indexOf(" ", start) + 1;
                    if (start >= end) {
                        return EMPTY_LINKS;
                    }
                }
            }
            String scheme2 = addPrefix(m.group(0), new String[]{prefix}, m, null);
            int start2 = start;
            int end2 = end;
            spec = new LinkSpec(scheme2, start2, end2);
            array.add(spec);
        }

        return array.toArray(EMPTY_LINKS);
    }
}
