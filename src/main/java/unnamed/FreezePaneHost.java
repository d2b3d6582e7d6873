/*
 * Wraps a single FreezePaneController reference fixed at construction.
 */
package unnamed;

public final class FreezePaneHost {
    public final FreezePaneController sheet;
    
    
    public FreezePaneHost(FreezePaneController s) {
        sheet = s;
    }
}
