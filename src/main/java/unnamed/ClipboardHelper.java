package unnamed;

public class ClipboardHelper {
}
