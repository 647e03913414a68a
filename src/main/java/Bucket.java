/**
 * Pairs a lower and upper bound, both zero at first, with its owning DataModel.
 */
public class Bucket {
public double lowerBound;
public double upperBound;

final DataModel owner;
public Bucket(DataModel model) {
this.owner = model;
lowerBound = 0;
upperBound = 0;
}

} //end-class
