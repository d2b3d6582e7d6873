package unnamed;

/**
 * Switch for the sheet editor's touch editing features (selecting whole rows and columns from the
 * headers, removing sheets from their tabs, the replace panel). They are on where this edition
 * allows editing.
 */
public final class TouchFeature {
    public static final TouchFeature instance = new TouchFeature();

    private TouchFeature() {
    }

    public boolean isEnabled() {
        return DeviceUtils.isEditingEnabled();
    }
}
