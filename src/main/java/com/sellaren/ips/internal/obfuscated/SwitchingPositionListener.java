/*
 * Routes every navigation input to one of two filters, a preferred resettable source and a
 * fallback, and funnels their updates to one outside listener through forwardingListener. It
 * starts on the source only when preferSource is set and the source reports ready; the source's
 * onStopped callback then triggers a one-time handover in which the fallback takes the source's
 * particle set, the source is reset and stopped, and the fallback becomes active. After a
 * handover, or when starting on the fallback, every later call goes to the fallback.
 */
package com.sellaren.ips.internal.obfuscated;

public class SwitchingPositionListener implements NavFilter
{
    private final boolean preferSource;
    /**
     * Read without locking by most forwarding methods but replaced under the object lock in
     * onStopped, so an input racing the handover may still reach the source.
     */
    private NavFilter active;
    private final ResettableNavFilter source;
    private final NavFilter fallback;
    /**
     * Set once and never cleared, so a second onStopped is ignored.
     */
    private boolean handedOver;
    private NavigationListener listener;

    private StopCallback stopCallback = new StopCallback()
    {
        @Override
        public void onStopped()
        {
            synchronized (SwitchingPositionListener.this)
            {
                if (handedOver)
                {
                    return;
                }
                handedOver = true;

                // The particle set is handed across before the source is reset, so the fallback
                // continues from the source's current estimate rather than the reset one.
                fallback.setParticleSet(source.getParticleSet());
                source.reset();
                source.stop();
                // The fallback was not wired to the forwarding listener when the source started as
                // the active filter, so it is wired here.
                fallback.setListener(forwardingListener);
                active = fallback;
            }
        }
    };

    private NavigationListener forwardingListener = new NavigationListener()
    {
        @Override
        public void setHeading(double heading)
        {
            // The outside listener is null before setListener and after stop; updates are then
            // dropped.
            if (listener != null)
            {
                listener.setHeading(heading);
            }
        }

        @Override
        public void setMeasurement(NavHeadingEstimate headingEstimate) {
            if (listener != null) {
                listener.setMeasurement(headingEstimate);
            }
        }

        @Override
        public void onUpdate(SlCoordinate3D location, double confidence, LocationStatus status, PositioningSource source, AvailabilityState availabilityState, PositionVariability variability)
        {
            if (System.identityHashCode(active) != System.identityHashCode(SwitchingPositionListener.this.source))
            {
                System.identityHashCode(active);
                System.identityHashCode(fallback);
            }
            if(listener != null)
                listener.onUpdate(location,confidence,status,source, availabilityState, variability);
        }

        @Override
        public void setMotionType(MovementType type)
        {
            if (listener != null)
            {
                listener.setMotionType(type);
            }
        }
    };

    public SwitchingPositionListener(ResettableNavFilter source, NavFilter fallback, boolean preferSource)
    {
        this.source = source;
        this.fallback = fallback;
        this.preferSource = preferSource;
        // With preferSource false, handedOver starts true, so the fallback counts as already taken
        // over.
        handedOver = !preferSource;

        if (!preferSource || !source.isReady())
        {
            active = fallback;
        }
        else
        {
            active = source;
            // The stop callback is registered only when the source starts active; otherwise no
            // handover can ever happen.
            source.setListener(stopCallback);
        }

        active.setListener(forwardingListener);
    }

    @Override
    public synchronized void stop()
    {
        // Only detaches the outside listener; neither wrapped filter is stopped, and inputs keep
        // flowing to the active one.
        listener = null;
    }

    @Override
    public void onHeading(double heading)
    {
        active.onHeading(heading);
    }

    @Override
    public void onDistance(long timestamp, double delta, double stdDev)
    {
        active.onDistance(timestamp,delta,stdDev);
    }

    @Override
    synchronized public void setListener(NavigationListener listener)
    {
        this.listener = listener;
    }

    @Override
    public synchronized void setParticleSet(ParticleFilter particles)
    {
        // Synchronized with the handover, so a particle set cannot be written while the active
        // filter is being swapped.
        active.setParticleSet(particles);
    }

    @Override
    public void onBleScan(Copyable scan)
    {
        active.onBleScan(scan);
    }

    @Override
    public void onGyro(Locatable gyro)
    {
        active.onGyro(gyro);
    }

    @Override
    public void onMagnetometer(Trackable magnet)
    {
        active.onMagnetometer(magnet);
    }

    @Override
    public void setMotionState(ServiceState state)
    {
        active.setMotionState(state);
    }

    @Override
    public void onNativeStepCount(Magnitudable nativeStep)
    {
        active.onNativeStepCount(nativeStep);
    }

    @Override
    public void onAccelerometer(Anchorable accel)
    {
        active.onAccelerometer(accel);
    }

    @Override
    public void onPressure(TimeStamped pressure)
    {
        active.onPressure(pressure);
    }

    @Override
    public void setLocation(SlCoordinate3D location) throws JsonException
    {
        active.setLocation(location);
    }

    @Override
    public void resetLocation(SlCoordinate3D location, double uncertainty) throws JsonException
    {
        active.resetLocation(location,uncertainty);
    }

    @Override
    public void setApplicationState(AppState2 appState)
    {
        active.setApplicationState(appState);
    }

    @Override
    public synchronized ParticleFilter getParticleSet()
    {
        return active.getParticleSet();
    }

    @Override
    public SlCoordinate3D getLocation()
    {
        return active.getLocation();
    }

    @Override
    public double getHeading()
    {
        return active.getHeading();
    }

    @Override
    public Boolean isReady()
    {
        return null;
    }

    @Override
    public void release()
    {
        // Releases only the filter that is currently active.
        active.release();
    }
}
