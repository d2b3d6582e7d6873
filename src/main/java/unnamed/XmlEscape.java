package unnamed;

public class XmlEscape {
}
