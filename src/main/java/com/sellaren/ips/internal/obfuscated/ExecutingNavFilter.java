/*
 * Wraps another NavFilter so that sensor input, motion and application state changes, location
 * resets and release run on the supplied Executor instead of the caller's thread. Listener and
 * particle-set setters, setLocation, stop and every getter go straight to the delegate on the
 * calling thread. Each asynchronous method captures its arguments in final locals and submits one
 * Runnable, so the delegate receives calls in the order the executor runs them; with a
 * single-threaded executor that is submission order. Synchronous reads such as getLocation may
 * therefore not yet reflect input that is still waiting in the executor.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.Executor;

public class ExecutingNavFilter implements NavFilter
{

    /**
     * Receives every call; the wrapper keeps no navigation state of its own, so all results come
     * from here.
     */
    private final NavFilter delegate;
    /**
     * Decides which thread runs the queued calls; nothing in this class shuts it down.
     */
    private final Executor executor;

    public ExecutingNavFilter(NavFilter delegate, Executor executor)
    {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void stop()
    {
        // Runs at once, so it can take effect before input still waiting in the executor;
        // Runnables already queued still call the delegate afterwards.
        delegate.stop();
    }

    @Override
    public void onHeading(final double heading)
    {
        // Only the primitive value is captured, so the delegate later sees the heading as it was
        // at call time.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onHeading(heading);
            }
        });
    }

    @Override
    public void onDistance(final long timestamp, final double delta, final double stdDev)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onDistance(timestamp,delta,stdDev);
            }
        });
    }

    @Override
    public void setListener(NavigationListener listener)
    {
        // Applied immediately on the caller's thread, not queued, so it can overtake input already
        // submitted to the executor.
        delegate.setListener(listener);
    }

    @Override
    public void setParticleSet(ParticleFilter particles)
    {
        delegate.setParticleSet(particles);
    }

    @Override
    public void onBleScan(final Copyable scan)
    {
        // The scan reference itself is captured; if the caller mutates that object before the
        // executor runs, the delegate sees the changed state.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onBleScan(scan);
            }
        });
    }

    @Override
    public void onGyro(final Locatable gyro)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onGyro(gyro);
            }
        });
    }

    @Override
    public void onMagnetometer(final Trackable magnet)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onMagnetometer(magnet);
            }
        });
    }

    @Override
    public void setMotionState(final ServiceState state)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.setMotionState(state);
            }
        });
    }

    @Override
    public void onNativeStepCount(final Magnitudable nativeStep)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onNativeStepCount(nativeStep);
            }
        });
    }

    @Override
    public void onAccelerometer(final Anchorable accel)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onAccelerometer(accel);
            }
        });
    }

    @Override
    public void onPressure(final TimeStamped pressure)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.onPressure(pressure);
            }
        });
    }

    @Override
    public void setLocation(SlCoordinate3D location) throws JsonException
    {
        // Synchronous, so a JsonException from the delegate reaches the caller directly.
        delegate.setLocation(location);
    }

    @Override
    public void resetLocation(final SlCoordinate3D location, final double uncertainty) throws JsonException
    {
        // The location is set on the delegate right away, before the reset is queued, so
        // getLocation reflects it at once while the reset with its uncertainty follows on the
        // executor thread.
        setLocation(location);
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Exceptions here arise on the executor thread where the caller can no longer
                // catch them, so they are only printed; the declared JsonException can come only
                // from the synchronous setLocation above.
                try
                {
                    delegate.resetLocation(location,uncertainty);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setApplicationState(final AppState2 appState)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.setApplicationState(appState);
            }
        });
    }

    @Override
    public ParticleFilter getParticleSet()
    {
        // Read directly from the delegate, not through the executor, so it can race with updates
        // that are still queued.
        return delegate.getParticleSet();
    }

    @Override
    public SlCoordinate3D getLocation()
    {
        return delegate.getLocation();
    }

    @Override
    public double getHeading()
    {
        return delegate.getHeading();
    }

    @Override
    public Boolean isReady()
    {
        return delegate.isReady();
    }

    @Override
    public void release()
    {
        // Queued like input, so with an in-order executor the delegate is released only after the
        // calls submitted earlier have run.
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                delegate.release();
            }
        });
    }

    @Override
    public String toString()
    {
        return delegate.toString();
    }
}
