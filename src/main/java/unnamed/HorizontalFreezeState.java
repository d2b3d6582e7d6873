package unnamed;

public class HorizontalFreezeState {
}
