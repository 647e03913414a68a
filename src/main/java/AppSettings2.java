/** The kinds of velocity model that ModelingDialog defines. */
public enum AppSettings2 {
    Layered, Eikonal3D, FWI3D
}
