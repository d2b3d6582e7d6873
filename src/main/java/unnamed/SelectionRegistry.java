package unnamed;

public class SelectionRegistry {
}
