/**
 * Holds a response curve, amplitude times cos(2*(thetaOffset - angle)), together with three
 * per-sample arrays sized by settings.size. The constructor fills angles with evenly spaced values
 * from zero toward π and then calls reset, which zeroes realParts and sets minValues to a tiny
 * floor.
 */
public class DispersionModel
{
    public float thetaOffset =
        0.0f;

    public float amplitude =
        0.0f;

    public float tolerance =
        0.0f;

    public float stepSize =
        0.0f;

    public float accumulatedError =
        0.0f;

    public float[]
        realParts,
        minValues,
        angles;

    final DispersionSettings settings;

    public DispersionModel(
        DispersionSettings settings)
    {
        boolean flag = Flags.singleStep;

        this.settings = settings;

        thetaOffset = 0.0f;
        amplitude = 0.0f;
        tolerance = 0.0f;
        accumulatedError = 0.0f;

        amplitude = 0.0f;
        stepSize = 10.0f;
        // Roughly π/2, so an angle of 0 gives cos(π) = -1 and the response equals minus the
        // amplitude.
        thetaOffset = 1.5707964f;

        realParts = new float[settings.size];
        minValues = new float[settings.size];
        angles = new float[settings.size];

        for(int k=0; k<settings.size; k++)
        {
            // With size 4 the angles are 0, π/4, π/2 and 3π/4, so π itself is never reached.
            angles[k] = (float)(Math.PI * k / settings.size);

            if(flag)
                break;
        }

        // reset loops over realParts, so it must run after the arrays are allocated.
        reset();
    }

    public float computeResponse(
        float angle)
    {
        float corr = (float)Math.cos(2 * (thetaOffset-angle));
        // The amplitude starts at zero, so every response is 0 until it is set.
        corr = amplitude * corr;

        return corr;
    }

    public void reset()
    {
        boolean flag = Flags.singleStep;

        tolerance =
            1e-20f;

        accumulatedError = 0.0f;

        for(int k=0; k<realParts.length; k++)
        {
            realParts[k] = 0.0f;
            minValues[k] = 1e-40f;

            if(flag)
                break;
        }
    }
}
