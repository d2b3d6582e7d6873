package unnamed;

public class BoldCallback {
}
