package unnamed;

import java.io.IOException;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Visits a node of the document tree.
 */
public interface NodeVisitor {

	void visit(XPOIStubObject node) throws IOException;
}
