/** The kinds of velocity model that ModelingDialog defines. */
public enum VelocityModelType {
    Layered, Eikonal3D, FWI3D
}
