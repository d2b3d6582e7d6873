package unnamed;

public class NoBorderStyle {
}
