/**
 * Callback told which item changed, with a mode and its selection flag.
 */
public interface ItemSelectionListener 
  {
    void onSelect(SelectableItem item,int mode,boolean isSelected); 
  }
