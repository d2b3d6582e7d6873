package unnamed;

public class ViewerState {
}
