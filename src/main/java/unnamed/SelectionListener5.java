package unnamed;

public interface SelectionListener5 {
}
