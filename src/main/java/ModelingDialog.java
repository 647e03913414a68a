/*
 * Builds a modal Swing dialog that collects parameters for a new velocity model of one of three
 * kinds (layered, 3D eikonal or 3D FWI), previews it on a plot and, on OK, registers it with the
 * shared application context. The constructor lays out different fields depending on the model
 * type and interpolation mode. showDialog refreshes the layer list, loads seismic data and draws
 * the plot before it blocks on setVisible. Text-field edits, pick-tool drags and layer selection
 * changes all lead back to refreshPlot or loadSeismicData, which rebuild the preview model and
 * update the size labels. submit validates the name, may ask for confirmation on large grids,
 * rebuilds the model with createModel set to true and sets accepted before disposing.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The dialog is its own ActionListener for buttons and text fields and its own ValueListener for
 * the layer selector and the pick tool, so every event source is told apart by identity in the two
 * callbacks at the end of the class.
 */
@SuppressWarnings({ "deprecation", "unused", "unchecked" })
public class ModelingDialog extends JDialog implements ActionListener, ValueListener {

	// Both this field and modelType are fixed by the constructor and decide which fields are laid
	// out and which branch submit, validateName and refreshPlot take.
	protected InterpolationMode interpolation;
	protected VelocityModelType modelType; 
	// Reset to false by showDialog and set to true only by a successful submit, so a caller can
	// read it once the modal showDialog returns.
	public boolean accepted = false;
	
	// Hosts the preview plot; refreshPlot clears its session and refills it on every refresh.
	protected PlotPanel parameterPanel;
	// Holds an azimuth in degrees; the size methods and createSource convert it to radians, and
	// onChange writes degrees back into it after a pick-tool drag.
	protected JTextField angleField = new JTextField("");
	protected JTextField frequencyField = new JTextField(strings[15]);  
	protected JTextField nameField = new JTextField(strings[13]);
	protected JTextField ratioField = new JTextField(strings[10]);
	protected JTextField gridSpacingField = new JTextField(strings[46]);
	protected JTextField gridSizeField = new JTextField(strings[8]);
	protected JTextField minVelocityField = new JTextField(strings[32]);
	protected JTextField maxVelocityField = new JTextField(strings[14]);
	protected JCheckBox seaFloorCheck = new JCheckBox(strings[25]);
	protected JTextField waterVelocityField = new JTextField(strings[38]);
	protected RadioPanel pickSelector;
	// Populated by refreshLayerList only for layered models; its selection names the layer folder
	// that loadSeismicData reads.
	protected ChoiceBox layerSelector = new ChoiceBox();
	protected JLabel statusLabel = new JLabel(strings[47]);
	protected JLabel infoLabel = new JLabel("");
	protected JLabel nxLabel = new JLabel("", SwingConstants.RIGHT);
	protected JLabel nyLabel = new JLabel("", SwingConstants.RIGHT);
	protected JLabel nzLabel = new JLabel("", SwingConstants.RIGHT);
	protected JLabel memoryLabel = new JLabel("", SwingConstants.RIGHT);
	protected JButton okButton;
	protected JButton cancelButton;
	protected JButton buildButton;
		
	// Drag tool on the plot whose angle, in radians, is copied into angleField through onChange.
	protected DragLineTool pickTool = new DragLineTool();
	// Both model fields are replaced on every size update, so after submit's final update they
	// hold the model built with createModel set to true.
	protected EikonalModel eikonalModel;
	protected FwiModel fwiModel;
	protected boolean dirty = false;
	
	// Created lazily on the first refreshPlot and reused afterwards, so the data query behind each
	// layer runs once per dialog instance.
	protected ChartLayer layerOne = null;
	protected ChartLayer layerTwo = null;
	
	public ModelingDialog(VelocityModelType modelType, InterpolationMode interpolation) {	
		// Any exception during layout is logged and swallowed, which can leave the dialog partly
		// built.
		try{			
			this.interpolation = interpolation; 
			this.modelType = modelType;
			
			getContentPane().setLayout(new BorderLayout());
			
			JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			
			FormPanel settingsForm = FormPanel.create(0, null);
			
			parameterPanel = new PlotPanel(true);
			parameterPanel.configure(true, false);						
			settingsForm.addComponent(new JLabel(strings[24]), 0);
			settingsForm.addComponent(parameterPanel, 10);			
			
			pane.setRightComponent(settingsForm);
			
			pickTool.addListener(this);
								
			FormPanel leftFormBuilder = FormPanel.create(0, null);
			GridBuilder formBuilder = leftFormBuilder.addGrid(0, strings[36], 0);			
			// Running row index for the first grid; only the rows that apply to the current model
			// type and interpolation mode take an index, so the rows stay contiguous.
			int count = 0;	
			formBuilder.addRow(count++, new JLabel(strings[17]), angleField);
							
			// Layered models only need an angle and a frequency; the grid models instead take
			// size, spacing and ratio, plus a velocity range when interpolation is linear.
			if (this.modelType == VelocityModelType.Layered) {
				formBuilder.addRow(count++, new JLabel(strings[40]), frequencyField); 
			}
			else {
				formBuilder.addRow(count++, new JLabel(strings[16]), gridSizeField);
				formBuilder.addRow(count++, new JLabel(strings[37]), gridSpacingField);
				formBuilder.addRow(count++, new JLabel(strings[28]), ratioField);
				
				if (this.interpolation == InterpolationMode.Linear) {
					formBuilder.addRow(count++, new JLabel(strings[18]), minVelocityField);
					formBuilder.addRow(count++, new JLabel(strings[44]), maxVelocityField);
				}				
			}
			
			formBuilder.addRow(count++, new JLabel(strings[34]), nameField);
			
			// The sea-floor section is shared by both 3D model types, as is the read-only size
			// grid further down.
			if ((this.modelType == VelocityModelType.Eikonal3D) ||
				(this.modelType == VelocityModelType.FWI3D)) {
				JLabel label = new JLabel(strings[41]);											
				FormPanel seaFloorForm = leftFormBuilder.addSection(0, strings[7], 0);							
				seaFloorForm.addComponent(label, 0);	
				seaFloorForm.addComponent(seaFloorCheck, 0);
				seaFloorForm.addRow(new JLabel(strings[31]), 0, waterVelocityField, 4);
			}	
			
			if (this.modelType == VelocityModelType.Eikonal3D) {
				// The pick selector exists only for eikonal models with interactive picks; submit
				// reads its index only on that same path, so it is never touched while null.
				if (this.interpolation == InterpolationMode.InteractivePicks) {
					pickSelector = new RadioPanel(Orientation.Horizontal, strings[35], strings[43], strings[9]);					
					leftFormBuilder.addComponent(pickSelector, 0);
				}
			}	
		
			leftFormBuilder.addGap(12);
			
			if ((this.modelType == VelocityModelType.Eikonal3D) ||
				(this.modelType == VelocityModelType.FWI3D)) {
				int sizeCount = 0;
				// A new grid with its own row counter starting at zero holds the nx, ny, nz and
				// memory labels that the size methods fill in.
				formBuilder = leftFormBuilder.addGrid(0, strings[29], 0);	
				formBuilder.addRow(sizeCount++, new JLabel(strings[12]), nxLabel);
				formBuilder.addRow(sizeCount++, new JLabel(strings[23]), nyLabel);
				formBuilder.addRow(sizeCount++, new JLabel(strings[30]), nzLabel);
				formBuilder.addRow(sizeCount++, new JLabel(strings[33]), memoryLabel);			
			}
				
			if (this.modelType == VelocityModelType.Layered) {
				FormPanel layerForm = leftFormBuilder.addSection(0, strings[20], 0);
				layerForm.addComponent(new JLabel(strings[39]), 0);
				layerForm.addRow(new JLabel(strings[19]), 0, layerSelector, 5);				
				layerForm.addComponent(statusLabel, 0);
				// Selection changes in the layer list reach onChange, which reloads the seismic
				// data and re-enables or disables OK.
				layerSelector.getNotifier().addListener(this);
				buildButton = layerForm.addButton(strings[65], this, 0);
			}				
		
			leftFormBuilder.addGap(10);
			
			// A JTextField fires an action event when Enter is pressed, so committing any of these
			// five fields redraws the preview.
			angleField.addActionListener(this); 
			frequencyField.addActionListener(this);
			gridSizeField.addActionListener(this);
			gridSpacingField.addActionListener(this);
			ratioField.addActionListener(this);
			
			pane.setLeftComponent(leftFormBuilder);			
			getContentPane().add(pane, strings[26]);
			
			FormPanel buttonsPanel = new FormPanel(Orientation.Horizontal, 0, null);				
			okButton = buttonsPanel.addButton(strings[27], this, 0);
			cancelButton = buttonsPanel.addButton(strings[11], this, 0);										
			buttonsPanel.addComponent(infoLabel, 33);
			getContentPane().add(buttonsPanel, strings[22]);		
						
			// Application modality makes setVisible in showDialog block until the dialog is hidden
			// or disposed.
			this.setModalityType(java.awt.Dialog.ModalityType.APPLICATION_MODAL);
			// Closing the window only hides it and leaves accepted false; OK and Cancel dispose it
			// instead.
			this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			this.setSize(950, 750);
			
			if (this.modelType == VelocityModelType.Layered) {
				this.setTitle(strings[45]);
			}
			
			else if (this.modelType == VelocityModelType.Eikonal3D) {
				this.setTitle(strings[21]);
			}
			
			else {
				this.setTitle(strings[42]);
			}
						
			this.setLocationRelativeTo(null);
		} catch(Exception ex) {
			ErrorLogger.log(ex);
		}			
	}
	
	protected void refreshLayerList() {
		try {
			if (this.modelType != VelocityModelType.Layered) {
				return;
			}			
			// Only layered models use the selector, so other types skip the lookup entirely.
			layerSelector.setItems(AppContext2.getInstance().getLayerFolders());
		}
		catch(Exception ex) {
			ErrorLogger.log(ex);
		}
	} 
	
	public void showDialog() {
		try {
			// The order matters: the layer list must be filled before loadSeismicData reads its
			// selection, and the plot must be ready before the blocking setVisible call.
			this.accepted = false;
			this.refreshLayerList();
			this.loadSeismicData();
			this.refreshPlot(); 
			this.setVisible(true);
			this.requestFocus();
			 
		} catch(Exception ex){
			ErrorLogger.log(ex);
		}	
	}
		
	// For non-layered models this returns an empty set and leaves the OK button alone. For layered
	// models OK is disabled first and re-enabled only when the file loads with at least one step;
	// each failure shows a red status and returns null.
	protected ColumnSet loadSeismicData() {
		try{	
			if (this.modelType != VelocityModelType.Layered) {
				return new ColumnSet();
			}			
			okButton.setEnabled(false);
			dirty = false;
			String layerName = layerSelector.getSelected();
			String layerFolder = FileUtil.combine(AppContext2.getInstance().getLayersPath(), layerName);
			if (!FileUtil.directoryExists(layerFolder)) {
				statusLabel.setText(strings[54]);
				statusLabel.setForeground(Color.red);
				return null;
			}
			// The seismic file sits directly inside the selected layer folder, under a name made
			// of two constant parts.
			String seismicFile = FileUtil.combine(layerFolder, strings[57] + strings[55]);
			if (!FileUtil.isFile(seismicFile)) {
				statusLabel.setText(strings[56]);
				statusLabel.setForeground(Color.red);
				return null;
			}
			ColumnSet colSet = new ColumnSet();
			colSet.load(seismicFile);
			int n = colSet.getStepCount();
			if (n < 1) {
				statusLabel.setText(strings[58]);
				statusLabel.setForeground(Color.red);
				return null;
			}
			// On success the status shows a fixed prefix followed by the step count, for example
			// the prefix then 120 for a file with 120 steps.
			statusLabel.setText(strings[59] + n);
			statusLabel.setForeground(Color.blue);
			okButton.setEnabled(true);
			return colSet;
		}
		catch (Exception ex){
			ErrorLogger.log(ex);				
			return null;		
		}
	} 
	
	// Builds the layered preview and result model from the angle, converted to radians, and the
	// frequency; both fields go through the same parser as the grid fields, with 50 passed first
	// for frequency.
	protected LayeredModel createSource() {	
		try{	
			double angle = Math.PI * NumberParser.parseDouble(angleField, 0, -360, 360) / 180;
			double frequency = NumberParser.parseDouble(frequencyField, 50, 25, 1000);			
			return new LayeredModel(angle, frequency);
		}
		catch (Exception ex){
			ErrorLogger.log(ex);				
			return null;		
		}
	} 
		
	protected ChartLayer createLayer(String name, String xTitle, String yTitle) {
		try{		
			ChartLayer layer = new ChartLayer();			
			// The layer title and the formatted query both depend on the name, so the two layers
			// created in refreshPlot differ only by name and share axis titles.
			String title = name + strings[60];
			String query = String.format(strings[61], xTitle, yTitle, title, name);
			layer.setData(getResolver().query(name, query, ConfigConstants.DEFAULT_QUERY));
			layer.lineVisible = false;
			layer.color = Color.BLACK;
			layer.markerStyle = MarkerStyle.Plus;
			layer.legendVisible = false;
			layer.markersVisible = true;
			layer.markerSize = 3;
			layer.setXTitle(xTitle);
			layer.setYTitle(yTitle);
			return layer;
		}
		catch (Exception ex) {	
			ErrorLogger.log(ex);	
			return null;
		}
	}
	
	protected TableStore getResolver() {
		try {
			return AppContext2.getInstance().getDataSource();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
			return null;
		}
	}
	 
	// Returns false after showing an error for a null name, a sanitized name shorter than two
	// characters, a name whose model folder already exists, or a name equal to one reserved word
	// ignoring case. The sanitized text is written back into the field, so submit reads the
	// cleaned name.
	protected boolean validateName() { 
		try {
			String name = nameField.getText();			
			if (name == null) {
				JOptionPane.showMessageDialog(null, strings[1], strings[3], JOptionPane.ERROR_MESSAGE);
				return false;
			}			
			name = TextValidator.sanitize(name, true);
			nameField.setText(name);			
			if (name.length() < 2) {
				JOptionPane.showMessageDialog(null, strings[5], strings[3], JOptionPane.ERROR_MESSAGE);
				return false;
			}
							
			// Each model type has its own models folder, so the same name can exist once per type.
			String path = "";
			if (this.modelType == VelocityModelType.Layered) {
				path = FileUtil.combine(AppContext2.getInstance().getLayeredModelsPath(), name);
			}
			
			if (this.modelType == VelocityModelType.Eikonal3D) {
				path = FileUtil.combine(AppContext2.getInstance().getEikonalModelsPath(), name);
			}	
			
			if (this.modelType == VelocityModelType.FWI3D) {
				path = FileUtil.combine(AppContext2.getInstance().getFwiModelsPath(), name);
			}			
				
			if (FileUtil.directoryExists(path)) {
				JOptionPane.showMessageDialog(null, strings[6], strings[3], JOptionPane.ERROR_MESSAGE);
				return false;
			}						
			if (name.equalsIgnoreCase(strings[2])) {
				JOptionPane.showMessageDialog(null, strings[4], strings[3], JOptionPane.ERROR_MESSAGE);
				return false;
			}			
			return true;						
		}		
		catch(Exception ex) {
			ErrorLogger.log(ex);
			return false;
		}
	}
		
	protected void submit() {
		try { 
			// validateName already reports each problem to the user, so a false result just ends
			// the submit.
			if (!validateName()) { return; }	
			String id = nameField.getText();			 
			
			if (this.modelType == VelocityModelType.FWI3D) {
				// The first call builds only a preview to get the memory estimate; the
				// confirmation is asked before the real build, so declining costs nothing.
				int mb = this.updateFwiSize(false);
				if (mb > 500) {					
					int userChoice = JOptionPane.showConfirmDialog(null, strings[64] + Integer.toString(mb) + strings[62] + strings[63], "", JOptionPane.YES_NO_OPTION);	
					if (userChoice != JOptionPane.YES_OPTION) {
						return;
					}
				}		
				// With createModel set to true any failure is rethrown to the catch below, so the
				// model is not added and the dialog stays open.
				this.updateFwiSize(true);					
				if (this.interpolation == InterpolationMode.Linear) {
					double vMin = NumberParser.parseDouble(minVelocityField, 3000, 700, 6000);
					// The arguments for the maximum depend on the parsed minimum; with a minimum
					// of 3000 they are 6000, 3300 and 24000.
					double vMax = NumberParser.parseDouble(maxVelocityField, 2 * vMin, 1.1 * vMin, 8 * vMin);
					fwiModel.setVelocityRange(vMin, vMax);
				}				
				fwiModel.setName(id);
				AppContext2.getInstance().addFwiModel(fwiModel);
				this.accepted = true;
				this.dispose();
			} 
			
			if (this.modelType == VelocityModelType.Eikonal3D) {
				int mb = this.updateEikonalSize(false);
				if (mb > 500) {					
					int userChoice = JOptionPane.showConfirmDialog(null, strings[64] + Integer.toString(mb) + strings[62] + strings[63], "", JOptionPane.YES_NO_OPTION);	
					if (userChoice != JOptionPane.YES_OPTION) {
						return;
					}
				}		
				this.updateEikonalSize(true);					
				if (this.interpolation == InterpolationMode.Linear) {
					double vMin = NumberParser.parseDouble(minVelocityField, 3000, 700, 6000);
					double vMax = NumberParser.parseDouble(maxVelocityField, 2 * vMin, 1.1 * vMin, 8 * vMin);
					eikonalModel.setVelocityRange(vMin, vMax);
				}
				else if (this.interpolation == InterpolationMode.InteractivePicks) {
					int index = pickSelector.getSelectedIndex();
					eikonalModel.setPickIndex(index);
				}
				eikonalModel.setName(id);
				AppContext2.getInstance().addEikonalModel(eikonalModel);
				this.accepted = true;
				this.dispose();
			}
			else if (this.modelType == VelocityModelType.Layered) {
				LayeredModel source = createSource();		
				// The seismic data is read from disk a second time here rather than reused from
				// showDialog, so the model gets the file as it is at submit time.
				source.setData(loadSeismicData());
				source.setName(id);
				AppContext2.getInstance().addLayeredModel(source);
				this.accepted = true;
				this.dispose();
			}
		} catch (Exception ex){
			ErrorLogger.log(ex);				
		}
	}
	
	// A table passes only when it has both required columns; an exception, such as one from a null
	// table, is logged and counts as a failure.
	protected boolean isValidSettings(DataTable settings){
		try{		
			if (!settings.hasColumn(strings[48])) { return false; }			

			if (!settings.hasColumn(strings[49])) { return false; }				 
				
			return true;			
		} 			
		catch (Exception ex){
			ErrorLogger.log(ex);		
			return false;		
		}
	}
		
	protected boolean areSettingsValid() {
		try
		{
			// Both the primary and secondary tables must pass before the sea-floor option may be
			// used.
			AppContext2 context = AppContext2.getInstance();
			DataTable primary = context.getPrimaryTable();
			DataTable secondary = context.getSecondaryTable();
			if (!isValidSettings(primary))
			{
				return false;
			}			
			if (!isValidSettings(secondary))
			{
				return false;
			}			
			return true;		
		}
		catch (Exception ex) 
		{
			ErrorLogger.log(ex);				
			return false;
		}
	}
	
	
	protected int updateEikonalSize(boolean createModel) {
		try {			
			// Degrees become radians here, so 90 in the field gives an azimuth of about 1.5708.
			double azimuth = Math.PI * NumberParser.parseDouble(angleField, 0, -360, 360) / 180;
			double gridSize = NumberParser.parseDouble(gridSizeField, 50, 5, 1000);
			double gridSpacing = NumberParser.parseDouble(gridSpacingField, 50, 1, 1000);
			// The three numbers passed for the ratio are 5, 3 and 100 times the parsed spacing;
			// with a spacing of 50 they are 250, 150 and 5000.
			double ratio = NumberParser.parseDouble(ratioField, 5 * gridSpacing, 3 * gridSpacing, 100 * gridSpacing);	
			boolean seaFloor = seaFloorCheck.isSelected();
			double waterVelocity = NumberParser.parseDouble(waterVelocityField, 1500, 1400, 6000);
			// If the sea floor is requested but the settings tables fail validation, this model is
			// built without it and a warning is shown; this can happen on every plot refresh while
			// the box stays checked.
			if (seaFloor) {
				if (!this.areSettingsValid()) {
					seaFloor = false;
					JOptionPane.showMessageDialog(null,  strings[0], "", JOptionPane.WARNING_MESSAGE);
				}				
			}
							
			eikonalModel = new EikonalModel(azimuth, ratio, gridSize, gridSpacing, createModel, seaFloor, waterVelocity);
			nxLabel.setText(Integer.toString(eikonalModel.getNx()));
			nyLabel.setText(Integer.toString(eikonalModel.getNy()));
			nzLabel.setText(Integer.toString(eikonalModel.getNz()));			
			
			// estimated memory use from the grid node count
			int mb = 1 + (int)(13.2 * ((double) eikonalModel.getNx() * eikonalModel.getNy() * eikonalModel.getNz()) * 1e-06);
			memoryLabel.setText(Integer.toString(mb));
			// The same 500 limit used here for the red label is used by submit to ask for
			// confirmation.
			if (mb > 500) {
				memoryLabel.setForeground(Color.red);
			}
			else {
				memoryLabel.setForeground(Color.black);
			}
			
			return mb;
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);			
			// Preview failures are logged and reported as 0, but a failed real build is passed up
			// to submit.
			if (createModel) throw ex;
			return 0;
		}
	} 
	
	// Same parameter parsing, sea-floor fallback and memory estimate as the eikonal version,
	// producing an FWI model instead.
	protected int updateFwiSize(boolean createModel) {
		try {						
			double azimuth = Math.PI * NumberParser.parseDouble(angleField, 0, -360, 360) / 180;
			double gridSize = NumberParser.parseDouble(gridSizeField, 50, 5, 1000);
			double gridSpacing = NumberParser.parseDouble(gridSpacingField, 50, 1, 1000);
			double ratio = NumberParser.parseDouble(ratioField, 5 * gridSpacing, 3 * gridSpacing, 100 * gridSpacing);	
			boolean seaFloor = seaFloorCheck.isSelected();
			double waterVelocity = NumberParser.parseDouble(waterVelocityField, 1500, 1400, 6000);
			if (seaFloor) {
				if (!this.areSettingsValid()) {
					seaFloor = false;
					JOptionPane.showMessageDialog(null,  strings[0], "", JOptionPane.WARNING_MESSAGE);
				}				
			}
						
			fwiModel = new FwiModel(azimuth, ratio, gridSize, gridSpacing, createModel, seaFloor, waterVelocity);
			nxLabel.setText(Integer.toString(fwiModel.getNx()));
			nyLabel.setText(Integer.toString(fwiModel.getNy()));
			nzLabel.setText(Integer.toString(fwiModel.getNz()));
						
			// estimated memory use from the grid node count
			int mb = 1 + (int)(13.2 * ((double) fwiModel.getNx() * fwiModel.getNy() * fwiModel.getNz()) * 1e-06);
			memoryLabel.setText(Integer.toString(mb));
			if (mb > 500) {
				memoryLabel.setForeground(Color.red);
			}
			else {
				memoryLabel.setForeground(Color.black);
			}
			
			return mb;
		}
		catch (Exception ex) {
			ErrorLogger.log(ex);			
			if (createModel) throw ex;
			return 0;
		}
	} 	
		
	protected void refreshPlot() {
		try {
			EditSession session = parameterPanel.getSession();
			// The session is emptied and refilled on every refresh, so the pick tool and all
			// layers are added again each time.
			session.clear();				
			if (this.layerOne == null) {
				layerOne = createLayer(strings[53], strings[52], strings[51]);					
				layerTwo = createLayer(strings[50], strings[52], strings[51]);
			}
			
			if (this.modelType == VelocityModelType.Layered) {
				// Layered models are drawn from a fresh createSource result; the grid models draw
				// the outline of the preview built by their size method, which also refreshes the
				// size labels.
				session.addLayer(createSource(), 1000);
			}								
			
			if (this.modelType == VelocityModelType.FWI3D) {
				this.updateFwiSize(false);
				session.addLayer(fwiModel.getOutline(), -9999);
			}								
			
			if (this.modelType == VelocityModelType.Eikonal3D) {
				this.updateEikonalSize(false);
				session.addLayer(eikonalModel.getOutline(), -9999);
			}								
			
			session.addLayer(layerOne, -9999);	
			session.addLayer(layerTwo, -9999);					
			session.getView().setStyle(MapStyle.Basemap);
			session.zoomToFit();
			
			// The tool reports only when a drag ends, so the field update and replot in onChange
			// happen once per drag.
			pickTool.notifyWhileDragging = false;
			session.addTool(pickTool);			
			
		}
		catch(Exception ex) {			
			ErrorLogger.log(ex);
		}
	}
		
	@Override
	public void onChange(Object source, Object args) {
		try {
			if (source == layerSelector) {
				// A new layer choice reloads the data only; the plot is not redrawn.
				this.loadSeismicData();
			}
			else if (source == pickTool) {
				// The tool's angle in radians is written as degrees, so an angle of pi over 2
				// appears as 90.0, and the replot then parses it back to radians.
				double angleEst = 180*pickTool.angle/Math.PI;					
				angleField.setText(Double.toString(angleEst));
				refreshPlot();		
			}
		}
		catch(Exception ex) {			
			ErrorLogger.log(ex);
		}
	}
	 
	@Override
	public void actionPerformed(ActionEvent event) {
		try {		
			if (event.getSource() == angleField) { refreshPlot(); return; }
			if (event.getSource() == frequencyField) { refreshPlot(); return; }
			if (event.getSource() == ratioField) { refreshPlot(); return; }
			if (event.getSource() == gridSpacingField) { refreshPlot(); return; }
			if (event.getSource() == gridSizeField) { refreshPlot(); return; }
						
			if (event.getSource() == cancelButton) { this.dispose(); return; }
			// Building runs a contour grid task through a new runner and does not change this
			// dialog's state.
			if (event.getSource() == buildButton) { TaskManager tasks = new TaskManager(); tasks.addTask(new ContourGridTask()); new TaskRunner(tasks); return; }		
			// Any source other than the OK button is ignored; only OK leads to submit.
			if (event.getSource() != okButton) { return; }				
			submit(); 
		}
		catch(Exception ex) {			
			ErrorLogger.log(ex);
		}		
	} 
						
	// Filled by the static block when the class is first loaded, which is before any instance
	// field initializer reads from it.
	private static final String[] strings;
	
	static {
		String[] s = {
			">(\010.\033\036!\031g\007\004`\031o\012\006%\036.\000\0136\010.\006\005`\032o\034\0172Mj\015\0324\0054H\036(\010.\033\017!Mh\004\005/\037.\001\031`\003a\034J5\036k\014D", "/.\031k\032J!M`\011\007%Mh\007\030`\031f\015J-\002j\015\006n", "\016%\013o\035\0064",
			"$%\032.\005\005$\010b", ">(\010.\006\013-\010.\014\017&\014{\004\036`\004}H\030%\036k\032\034%\011 ", ">(\010.\006\013-\010.\006\017%\011}H\0134Mb\015\0133\031.ZJ,\010z\034\0172\036.\007\030`\011g\017\0034\036 ",
			"+`\000a\014\017,Ma\016J4\005o\034J.\014c\015J%\025g\033\0363Mo\004\030%\014j\021D", "9%\014.\016\006/\002|", "_p",
			"9-\002a\034\002%\011", "_p]", ")!\003m\015\006",
			"$8M&\013\017,\001}H\013,\002`\017J4\005kH\013:\004c\035\036(D4", "\007/\011k\004[", "^p]>",
			"_p", ")%\001bH\031)\027kHB-D4", "+:\004c\035\036(M&\014\017'\037k\015\031iW",
			">/\035.\036\017,\002m\001\0369M&\005E3D4", "&!\024k\032J3\010zR", "&!\024k\032\031",
			"$%\032.-\003+\002`\011\006`^#,J-\002j\015\006", "9/\030z\000", "$9M&\004\003.\010}AP",
			".2\014iH\005.Mz\000\017`\000o\030J4\002.\033\0174Mz\000\017`\014t\001\0075\031fF", "?3\010.\034\002%M}\015\013`\013b\007\0052", ")%\003z\015\030",
			"%\013", ".%\035z\000Jh\000'R", "'/\011k\004J3\004t\015",
			"$:M&\014\0170\031fH\004/\011k\033Cz", "=!\031k\032J6\010b\007\011)\031wHB-B}AP", "[u]>",
			"'%\000a\032\023`EC*Cz", "$!\000kR", ":)\016e\015\016`\033k\004\005#\004z\001\0173W",
			":!\037o\005\0174\010|\033", ".%\035z\000J3\031k\030Jh\000'R", "[u]>",
			">(\010.\004\0139\010|H\031%\031.\007\014`\014.\030\030/\007k\013\036`E}\034\0134\004m\033D,\014w\015\0303D ", ",2\010\177\035\017.\016wHB\010\027'R", "=!\031k\032J!\017a\036\017`\031f\015J3\031o\034\003/\003}OJ7\014z\015\030`\011k\030\036(C",
			"$%\032..=\011M=E.`\000a\014\017,", "+3M~\001\011+\010j", "(!\036kH\034%\001a\013\0034\024.@\007o\036'R",
			"$%\032.\004\0139\010|\015\016`\000a\014\017,", "_p", "$/Mb\011\023%\037.\033\0174Mm\000\0053\010`F",
			"\022", "\035!\031k\0325$\010~\034\002", "\030%\016k\001\034%\037",
			"\023", "\022", "\031/\030|\013\017",
			">(\010.\004\0139\010|H\014/\001j\015\030`\011a\015\031`\003a\034J%\025g\033\036n", "D,\014w\015\0303", ">(\010.\004\0139\010|H\014/\001j\015\030`\005o\033J.\002.\004\0139\010|H\031%\031 ",
			"\0314\014z\001\0113", ">(\010.\004\0139\010|H\031%\031.\000\0133M`\007J,\014w\015\0303C", "&!\024k\032\031zM",
			"J3\031o\034\003/\003}", "9\005!K+>`H}DJe\036..8\017 .M^d\036", "J\015/.\007\014`\000k\005\0052\024 ",
			"J\003\037k\011\036%Mg\034J!\003w\037\0139R", ">(\010.\005\005$\010bH\004%\010j\033J!\017a\035\036`",
			"(5\004b\014J,\014w\015\030%\011.\036\005,\030c\015" };
		for (int i = 0; i < s.length; i++) {
			// each entry is XOR-decoded with a rolling five-value key
			char[] chars = s[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				switch (j % 5) {
				case 0: chars[j] ^= 'j'; break; case 1: chars[j] ^= '@'; break;
				case 2: chars[j] ^= 'm'; break; case 3: chars[j] ^= 14; break;
				default: chars[j] ^= 'h';
				}
			}
			// Each decoded entry replaces its encoded one in place and is interned before the
			// array is published.
			s[i] = new String(chars).intern();
		}
		strings = s;
	}
}
