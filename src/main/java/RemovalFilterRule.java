/**
 * Blanks a row's value in one column to -9999 when a trend test fails, and counts each removal in
 * removedCount. The constructor resolves the column slot, with -999 disabling the rule; apply
 * updates trend from x, then either checks the kill flags when trend has no points or, with
 * checkDistance, removes values farther than trend.tolerance() from trend.level.
 */
public class RemovalFilterRule extends RuleBase {
    protected int slot;
    public boolean checkDistance = false;
    public boolean killOnLoss = false;
    public boolean killWhenFlat = false;
    public boolean killIfNegative = false;
    public int removedCount = 0;

    public RemovalFilterRule(FileTable table, String path) throws Exception {
        try {
            if (table.hasColumn(path)) {
                slot = table.getColumnIndex(path);
                // When RuleBase.resetSlots is set, the column is ignored even though it exists, so
                // the rule stays inactive.
                if (RuleBase.resetSlots) {
                    slot = -999;
                }
            } else {
                slot = -999;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }

    @Override
    public void prepare() throws Exception {
    }

    @Override
    public void apply() throws Exception {
        try {
            if (slot < 0)
                return;// column is not set
            float v = getEventValue(row, slot);
            if (v < -200f)
                return;// not yet set

            trend.update(x, x, range);
            // With no trend points, the flags are tried in the order killOnLoss, killIfNegative,
            // killWhenFlat, so at most one removal happens and the distance test is skipped.
            if (trend.pointCount < 1) {
                if (killOnLoss) {
                    setEventValue(row, slot, -9999.0f);
                    ++removedCount;
                } else if (killIfNegative && trend.negative) {
                    setEventValue(row, slot, -9999.0f);
                    ++removedCount;
                } else if (killWhenFlat && trend.flat) {
                    setEventValue(row, slot, -9999.0f);
                    ++removedCount;
                }
                return;
            }
            if (!checkDistance)
                return;
            double d = Math.abs(trend.level - v);
            double nearness = trend.tolerance();
            if (d > nearness) {
                setEventValue(row, slot, -9999.0f);
                ++removedCount;
            }

        } catch (Exception e) {
            ErrorLogger.log(e);
            throw e;
        }
    }
}
