public interface SelectionListener2 
  {
    void onSelect(SelectableItem item,int mode,boolean isSelected); 
  }
