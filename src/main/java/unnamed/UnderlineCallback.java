package unnamed;

public class UnderlineCallback {
}
