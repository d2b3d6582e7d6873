/*
 * Reads a numbering part by registering element handlers with the ContainerProcessor base in the
 * constructor and then streaming the XML through process. The handlers given the document build
 * abstract numberings, numbering instances and level restarts with it. The abstractNumId handler
 * writes straight into its enclosing Numbering and creates no object of its own.
 * LevelPropertiesHandler wraps the ordinary paragraph and run property processors and attaches
 * what they read to the enclosing list level once it is complete.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XListLevelProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a numbering part (word/numbering.xml): its abstract numberings with their levels and its
 * numbering instances go into the given document.
 */
public final class NumberingXmlReader extends ContainerProcessor {

    /** w:abstractNum: an abstract numbering, registered under its abstractNumId. */
    private static final class AbstractNumberingHandler extends ElementHandler {
        private final DocumentBlocks document;

        AbstractNumberingHandler(DocumentBlocks document) {
            this.document = document;
        }

        @Override
        public XPOIFullName getElementName() {
            return XPOIFullName.valueOf(W_NS, "abstractNum");
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            // The AbstractNumbering constructor is handed the parser positioned on the element
            // together with the document.
            return new AbstractNumbering(parser, document);
        }
    }

    /** w:abstractNumId inside w:num: the abstract numbering the instance uses. */
    private static final class AbstractNumIdHandler extends ElementHandler {
        @Override
        public XPOIFullName getElementName() {
            return XPOIFullName.valueOf(W_NS, "abstractNumId");
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            // The val attribute is looked up in the w namespace; a missing value or a parent that
            // is not a Numbering leaves nothing set.
            String value = parser.getAttributeValue(W_NS, "val");
            if (parent instanceof Numbering && value != null) {
                ((Numbering) parent).setAbstractNumId(Integer.parseInt(value));
            }
            // No child object is created for this element; a val that is not a whole number makes
            // Integer.parseInt throw a NumberFormatException.
            return null;
        }
    }

    /** w:pPr and w:rPr: read as elsewhere; inside a w:lvl they become the level's indents and run properties. */
    private static final class LevelPropertiesHandler extends ElementHandler {
        private final ElementHandler reader;

        LevelPropertiesHandler(ElementHandler reader) {
            this.reader = reader;
        }

        @Override
        public XPOIFullName getElementName() {
            // Matching, creation and end handling all go to the wrapped processor, so the element
            // is read exactly as the wrapped processor reads it anywhere else.
            return reader.getElementName();
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            return reader.createObject(parser, parent);
        }

        @Override
        public void endElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject child) {
            // The wrapped processor finishes the child first, so the properties are complete
            // before being attached; when the parent is not a list level nothing more happens.
            reader.endElement(parser, parent, child);
            if (parent instanceof XListLevelProperties && child instanceof XParagraphProperties) {
                ((XListLevelProperties) parent).setParagraphProperties((XParagraphProperties) child);
            } else if (parent instanceof XListLevelProperties && child instanceof XCharacterProperties) {
                ((XListLevelProperties) parent).setCharacterProperties((XCharacterProperties) child);
            }
        }
    }

    public NumberingXmlReader(DocumentBlocks document) {
        // initialize is called before any handler is added.
        initialize();
        addProcessor(new AbstractNumberingHandler(document));
        addProcessor(new AbstractNumIdHandler());
        addProcessor(new NumberingParser(document));
        addProcessor(new LevelParser());
        addProcessor(new StartParser());
        addProcessor(new NumFormatParser());
        addProcessor(new LevelTextParser());
        addProcessor(new LevelJustificationParser());
        addProcessor(new LevelRestartParser(document));
        addProcessor(new MultiLevelTypeParser());
        addProcessor(new NumStyleLinkParser());
        addProcessor(new IndentParser());
        addProcessor(new ParagraphStyleParser());
        // Both property kinds are wrapped, so inside w:lvl the properties read become the level's;
        // the w:pPr processor is given the name of the class it builds, XParagraphProperties.
        addProcessor(new LevelPropertiesHandler(new RunPropertiesProcessor()));
        addProcessor(new LevelPropertiesHandler(new PropertiesProcessor(XPOIFullName.valueOf(W_NS, "pPr"),
                XParagraphProperties.class.getName())));
    }

    /** Reads the whole part and closes the stream. */
    public void parse(InputStream in) throws IOException {
        try {
            // close sits in finally, so it also runs when process throws.
            process(in);
        } finally {
            close();
        }
    }
}
