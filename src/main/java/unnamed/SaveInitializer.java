package unnamed;

public final class SaveInitializer {
	public SaveTaskBase owner;
	
	public final void init() {
		// The task is created first, then each of its parameters is filled in.
		owner.task = new DelegatingFileSaver(owner);
		owner.applyActivity();
		owner.applyRecentFiles();
		owner.applyFilePath();
		owner.applyFileUri();
		owner.applyTitle();
		owner.applyHandler();
		owner.applyTimestamp();
		owner.applyInputStream();
		owner.applyStatus();
	}
}
