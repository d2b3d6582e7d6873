package unnamed;

public class LocaleLookup {
}
