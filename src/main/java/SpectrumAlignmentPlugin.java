import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class SpectrumAlignmentPlugin
    extends BaseAnalysisPlugin
    implements Configurable, ActionListener, ItemListener
{
    TrackPreprocessor preprocessor = new TrackPreprocessor();
    protected SignalShaper analyzer = new SignalShaper();
    protected ArrayList<CounterHolder> trackStates = new ArrayList<>();
    protected DataSheet tracks = null;
    protected float[] weights = null;
    
    
    protected JTabbedPane tabs;
    protected JTextField maxRangeField;
    protected JTextField minRangeField;
    protected JCheckBox alignCheckBox;
    
    protected JComboBox<String> sizeCombo; 
    protected JCheckBox normalizeCheck;
    protected JTextField binCountField;
    protected JTextField smoothingField;
    protected JCheckBox relativeCheck;
    protected ShotSourcePanel selection;
    protected ListPanel traceList;
    
    protected float binWidth = 4;
    protected float halfRange = 200;
    protected float maxShift = 60;
    protected boolean alignEnabled = false;
    protected float[] buffer = new float[20];
    
    private static final String[] STRINGS;
    
    static
    {
        // the stored texts are XOR-masked and unmasked once here
        String[] masked = {
            "y}v?\u0014}nk", "y}v?\u0009{`k", "Y}vt\u00144zkx\u0000|vad\u0015}zi1\u0013fumt\u00144{h1\u0002uwf1\u0000u`ft\u0015:4", "Az{b\u0002p", "@for\u0002g", "}zbx\u0009q", "`for\u0002", "y}v?\nul]y\u000er`", "m", "y}v?\u0010}zj~\u0010",
            "y}v?\u0006x}i\u007f", "l", "y}v?\u0015qxoe\u000ebq", "y}v?\u0001xuz\u007f\u0002ggYx\u0009p{y", "y}v?\u0009{}}t", "Gwo}\u000ezs", "gqze\u000ezs}", "`for\u0002", "fy}", "@for\u00024ygi\u000ezs",
            "Y}vx\u0009s", "Ubkc\u0006sq}1\u0002uwf1\u0013fumtGc}zyG}`}1\u0009q}iy\u0005{a|bG}z.e\u000fq4ip\u0013|q|=G{dzx\u0008zub}\u001e4ubx\u0000zqj1\u0005m4mc\u0008gg#r\u0008ffk}\u0006`}a\u007fI", "@for\u00024ygi\u000ezs", "Uy~}\u000e`ajtGgwo}\u000ezs", "Fqbp\u0013}bk1\u000bqbk}", "Uxgv\u0009yq`e", "G|gw\u0013g4oc\u00024rad\u0009p4lhGwfab\u00149wac\u0015qxoe\u000e{z ", "W{|c\u0002xuzx\u0008z4yx\u0009p{y1Oyg'", "Rxoe\u0009qg}1\u0010}zj~\u00104<}p\ndxkbN", "Z{gb\u00024xkg\u0002x",
            "1p.e\u0015uwkbG<fou\u000eag.4\u0003=", "Uxgv\u00094`ftG`for\u0002g4lt\u0001{fk1\n}lg\u007f\u0000", "Y}vt\u00144qor\u000f4`|p\u0004q4yx\u0013|4ge\u00144zkx\u0000|vad\u0015g:", "Sq`t\u0015ux", "Y}vx\u0009s4}x\u001dq", "Gwo}\u00024vw1\u0013|q.w\u000bu``t\u0014g", "Cqgv\u000f`4lhG`|k1\u000ezbkc\u0014q4\\\\4", "Yuvx\nay.b\u000f}rz1Oyg'"
        };
        STRINGS = new String[masked.length];
        for (int n = 0; n < masked.length; n++)
        {
            STRINGS[n] = unmask(masked[n]);
        }
    }
    
    
    private static String unmask(String text)
    {
        char[] chars = text.toCharArray();
        for (int n = 0; n < chars.length; n++)
        {
            int key;
            switch (n % 5)
            {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
    
    
    protected void computeFeatures(DataSheet data)
    {
        try
        {
            // get settings
            boolean relative = UserPreferences.getBoolean(STRINGS[12], false);
            int rIndex = -9999;
            if (relative)
            {
                preprocessor.prepare(data);
                rIndex = data.getSchema().findColumn(STRINGS[17], STRINGS[18]);
            }
            boolean scaling = UserPreferences.getBoolean(STRINGS[15], false);
            double noise = Math.min(1.0, Math.max(0.01, UserPreferences.getDouble(STRINGS[14], 0.03)));
            int buckets = Math.min(500, Math.max(5, UserPreferences.getInt(STRINGS[13], 20)));
            int windowSize = 1 + 2 * ((int) (halfRange / binWidth));

            // make sure our temporary object pool is as big as
            // what we'll need
            while (trackStates.size() < data.getRecordCount())
            {
                trackStates.add(new CounterHolder(this));
            }
            
            // process each track
            for (int k = 0; k < data.getRecordCount(); k++)
            {
                TraceRecord record = data.getRecord(k);
                CounterHolder state = trackStates.get(k);
                
                // save some basic data with no computation, in case
                // we find an early exit
                ColumnData column = record.getSamples();
                state.active = false;
                state.step = column.getInterval();
                state.start = column.getStart();
                state.level = 1;
                state.scale = 1;
                state.relativeWeight = 1;
                state.weight = 1;
                if (state.samples == null)
                {
                    state.samples = new float[windowSize]; 
                }

                // Make sure the sample buffer is the right size
                if (state.samples.length != windowSize)
                {
                    state.samples = new float[windowSize];
                }
                
                // skip this track if the data looks too small
                if ((column.size() <= 10) ||
                    (!record.isEnabled()))
                {
                    continue;
                }
                
                state.active = true;

                // make sure our scratch buffer holds just the track
                if (buffer.length != column.size())
                {
                    buffer = new float[column.size()];
                }
            
                // fetch the track data
                column.read(buffer);
                
                state.level = 100 * analyzer.flatness(buffer, buckets);
                state.scale = 100 / ((float) noise + state.level);
               
                if (relative)
                {
                    float metric = record.getValues().getFloat(rIndex);
                    state.relativeWeight = 1.0f / (0.0001f + metric * metric);
                    state.weight *= state.relativeWeight;
                }
                
                if (scaling)
                {
                    state.weight *= state.scale;
                }
            
                for (int sub = 0; sub < buffer.length; sub++)
                {
                    buffer[sub] *= state.weight;
                }
                state.curve.fit(buffer, state.start, state.step);

                // sample the fitted curve over the window
                for (int sub = 0; sub < windowSize; sub++)
                {   
                    float time = -halfRange + sub * binWidth;
                    state.samples[sub] = state.curve.valueAt(time);
                }
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
       
        
    protected void initTracks(DataSheet data)
    {
        try
        {
            for (int k = 0; k < data.getRecordCount(); k++)
            {        
                data.getRecord(k);
                trackStates.get(k);
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    
    public void onUpdate(Object source)
    {
        try 
        {
            saveSettings(true);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    
    @Override
    public void refresh()
    {
        try 
        {
            if (tabs == null)
            {
                return;
            }
            saveSettings(false);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    
    public SpectrumAlignmentPlugin()
    {
        try
        {
            hasSettings = true;
            title = STRINGS[19];
            category = STRINGS[20];
            description = STRINGS[21];
            hasSettings = true;
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }

    
    @Override
    public boolean hasPanel()
    {
        return true;
    }
    
    
    @Override
    public String getTitle()
    {
        return STRINGS[22];
    }
    
    
    @Override
    public JComponent createPanel() throws Exception
    {
        try
        {
            if (tabs == null)
            {
                this.tabs = new JTabbedPane();
                AppContext2.getInstance().refresh();
                JLabel label = new JLabel(STRINGS[32]);
                label.setForeground(Color.blue);
                label.setBorder(BorderFactory.createRaisedBevelBorder());
                FormPanel tab = FormPanel.create(0, null);
                tab.addComponent(label, 0);
                FormPanel general = tab.addSection(Orientation.Vertical, 0, STRINGS[34], 0);
                int row = UserPreferences.getInt(STRINGS[0], 3) / 2 - 1;
                
                this.sizeCombo = new JComboBox<>();
                int size = 1;
                while (size < 11)
                {
                    String display = String.format(STRINGS[30],
                        Integer.valueOf(1 + 2 * size), 
                        Integer.valueOf(size));
                    this.sizeCombo.addItem(display);
                    size++;
                }
                this.sizeCombo.setSelectedIndex(row);
                this.sizeCombo.addItemListener(this);
                general.addComponent(this.sizeCombo, 0);
                tab.addGap(10);
                this.tabs.addTab(STRINGS[33], tab);
                
                FormPanel advanced = FormPanel.create(0, null);
                FormPanel scalePanel = advanced.addSection(
                    Orientation.Vertical, 0, STRINGS[23], 0);
                
                double noise = Math.min(1.0, Math.max(0.01, UserPreferences.getDouble(STRINGS[14], 0.03)));
                this.smoothingField = new JTextField(Double.toString(noise));
                this.smoothingField.addActionListener(this);
                
                int buckets = Math.min(500, Math.max(5, UserPreferences.getInt(STRINGS[13], 20)));
                this.binCountField = new JTextField(Integer.toString(buckets));
                this.binCountField.addActionListener(this);
                
                this.normalizeCheck = new JCheckBox(STRINGS[35]);
                this.normalizeCheck.addActionListener(this);
                this.normalizeCheck.setSelected(UserPreferences.getBoolean(STRINGS[15], false));
                
                scalePanel.addComponent(this.normalizeCheck, 0);
                scalePanel.addGap(10);         
                scalePanel.addComponent(new JLabel(STRINGS[28]), 0);           
                scalePanel.addComponent(binCountField, 0); 
                scalePanel.addGap(10);                
                scalePanel.addComponent(new JLabel(STRINGS[29]), 0);            
                scalePanel.addComponent(smoothingField, 0);
                
                FormPanel relativeLevel = advanced.addSection(
                    Orientation.Vertical, 0, STRINGS[24], 0);
                  
                this.relativeCheck = new JCheckBox(STRINGS[36]);
                this.relativeCheck.addActionListener(this);
                this.relativeCheck.setSelected(UserPreferences.getBoolean(STRINGS[12], false));
                relativeLevel.addComponent(this.relativeCheck, 0);
                
                advanced.addGap(10);
                this.tabs.addTab(STRINGS[15], advanced);
                
                double shift = UserPreferences.getDouble(STRINGS[7], 50.0);
                double width = UserPreferences.getDouble(STRINGS[9], 300.0);
                
                this.minRangeField = new JTextField(Double.toString(shift));
                this.minRangeField.addActionListener(this);
                
                this.maxRangeField = new JTextField(Double.toString(width));
                this.maxRangeField.addActionListener(this);
                
                tab = FormPanel.create(0, null);
                label = new JLabel(STRINGS[26]);
                label.setForeground(Color.red);
                label.setBorder(BorderFactory.createRaisedBevelBorder());
                tab.addComponent(label, 0);
                
                this.alignCheckBox = new JCheckBox(STRINGS[31]);
                this.alignCheckBox.addActionListener(this);
                this.alignCheckBox.setSelected(UserPreferences.getBoolean(STRINGS[10], false));
                tab.addComponent(this.alignCheckBox, 0);
                
                GridBuilder kernelPanel = tab.addGrid(3, 0);
                kernelPanel.addRow(0, new JLabel(STRINGS[27]), this.maxRangeField);
                kernelPanel.addRow(1, new JLabel(STRINGS[37]), this.minRangeField);
                
                tab.addGap(10);
                this.tabs.addTab(STRINGS[25], tab);

                // the traces to mix: all, one gather or a count
                this.selection = new ShotSourcePanel();
                this.selection.selectDefault();
                this.traceList = new ListPanel();
                tab = FormPanel.create(0, null);
                tab.addComponent(this.selection, 0);
                tab.addComponent(this.traceList, 100);
                this.tabs.addTab(STRINGS[4], tab);

                FontResizer.applyFont(this.tabs, -2, null, true);
            }
            return this.tabs;
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            throw ex;
        }
    }
    
    
    protected void saveSettings(boolean updateTracks)
    {
        try 
        {
            int scale = 3 + 2 * this.sizeCombo.getSelectedIndex();
            UserPreferences.putInt(STRINGS[0], scale);
            
            boolean scaling = this.normalizeCheck.isSelected();
            UserPreferences.putBoolean(STRINGS[15], scaling);
            
            double noise = NumberParser.parseDouble(this.smoothingField, 0.03, 0.01, 1.0);
            UserPreferences.putDouble(STRINGS[14], noise);
            int buckets = NumberParser.parseInt(this.binCountField, 20, 10, 1000);
            UserPreferences.putInt(STRINGS[13], buckets);
            boolean relative = this.relativeCheck.isSelected();
            UserPreferences.putBoolean(STRINGS[12], relative);
            
            double width = NumberParser.parseDouble(this.maxRangeField, 300.0, 50.0, 500.0);
            UserPreferences.putDouble(STRINGS[9], width);
            double shift = NumberParser.parseDouble(this.minRangeField, 50.0, 20.0, 500.0);
            UserPreferences.putDouble(STRINGS[7], shift);
            UserPreferences.putBoolean(STRINGS[10], this.alignCheckBox.isSelected());
            
            if (updateTracks)
            {
                fireChange(this, STRINGS[16]);
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }        
    }
    

    public String getDescription()
    {
        try
        {
            return STRINGS[2] + UserPreferences.getString(STRINGS[1], "");
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            return "";
        }
    }
    
    
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        try
        {
            saveSettings(true);
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try 
        {
            saveSettings(true); 
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    
    /**
     * Searches the shift within +/- maxShift at which the correlation
     * of the two fitted curves is largest.
     */
    protected float findBestLag(
        CounterHolder state, 
        CounterHolder other)
    {
        try
        {
            if (!state.curve.isReady())
            {
                return 0;
            }
            if (!other.curve.isReady())
            {
                return 0;
            }
            
            float lag = -maxShift;
            float bestTime = 0;
            float bestVal = 0;
            while (lag <= maxShift)
            {
                float score = 0.0f;
                float time = -halfRange;
                while (time < halfRange)
                {
                    score += state.curve.valueAt(time) * other.curve.valueAt(time + lag);
                    time += 4.0f;
                }
                
                if (score > bestVal)
                {
                    bestVal = score;
                    bestTime = lag;
                }
                
                lag += 1.0f;
            }
            return bestTime;
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            return 0;
        }
    }
    
    
    protected void smoothNeighbors(DataSheet data)
    {
        try
        {
            int smoothMax = Math.min(10, Math.max(1,
                UserPreferences.getInt(STRINGS[0], 3) / 2));
            float[] y = new float[10];
            for (int k = 0; k < data.getRecordCount(); k++)
            {
                CounterHolder state = trackStates.get(k);
                ColumnData column = data.getRecord(k).getSamples();
               
                if (!state.active || !state.curve.isReady())
                {
                    continue;
                }
                
                if (column.size() <= 10)
                {
                    continue;
                }
                
                if (y.length != column.size())
                {
                    y = new float[column.size()];
                }
                for (int i = 0; i < y.length; i++)
                {
                    y[i] = 0;
                }
                float wBase = column.getStart();
                float tStep = column.getInterval();
                int counter = 0;
                
                // sum all active neighbours within the smoothing radius,
                // shifted by their best lag when alignment is enabled
                for (int s = k - smoothMax; s <= k + smoothMax; s++)
                {
                    if ((s < 0) || (s >= data.getRecordCount()))
                    {
                        continue;
                    }
                    CounterHolder neighbor = trackStates.get(s);
                    if (!neighbor.active || !neighbor.curve.isReady())
                    {
                        continue;
                    }
                    
                    counter++;
                    float lag = 0.0f;
                    if (this.alignEnabled)
                    {
                        lag = findBestLag(state, neighbor);
                    }
                    
                    float alignedTime = wBase;
                    for (int i = 0; i < y.length; i++)
                    {
                        float rawVal = neighbor.curve.valueAt(alignedTime + lag);
                        y[i] += rawVal;
                        alignedTime += tStep;
                    }
                }
                
                if (counter >= 2)
                {
                    float wScale = 1.0f / counter;
                    for (int i = 0; i < y.length; i++)
                    {
                        y[i] *= wScale;
                    }
                    column.write(y, y.length);
                }
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
        }
    }
    
    
    protected void process(
     DataSheet data)
    throws Exception
    {
        try
        {
            tracks = data;
            UserPreferences.getInt(STRINGS[0], 3);
            alignEnabled = UserPreferences.getBoolean(STRINGS[10], false);
            halfRange = (float) UserPreferences.getDouble(STRINGS[9], 300.0);
            maxShift = (float) UserPreferences.getDouble(STRINGS[7], 50.0);
            
            Sampler sampler = new Sampler();
            sampler.setSource(tracks);
            if (selection != null)
            {
                selection.setTarget(tracks);
                traceList.setSource(selection.getSampler(), true);
                DataSheet chosen = new DataSheet();
                chosen.schema = tracks.schema;
                for (TrackGroup entry : selection.getSampler().entries)
                {
                    chosen.records.add(entry.data);
                }
                sampler.setSource(chosen);
            }
            sampler.groupBy(STRINGS[6], STRINGS[5]);
            for (int index = 0; index < sampler.groups.size(); index++)
            {
                DataSheet group = sampler.groups.get(index).sheet;
                group.arrange(0, STRINGS[6], STRINGS[11], STRINGS[6], STRINGS[8]);
                if (group.getRecordCount() >= 5)
                {
                    computeFeatures(group);
                    smoothNeighbors(group);
                }
            }
        }
        catch (Exception ex)
        {
            ErrorLogger.log(ex);
            valid = false;
            errorMessage = ex.getMessage();
        }
    }
    
    
    public int getOutputCount()
    {
        return 1;
    }
    
    
    public boolean canRun(int index) throws Exception
    {
        if (index != 0)
        {
            return false;
        }
        return tracks != null;
    }
    
    
    public String getGroup(int k) throws Exception
    {
        if (k == 0)
        {
            return STRINGS[4];
        }
        return STRINGS[3];
    }
    
    
    @Override
    public DataSheet getData(int i) throws Exception
    {
        if (i == 0)
        {
            return this.tracks;
        }
        return null;
    }

}
