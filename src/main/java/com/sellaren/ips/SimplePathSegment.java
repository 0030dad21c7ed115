package com.sellaren.ips;

public class SimplePathSegment implements PathSegment {

    private final LocationCoordinates startCoordinates;

    private final LocationCoordinates endCoordinates;

    private final double heightDifference;

    private final double length;

    /**
     * Creates a new {@link PathSegment} with horizontal distance between start and end points
     *
     * @param startCoordinates start point of the segment
     * @param endCoordinates   endpoint of the segment
     */
    public SimplePathSegment(final LocationCoordinates startCoordinates,
                             final LocationCoordinates endCoordinates) {
        this(startCoordinates, endCoordinates, 0.0);
    }

    /**
     * Creates a new {@link PathSegment} with provided distance between start and end points and
     * the height difference between floors for path using stairs or elevators
     *
     * @param startCoordinates start point of the segment
     * @param endCoordinates   endpoint of the segment
     * @param heightDifference distance between floors the path is going through while
     *                         using stairs or elevators
     */
    public SimplePathSegment(final LocationCoordinates startCoordinates,
                             final LocationCoordinates endCoordinates,
                             double heightDifference) {
        this.startCoordinates = startCoordinates;
        this.endCoordinates = endCoordinates;
        this.heightDifference = heightDifference;
        // The length is computed once in the constructor, so both coordinates must be non-null.
        this.length = calculateLength();
    }

    private double calculateLength() {
        double horizontalDistance = startCoordinates.getHorizontalDistanceTo(endCoordinates);
        // Only a nonzero height uses the hypotenuse. For example, 3 m horizontally with 4 m of
        // height gives 5 m.
        if (heightDifference == 0) {
            return horizontalDistance;
        } else {
            // A negative height difference gives the same result as a positive one because it is
            // squared.
            return Math.sqrt(Math.pow(horizontalDistance, 2) + Math.pow(heightDifference, 2));
        }
    }

    @Override
    public LocationCoordinates getEndCoordinates() {
        return endCoordinates;
    }

    public double getHeightDifference() {
        return heightDifference;
    }

    @Override
    public double getLength() {
        return length;
    }

    @Override
    public LocationCoordinates getStartCoordinates() {
        return startCoordinates;
    }

}
