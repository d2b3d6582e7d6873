package unnamed;

public class StyleUpdater {
}
