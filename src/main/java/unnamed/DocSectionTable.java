package unnamed;

public class DocSectionTable {
}
