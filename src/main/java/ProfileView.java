/*
 * Draws one chosen result field from the shared results (state.current) as a heat map of profile
 * points against times, with the profile's picks on top. setProfile takes the field names from the
 * results' schema, fills the choice box and draws. draw reads state.current when it runs, so the
 * shared results must be loaded before setProfile or a field change. onChange handles two sources:
 * a field choice redraws and is passed on to the listener, while any other source only rewrites
 * the caption.
 */
import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * A section of the profile's simulation results (SharedState.current, filled by SemblanceTable): the chosen field
 * (velocity or semblance) over points and times, with the profile's picks over it. The caption notes when the
 * sequence changed since; the listener, if any, is told the field chosen.
 */
public class ProfileView extends JPanel implements ValueListener {
    protected SharedState state;
    protected ValueListener listener;
    protected ChoiceBox fieldBox = new ChoiceBox();
    protected PlotPanel plot = new PlotPanel(false);
    protected LineProfile profile;

    public ProfileView(SharedState state, ValueListener listener, BitArray sequence) {
        super(new BorderLayout());
        this.state = state;
        this.listener = listener;
        try {
            add(fieldBox, BorderLayout.NORTH);
            add(plot, BorderLayout.CENTER);
            plot.configure(true, true);
            plot.getSession().getView().setStyle(MapStyle.Inverted);
            fieldBox.getNotifier().addListener(this);
            // Sequence changes arrive in onChange with a source other than fieldBox, so they take
            // its caption-only branch.
            sequence.addListener(this);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void setProfile(LineProfile profile) {
        try {
            this.profile = profile;
            ArrayList<String> fields = new ArrayList<String>();
            // With no current results, the schema falls back to a new ParamStore.
            ParamStore schema = state.current == null ? new ParamStore() : state.current.getSchema();
            // The point and time columns are the grid's axes, so they are left out of the field
            // list.
            for (int c = 0; c < schema.getColumnCount(); c++)
                if (!schema.getColumn(c).name.equals("point") && !schema.getColumn(c).name.equals("time"))
                    fields.add(schema.getColumn(c).name);
            fieldBox.setItems(fields);
            // The first field is chosen only when nothing is selected once the new items are set.
            if (fieldBox.getSelected() == null && !fields.isEmpty())
                fieldBox.setSelected(fields.get(0));
            draw();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The chosen field as a heat map: row = point, column = time on the profile's pick axis. */
    protected void draw() {
        try {
            EditSession session = plot.getSession();
            // Clearing first keeps the previous grid and picks from staying under the new ones.
            session.clear();
            String field = fieldBox.getSelected();
            plot.setCaption(field == null ? "" : field);
            ProfileHeader header = profile == null ? null : profile.getHeader();
            // If there is no field, no header samples or no points, nothing is drawn and only the
            // empty plot is fitted.
            if (field != null && header != null && header.getCount() > 0 && profile.getPointCount() > 0) {
                int count = header.getCount();
                // The time between grid columns: start 0, end 1000 and count 126 give (1000 - 0) /
                // 125 = 8. A single sample uses 1, which avoids dividing by zero.
                double step = count > 1 ? (header.getEnd() - header.getStart()) / (count - 1) : 1;
                ProfileGrid grid = new ProfileGrid(profile.getPointCount(), count);
                int point = state.current.getSchema().findColumn(AppContext2.TRACE_TABLE, "point");
                int time = state.current.getSchema().findColumn(AppContext2.TRACE_TABLE, "time");
                int value = state.current.getSchema().findColumn(AppContext2.TRACE_TABLE, field);
                for (int r = 0; r < state.current.getRecordCount(); r++) {
                    Row row = state.current.getRecord(r).getValues();
                    int i = row.getInt(point);
                    // The nearest column to the record's time: a time of 20 with start 0 and step
                    // 8 gives 2.5, which rounds to column 3.
                    int k = (int) Math.round((row.getDouble(time) - header.getStart()) / step);
                    // Records outside the grid are dropped, and a later record for the same cell
                    // overwrites an earlier one.
                    if (i >= 0 && i < profile.getPointCount() && k >= 0 && k < count)
                        grid.set(i, k, (float) row.getDouble(value));
                }
                grid.setAxis(header.getStart(), step);
                session.addLayer(grid, 0);
                // The picks are added after the grid, so they are drawn over it.
                session.addLayer(profile.getProfiles(), 0);
            }
            session.zoomToFit();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A field chosen (drawn) or the sequence changed (noted in the caption). */
    public void onChange(Object source, Object value) {
        try {
            if (source == fieldBox) {
                draw();
                if (listener != null)
                    listener.onChange(this, value);
            } else
                plot.setCaption(fieldBox.getSelected() + " (the sequence changed: run the simulation again)");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
