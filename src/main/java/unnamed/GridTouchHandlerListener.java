package unnamed;

public class GridTouchHandlerListener {
}
