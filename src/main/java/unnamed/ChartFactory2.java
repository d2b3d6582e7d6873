package unnamed;

public interface ChartFactory2 {
	/**
	 * Creates a ShortArrayProvider for the given format index.
	 */
	ShortArrayProvider createProvider(short formatIndex);
}
