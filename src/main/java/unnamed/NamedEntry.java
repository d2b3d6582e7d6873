/*
 * A named, labelled entry with kind, start, end, offset and length.
 */
package unnamed;

public interface NamedEntry {

    int getKind();

    int getLength();
    int getStartIndex();
    	void setValue(String value);

	String getName();

    String getLabel();
    	void setLabel(String value);

	int getOffset();

    int getEndIndex();
}
