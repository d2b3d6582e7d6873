package unnamed;

import java.util.Iterator;

/**
 * A writable PDF object that holds other objects (a dictionary or an array); iterating gives
 * the objects it holds.
 */
public abstract class PdfContainer extends FontResource implements Iterable<FontResource> {

    protected PdfContainer(Object value) {
        super(value);
    }

    @Override
    public abstract Iterator<FontResource> iterator();
}
