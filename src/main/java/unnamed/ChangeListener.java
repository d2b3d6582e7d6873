package unnamed;

public interface ChangeListener {
}
