package unnamed;

public class NumberedPropertyStore extends PropertyStore {
}
