/*
 * Holds two string constants, each built from three Unicode characters.
 */
package unnamed;

public final class LabelConstants {
    public static final String PRIMARY_LABEL = new String(new char[]{'\u0440', '\u0443', '\u0431'});
    public static final String SECONDARY_LABEL = new String(new char[]{'\u0433', '\u0440', '\u043d'});
}
