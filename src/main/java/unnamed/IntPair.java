package unnamed;

public final class IntPair {
    /**
     * x coordinate in DrawTarget's point-array calls.
     */
    public int first;
    /**
     * y coordinate in DrawTarget's point-array calls.
     */
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
