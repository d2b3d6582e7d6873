package unnamed;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;

/**
 * Carries a text run's properties on the run's range of the editable text, so the run can be
 * rebuilt with them after editing.
 */
public final class RunPropsSpan {

    private final CharacterRunProperties properties;

    public RunPropsSpan(CharacterRunProperties properties) {
        this.properties = properties;
    }

    public CharacterRunProperties getProperties() {
        return properties;
    }
}
