/*
 * Models the outcome of one map update as a closed hierarchy. Every constructor on the way down is
 * private, so only the nested classes can extend LoadResult, Success or Failure, and a caller can
 * tell every case apart with instanceof. MapDownloader.load produces these results. A download
 * gives UpdatedSuccess, an unchanged server version gives LoadedSuccess and a fallback to the
 * local map gives CachedSuccess. Failures split into RetryableFailure, which carries the
 * exception, and FatalFailure, which carries a text reason.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Outcome of one attempt to bring the map of a map key up to date.
 */
public abstract class LoadResult {

    /**
     * Private, so subclasses can only be declared inside this class and outside code cannot add a
     * new outcome.
     */
    private LoadResult() {
    }

    /** A map version is available locally. */
    public abstract static class Success extends LoadResult {
        /**
         * The version id as the repository reported it, shared by all three success kinds through
         * getVersion.
         */
        private final String version;

        private Success(String version) {
            this.version = version;
        }

        public final String getVersion() {
            return version;
        }

        /** A newer version was downloaded. */
        public static final class UpdatedSuccess extends Success {
            public UpdatedSuccess(String version) {
                super(version);
            }
        }

        /** The local version is the server's current one. */
        public static final class LoadedSuccess extends Success {
            public LoadedSuccess(String version) {
                super(version);
            }
        }

        /** The server could not be asked; the local version is used. */
        public static final class CachedSuccess extends Success {
            public CachedSuccess(String version) {
                super(version);
            }
        }

        @Override
        public String toString() {
            // getSimpleName gives the concrete kind, so a download prints as
            // UpdatedSuccess(version=...).
            return getClass().getSimpleName() + "(version=" + version + ")";
        }
    }

    /** No map version is available. */
    public abstract static class Failure extends LoadResult {
        private Failure() {
        }

        /** A transient error; the attempt may be repeated. */
        public static final class RetryableFailure extends Failure {
            private final Exception error;

            public RetryableFailure(Exception error) {
                this.error = error;
            }

            public Exception getError() {
                return error;
            }

            @Override
            public String toString() {
                return "RetryableFailure(error=" + error + ")";
            }
        }

        /** An error that repeating will not cure, such as a rejected key. */
        public static final class FatalFailure extends Failure {
            private final String reason;

            public FatalFailure(String reason) {
                this.reason = reason;
            }

            public String getReason() {
                return reason;
            }

            @Override
            public String toString() {
                return "FatalFailure(reason=" + reason + ")";
            }
        }
    }
}
