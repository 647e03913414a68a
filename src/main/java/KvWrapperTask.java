/**
 * Rule whose apply passes the inherited x, y, inline, crossline, value (as float) and weight to
 * CellGrid.applyToNearby, skipping negative weights, and whose finish releases the grid's cells.
 * Exceptions from both are logged and rethrown.
 */
public class KvWrapperTask extends RuleBase {
	protected CellGrid target;

	public KvWrapperTask(CellGrid target) {
		try {
			this.target = target;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void finish() throws Exception {
		try {
			this.target.releaseCells();
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}

	@Override
	public void apply() throws Exception {
		try {
			if (this.weight < 0)
				return;
			this.target.applyToNearby(this.x, this.y, this.inline, this.crossline, (float) this.value,
					this.weight);
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}
}
