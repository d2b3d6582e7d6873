package unnamed;

public class LocaleEntry {
}
