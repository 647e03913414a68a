/** The delay-time model widget of the Tomography menu: DelayTimeModelProfileWidget as it is. */
public class TomoInteractiveModelWidget_DT extends DelayTimeModelProfileWidget {
}
