/*
 * Keeps one manager at a time active process-wide and ties client attachments to bound service
 * connections. initialize binds a long-lived ManagerServiceConnection and marks this instance
 * active. Each attach binds a new AttachmentServiceConnection, which on connection counts the
 * attachment, enters high-performance mode if asked, and passes a SellarenIPSHandleImpl to the
 * client. Detaching a handle decrements the counts and unbinds. A destroyed service resets the
 * counts, releases the handle and tells the client. terminate unbinds, stops the service and
 * clears the active token.
 */
package com.sellaren.ips.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.sellaren.ips.SellarenIPSHandle;
import com.sellaren.ips.SellarenIPSManager;
import com.sellaren.ips.internal.obfuscated.BatteryInfo;
import com.sellaren.ips.internal.obfuscated.BatteryInfoReader;
import com.sellaren.ips.internal.obfuscated.Callback;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.sellaren.ips.internal.obfuscated.ErrorEventHandler;
import com.sellaren.ips.internal.obfuscated.EventId;
import kotlin.jvm.functions.Function3;
import com.sellaren.ips.internal.obfuscated.Logger;
import com.sellaren.ips.internal.obfuscated.ThreadPools;
import kotlin.Unit;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages the lifecycle of the SellarenIPSService.
 * <p>
 * Call {@link #initialize()} before attaching. Each successful attachment, through
 * {@link #attachHighPerformanceMode(Context, AttachCallback)} or
 * {@link #attachPowerSaveMode(Context, AttachCallback)}, yields a {@link SellarenIPSHandle},
 * which is released again with {@link SellarenIPSHandle#detach()}.
 * </p>
 */
public final class SellarenIPSManagerImpl implements SellarenIPSManager {
	/**
	 * A single static lock shared by all instances. It serializes initialize, terminate, attach
	 * and service-destroyed handling, and guards the static activeToken.
	 */
	private static final Object lock = new Object();

	/** Configuration handed to the SellarenIPSService when {@link #initialize()} is called. */
	private final SellarenIPSImpl.Configuration configuration;

	/** The application context used to bind to and stop the service. */
	private final Context context;

	/** Unique instance token used to identify this manager instance. */
	private final ManagerToken instanceToken;

	/** Intent object used to bind to and stop the SellarenIPSService. */
	private final Intent serviceIntent;

	/**
	 * Count for the number of high performance attachments currently alive
	 *
	 * @see #attachWithMode(AttachCallback, Context, boolean)
	 * @see AttachmentServiceConnection
	 */
	private final AtomicInteger highPerformanceCount;

	/**
	 * Count for the number of attachments currently alive.
	 *
	 * @see #attachWithMode(AttachCallback, Context, boolean)
	 * @see AttachmentServiceConnection
	 */
	private final AtomicInteger attachmentCount;

	/** Non-null if a ManagerServiceConnection is bound to the SellarenIPSService, null if unbound. */
	private ManagerServiceConnection connection;

	/** Token of the IPSManager instance that is currently "active", i.e, has called {@link #initialize()} but not yet {@link #terminate()}. */
	private static ManagerToken activeToken;

	public static final Companion companion = new Companion(null);

	/**
	 * Returns new instance of the {@link SellarenIPSManager}. The configuration cannot be changed
	 * over the lifetime of the object; to use other settings, a new SellarenIPSManager has to be created.
	 *
	 * @param applicationContext ApplicationContext used to bind to the service
	 * @param configuration Configuration passed on to the service, also providing the log level
	 */
	public SellarenIPSManagerImpl(Context applicationContext, SellarenIPSImpl.Configuration configuration) {
		Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
		Intrinsics.checkNotNullParameter(configuration, "configuration");
		this.context = applicationContext;
		this.configuration = configuration;
		// ManagerToken does not override equals in the code shown, so the active-token checks
		// compare object identity. Each manager therefore matches only its own token.
		this.instanceToken = new ManagerToken();
		this.attachmentCount = new AtomicInteger(0);
		this.highPerformanceCount = new AtomicInteger(0);
		this.serviceIntent = new Intent(this.context, SellarenIPSService.class);
		// Logger prints a message only when its priority is at least this level and the level is
		// not 0. For example, with level 4 a debug message at 3 is dropped and a warning at 5 is
		// printed; with level 0 nothing is printed.
		Logger.INSTANCE.setPriority(this.configuration.getLogLevel());

		// Prints log lines through android.util.Log
		final class LogPrinter extends Lambda implements Function3 {
			LogPrinter() {
				super(3);
			}

			@Override
			public Object invoke(Object priorityArg, Object tagArg, Object messageArg) {
				int priority = ((Number)priorityArg).intValue();
				String tag = (String)tagArg;
				String message = (String)messageArg;
				Intrinsics.checkNotNullParameter(tag, "tag");
				Intrinsics.checkNotNullParameter(message, "message");
				Log.println(priority, tag, message);

				return Unit.INSTANCE;
			}
		}
		Logger.INSTANCE.setPrinter((Function3)(new LogPrinter()));
		// The five values are android.util.Log's ERROR, WARN, INFO, DEBUG and VERBOSE constants,
		// so the priorities passed to the printer are valid for Log.println.
		Logger.INSTANCE.setPriorities(new Logger.Priorities(6, 5, 4, 3, 2));
	}

	/**
	 * Binds with the caller's context, not the application context. The counts change only later,
	 * in onServiceConnected, so a bind that never connects leaves them untouched.
	 */
	private final void attachWithMode(AttachCallback callback, Context context, boolean highPerformance) {
		synchronized (lock) {
			if (!Intrinsics.areEqual(activeToken, instanceToken)) {
				throw new IllegalStateException("Cannot attach to SDK before initialize() has been called");
			}

			Intent intent = new Intent(context, SellarenIPSService.class);
			// BIND_AUTO_CREATE creates the service if it is not running. Each call uses a new
			// connection object, which later becomes the handle's attachment.
			context.bindService(intent, (ServiceConnection)(new AttachmentServiceConnection(context, callback, highPerformance)), Context.BIND_AUTO_CREATE);
		}
	}

	private final void logAttachmentStats() {
		Logger logger = Logger.INSTANCE;
		int priority = logger.getPriorities().getDebug();
		if (priority >= logger.getPriority() && logger.getPriority() != 0) {
			logger.getPrinter().invoke(priority, logger.getTag(), "Total number of attachments: " + this.attachmentCount.get() + ". Number of High Performance attachments: " + this.highPerformanceCount.get());
		}
	}

	@Override
	public void attachHighPerformanceMode(Context context, AttachCallback callback) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(callback, "callback");
		this.attachWithMode(callback, context, true);
	}

	@Override
	public void attachPowerSaveMode(Context context, AttachCallback callback) {
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(callback, "callback");
		this.attachWithMode(callback, context, false);
	}

	@Override
	public void initialize() {
		synchronized (lock) {
			// Throws if any manager is active, this one included, so calling initialize twice on
			// the same instance also throws.
			if (activeToken != null) {
				throw new IllegalStateException("Another SellarenIPSManager has already been initialized. Ensure it is terminated before trying to initialize this one.");
			}

			if (!Intrinsics.areEqual(activeToken, this.instanceToken)) {
				// The configuration is set before bindService, so it is in place when the binding
				// starts.
				SellarenIPSService.Companion.setConfiguration(this.configuration);
				ManagerServiceConnection serviceConnection = new ManagerServiceConnection();
				this.connection = serviceConnection;
				if (serviceConnection != null) {
					this.context.bindService(this.serviceIntent, (ServiceConnection)serviceConnection, Context.BIND_AUTO_CREATE);
				}

				activeToken = this.instanceToken;
				Unit unit = Unit.INSTANCE;
			}
		}
	}

	@Override
	public void terminate() {
		synchronized (lock) {
			if (!Intrinsics.areEqual(activeToken, this.instanceToken)) {
				throw new IllegalStateException("This SellarenIPSManager has not been initialized.");
			}

			// connection is null if the binding already died or disconnected, and in that case no
			// unbind is attempted. Unbind errors are ignored so that termination always continues.
			if (this.connection != null) {
				try {
					this.context.unbindService((ServiceConnection)this.connection);
				} catch (Exception ignored) {
					;
				}
			}

			this.connection = (ManagerServiceConnection)null;
			// On Android, a service that clients still hold bound with BIND_AUTO_CREATE is not
			// destroyed by stopService. Any remaining attachments keep it alive until they unbind.
			this.context.stopService(this.serviceIntent);
			if (this.attachmentCount.get() > 0) {
				Logger logger = Logger.INSTANCE;
				int priority = logger.getPriorities().getWarning();
				if (priority >= logger.getPriority() && logger.getPriority() != 0) {
					logger.getPrinter().invoke(priority, logger.getTag(), "Warning! terminate() called with clients still attached. terminate() will be delayed after all clients have been detached.");
				}
			}

			// Clearing the token lets another manager, or this one again, call initialize.
			activeToken = (ManagerToken)null;
			SellarenIPSService.Companion.setConfiguration((SellarenIPSImpl.Configuration)null);
			Unit unit = Unit.INSTANCE;
		}
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	/**
	 * Used to track which instance of SellarenIPSManager is currently active.
	 */
	public static final class ManagerToken {
		public ManagerToken() {
		}

	}

	/**
	 * ServiceConnection used to start and bind to the SellarenIPSService.
	 */
	public final class ManagerServiceConnection implements ServiceConnection {
		/**
		 * Runs only while at least one attachment is counted. It logs the kill and reports an
		 * event with one detail string describing the battery, or "No battery data." when no
		 * battery info could be read.
		 */
		private final void reportPrematureKill() {
			if (SellarenIPSManagerImpl.this.attachmentCount.get() > 0) {
				Logger logger = Logger.INSTANCE;
				int priority = logger.getPriorities().getDebug();
				if (priority >= logger.getPriority() && logger.getPriority() != 0) {
					logger.getPrinter().invoke(priority, logger.getTag(), "SellarenIPSService killed prematurely");
				}

				BatteryInfo batteryInfo = BatteryInfoReader.Companion.read(SellarenIPSManagerImpl.this.context);
				ErrorEventHandler eventHandler = ThreadPools.getGrayLogger();
				EventId eventId = EventId.STEP_INSIDE_SERVICE_KILLED_PREMATURELY;
				String[] details = new String[1];
				String batteryText;
				if (batteryInfo == null || (batteryText = "Battery{ percentage = " + batteryInfo.getPercentage() + ", status = " + batteryInfo.getStatus() + ", health = " + batteryInfo.getHealth() + " }") == null) {
					batteryText = "No battery data.";
				}
				details[0] = batteryText;
				eventHandler.reportMessage(eventId, details);
			}

		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder binder) {
			Intrinsics.checkNotNullParameter(componentName, "name");
			Intrinsics.checkNotNullParameter(binder, "binder");
			// The binder must be the service's LocalBinder, which requires the service to run in
			// the same process. Any other binder fails the cast.
			SellarenIPSService service = ((SellarenIPSService.LocalBinder)binder).getService();
			service.ensureInitialized();

			final class DestroyedCallback extends Lambda implements Callback {
				DestroyedCallback() {
					super(0);
				}

				public final void onDestroyed() {
					ManagerServiceConnection.this.reportPrematureKill();
				}

				@Override
				public Object invoke() {
					this.onDestroyed();
					return Unit.INSTANCE;
				}
			}
			// Registers the premature-kill report on the service, so each destruction is checked
			// against the current attachment count.
			service.addOnDestroyedCallback((Callback)(new DestroyedCallback()));
		}

		@Override
		public void onBindingDied(ComponentName name) {
			Intrinsics.checkNotNullParameter(name, "name");
			// With connection null, terminate skips unbindService for a binding the system has
			// already dropped.
			SellarenIPSManagerImpl.this.connection = (ManagerServiceConnection)null;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Intrinsics.checkNotNullParameter(name, "name");
			SellarenIPSManagerImpl.this.connection = (ManagerServiceConnection)null;
		}
	}

	public final class AttachmentServiceConnection implements ServiceConnection {
		private final AttachCallback callback;

		private final Context context;

		private SellarenIPSService service;

		/**
		 * The handle given to the client. It is released here if the service is destroyed, making
		 * its API calls throw.
		 */
		private SellarenIPSHandleImpl proxy;

		private final boolean highPerformance;

		public AttachmentServiceConnection(final Context context, final AttachCallback callback, final boolean highPerformance) {
			Intrinsics.checkNotNullParameter(context, "context");
			Intrinsics.checkNotNullParameter(callback, "callback");
			this.context = context;
			this.callback = callback;
			this.highPerformance = highPerformance;
		}

		/**
		 * Each attachment connection registers its own callback, so this runs once per live
		 * attachment. The first run resets both counts to 0, and later runs find them already at
		 * 0.
		 */
		private final void handleServiceDestroyed() {
			synchronized (SellarenIPSManagerImpl.lock) {

				if (SellarenIPSManagerImpl.this.attachmentCount.get() > 0) {
					Logger logger = Logger.INSTANCE;
					int priority = logger.getPriorities().getWarning();
					if (priority >= logger.getPriority() && logger.getPriority() != 0) {
						logger.getPrinter().invoke(priority, logger.getTag(), "SellarenIPSService destroyed while there were still active attachments!");
					}
				}

				SellarenIPSManagerImpl.this.attachmentCount.set(0);
				SellarenIPSManagerImpl.this.highPerformanceCount.set(0);
				this.proxy.release();
				Unit unit = Unit.INSTANCE;
			}

			// Called after the lock is released, so the client's onAttachmentLost code never runs
			// under the shared static lock.
			this.callback.onAttachmentLost();
		}

		/**
		 * Called from the handle's detach. For example, with two high-performance attachments the
		 * count goes 2 → 1 on the first detach with no change of mode, then 1 → 0 on the second,
		 * which exits high-performance mode.
		 */
		public final void release() {
			if (this.highPerformance && SellarenIPSManagerImpl.this.highPerformanceCount.decrementAndGet() == 0) {
				this.service.exitHighPerformanceMode();
			}

			SellarenIPSManagerImpl.this.attachmentCount.decrementAndGet();
			SellarenIPSManagerImpl.this.logAttachmentStats();
		}

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder binder) {
			Intrinsics.checkNotNullParameter(componentName, "name");
			Intrinsics.checkNotNullParameter(binder, "binder");

			Logger logger = Logger.INSTANCE;
			int priority = logger.getPriorities().getDebug();
			if (priority >= logger.getPriority() && logger.getPriority() != 0) {
				logger.getPrinter().invoke(priority, logger.getTag(), "AttachmentServiceConnection.onServiceConnected");
			}
			// The attachment is counted before the handle exists, so the total already includes it
			// when the client receives the handle.
			SellarenIPSManagerImpl.this.attachmentCount.incrementAndGet();
			this.service = ((SellarenIPSService.LocalBinder)binder).getService();
			this.service.ensureInitialized();

			final class DestroyedCallback extends Lambda implements Callback {
				DestroyedCallback() {
					super(0);
				}

				public final void onDestroyed() {
					SellarenIPSManagerImpl.AttachmentServiceConnection.this.handleServiceDestroyed();
				}

				@Override
				public Object invoke() {
					this.onDestroyed();
					return Unit.INSTANCE;
				}
			}
			this.service.addOnDestroyedCallback((Callback)(new DestroyedCallback()));
			// Increments the high-performance count and enters high-performance mode when the
			// result is positive; for example, 0 → 1 enters it.
			if (this.highPerformance && SellarenIPSManagerImpl.this.highPerformanceCount.incrementAndGet() > 0) {
				this.service.enterHighPerformanceMode();
			}

			// The handle holds this connection, so its detach calls release and unbinds exactly
			// this binding.
			this.proxy = new SellarenIPSHandleImpl(this.context, this.service, this);
			this.callback.onAttached((SellarenIPSHandle)this.proxy);
			SellarenIPSManagerImpl.this.logAttachmentStats();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Intrinsics.checkNotNullParameter(name, "name");
			Logger logger = Logger.INSTANCE;
			int priority = logger.getPriorities().getDebug();
			if (priority >= logger.getPriority() && logger.getPriority() != 0) {
				logger.getPrinter().invoke(priority, logger.getTag(), "AttachmentServiceConnection.onServiceDisconnected");
			}
		}
	}
}
