package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.animation.CommonTimeNodeProperties;
import org.apache.poi.xslf.usermodel.animation.ConditionsList;
import org.apache.poi.xslf.usermodel.animation.ParallelTimeNode;
import org.apache.poi.xslf.usermodel.animation.SequenceTimeNode;
import org.apache.poi.xslf.usermodel.animation.TimeNodeList;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the time nodes of the animation timing: parallel and sequence nodes, their common
 * properties, child lists and start and end conditions.
 */
public final class AnimationStubFactory extends LeafProcessor {

    public AnimationStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("par"))
            return new ParallelTimeNode(xpp);
        else if (xpp.getName().equals("seq"))
            return new SequenceTimeNode(xpp);
        else if (xpp.getName().equals("cTn"))
            return new CommonTimeNodeProperties(xpp);
        else if (xpp.getName().equals("childTnLst"))
            return new TimeNodeList(xpp);
        else if (xpp.getName().equals("stCondLst"))
            return new ConditionsList(xpp);
        else if (xpp.getName().equals("endCondLst"))
            return new ConditionsList(xpp);
        else
            return null;
    }
}
