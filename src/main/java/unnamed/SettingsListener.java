/*
 * Receives setting changes: an index for a settings id, enabled state and visibility.
 */
package unnamed;

public interface SettingsListener {
    void onIndexChanged(int settingsID);

    void onEnabledChanged(boolean enabled);

    void onVisibilityChanged(boolean visible);
}
