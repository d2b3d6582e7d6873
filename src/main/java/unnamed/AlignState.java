package unnamed;

public class AlignState {
}
