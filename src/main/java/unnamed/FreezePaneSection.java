package unnamed;

public class FreezePaneSection {
}
