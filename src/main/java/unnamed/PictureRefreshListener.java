package unnamed;

public interface PictureRefreshListener {
}
