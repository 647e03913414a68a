import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The LWRS profile chart: the line profiles of the project (its folder "profiles") on a map, the selected one drawn in
 * its series style. A profile is selected in the list or by a click near its line; the listener is told (chart, profile).
 */
public class Config extends JPanel implements LayerRenderer, ValueListener, ActionListener {
    /** Guard flag: a plain static, 0 or false by default. */
    public static boolean singlePass;
    /**
     * May be null; select checks before telling it.
     */
    protected ValueListener listener;
    protected SceneFolder folder;
    /**
     * Holds the selected profile (series) and the colour render draws it in.
     */
    protected SeriesStyle selection = new SeriesStyle(this);
    protected ChoiceBox names = new ChoiceBox();
    protected JButton reloadButton = new JButton("Reload");
    protected KeyIndex picker = new KeyIndex();
    protected PlotPanel map;

    /** equalScale: one scale for both map axes; selected: the profile selected at first (its index in the list). */
    public Config(boolean equalScale, ValueListener listener, int selected) {
        super(new BorderLayout());
        this.listener = listener;
        try {
            map = new PlotPanel(equalScale);
            JPanel top = new JPanel(new BorderLayout());
            top.add(names, BorderLayout.CENTER);
            top.add(reloadButton, BorderLayout.EAST);
            add(top, BorderLayout.NORTH);
            add(map, BorderLayout.CENTER);
            names.getNotifier().addListener(this);
            reloadButton.addActionListener(this);
            picker.addListener(this);
            map.getSession().addTool(picker);
            reload(selected);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public LineProfile getProfile() {
        return selection.series;
    }

    /** Reads the profiles folder again and selects the profile at index (none when there is none). */
    protected void reload(int index) {
        try {
            // The folder is rebuilt before select, which adds it as a map layer.
            folder = new SceneFolder(FileUtil.combine(AppContext2.getInstance().getProjectDir(), "profiles"));
            ArrayList<String> list = folder.getNames();
            names.setItems(list);
            // An index outside the list, such as -1 or any index for an empty folder, selects
            // nothing.
            select(index >= 0 && index < list.size() ? folder.findEntry(list.get(index)) : null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    protected void select(LineProfile profile) {
        try {
            selection.series = profile;
            if (profile != null)
                names.setSelected(new File(profile.getBaseName()).getName());
            EditSession session = map.getSession();
            // Both layers are added again on each selection, because reload replaces the folder
            // object.
            session.clear();
            session.addLayer(folder, 0);
            session.addLayer(this, 0);
            session.refresh();
            // The listener hears a null profile too when nothing is selected.
            if (listener != null)
                listener.onChange(this, profile);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** A profile chosen in the list, or a click on the map (the nearest line). */
    public void onChange(Object source, Object value) {
        if (source == names)
            select(folder.findEntry(names.getSelected()));
        else if (source == picker)
            select(folder.findNearest(picker.x, picker.y));
    }

    public void actionPerformed(ActionEvent e) {
        // The list position is kept, not the name; with nothing selected (-1) the first profile is
        // taken.
        reload(Math.max(0, names.getSelectedIndex()));
    }

    public boolean isVisible(int tag) {
        return false;
    }

    public int getOrder(int tag) {
        return 1;
    }

    /** The selected profile: its line and points in the style's colour. */
    public void render(LineRenderer r, int tag) {
        try {
            LineProfile profile = selection.series;
            // Draws only in pass 1, the value getOrder returns, and nothing while no profile is
            // selected.
            if (r.pass != getOrder(tag) || profile == null)
                return;
            Viewport v = r.projection;
            r.graphics.setColor(selection.color);
            r.graphics.setStroke(Strokes.MAP_LINE);
            v.drawSegment(r.graphics, profile.getStartX(), profile.getStartY(), profile.getEndX(), profile.getEndY());
            for (int i = 0; i < profile.getPointCount(); i++)
                MarkerStyle.HollowOval.draw(r.graphics, (int) (v.getScaleX() * profile.getX(i) + v.getOffsetX()),
                        (int) (v.getScaleY() * profile.getY(i) + v.getOffsetY()), 7);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /** The folder layer gives the extent. */
    public void writeData(DataSeries x, DataSeries y, int tag) {
    }

    public void writeEmpty(DataSeries values, int tag) {
    }
}
