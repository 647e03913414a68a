/** How a new model gets its starting velocities: a linear increase with depth, or the project's picked layered model. */
public enum InterpolationMode {
    Linear, InteractivePicks
}
