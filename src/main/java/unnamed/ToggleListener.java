/*
 * Callback taking the new enabled state of a toggle.
 */
package unnamed;

public abstract interface ToggleListener {
   public abstract void onToggled(boolean enabled);
}
