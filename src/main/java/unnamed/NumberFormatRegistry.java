package unnamed;

public class NumberFormatRegistry {
}
