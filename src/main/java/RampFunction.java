/**
 * Ramp function for activation.
 */
public class RampFunction extends SignalSource {
	protected float rampStart;
	protected float rampFullStart;
	protected float rampFullEnd;
	protected float rampEnd;

	public RampFunction() {
		rampStart = 10;
		rampFullStart = 15;
		rampFullEnd = 35;
		rampEnd = 45;
	}

	/** Sets activation parameters.
	 * @param start start ramp (activation starts at this value of the data)
	 * @param fullStart maximum start (activation is 1 at this value of the data)
	 * @param fullEnd maximum end (activation is still 1 until this value of the data)
	 * @param end end ramp (activation is 0 at this value of the data)
	 */
	public void setThresholds(float start, float fullStart, float fullEnd, float end) {
		int state = SignalSource.state;
		float startDelta = Math.abs(start - this.rampStart);
		float fullStartDelta = Math.abs(fullStart - this.rampFullStart);
		float fullEndDelta = Math.abs(fullEnd - this.rampFullEnd);
		float endDelta = Math.abs(end - this.rampEnd);
		// Changes below 0.001 on all four values are ignored, so changed and the state counter
		// stay untouched.
		if (startDelta < 0.001F && fullStartDelta < 0.001F && fullEndDelta < 0.001F && endDelta < 0.001F) {
			return;
		}

		this.rampStart = start;
		// The clamps keep start at least 1e-5 and each later threshold at least 1e-4 above the one
		// before, so responseAt never divides by zero. For example, (0,0,0,0) becomes 1e-5,
		// 1.1e-4, 2.1e-4, 3.1e-4.
		this.rampStart = Math.max(1.0E-5F, this.rampStart);
		this.rampFullStart = fullStart;
		this.rampFullStart = Math.max(this.rampStart + 1.0E-4F, this.rampFullStart);
		this.rampFullEnd = fullEnd;
		this.rampFullEnd = Math.max(this.rampFullStart + 1.0E-4F, this.rampFullEnd);
		this.rampEnd = end;
		this.rampEnd = Math.max(this.rampFullEnd + 1.0E-4F, this.rampEnd);
		this.changed = true;
		// The shared counter is bumped only when SignalSource.state is nonzero.
		if (state != 0) {
			int counter = AppContext2.stateCounter;
			++counter;
			AppContext2.stateCounter = counter;
		}

	}

	@Override
	public float responseAt(float value) {
		// With the defaults 10, 15, 35, 45, a value of 12.5 gives 0.5, 40 gives 0.5 and 50 gives
		// 0.
		if (value <= this.rampStart) {
			return 0.0F;
		}
		else if (value >= this.rampStart && value <= this.rampFullStart) {
			return (value - this.rampStart) / (this.rampFullStart - this.rampStart);
		}
		else if (value >= this.rampFullStart && value <= this.rampFullEnd) {
			return 1.0F;
		}
		else {
			return value >= this.rampFullEnd && value <= this.rampEnd ? (this.rampEnd - value) / (this.rampEnd - this.rampFullEnd) : 0.0F;
		}
	}
}
