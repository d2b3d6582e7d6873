package unnamed;

public class ScaleProvider {
}
