package unnamed;

public class Sheet {
}
