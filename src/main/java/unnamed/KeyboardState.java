package unnamed;

public class KeyboardState {
}
