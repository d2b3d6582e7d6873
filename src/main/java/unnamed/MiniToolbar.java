package unnamed;

public class MiniToolbar {
}
