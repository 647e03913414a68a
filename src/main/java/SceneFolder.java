import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Scene folder view handler
 */
public class SceneFolder implements LayerRenderer {
	/**
	 * Base name of the folder
	 */
	protected String baseName;
	
	/**
	 * All entries in the folder (not guaranteed to be sorted)
	 */
	protected ArrayList<LineProfile> entries = new ArrayList<LineProfile>();
	
	/**
	 * Returns a list of names of the entries in the folder
	 */
	public ArrayList<String> getNames() {
		// Each name is the last path component of the entry's base name.
		try {
			// Create result list
			ArrayList<String> result = new ArrayList<String>();
			
			// Find names
			for(LineProfile t : entries) result.add(new File(t.getBaseName()).getName());
			
			// Return names
			return result;
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/**
	 * Returns a list of base names of entries in the folder
	 */
	public ArrayList<String> getTitles() {
		try {
			// Create result list
			ArrayList<String> result = new ArrayList<String>();
			
			// Find names
			for(LineProfile t : entries) result.add(t.getBaseName());
			
			// Return names
			return result;
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}

	/**
	 * Returns the first free suffix in steps of 10000
	 * @return Free suffix
	 */
	public int nextFreeLargeSuffix() {
		// Candidates are the prefix followed by 10000, 20000, and so on; the number of the first
		// whose path does not exist is returned.
		try {
			// Start search
			int suffix = 10000;
			
			// Search for first free
			while (true) {
				String name = encodedStrings[0] + Integer.toString(suffix);
				String filename = FileUtil.combine(baseName, name);
				if (!FileUtil.exists(filename))
					break;
				suffix += 10000;
			}
			
			// Return the least free entry
			return suffix;
		} catch(Exception e) {
			// On failure it still answers 10000, whether or not that is taken.
			ErrorLogger.log(e);
			return 10000;
		}
	}
	
	/**
	 * Returns the first free numbered name in the folder
	 * @return Free name
	 */
	public String nextFreeName() {
		try {
			// Start search
			int suffix = 1000;
			
			// Search for first free
			while (true) {
				// Candidates go 1000, 1001, 1002 and so on; the whole name is returned, not the
				// number.
				String name = encodedStrings[0] + Integer.toString(suffix);
				String filename = FileUtil.combine(baseName, name);
				if (!FileUtil.exists(filename))
					return name;
				suffix++;
			}
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	
	/**
	 * Checks whether the name is valid to use in the folder.
	 * @param name Name to validate
	 * @return True if valid
	 */
	public boolean isValidName(String name) {
		// Checks run in order and each failure shows its own message. Null and names shorter than
		// 3 characters share one message.
		try {
			// No name is not valid
			if (name == null) {
				JOptionPane.showMessageDialog(null, encodedStrings[4], "", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Names must be > 2 char
			if (name.length() < 3) {
				JOptionPane.showMessageDialog(null, encodedStrings[4], "", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Name must be valid
			if (!TextValidator.isValid(name, true, false)) {
				JOptionPane.showMessageDialog(null, encodedStrings[3], "", JOptionPane.ERROR_MESSAGE);
				return  false;
			}

			// Name must not be reserved
			if (TextValidator.isReserved("" + name)) {
				JOptionPane.showMessageDialog(null, encodedStrings[2], "", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Name must not yet be used
			String layerDir = FileUtil.combine(baseName, name);
			// A name is taken if its path exists in the folder, even if no entry was loaded from
			// it.
			if (FileUtil.exists(layerDir)) {
				JOptionPane.showMessageDialog(null, encodedStrings[1], "", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			return true;
		} catch(Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * Returns the base path of the folder
	 */
	public String getBaseName() {
		return baseName;
	}
	
	/**
	 * Finds the nearest line
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @return Nearest line profile
	 */
	public LineProfile findNearest(double x, double y) {
		try {
			/**
			 * Find distance to the nearest line
			 */ 
			double distance = 1E50;
			/**
			 * Currently best line
			 */
			LineProfile closest = null;
			
			// Find match
			
			for(LineProfile t : entries) {
				// Strict less-than, so of equally near lines the first one wins. An empty folder
				// gives null.
				double d = t.distanceTo(x, y);
				if (d < distance) {
					closest = t;
					distance = d;
				}
			}

			// Nearest line
			return closest;
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}
	
	/**
	 * Returns the entry with the given name
	 */
	public LineProfile findEntry(String name) {
		try {
			// The name is joined to the folder path and then matched case-insensitively by
			// searchEntry.
			String filename = FileUtil.combine(baseName, name);
			return searchEntry(filename);
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}	
	
	/**
	 * Returns the entry with the given name
	 * @param searchName Full name to search
	 * @return Matching entry, or null
	 */
	public LineProfile searchEntry(String searchName) {
		try {
			// Set as dirty
			dirty = true;
			
			// Find match
			for(LineProfile t : entries) {
				// The whole path is compared, ignoring case.
				if (t.getBaseName().equalsIgnoreCase(searchName)) return t;
			}

			// No match
			return null;
		} catch(Exception e) {
			ErrorLogger.log(e);
			return null;
		}
	}	
	
	/**
	 * Reloads the list of entries from the disk.
	 */
	public void reload() {
		try {
			// Must be rendered again
			dirty = true;
			
			// Clear the old list
			entries.clear();
			
			// Find entry dirs
			ArrayList<String> entryDirs = FileUtil.listDirectories(baseName, true);
			
			// Add
			for(String t: entryDirs) {
				// Load profile, skipping entries that fail
				try {
					// Directories whose profile fails to load are left out without a log entry.
					entries.add(new LineProfile(t));
				} catch (Exception e) {
				}
			}
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Creates the folder view and loads its entries.
	 * @param baseName Base name of the folder.
	 */
	public SceneFolder(String baseName) {
		try {
			// Copy parameters
			this.baseName = baseName;
			
			// Must reload
			reload();
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	// Rendering
	protected boolean dirty = true;
	
	@Override
	public void writeData(DataSeries dx, DataSeries dy, int layer) {
		try {
			// The extent of all lines
			for (LineProfile line : entries) {
				// Both ends of every line feed the extent, so zooming to fit covers the whole
				// lines.
				dx.add(line.getStartX());
				dx.add(line.getEndX());
				dy.add(line.getStartY());
				dy.add(line.getEndY());
			}
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public void render(LineRenderer a, int layer) {
		try {// Only render in the layer's pass
			// getOrder is always 0, so only pass 0 draws. Drawing clears dirty, and isVisible
			// stays false until reload or searchEntry sets it again.
			if (a.pass != getOrder(layer))
				return;
			
			Viewport projection = a.projection;
			Graphics2D g = a.graphics;
		
			// Update view port
			double mx = projection.getScaleX();
			double dx = projection.getOffsetX();
			double my = projection.getScaleY();
			double dy = projection.getOffsetY();
	
			// Render all lines
			for (LineProfile line : entries) {
				// Use black
				g.setColor(Color.BLACK);
				g.setStroke(Strokes.THIN);
	
				// Render line
				g.drawLine(
					(int)(mx * line.getStartX() + dx),
					(int)(my * line.getStartY() + dy),
					(int)(mx * line.getEndX() + dx),
					(int)(my * line.getEndY() + dy)
				);
			}
			
			// The folder has now been rendered
			dirty = false;
		} catch(Exception e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public int getOrder(int layer) {
		// First layer
		return 0;
	}
	
	@Override
	public void writeEmpty(DataSeries dx, int layer) {
	}

	@Override
	public boolean isVisible(int layer) {
		// Only when dirty
		return dirty;
	}

	// <editor-fold defaultstate="collapsed" desc="Generated">
	private static final String[] encodedStrings = new String[] { decode("Q"), decode("\\<Omz{uSz5rz\u001fk}to\u001fqtpy\u001fzmtoKl5|pMztye\u0011"), decode("ItVl5s}Rz5to\u001fmpnyMipy2"), decode("ItZ?{|qZ?x|e\u001fwzqx\u001fp{qe\u001fspihZmf1<[vrthL35:C\u0018?tsx\u001f88:2"), decode("ItZ?{|qZ?xhoK?}|jZ?ti<Sztnh\u001f,5~t^mt~hZmf3") };

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 29; break;
				case 1: key = 28; break;
				case 2: key = 63; break;
				case 3: key = 31; break;
				default: key = 21; break;
			}
			// XOR with a key that cycles every five characters; applying it twice gives back the
			// input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	// </editor-fold>
}
