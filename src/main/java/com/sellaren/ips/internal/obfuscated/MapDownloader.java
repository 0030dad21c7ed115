/*
 * Turns a repository version check into a LoadResult through the companion's load, the only entry
 * point since the outer class cannot be instantiated. A Downloaded or NoUpdates answer becomes a
 * success directly. A Failed answer falls back to the locally stored SLNR index when hasLocalMap
 * says one exists. Only when there is no local map is the error's cause chain searched for an
 * ApiException, to choose between a fatal and a retryable failure.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Brings the SLNR map of a map key up to date through a {@link MapRepository}.
 */
public final class MapDownloader {
    public static final Companion Companion = new Companion();

    private MapDownloader() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Asks the repository for the server's current version and downloads it when it is newer.
         * When that fails but a local map exists (hasLocalMap answers true for the key) the local
         * version is used. The API key refused (HTTP 401 or 403, alike for every map key) fails
         * for good; any other error may be retried.
         */
        public LoadResult load(String mapKey, String apiKey, MapRepository mapHandler, Transform hasLocalMap) {
            MapUpdateResult update = mapHandler.fetchMapVersion(mapKey, apiKey);
            if (update instanceof MapUpdateResult.Downloaded) {
                return new LoadResult.Success.UpdatedSuccess(((MapUpdateResult.Downloaded) update).getMapVersionId());
            }
            if (update instanceof MapUpdateResult.NoUpdates) {
                return new LoadResult.Success.LoadedSuccess(((MapUpdateResult.NoUpdates) update).getMapVersionId());
            }
            Exception error = ((MapUpdateResult.Failed) update).getException();
            // Boolean.TRUE.equals treats a null or non-Boolean answer as no local map. With a
            // local map even a refused API key yields CachedSuccess, and a JSON error while
            // reading the local index is reported as retryable.
            if (Boolean.TRUE.equals(hasLocalMap.invoke(mapKey))) {
                try {
                    return new LoadResult.Success.CachedSuccess(mapHandler.readMapIndex(mapKey, MapVersionEntry.MapType.SLNR));
                } catch (JsonException e) {
                    return new LoadResult.Failure.RetryableFailure(e);
                }
            }
            ApiException apiError = findApiException(error);
            if (apiError != null && (apiError.getStatusCode() == 401 || apiError.getStatusCode() == 403)) {
                return new LoadResult.Failure.FatalFailure("server refused the API key (map key " + mapKey + "): HTTP " + apiError.getStatusCode());
            }
            return new LoadResult.Failure.RetryableFailure(error);
        }

        private ApiException findApiException(Throwable error) {
            // Walks the cause chain from the outermost exception inward and returns the first
            // ApiException. The loop stops when a throwable reports itself as its own cause.
            for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
                if (t instanceof ApiException) {
                    return (ApiException) t;
                }
            }
            return null;
        }
    }
}
