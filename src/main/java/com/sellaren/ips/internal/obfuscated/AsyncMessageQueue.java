/*
 * Buffers GELF messages in a FIFO deque and sends them one at a time on a single daemon worker
 * thread, but only while the AppStateMonitor reports the foreground. enqueue appends a message and
 * asks for a drain, and the monitor listener repeats that request on state changes, so messages
 * held back in the background go out later. start and stop switch the running flag, the executor
 * and the listener together, and stop discards whatever is still queued.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class for asynchronous message sending.
 */
public class AsyncMessageQueue implements MessageQueue {

  /**
   * Thread for queueing the task items.
   */
  private ExecutorService executor;

  /**
   * Queue of messages waiting to be sent
   */
  private final LinkedBlockingDeque<GelfMessage> queue = new LinkedBlockingDeque <GelfMessage>();

  /**
   * Boolean flag to indicate if the queue is running or not.
   */
  private final AtomicBoolean running = new AtomicBoolean(false);

  /**
   * Task that should be performed
   */
  private final Runnable drainTask;

  /**
   * The sender
   */
  private final MessageSender sender;

  /**
   * Callback/Hook to check if a async request can be performed
   */
  private final AppStateMonitor monitor;

  /**
   * Retries sending a message
   */
  private final Retrier retrier;

  /**
   * Thread factory class for creating daemon threads.
   */
  private class DaemonThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable runnable) {
      Thread thread = Executors.defaultThreadFactory().newThread(runnable);
      // Daemon threads do not keep the JVM alive on their own.
      thread.setDaemon(true);
      return thread;
    }
  }

  /**
   * AsyncMessageQueue constructor sets the sender, the app state monitor and the retrier, then starts the queue
   *
   * @param sender  the sender
   * @param monitor the app state monitor callback hook
   * @param retrier the retrier used for sending
   */
  public AsyncMessageQueue(MessageSender sender, AppStateMonitor monitor, Retrier retrier) {
    this.sender = sender;
    this.monitor = monitor;
    this.retrier = retrier;

    // The Runnable is kept in a field so that stop removes the same instance that start
    // registered.
    this.drainTask = new Runnable() {
      @Override
      public void run() { scheduleDrain(); }
    };

    start();
  }

  /**
   * Creates a new thread to operate our worker thread.
   */
  private void createExecutor() {
    this.executor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());
  }

  /**
   * Shuts our running thread down via the executor
   */
  private void shutdownExecutor() {
    this.executor.shutdown();
    // A null field makes scheduleDrain skip submission. Tasks already submitted still run, and
    // they exit at the running check once stop clears the flag.
    this.executor = null;
  }

  private void scheduleDrain() {
    if (!this.monitor.isForeground()) {
      return;
    }

    // The field is read once into a local because stop may null it from another thread between the
    // check and the call.
    ExecutorService currentExecutor = this.executor;
    if (currentExecutor != null) {
      currentExecutor.execute(new Runnable() {
        @Override
        public void run() { drainQueue(); }
      });
    }
  }

  private void drainQueue() {
    GelfMessage event;

    // Extra drain tasks queued behind this one run in order on the one thread and return at once
    // if the deque is already empty.
    while (this.running.get() && this.queue.size() > 0) {
      // check if we are still in the foreground
      if (!monitor.isForeground()) {
        break;
      }

      // get the first element from the queue
      event = this.queue.removeFirst();

      try {
        final GelfMessage message = event;
        retrier.execute(new Retrier.RetryAction() {
          @Override
          public void run() throws Exception {
              try {
                  // An IllegalArgumentException is swallowed inside the action, so the retrier
                  // sees success and makes no further attempts for that message.
                  sender.send(message);
              } catch (IllegalArgumentException ex) {
                  // Nothing to do here, message will fail to be delivered.
              }
          }
        }, 5, this.running);
      } catch (Exception e) {
          // Nothing to do here, either message was delivered or specified number of attempts has been reached
      }
    }
  }

  /**
   * Starts the executor and drains the queue.
   */
  public void start() {
    if (this.running.get()) {
      return;
    }

    createExecutor();
    // The flag is set before the first drain so that drainQueue's loop condition holds.
    this.running.set(true);

    this.monitor.addListener(this.drainTask);
    this.scheduleDrain();
  }

  /**
   * Adds an event to the queue and triggers the queue drainer.
   *
   * @param event a new event to add to the queue
   */
  @Override // MessageQueue
  public void enqueue(GelfMessage event) {
    try {
      this.queue.putLast(event);
    } catch (InterruptedException ignore) {
    }

    this.scheduleDrain();
  }

  /**
   * Stops the executor and clears the queue.
   */
  public void stop() {
    if (!this.running.get()) {
      return;
    }

    shutdownExecutor();

    this.monitor.removeListener(this.drainTask);
    this.running.set(false);

    // Pending messages are discarded, not sent.
    this.queue.clear();
  }
}
