package unnamed;

public class HasActionCallback$Callback {
}
