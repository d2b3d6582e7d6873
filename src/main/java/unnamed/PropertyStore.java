package unnamed;

public class PropertyStore {
}
