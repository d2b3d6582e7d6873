package unnamed;

public class TouchFeature {
}
