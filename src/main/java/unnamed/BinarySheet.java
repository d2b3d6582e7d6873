package unnamed;

public class BinarySheet {
}
