package unnamed;

public class DataTab {
}
