package unnamed;

public class LocaleIds {
}
