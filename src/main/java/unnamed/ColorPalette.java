/*
 * Hands out a provider of short arrays for a given format index.
 */
package unnamed;

public interface ColorPalette {
	ShortArrayProvider createProvider(short formatIndex);
}
