/** The settings of an azimuthal response (DispersionModel): the number of angles over 180 degrees. */
public class DispersionSettings {
    public int size = 18;
}
