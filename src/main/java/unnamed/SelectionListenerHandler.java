package unnamed;

public class SelectionListenerHandler {
}
