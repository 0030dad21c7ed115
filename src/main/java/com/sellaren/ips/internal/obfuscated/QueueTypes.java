package com.sellaren.ips.internal.obfuscated;

/**
 * Common types used by queues.
 *
 * These types are mostly about the different ways of queueing tasks and how the queue can be
 * asked about the progress of a task.
 */
public abstract class QueueTypes
{
    /**
     * Whether and how a task should add itself to the queue.
     */
    public enum ExecutionMode
    {
        /**
         * The task should add itself to the queue and block the thread until it has completed.
         */
        BLOCKING,
        /**
         * The task should add itself to the queue and not wait for completion before the queue
         * call returns successfully.
         */
        NON_BLOCKING
    }

    /**
     * Status of task.
     */
    public enum QueueStatus
    {
        /**
         * Task not known in queue.
         */
        NOT_QUEUED,
        /**
         * Task is queued for processing.
         */
        QUEUED,
        /**
         * Task is being processed.
         */
        PROCESSING,
        /**
         * Task is timed out.
         */
        TIMEOUT,
        /**
         * Task has been completed successfully.
         */
        DONE,
        /**
         * Task has ended with failure.
         */
        FAILED
    }
}
