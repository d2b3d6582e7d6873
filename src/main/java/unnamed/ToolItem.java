package unnamed;

public abstract class ToolItem {
    public final HttpTransport owner;
    private final HttpInitializer state;
    public ResultHandler listener;
    public String description;
    public String title;
    public String tag;

    public ToolItem(HttpTransport owner, String title, String description, HttpInitializer state, ResultHandler listener) {
        // owner and state must not be null. Title and description go
        // through their setters, so construction applies the same conversion as later changes.
        this.owner = IoUtils.requireNonNull(owner);
        this.state = IoUtils.requireNonNull(state);
        this.setTitle(title);
        this.setDescription(description);
        this.listener = listener;
    }

    public ToolItem setTitle(String title) {
        this.title = AbstractServiceClient.normalizeRootUrl(title);
        return this;
    }

    public HttpInitializer getState() {
        return this.state;
    }

    public ToolItem setDescription(String description) {
        this.description = AbstractServiceClient.normalizeServicePath(description);
        return this;
    }

    public ToolItem setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
