package unnamed;

/**
 * The slide list container of a .ppt document: for each slide (instance 0), master (instance 1)
 * or notes page (instance 2) a slide persist atom followed by the text records of its
 * placeholders.
 */
public class SlideListWithText extends DocumentRecord2 {

    /** Record type of the slide list container. */
    public static final int TYPE = 4080;

    public SlideListWithText(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The slide references of the list, in order. */
    public final SlideRef[] getSlideRefs() {
        int count = 0;
        for (DocumentRecord2 record : getRecords()) {
            if (record instanceof SlideRef) {
                count++;
            }
        }
        SlideRef[] refs = new SlideRef[count];
        int i = 0;
        for (DocumentRecord2 record : getRecords()) {
            if (record instanceof SlideRef) {
                refs[i++] = (SlideRef) record;
            }
        }
        return refs;
    }
}
