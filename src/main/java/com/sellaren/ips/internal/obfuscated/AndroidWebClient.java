/*
 * Keeps the map files on the device in step with the map server. fetchMapVersion asks
 * MapKeyPointerSource for the current version and URL and compares them with the newest row in the
 * map_version table for that key and type. It downloads only when the version differs or the
 * recorded file is gone, and then replaces the row. downloadMap, readMapIndex and removeMap only
 * read or delete local rows and files. The SQLite table, reached through MapVersionDatabaseHelper,
 * is the only record of which file belongs to which key, and the files sit under one subdirectory
 * per map key.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellaren.ips.internal.lib.dto.MapKeyPointerInfoWithUrlsDTO;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * The map files of the map keys on this device. The current version of a key is asked from the map
 * server (map-key-pointer info); a newer file is downloaded into the app's files directory and
 * its version is recorded in the map-version database.
 */
public final class AndroidWebClient implements MapRepository {
    /**
     * Timeout in milliseconds, used for both the pointer lookup and the file download.
     */
    private static final int READ_TIMEOUT_MS = 10000;
    private static final String TABLE = "map_version";

    private final File mapsDirectory;
    private final MapVersionDatabaseHelper database;
    private final MapKeyPointerSource pointerSource;
    private final FileDownloader downloader;

    AndroidWebClient(Context context, MapKeyPointerSource pointerSource, FileDownloader downloader) {
        this.mapsDirectory = new File(context.getFilesDir(), "sellaren_maps");
        this.database = new MapVersionDatabaseHelper(context);
        // Opened here, on the thread that builds the SDK, so that two clients never create the
        // table at once from their worker threads.
        this.database.getWritableDatabase();
        this.pointerSource = pointerSource;
        this.downloader = downloader;
    }

    /**
     * Downloads the SLNR map of the key when the server has a version other than the local one.
     */
    @Override
    public MapUpdateResult fetchMapVersion(String mapKey, String apiKey) {
        try {
            MapKeyPointerInfoWithUrlsDTO info = pointerSource.getKeyPointerInfo(apiKey, mapKey, READ_TIMEOUT_MS);
            // The SLNR URL is preferred, and the SLRT1 URL is used only when it is missing. Either
            // way, the version recorded is slnrVersionId and the row is stored as SLNR.
            String url = info.slnrUrl != null ? info.slnrUrl : info.slrt1Url;
            String version = info.slnrVersionId;
            if (url == null || version == null) {
                throw new JsonException("No map file for map key " + mapKey);
            }
            String[] local = findEntry(mapKey, MapVersionEntry.MapType.SLNR);
            // The download is skipped only when the versions match and the recorded file still
            // exists. A deleted file forces a new download even when the version is the same.
            if (local != null && version.equals(local[0]) && new File(local[1]).isFile()) {
                return new MapUpdateResult.NoUpdates(version);
            }
            File directory = new File(mapsDirectory, mapKey);
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new JsonException("Cannot create " + directory);
            }
            File file = downloader.download(url, directory, READ_TIMEOUT_MS, null);
            // The old file is deleted only when the download landed at a different path. A file at
            // the same path is the new one and must stay.
            if (local != null && !local[1].equals(file.getPath())) {
                new File(local[1]).delete();
            }
            // The row is saved only after the download, so a failed download leaves the previous
            // version recorded.
            saveEntry(mapKey, version, file, MapVersionEntry.MapType.SLNR);
            return new MapUpdateResult.Downloaded(version);
        } catch (Exception e) {
            // Every failure becomes a Failed result instead of an exception. Failures caused by an
            // unreachable network get the not-connected error code.
            if (isOffline(e)) {
                return new MapUpdateResult.Failed(new SdkException(SdkErrorCode.MAP_HANDLER__NOT_CONNECTED_TO_NETWORK, e));
            }
            return new MapUpdateResult.Failed(e);
        }
    }

    /**
     * The local file of the key's map; throws if there is none.
     */
    @Override
    public File downloadMap(String mapKey, MapVersionEntry.MapType mapType) throws JsonException {
        String[] local = findEntry(mapKey, mapType);
        // A row whose file has disappeared counts as no map.
        if (local == null || !new File(local[1]).isFile()) {
            throw new JsonException("No local " + mapType.getLabel() + " map for map key " + mapKey);
        }
        return new File(local[1]);
    }

    @Override
    public void removeMap(String mapKey, MapVersionEntry.MapType mapType) {
        String[] local = findEntry(mapKey, mapType);
        if (local != null) {
            new File(local[1]).delete();
        }
        // Deletes every row for the key and type, not only the newest.
        database.getWritableDatabase().delete(TABLE, "map_key = ? AND map_type = ?", new String[]{mapKey, mapType.getLabel()});
    }

    /**
     * The version id of the local map of the key; throws if there is none.
     */
    @Override
    public String readMapIndex(String mapKey, MapVersionEntry.MapType mapType) throws JsonException {
        String[] local = findEntry(mapKey, mapType);
        // Unlike downloadMap, this does not check that the recorded file still exists.
        if (local == null) {
            throw new JsonException("No local " + mapType.getLabel() + " map for map key " + mapKey);
        }
        return local[0];
    }

    /** The recorded version id and file path of the key's map, or null. */
    private String[] findEntry(String mapKey, MapVersionEntry.MapType mapType) {
        SQLiteDatabase db = database.getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"version_id", "file_name"}, "map_key = ? AND map_type = ?",
                new String[]{mapKey, mapType.getLabel()}, null, null, "_id DESC", "1");
        try {
            return cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1)} : null;
        } finally {
            cursor.close();
        }
    }

    private void saveEntry(String mapKey, String version, File file, MapVersionEntry.MapType mapType) {
        SQLiteDatabase db = database.getWritableDatabase();
        // The delete and the insert run in one transaction, so a reader never sees the key without
        // a row.
        db.beginTransaction();
        try {
            db.delete(TABLE, "map_key = ? AND map_type = ?", new String[]{mapKey, mapType.getLabel()});
            ContentValues values = new ContentValues();
            values.put("map_key", mapKey);
            values.put("version_id", version);
            values.put("file_name", file.getPath());
            values.put("map_type", mapType.getLabel());
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static boolean isOffline(Throwable error) {
        // Walks the cause chain and stops when a throwable names itself as its cause. For example,
        // an IOException wrapping an UnknownHostException counts as offline.
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof UnknownHostException || t instanceof ConnectException) {
                return true;
            }
        }
        return false;
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            // The application context is used so that the client built from it does not keep an
            // activity alive.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public AndroidWebClient build() {
            return new AndroidWebClient(context, new MapKeyPointerInfoService(), new HttpFileDownloader());
        }
    }
}
