package unnamed;

import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;

/**
 * Holds a full roundtrip container together with the relation id,
 * part name and content type of its part.
 */
public final class FullRoundtripInfo {
    /**
     * The container is only stored. The three strings are public final and fixed at construction.
     */
    private XSLFFullRoundtripContainer container;
    public final String relationId, partName, contentType;

    public FullRoundtripInfo(XSLFFullRoundtripContainer container, String relationId, String partName, String contentType){
        this.container = container;
        this.relationId = relationId;
        this.partName = partName;
        this.contentType = contentType;
    }
}
