/*
 * Forwards every SDK call to the runtime of a bound SellarenIPSService until the handle is
 * detached or released. After that, the service and attachment references are null, and any API
 * call throws IllegalStateException. All public methods hold the same lock, so a detach cannot
 * happen between the null check and the call to the runtime.
 */
package com.sellaren.ips.internal;

import android.content.Context;
import android.content.ServiceConnection;

import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.SellarenIPSHandle;
import com.sellaren.ips.Subscription;
import com.sellaren.ips.WayfindingApi;
import com.sellaren.ips.ZoneDetectionApi;
import com.sellaren.ips.internal.obfuscated.Logger;
import com.sellaren.ips.internal.obfuscated.ManagedHandle;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Proxy that is passed to clients, giving access to the IPS runtime until it is detached.
 */
public final class SellarenIPSHandleImpl implements SellarenIPS, SellarenIPSHandle, ManagedHandle {
	private final Context context;

	/**
	 * Guards service and attachment. requireRuntime reads service without locking itself, so every
	 * caller must already hold this lock.
	 */
	private final Object lock;

	private SellarenIPSService service;

	private SellarenIPSManagerImpl.AttachmentServiceConnection attachment;

	public SellarenIPSHandleImpl(Context context, SellarenIPSService service, SellarenIPSManagerImpl.AttachmentServiceConnection attachment) {
		Intrinsics.checkNotNullParameter(context, "context");
		this.context = context;
		this.service = service;
		this.attachment = attachment;
		this.lock = new Object();
	}

	/**
	 * Nulling service makes every later API call fail in requireRuntime. Nulling attachment makes
	 * a second detach skip release and unbind.
	 */
	private final void clearReferences() {
		synchronized (this.lock) {
			this.service = (SellarenIPSService)null;
			this.attachment = (SellarenIPSManagerImpl.AttachmentServiceConnection)null;
			Unit unit = Unit.INSTANCE;
		}
	}

	private final SellarenIPSImpl requireRuntime() {
		SellarenIPSService currentService = this.service;
		if (currentService == null) {
			throw new IllegalStateException("This handle has already been detached!");
		} else {
			return currentService.getRuntime();
		}
	}

	/**
	 * Called by the attachment connection when the service is destroyed. It clears the references
	 * without unbinding or changing the attachment counts.
	 */
	public final void release() {
		this.clearReferences();
	}

	@Override
	public Subscription addStatusListener(final StatusListener statusListener) {
		Intrinsics.checkNotNullParameter(statusListener, "statusListener");
		synchronized (this.lock) {
			return this.requireRuntime().addStatusListener(statusListener);
		}
	}

	@Override
	public void detach() {
		synchronized (this.lock) {
			try {
				// release adjusts the manager's attachment counts and may take the service out of
				// high-performance mode. It runs before unbinding, while the service is still
				// bound.
				if (this.attachment != null) {
					this.attachment.release();
				}

				if (this.attachment != null) {
					this.context.unbindService((ServiceConnection)this.attachment);
				}
			} catch (Exception e) {
				Logger logger = Logger.INSTANCE;
				int priority = logger.getPriorities().getError();
				if (priority >= logger.getPriority() && logger.getPriority() != 0) {
					logger.getPrinter().invoke(priority, logger.getTag(), "Unable to unbind from service: " + e);
				}
			}

			this.clearReferences();
			Unit unit = Unit.INSTANCE;
		}
	}

	@Override
	public PositioningApi positioning() {
		synchronized (this.lock) {
			return this.requireRuntime().positioning();
		}
	}

	@Override
	public void start() {
		synchronized (this.lock) {
			this.requireRuntime().start();
			Unit unit = Unit.INSTANCE;
		}
	}

	@Override
	public void startAsForegroundService() {
		synchronized (this.lock) {
			// The runtime is started first, so a detached handle throws before any foreground
			// promotion is attempted.
			this.requireRuntime().start();
			if (this.service != null) {
				this.service.startForeground();
				Unit unit = Unit.INSTANCE;
			}
		}
	}

	@Override
	public void startInForeground() {
		this.startAsForegroundService();
	}

	@Override
	public void stop() {
		synchronized (this.lock) {
			this.requireRuntime().stop();
			// Foreground mode is left after the runtime stops, reversing the order used in
			// startAsForegroundService.
			if (this.service != null) {
				this.service.stopForeground();
				Unit unit = Unit.INSTANCE;
			}
		}
	}

	@Override
	public WayfindingApi wayfinding() {
		synchronized (this.lock) {
			return this.requireRuntime().wayfinding();
		}
	}

	@Override
	public ZoneDetectionApi zoneDetection() {
		synchronized (this.lock) {
			return this.requireRuntime().zoneDetection();
		}
	}
}
