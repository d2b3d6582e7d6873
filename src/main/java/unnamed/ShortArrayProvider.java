/*
 * Supplies short arrays of values and defaults, plus a readiness flag.
 */
package unnamed;

public interface ShortArrayProvider {
    boolean isReady();

    short[] getValues();

    short[] getDefaults();
}
