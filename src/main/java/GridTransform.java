public class GridTransform implements Curve {
	
	///////////////////////////////////////////////////////
	//attributes 

	protected double originX = 0;
	protected double originY = 0;
	protected double angle = 0;
	protected double sinAngle = 0;
	protected double cosAngle = 1;
	protected double spacing = 100;
	protected double min = 0;
	protected double max = 0;
	protected int minIndex = Integer.MAX_VALUE;
	protected int maxIndex = Integer.MIN_VALUE;

	////////////////////////////////////////////////////////
	//methods 

	public double getMin() {
		return minIndex * spacing;
	}
	public double getMax() {
		return maxIndex * spacing;
	}
	public double projectedDistance(double x,double y) {
		try {
			return cosAngle * (x - originX) + sinAngle * (y - originY);

		}catch(Exception e) {
			ErrorLogger.log(e);
			return 0;
		}	
	}
	public double distanceToAxis(double x,double y) {
		try {
			double distance = cosAngle * (x - originX) + sinAngle * (y - originY);
			double axisX = originX + distance * cosAngle;
			double axisY = originY + distance * sinAngle;
			double dx = x - axisX;
			double dy = y - axisY;
			return Math.sqrt(dx*dx + dy*dy);
		}catch(Exception e) {
			ErrorLogger.log(e);
		}
		return 0;
	}
	public static final String KEY_SCALE;
	public static final String KEY_ORIGIN_X;
	public static final String KEY_ORIGIN_Y;
	public static final String KEY_SPACING;
	public static final String KEY_ANGLE;

	@Override
	public Curve clone() {
		GridTransform axis = new GridTransform();
		axis.setSpacing(this.spacing);
		axis.setAngle(this.angle);
		axis.setOrigin(this.originX,originY);
		return axis;
	}
	public void setSpacing(double spacing) {
		this.spacing = spacing;
		update(true);
	}
	public double getAngle() {
		return angle;
	}
	public void setAngle(double angle) {
		this.angle = angle;
		update(true);
	}
	public double getOriginX() {
		return originX;
	}
	public double getOriginY() {
		return originY;
	}
	public void setOrigin(double originX, double originY) {
		this.originX = originX;
		this.originY = originY;
		update(true);
	}

	@Override
	public void saveSettings(String path) {
		try {
			MetaWriter meta = new MetaWriter();
			meta.put(KEY_ORIGIN_X,originX);
			meta.put(KEY_ORIGIN_Y,originY);
			meta.put(KEY_SPACING,this.spacing);
			meta.put(KEY_ANGLE,angle);
			meta.save(path);

		}catch(Exception e) {
			ErrorLogger.log(e);
		}
	}
	@Override
	public void loadSettings(String path) {
		try {
			MetaWriter meta = new MetaWriter();
			meta.load(path);
			originX = meta.getDouble(KEY_ORIGIN_X,0.0);
			originY = meta.getDouble(KEY_ORIGIN_Y,0.0);
			spacing = meta.getDouble(KEY_SPACING,1000.0);
			angle = meta.getDouble(KEY_ANGLE,0.0);
			update(true);

		}catch(Exception e) {
			ErrorLogger.log(e);
		}

	}
	@Override
	public void reset() {
		minIndex = Integer.MAX_VALUE;
		maxIndex = Integer.MIN_VALUE;		
	}
	@Override
	public void includeArea(double x, double y, double radius) {
		includePoint(x-radius,y-radius);
		includePoint(x-radius,y+radius);
		includePoint(x+radius,y-radius);
		includePoint(x+radius,y+radius);
	}
	public void includePoint(double x,double y) {
		int index = indexAt(x,y);
		minIndex = Math.min(minIndex,index);
		maxIndex = Math.max(maxIndex,index);
	}
	@Override
	public void update(boolean resetRange) {
		try {
			cosAngle = Math.cos(angle);
			sinAngle = Math.sin(angle);
			spacing = Math.max(10.0,spacing);
			if(resetRange) reset();

		}catch(Exception e) {
			ErrorLogger.log(e);
		}
	}
	@Override
	public double xAt(int index) {
		try {
			return originX + (index * spacing) * cosAngle;

		}catch(Exception e) {
			ErrorLogger.log(e);
			return 0;
		}
	}
	@Override
	public double yAt(int index) {
		try {
			return originY + (index * spacing) * sinAngle;

		}catch(Exception e) {
			ErrorLogger.log(e);
		}
		return 0;
	}
	@Override
	public int indexAt(double x, double y) {
		try {
			double dist = projectedDistance(x,y);
			return (int)Math.round(dist / spacing);

		}catch(Exception e) {
			ErrorLogger.log(e);
		}
		return 0;
	}
	@Override
	public double getSpacing() {
		return spacing;
	}
	// decodes the key strings
	static {
		String angleKey = null;
		String originYKey = null;
		String spacingKey = null;
		String scaleKey = null;
		String originXKey = null;
		String encoded = "-\u001dca\t";
		int next = -1;
		decode:
		for(;;) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			boolean check = length > 1;
			for(;;) {
				if(!check) {
					int charIndex = pos;
					for(;;) {
						char c = chars[charIndex];
						char key;
						switch(pos % 5)
						{
						case 0:
							key = 'L';
							break;
						case 1:
							key = 's';
							break;
						case 2:
							key = 4;
							break;
						case 3:
							key = '\r';
							break;
						default:
							key = 'l';
							break;
						}
						chars[charIndex] = (char)(c ^ key);						
						pos++;
						if(length != 0)
							break;
						charIndex = length;
					}
					check = true;
					continue;
				}
				if(length <= pos)
				{
					String result = (new String(chars)).intern();
					switch(current)
					{
					case 0:
						originYKey = result;
						encoded = "?\u0003en\u0005\"\u0014";
						next = 1;
						continue decode;

					case 1:
						spacingKey = result;
						encoded = "?\u0010ea\t";
						next = 2;
						continue decode;

					case 2:
						scaleKey = result;
						encoded = "#\u0001mj\u0005\"+";
						next = 3;
						continue decode;

					case 3:
						originXKey = result;
						break decode;

					default:
						angleKey = result;
						encoded = "#\u0001mj\u0005\"*";
						next = 0;
						continue decode;
					}
				}
				check = false;
			}
		}
		KEY_SCALE = scaleKey;
		KEY_ORIGIN_X = originXKey;
		KEY_ORIGIN_Y = originYKey;
		KEY_SPACING = spacingKey;
		KEY_ANGLE = angleKey;
	}
}
