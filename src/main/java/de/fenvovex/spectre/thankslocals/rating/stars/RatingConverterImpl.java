/*
 * Converts between star counts and backend scores by dividing or multiplying by one fixed factor.
 * Each input is first checked against its side's configured range. The min and max bounds only
 * validate inputs and never offset the scale, so backendMin is not subtracted.
 */
package de.fenvovex.spectre.thankslocals.rating.stars;

class RatingConverterImpl implements RatingConverter {

    private final int frontendMin;
    private final int frontendMax;
    private final double backendMin;
    private final double backendMax;
    private final float conversionFactor;


    RatingConverterImpl(int frontendMin, int frontendMax, double backendMin, double backendMax, float conversionFactor) {
        // Equal bounds are accepted, giving a single-value range. The factor itself is not
        // checked, so zero or negative values pass.
        if (frontendMin > frontendMax)
            throw new IllegalArgumentException("frontendMin>frontendMax: " + frontendMin + ", " + frontendMax);
        if (backendMin > backendMax)
            throw new IllegalArgumentException("backendMin>backendMax: " + backendMin + ", " + backendMax);

        this.frontendMin = frontendMin;
        this.frontendMax = frontendMax;
        this.backendMin = backendMin;
        this.backendMax = backendMax;
        this.conversionFactor = conversionFactor;
    }

    /**
     * In this method, we need to figure out how many stars this backend rating converts to (rounding).
     */
    @Override
    public int backendToFrontend(double backendRating) {
        if (backendRating < backendMin || backendRating > backendMax)
            throw new IllegalArgumentException("Backend ratings must be in range [" + backendMin + "," + backendMax + "], value is " + backendRating);
        // Float division, then half-up rounding: with factor 20, a score of 70 gives 3.5, which
        // rounds to 4. The result is not checked against the frontend range, so a score of 0 gives
        // 0 stars.
        return Math.round((float) backendRating / conversionFactor);

    }

    @Override
    public double frontendToBackend(int starCount) {
        if (starCount < frontendMin || starCount > frontendMax)
            throw new IllegalArgumentException("Frontend ratings must be in range [" + frontendMin + "," + frontendMax + "], value is " + starCount);
        // Float product widened to double: 3 stars with factor 20 gives 60.0.
        return starCount * conversionFactor;

    }
}
