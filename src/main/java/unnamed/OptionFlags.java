/*
 * Two flags. The byte constructor ignores its argument, sets forced and clears dismissed.
 */
package unnamed;

public final class OptionFlags {
    public boolean forced;
    public boolean dismissed;

    public OptionFlags() {
    }

    public OptionFlags(byte marker) {
        this.forced = true;
        this.dismissed = false;
    }
}
