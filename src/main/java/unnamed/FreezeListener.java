package unnamed;

public interface FreezeListener {
}
