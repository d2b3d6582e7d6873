package unnamed;

public class ReadCallback {
}
