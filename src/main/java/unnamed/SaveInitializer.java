package unnamed;

public final class SaveInitializer {
	public SaveTaskBase owner;
	
	public final void init() {
		// fileSaver is assigned first, then setup1 through setup9 run in this order.
		owner.fileSaver = new DelegatingFileSaver(owner);
		owner.setup1();
		owner.setup2();
		owner.setup3();
		owner.setup4();
		owner.setup5();
		owner.setup6();
		owner.setup7();
		owner.setup8();
		owner.setup9();
	}
}
