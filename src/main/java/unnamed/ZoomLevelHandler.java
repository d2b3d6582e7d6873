package unnamed;

public class ZoomLevelHandler {
}
