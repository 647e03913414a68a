/**
 * Mutable entry with name, label, value range and display flags that start false, tied to the
 * ThresholdRule passed in; only same-package code or subclasses can construct it.
 */
public class LayerItem {
    
    public String name;
    public String label;
    public double minValue;
    public double maxValue;

    public boolean visible;
    public int order;
    public boolean enabled;
    public boolean selected;
    public boolean locked;
    public boolean expanded;
    
    final ThresholdRule owner;
    
    protected LayerItem(ThresholdRule owner){
        this.owner = owner;
        
        this.visible = false;
        this.enabled = false;
        this.selected = false;
        this.locked = false;
        this.expanded = false;
    }

}
