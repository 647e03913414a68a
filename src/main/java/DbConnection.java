import java.sql.DriverManager;

public class DbConnection extends BaseDatabase {

	public DbConnection(String name) throws Exception {
		try {
			this.urlPrefix = strings[1];
			this.databaseName = name;
			this.url = this.urlPrefix + name + strings[0];

			this.connection = DriverManager.getConnection(this.url);
			this.connection.setAutoCommit(false);

			this.connected = true;
		} catch (Exception e) {
			ErrorLogger.log(e);
			throw e;
		}
	}

	private static final String[] strings;

	static {
		// decodes the encoded string table
		String[] encoded = { "\"\u0006\u0013XOU\r\u0002BS]\u0007\u001dFU$o`<HX\u0016\u0010EMJ\u0007\u000eSCF\u0017\u0001WIK\u007f\u0017F@J\u0007", "s&3d6qpkjitx" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? '\031'
						: i % 5 == 1 ? 'B' : i % 5 == 2 ? 'Q' : i % 5 == 3 ? '\007'
								: '\f'));
				i++;
			} while (i < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}
}
