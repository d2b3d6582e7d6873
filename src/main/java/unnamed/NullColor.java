package unnamed;

public class NullColor {
}
