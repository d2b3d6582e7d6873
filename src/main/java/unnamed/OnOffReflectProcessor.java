package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.filter.processors.XPOIFillReflectProcessor;

/**
 * A reflect processor for an on/off element such as w:b or w:keepNext: the element alone means on,
 * and its val attribute ("0", "false", "off" or "1", "true", "on") can say otherwise. The parent's
 * setter receives a Boolean.
 */
public final class OnOffReflectProcessor extends XPOIFillReflectProcessor {

    public OnOffReflectProcessor(XPOIFullName elementName, Methods method) {
        super(elementName, method, "val");
    }

    @Override
    protected Object getValue(XPOIStubObject element) {
        String val = element.getAttribute("val");
        return Boolean.valueOf(val == null || !(val.equals("0") || val.equalsIgnoreCase("false") || val.equalsIgnoreCase("off")));
    }

    @Override
    protected boolean isPresent(XPOIStubObject element) {
        return true;
    }
}
