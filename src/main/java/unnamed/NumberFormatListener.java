package unnamed;

public interface NumberFormatListener {
}
