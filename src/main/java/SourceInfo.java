/**
 * Holds name, path, unit and description text tied to the SourceRegistry given at construction.
 */
public class SourceInfo {

	/////////////////////////////////////////////////////////
	//construction 

	protected SourceInfo(SourceRegistry owner) {
		this.owner = owner;	
	}
	
	/////////////////////////////////////////////////////////
	//attributes

	final SourceRegistry owner;
	String name;
	String path;
	String unit;
	String description;
}
