package unnamed;

public class CharacterRunData {
}
