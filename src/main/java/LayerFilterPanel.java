/*
 * Lets the user pick one of four layer kinds from the active velocity model, when that model is an
 * FwiModel, and draws it in an embedded plot panel along with up to two optional loaded features.
 * Every control change, Enter in the text field, the two check boxes and the button all lead to
 * applyLayer. applyLayer clears the plot session, rebuilds the step list when the model or its
 * step count has changed, adds the chosen layer and any checked overlays, then refreshes the view.
 * The suppressEvents flag mutes itemStateChanged while the step list is refilled, so that
 * refilling it does not re-enter applyLayer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Panel that picks a layer of the current model, optionally with two overlay
 * features, and shows the result in an embedded plot panel.
 */
public class LayerFilterPanel extends FormPanel implements ActionListener, ItemListener {

	/**
	 * typeCombo index 0 selects the summary layer, 1 and 2 select a per-step layer chosen by
	 * valueCombo's index, and 3 selects a threshold layer read from valueField.
	 */
	public JComboBox<String> typeCombo=new JComboBox<>(), valueCombo=new JComboBox<>();
	public JTextField valueField=new JTextField("");
	public JCheckBox outlineCheck=new JCheckBox(text(7)), labelCheck=new JCheckBox(text(0));
	public JButton applyButton;
	/**
	 * True only while applyLayer calls refreshValues, because removeAllItems and addItem fire item
	 * events that would otherwise call applyLayer again from inside itself.
	 */
	public boolean suppressEvents=false;
	public PlotPanel sessionPanel;
	/**
	 * The model whose steps valueCombo currently lists, compared by identity in applyLayer to
	 * detect a switched model.
	 */
	public FwiModel listedModel;

	final MapContext owner;

	public LayerFilterPanel(MapContext dialog, boolean advancedMode){
		super(Orientation.Vertical, 0, null);
		this.owner = dialog;
		try{

			FormPanel selectionPanel=addSection(0, null, 0);
			selectionPanel.addComponent(typeCombo, 0);
			typeCombo.addItem(text(8));
			typeCombo.addItem(text(4));
			typeCombo.addItem(text(5));
			typeCombo.addItem(text(6));
			typeCombo.setSelectedIndex(0);
			typeCombo.addItemListener(this);

			selectionPanel.addComponent(new JLabel(text(3)), 0);
			selectionPanel.addComponent(valueCombo, 2);
			valueCombo.addItemListener(this);

			selectionPanel.addComponent(new JLabel(text(1)), 0);
			selectionPanel.addComponent(valueField, 2); valueField.addActionListener(this);

			// Matches the enabling rule in itemStateChanged, so with index 0 selected at start
			// both value inputs begin disabled.
			valueField.setEnabled(typeCombo.getSelectedIndex()==3); valueCombo.setEnabled(typeCombo.getSelectedIndex()==1 || typeCombo.getSelectedIndex()==2);

			FormPanel overlayPanel=addSection(0, null, 0);
			overlayPanel.addComponent(labelCheck, 0); labelCheck.addActionListener(this);
			overlayPanel.addComponent(outlineCheck, 0); outlineCheck.addActionListener(this);

			applyButton=overlayPanel.addButton(text(2), this, 0);
			overlayPanel.addGap(10);

			FontResizer.applyFont(selectionPanel, -2, null, true);
			FontResizer.applyFont(overlayPanel, -2, null, true);

			sessionPanel=new PlotPanel(true); sessionPanel.configure(true, true);
			addComponent(sessionPanel, 10);
		}
		catch(Exception err){ErrorLogger.log(err);}
	}

	/**
	 * Lists each step value as start + i * stepSize, for example start 2.0 and step 0.5 give
	 * "2.0", "2.5", "3.0". When MapContext.singlePass is set, only the first step is listed. If
	 * there is no FwiModel, the combo is left empty.
	 */
	public void refreshValues(){
		boolean singlePass=MapContext.singlePass;

		try{
			VelocityModel active=AppContext2.getInstance().getActiveModel();
			FwiModel model=active instanceof FwiModel ? (FwiModel) active : null;

			valueCombo.removeAllItems();
			if(model==null){return;}

			for(int i=0; i<model.getStepCount(); i++){
				double stepValue=model.getStartValue()+i*model.getStepSize();
				valueCombo.addItem(Double.toString(stepValue));
				if(singlePass){break;}
			}

			// With zero steps the combo is empty and JComboBox rejects index 0, so the exception
			// goes to ErrorLogger.
			valueCombo.setSelectedIndex(0);
		}
		catch(Exception err){ErrorLogger.log(err);}
	}

	public void applyLayer(){

		try{

			VelocityModel active=AppContext2.getInstance().getActiveModel();
			FwiModel model=active instanceof FwiModel ? (FwiModel) active : null;
			EditSession session=sessionPanel.getSession();
			session.clear();
			if(model==null){
				session.refresh();
				return;
			}
			// When singlePass limits the list to one entry, the count differs from getStepCount
			// whenever there is more than one step, so the list is rebuilt on each apply.
			if(valueCombo.getItemCount()!=model.getStepCount() || model!=listedModel){ suppressEvents=true; refreshValues(); suppressEvents=false; listedModel=model; }

			Feature newResult=null;
			if(typeCombo.getSelectedIndex()==0){ newResult=model.getSummaryLayer(); }
			// The step index is valueCombo's selected index, which is -1 when nothing is selected.
			if(typeCombo.getSelectedIndex()==1){newResult=model.getPrimaryLayer(valueCombo.getSelectedIndex());}
			if(typeCombo.getSelectedIndex()==2){newResult=model.getSecondaryLayer(valueCombo.getSelectedIndex());}
			if(typeCombo.getSelectedIndex()==3){
				double threshold = NumberParser.parseDouble(valueField, 0.0, 0.0, 100000.0);
				newResult=model.getThresholdLayer((float)threshold);
			}

			// The layer is made visible before it is added at position 0. Any failure is rethrown,
			// so it reaches the outer handler and skips the overlays and refresh.
			try{ if(newResult!=null){ newResult.visible = true; session.addLayer(newResult, 0); } }
			catch(Exception err){throw err;}

			// Overlay load failures are only printed, so the main layer still gets styled and
			// refreshed.
			if(outlineCheck.isSelected()) {
				try{
					Feature newOutline=Analyzer.loadFeature(text(9));
					session.addLayer(newOutline, 0);
				}
				catch(Exception err){err.printStackTrace();}
			}

			if(labelCheck.isSelected()){
				try{
					Feature newLabels=Analyzer.loadFeature(text(10));
					session.addLayer(newLabels, 0);
				}
				catch(Exception err){err.printStackTrace();}
			}

			// The style is set after all layers are in place and before the single refresh.
			session.getView().setStyle(MapStyle.Basemap);
			session.refresh();
		}
		catch(Exception err){ErrorLogger.log(err);}

	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		try{
			// The enabling update below is skipped as well, which is harmless because
			// refreshValues does not change typeCombo.
			if(suppressEvents){return;}
			valueField.setEnabled(typeCombo.getSelectedIndex()==3); valueCombo.setEnabled(typeCombo.getSelectedIndex()==1 || typeCombo.getSelectedIndex()==2);
			if(e.getSource()==typeCombo){applyLayer();}
			if(e.getSource()==valueCombo){applyLayer();}
		}
		catch(Exception err){ErrorLogger.log(err);}

	}

	@Override
	public void actionPerformed(ActionEvent actEvent) {
		try{
			applyLayer();
		}
		catch(Exception err){ErrorLogger.log(err);}
	}



	private static final String[] TEXTS;

	// Each string is stored XOR-masked with a repeating five-value mask.
	static {
		String[] encoded = {
			"$!A\031]\033", ">%O\023R\0014Z\\\031\005oPU\013", ")0S\020H", ",%S\010YHhNU\013",
			">%O\023R\0014Z\\P\034`G\031A\034(", "/2B\030X\015.W\\S\015,L\013\021\014%S\010Y", ",%S\010YH4L\\G\015,L\037X\0349", "'5W\020X\006%",
			"%%B\022\021\036%O\023R\0014Z", "\0075W\020X\006%", "\004!A\031]\033" };
		TEXTS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				int mask;
				switch (c % 5) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 35;
					break;
				case 3:
					mask = 124;
					break;
				default:
					mask = 49;
					break;
				}
				chars[c] = (char) (chars[c] ^ mask);
			}
			TEXTS[n] = new String(chars).intern();
		}
	}

	/**
	 * Valid indexes are 0 to 10, one for each entry of the encoded table.
	 */
	private static final String text(int i) {
		return TEXTS[i];
	}
}
