/**
 * Stores a key code with its text and modifier states.
 */
public class KeyBinding {
	/**
	 * Owner of the key
	 */
	final SettingsStore owner;

	/**
	 * Key name, e.g. CTRL or 1
	 */
	public String keyText;

	/**
	 * Ctrl needs
	 */
	public ModifierState ctrlMode;

	/**
	 * Shift needs
	 */
	public ModifierState shiftMode;

	/**
	 * Alt needs
	 */
	public ModifierState altMode;

	/**
	 * Internal java key code
	 */
	public int keyCode;
	
	/**
	 * Creates a new key binding.
	 * @param owner Owner of the key.
	 * @param keyCode Internal java key code
	 * @param keyText String representation
	 */
	public KeyBinding(SettingsStore owner, int keyCode, String keyText, ModifierState shiftMode, ModifierState ctrlMode, ModifierState altMode) {
		// Store owner
		this.owner = owner;
		// Default key code
		this.keyCode = 48;
		/**
		 * Key name, e.g. CTRL or 1
		 */
		this.keyText = "";
		/**
		 * Shift needs
		 */
		this.shiftMode = ModifierState.Off;
		/**
		 * Ctrl needs
		 */
		this.ctrlMode = ModifierState.Off;
		/**
		 * Alt needs
		 */
		this.altMode = ModifierState.Off;
		
		// Defaults are set first, so a failure here leaves earlier fields assigned and the rest at
		// their defaults (48, empty text, Off).
		try {
			// Copy to own storage
			this.keyCode = keyCode;
			// Null text falls back to KeyEvent.getKeyText for the code.
			this.keyText = keyText;
			
			// If no description used, get default
			if (keyText == null) this.keyText = java.awt.event.KeyEvent.getKeyText(keyCode);
			
			// Custom key texts for these
			try {
				// Comma, period, semicolon and slash always get these fixed texts, overriding any
				// text passed in.
				if (keyCode == java.awt.event.KeyEvent.VK_COMMA) this.keyText = encodedStrings[1];
			} catch (java.lang.Exception e) {
				throw e;
			}

			try {
				if (keyCode == java.awt.event.KeyEvent.VK_PERIOD) this.keyText = encodedStrings[0];
			} catch (java.lang.Exception e) {
				throw e;
			}

			try {
				if (keyCode == java.awt.event.KeyEvent.VK_SEMICOLON) this.keyText = ";";
			} catch (java.lang.Exception e) {
				throw e;
			}

			try {
				if (keyCode == java.awt.event.KeyEvent.VK_SLASH) this.keyText = "/";
			} catch (java.lang.Exception e) {
				throw e;
			}
			
			// Set the modes
			this.shiftMode = shiftMode;
			// Modes are assigned only after the text logic, so an earlier failure leaves all three
			// Off.
			this.ctrlMode = ctrlMode;
			this.altMode = altMode;
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
	
	// <editor-fold defaultstate="collapsed" desc="Generated">
	private static final String[] encodedStrings = new String[] { decode("7"), decode("5") };

	// XOR-decodes a string with a repeating five-value key
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 25; break;
				case 1: key = 110; break;
				case 2: key = 79; break;
				case 3: key = 82; break;
				default: key = 77; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so equal texts share one instance.
		return new String(chars).intern();
	}
	// </editor-fold>
}
