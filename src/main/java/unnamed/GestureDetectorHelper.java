package unnamed;

public class GestureDetectorHelper {
}
