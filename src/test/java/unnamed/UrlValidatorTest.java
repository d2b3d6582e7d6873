/*
 * Checks which texts the validator accepts as web URLs and as mail links.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule that decides whether a cell's text becomes a hyperlink (sheet hyperlinks). */
public class UrlValidatorTest {

    @Test
    public void schemesNeedTextAfterThePrefixAndNoSpace() {
        // The scheme matches regardless of letter case, but a URL needs text after the prefix and
        // must contain no space.
        assertTrue(UrlValidator.isUrl("HTTP://a"));
        assertFalse(UrlValidator.isUrl("http://"));
        assertFalse(UrlValidator.isUrl("http://a b"));
        assertTrue(UrlValidator.isUrl("www.x"));
        assertFalse(UrlValidator.isUrl("www."));
    }

    @Test
    public void mailAddressesAndMailtoAreLinks() {
        assertTrue(UrlValidator.isLink("me@host.org"));
        assertTrue(UrlValidator.isLink("mailto:me"));
        // An address whose host has no dot is rejected, and null gives false instead of throwing.
        assertFalse(UrlValidator.isLink("me@host"));
        assertFalse(UrlValidator.isLink(null));
    }
}
