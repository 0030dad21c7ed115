/*
 * Inert state that always reports CONFIRMED and a reliable nav filter, answers every update with a
 * NO_UPDATE result, and does nothing on checkReinit.
 */
package com.sellaren.ips.internal.obfuscated;

public class InitialState implements LocationState {

    @Override
    public RadioUpdateResult handleUpdate(PositioningResult positioningResult) {
        return new RadioUpdateResult(RadioUpdateState.NO_UPDATE, false);
    }

    @Override
    public boolean isNavFilterReliable() {
        return true;
    }

    @Override
    public LocationStatus getStatus() {
        return LocationStatus.CONFIRMED;
    }

    @Override
    public void checkReinit() {

    }
}
