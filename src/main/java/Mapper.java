/**
 * Contract for mappers: take an input record, fill arrays over a scale range both ways, evaluate
 * one value, copy another.
 */
public interface Mapper {

    void setInput(Record newInputRecord);

    void fillRange(float[] destination, float scaleMin, float scaleMax);

    float valueAt(float normalizedValue) throws Exception;

    void fillRangeInverse(float[] destination, float scaleMin, float scaleMax);

    float getMin();

    float getMax();

    void copyFrom(Mapper other) throws Exception;
}
