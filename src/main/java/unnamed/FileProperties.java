package unnamed;

public class FileProperties {
}
