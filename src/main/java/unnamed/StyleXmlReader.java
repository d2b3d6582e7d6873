package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a styles part (word/styles.xml, or a bundled style template): each w:style goes to the
 * style handler set with setHandler, with its paragraph, run, table, row and cell properties.
 */
public final class StyleXmlReader extends ContainerProcessor {

    public StyleXmlReader() {
        initialize();
        addProcessor(new RunPropertiesProcessor());
        addProcessor(new TableLayoutProcessor());
        addProcessor(new TableStyleProcessor(null));
        addProcessor(new ShadingProcessor());
        addProcessor(new TableBorderProcessor());
        addProcessor(new NumberingProcessor());
        addProcessor(new TabProcessor());
    }

    /** Sets the handler that receives the w:style elements. */
    public void setHandler(ElementHandler styleHandler) {
        addProcessor(styleHandler);
    }

    /** Reads the whole part and closes the stream. */
    public void parse(InputStream in) throws IOException {
        try {
            process(in);
        } finally {
            close();
        }
    }
}
