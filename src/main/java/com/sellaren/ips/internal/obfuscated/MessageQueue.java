package com.sellaren.ips.internal.obfuscated;

/**
 * Interface for queuing Gelf messages.
 */
public interface MessageQueue {

    /**
     * Enqueues a Gelf message.
     *
     * @param message the Gelf message that shall be queued
     */
    void enqueue(GelfMessage message);
}
