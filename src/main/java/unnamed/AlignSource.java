package unnamed;

public interface AlignSource {

    /** Told the alignment code chosen on the alignment grid. */
    void onAlignChanged(int alignment);
}
