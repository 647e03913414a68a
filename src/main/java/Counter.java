/**
 * Counts up from zero per increment call, stopping once count reaches limit.
 */
public class Counter {
	final Workspace owner;
	public int count, limit;

	public Counter(Workspace owner, int limit) {
		this.owner = owner;
		count = 0;
		this.limit = limit;
	}

	public void increment() {
		if (count < limit)
			count++;
	}
}
