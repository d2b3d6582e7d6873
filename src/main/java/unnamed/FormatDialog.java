package unnamed;

public class FormatDialog {
}
