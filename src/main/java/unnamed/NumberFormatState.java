package unnamed;

public class NumberFormatState {
}
