package unnamed;

public interface AlignSource {
}
