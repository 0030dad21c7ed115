/*
 * Extends the shared navigation filter so that, in stair mode, location estimates feed extra timed
 * events into the particle set. onLocation turns a sufficiently later estimate into a floor event.
 * computeFilterEvent turns a step into a fixed event when a fresh estimate exists, and otherwise
 * into a zero-turn TurnEvent. Both paths share lastTime and previousSample through emitSample and
 * headingDelta, and a step event is applied after either. onStep notifies the stop callback.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Navigation filter that, in stair mode, also applies relative updates from location estimates.
 */
public class PositionFilter extends AbstractNavFilter implements ResettableNavFilter {

    private StopCallback listener2 = null;
    private Double lastTime = null;
    private MotionInput previousSample = null;

    public PositionFilter(DefaultPositioningComponents components) {
        super(components);
    }

    private FilterEvent emitSample(MotionInput location, SampleFactory sampleFactory) {
        FilterEvent event = null;

        // The first sample only records its time and yields a null event, because no dt can be
        // formed yet. For samples at 10.0 s and then 10.5 s, the second gives a dt of 0.5.
        if (lastTime != null) {
            double dt = location.getTimeSeconds() - lastTime;
            double turnAngle = headingDelta(location);
            event = sampleFactory.createSample(dt, turnAngle);
            particleSet.applyMotionInput(location);
        }

        lastTime = location.getTimeSeconds();
        return event;
    }

    private FilterEvent createFixedSample(MotionInput location, Step step) {
        return emitSample(location, new SampleFactory() {
            @Override
            public FilterEvent createSample(double dt, double turnAngle) {
                FixedEvent event = new FixedEvent(step, turnAngle, dt);
                applyLegEvent(event);
                return event;
            }
        });
    }

    private boolean shouldUpdate(MotionInput location) {
        // A null estimate never triggers an update. An estimate whose time is the same as or
        // earlier than the last sample is rejected, which keeps dt positive.
        return location != null && (lastTime == null || location.getTimeSeconds() - lastTime > 0.0);
    }

    private FilterEvent createRelativeSample(MotionInput location) {
        return emitSample(location, new SampleFactory() {
            @Override
            public FilterEvent createSample(double dt, double turnAngle) {

                FloorEvent event = new FloorEvent(turnAngle, dt);
                applyFloorEvent(event);
                return event;
            }
        });
    }

    private double headingDelta(MotionInput location) {
        if (previousSample == null) {
            previousSample = location;
            return 0.0;
        }

        // The change of the vertical filter's estimate between samples; the difference of the
        // wrapped values is wrapped again, so a crossing near ±π gives the small turn.
        double delta = AngleUtils.wrap(AngleUtils.wrap(location.getPosition()) - AngleUtils.wrap(previousSample.getPosition()));
        previousSample = location;
        return delta;
    }

    private boolean updateHeading() {
        return settings.isStairMode() && hasLocationHistory();
    }

    @Override
    protected FilterEvent computeFilterEvent(Step step, double gpsHeading) {
        FilterEvent event;

        MotionInput location = getLocationEstimate();

        if (updateHeading() && shouldUpdate(location)) {
            event = createFixedSample(location, step);
        } else {
            // Without stair mode, location history or a fresh estimate, the step is applied as a
            // TurnEvent with zero turn.
            event = new TurnEvent(step, 0);
            applyTurnEvent((TurnEvent) event);
        }

        applyStepEvent(step);

        return event;
    }

    /**
     * Registers the callback notified in {@link #onStep()}.
     */
    @Override
    public void setListener(StopCallback callback) {
        listener2 = callback;
    }

    @Override
    public void onLocation(MotionInput location) {
        if (!settings.isStairMode()) {
            return;
        }

        if (!hasListener()) {
            return;
        }

        // Limits how often relative updates run, and the first estimate always passes. If
        // computeAllSettings returns 1.0, an estimate arriving 0.4 s after the last sample is
        // dropped.
        if (lastTime == null || location.getTimeSeconds() - lastTime > settings.computeAllSettings()) {
            isReady();
            FilterEvent event = createRelativeSample(location);
            applyFilterEvent(event);
        }
    }

    @Override
    public Boolean isReady() {
        return settings.getNavigationEnabled();
    }

    /**
     * Notifies the registered callback.
     */
    @Override
    protected void onStep() {
        StopCallback callback = listener2;

        if (callback != null) {
            callback.onStopped();
        }
    }

    /**
     * Removes the registered callback.
     */
    @Override
    public void reset() {
        // Only clears the callback; lastTime and previousSample keep their values.
        listener2 = null;
    }

    private interface SampleFactory {
        FilterEvent createSample(double dt, double turnAngle);
    }
}
