/** The owner of SamplePoint and SampleSlot. */
public class SampleGrid {
}
