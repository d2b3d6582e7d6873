/*
 * Checks, under Robolectric so that Android's Xml pull parser is available, that a node built from
 * a parser sitting on a start tag keeps its local name, its namespace and its attributes keyed by
 * local name. It also checks that clone makes an independent copy of the subtree whose children
 * point back to the copy.
 */
package org.apache.poi.commonxml.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/** The node every document model (Word, Sheet, Slides) is built of. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XPOIStubObjectTest {

    /**
     * Turns namespace processing on before the input is set, then nextTag moves to the root start
     * tag, where the node constructor expects the parser to be.
     */
    private static XmlPullParser at(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        return parser;
    }

    @Test
    public void parsedElementKeepsNameAndLocalAttributeNames() throws Exception {
        XPOIStubObject node = new XPOIStubObject(at("<w:p xmlns:w=\"urn:w\" w:rsid=\"00A1\" val=\"x\"/>"));
        assertEquals("p", node.getLocalName());
        assertEquals("urn:w", node.getFullName().getNamespace());
        // The attribute is written with the w prefix but is read back by its local name alone.
        assertEquals("00A1", node.getAttribute("rsid"));
        assertEquals("x", node.getAttribute("val"));
    }

    @Test
    public void cloneCopiesTheSubtreeAndReparentsIt() throws Exception {
        XPOIStubObject root = new XPOIStubObject(at("<p/>"));
        XPOIStubObject child = new XPOIStubObject(at("<r a=\"1\"/>"));
        root.addChild(child);
        // The copy still reports exactly one child below, so this null entry does not count as a
        // child of the copy.
        root.addChild(null);

        XPOIStubObject copy = (XPOIStubObject) root.clone();
        XPOIStubObject copiedChild = copy.getChildByName("r");

        assertEquals(1, copy.getChildren().size());
        assertNotSame(child, copiedChild);
        assertSame(copy, copiedChild.getParent());
        // Changing the copy leaves the original at "1", so attributes are not shared between the
        // two trees.
        copiedChild.setAttribute("a", "2");
        assertEquals("1", child.getAttribute("a"));
        assertNull(root.getChildByName("t"));
    }
}
