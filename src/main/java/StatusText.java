public class StatusText
{
	public int level;
	public Mode mode;
	public String label;
	public String value;
	public String text;
	public String notes;
	public int count;
	public boolean visible;
	public boolean active;
	public boolean locked;

	public String keyAlpha;
	public String keyBeta;
	public String keyGamma;
	public String keyDelta;
	public String keyEpsilon;
	public String keyZeta;
	public String keyEta;

	public Defaults map;

	public String extraText;
	public boolean showHint;
	public double startX;
	public double startY;

	public double endX;
	public double endY;
	public UsageFlag endSide;

	public double length;
	public UsageFlag lengthSide;

	public double angle;
	public UsageFlag angleSide;

	public boolean dirty;


	private static final String[] lookup = new String[18];
	static
	{
		// XOR-decode the string table; the key cycles over five characters.
		String[] encoded = { "{^", "aS\u0019\u0014W \u0019\u0019\u001fKa\nQ\u0015\u00051\u0012V\u0004\u00055\u0011\u0019\u001d@ \rL\u0002@o", "aVV\u0005Q2\u0017]\u0015\u000c", "{^", "m^", "\u000f\u0011\u0019\u0003Q \nL\u0003", "aS\u0019\u001d@ \rL\u0002L/\u0019\u0017", "aVP\u001eV(\u001a\\Y", "\t\u0011K\u0019_.\u0010\u0019UV", "{^", "aS\u0019\u0013I(\u001dRPQ.^I\u0019F*P", "\t\u0011K\u0019_.\u0010", "\u0013\u000bU\u0015W", "\u0011\u0017Z\u001b", "\u0000\u0010^\u001c@", "\r\u001bW\u0017Q)", "\u000e\u0018_", "\u0004\u0010]PU.\u0017W\u0004" };
		for(int j = 0;j < lookup.length;j++)
		{
			char []a = encoded[j].toCharArray();
			int m = 0;
			do
			{
				a[m] =  (char)(a[m] ^ ((m%5==0) ? 'A' : (m%5==1) ? '~' : (m%5==2) ? '9' : (m%5==3) ? 'p' : '%'));
				m++;
			}
			while (m < a.length);

			lookup[j] = new String(a).intern();
		}
	}


	public StatusText()
	{
		try
		{
			this.level = 1;
			this.mode = Mode.Nothing;
			this.text = "";
			this.count = 0;
			this.visible = false;
			this.active = false;
			this.locked = false;
			this.label = "";
			this.value = "";

			this.keyAlpha = lookup[16];
			this.keyBeta = lookup[15];
			this.keyGamma = lookup[14];
			this.keyDelta = lookup[17];
			this.keyEpsilon = lookup[12];
			this.keyZeta = lookup[11];
			this.keyEta = lookup[13];

			this.extraText = "";
			this.showHint = true;
			this.startX = 0.0D;
			this.startY = 0.0D;
			this.endX = 0.0D;
			this.endY = 0.0D;
			this.endSide = UsageFlag.NotUsed;
			this.length = 0.0D;
			this.lengthSide = UsageFlag.NotUsed;
			this.angle = 0.0D;
			this.angleSide = UsageFlag.NotUsed;
			this.dirty = false;

			loadSettings();
		}
		catch (Exception localException)
		{
			ErrorLogger.log(localException);
		}
	}

	public void loadSettings()
	{
		try
		{
			AppContext2 context = AppContext2.getInstance();
			this.level = AppContext2.getSettings().getModel().getLevel();

			this.map = context.getDefaults();
		}
		catch (Exception localException)
		{
			ErrorLogger.log(localException);
		}
	}

	public String describe()
	{
		try
		{
			String str = this.value;
			if (this.value.equalsIgnoreCase(this.keyZeta))
			{
				str = String.format(lookup[8], new Object[] {this.extraText});
			}
			if (this.value.equalsIgnoreCase(this.keyEta))
				str = str + lookup[10];
			try {
				if (this.value.equalsIgnoreCase(this.keyEpsilon)) {
					if (this.showHint) {
						str = str + lookup[1];

						if (ColumnSet.flag != 0) {
							str = str + lookup[6];
						}
					} else {
						str = str + lookup[6];
					}
				}
			} catch (Exception localException1) {
				throw localException1;
			}

			if (this.value.equalsIgnoreCase(this.keyDelta))
			{
				str = str + lookup[9] + Double.toString(this.endX) + lookup[4] + Double.toString(this.endY);
				if (this.endSide == UsageFlag.Inside)
					str = str + lookup[7];
				if (this.endSide == UsageFlag.Outside)
					str = str + lookup[2];
			}

			if (this.value.equalsIgnoreCase(this.keyGamma))
			{
				str = str + lookup[0] + Double.toString(this.angle);
				if (this.angleSide == UsageFlag.Inside)
					str = str + lookup[7];
				if (this.angleSide == UsageFlag.Outside)
					str = str + lookup[2];
			}

			if (this.value.equalsIgnoreCase(this.keyBeta))
			{
				str = str + lookup[3] + Double.toString(this.length);
				if (this.lengthSide == UsageFlag.Inside)
					str = str + lookup[7];
				if (this.lengthSide == UsageFlag.Outside)
					str = str + lookup[2];

			}

			return str;
		}
		catch (Exception localException2)
		{
			ErrorLogger.log(localException2);
		}
		return lookup[5];

	}
}
