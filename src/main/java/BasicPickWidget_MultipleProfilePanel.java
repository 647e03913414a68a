/** The multiple-profile panel of the basic pick widget: the owner of a PanelState. */
public class BasicPickWidget_MultipleProfilePanel {
}
