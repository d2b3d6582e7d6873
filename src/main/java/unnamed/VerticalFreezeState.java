package unnamed;

public class VerticalFreezeState {
}
