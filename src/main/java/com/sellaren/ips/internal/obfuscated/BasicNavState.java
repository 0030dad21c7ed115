package com.sellaren.ips.internal.obfuscated;

/**
 * Navigation filter that applies every step as a turn event with zero turn.
 */
public class BasicNavState extends AbstractNavFilter {

    public BasicNavState(PositioningComponents components) {
        super(components);
    }

    
    @Override
    protected FilterEvent computeFilterEvent(Step step, double gpsHeading) {
        // Every step is turned into a turn event with zero turn, so this filter applies no heading
        // change of its own.
        TurnEvent event = new TurnEvent(step, 0);
        applyTurnEvent(event);
        // The turn event is applied before the step event, so the step is applied after the
        // heading state is set.
        applyStepEvent(step);
        return event;
    }
    
    @Override
    protected void onLocation(MotionInput location) {
        // Location estimates are not used by this filter
    }
    
    @Override
    protected void onStep() {
    }
    
    @Override
    protected void restartFilter() {
        // Reset uses a zero-length step with zero turn as the starting event.
        TurnEvent initializationEvent = new TurnEvent(new Step(0.0, 0.0), 0.0);
        applyReset(initializationEvent);
    }
}
