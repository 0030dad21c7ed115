/*
 * Catalogue of events the library can raise. Each entry has a numeric code, a Severity, a
 * reportable flag, a title, a message format and a detail message. Three constructors fill in
 * missing text: with a title only, both the format and the detail equal the title; with a title
 * and a format, the detail equals the title; the six-argument form sets all three separately.
 * EventException builds its message from the code and detail message, and ErrorEventHandler uses
 * these constants as its event ids.
 */
package com.sellaren.ips.internal.obfuscated;

public enum EventId {

    /**
     * Test entries give a format with one %s placeholder, and their detail message falls back to
     * the title, for example "Test Info Event".
     */
    TEST__SIMPLE_INFO_EVENT(10000, Severity.INFO, true, "Test Info Event", "Test Event %s"),
    TEST__SIMPLE_DEBUG_EVENT(10001, Severity.DEBUG, true, "Test Debug Event", "Test Event %s"),
    TEST__SIMPLE_ERROR_EVENT(10002, Severity.ERROR, true, "Test Error Event", "Test Event %s"),
    /**
     * Most codes share a hundreds block with the other entries that have the same prefix, for
     * example 10100 to 10120 for the SL_INDOOR_LOCATION_MANAGER entries.
     */
    SL_INDOOR_LOCATION_MANAGER__ERROR_WHILE_LOADING_MANAGER(10100, Severity.ERROR, true, "Error while loading location manager"),
    SL_INDOOR_LOCATION_MANAGER__ERROR_WHILE_LOADING_MANAGER__CLIENT_PROTOCOL_EXCEPTION(10101, Severity.ERROR, true, "Error while loading location manager (ClientProtocolException)"),
    SL_INDOOR_LOCATION_MANAGER__ERROR_WHILE_LOADING_MANAGER__IO_EXCEPTION(10102, Severity.ERROR, true, "Error while loading location manager (IOException)"),
    SL_INDOOR_LOCATION_MANAGER__ERROR_WHILE_LOADING_MANAGER__SL_INDOOR_LOCATION_EXCEPTION(10103, Severity.ERROR, true, "Error while loading location manager (SLIndoorLocationException)"),
    SL_INDOOR_LOCATION_MANAGER__ERROR_WHILE_LOADING_MANAGER__SL_INCOMPATIBLE_VERSION_EXCEPTION(10104, Severity.ERROR, true, "Error while loading location manager (SLIncompatibleVersionException)"),
    /**
     * Six-argument form with a separate detail message, so an EventException for this id reads
     * "Error: 10110: Error while finding radio map file" rather than using the title.
     */
    SL_INDOOR_LOCATION_MANAGER__MAP_FILE_IN_DB_BUT_NOT_IN_FILESYSTEM(10110, Severity.ERROR, true, "Map file found in DB but does not exist in filesystem", "Map file: <%S>", "Error while finding radio map file"),
    SL_INDOOR_LOCATION_MANAGER__MAP_FILE_NOT_IN_DB(10111, Severity.ERROR, true, "Map file not found in DB", "Map key: <%S>", "Error while finding radio map file"),
    SL_INDOOR_LOCATION_MANAGER__ERROR_WHILE_READING_MAP_FILE(10112, Severity.ERROR, true, "Error while reading map file", "Map file: <%S>", "Error while reading radio map file"),
    SL_INDOOR_LOCATION_MANAGER__ERROR_WHILE_LOADING_SUBMAP(10113, Severity.ERROR, true, "Error while loading submap", "Map file: <%S>", "Error while loading radio map"),
    SL_INDOOR_LOCATION_MANAGER__MAP_FILE_NOT_SLR(10114, Severity.ERROR, true, "Map file exist but not a .slr file", "Map file: <%S>", "Error while loading radio map"),
    SL_INDOOR_LOCATION_MANAGER__UNKNOWN_EXCEPTION(10120, Severity.ERROR, true, "An unknown error occurred while loading radio map"),
    MAP_HANDLER__FAILED_TO_PREPROCESS_SLR(10200, Severity.ERROR, true, "Error while preprocessing SLR file", "SLR file: <%s>"),
    /**
     * This entry and the three after it, the network and download events, are the only ones whose
     * isReportable returns false.
     */
    MAP_HANDLER__NOT_CONNECTED_TO_NETWORK(10201, Severity.ERROR, false, "Not connected to network"),
    MAP_HANDLER__ERROR_WHILE_DOWNLOADING_MAP_FILE(10202, Severity.ERROR, false, "Error while downloading map file"),
    MAP_DOWNLOAD_SERVICE_CLIENT_LOCATION_MANAGER__ERROR_WHILE_DOWNLOADING_MKP_INFO(10500, Severity.ERROR, false, "Error while downloading radio map info"),
    MAP_DOWNLOAD_SERVICE_CLIENT_LOCATION_MANAGER__ERROR_WHILE_DOWNLOADING_MKP_INFOS(10501, Severity.ERROR, false, "Error while downloading radio map infos"),
    /**
     * Title-and-format form: the format has two placeholders, and the detail message is the title
     * "Failed to read binary radio map".
     */
    BUILDING_MAP_LOADER__FAILED_TO_READ_BINARY_RADIO_MAP(10300, Severity.ERROR, true, "Failed to read binary radio map", "SLR file: <%s>, Binary file: <%s>"),
    BUILDING_MAP_LOADER__FAILED_TO_CACHE_BINARY_RADIO_MAP(10301, Severity.ERROR, true, "Error while preprocessing SLR file", "SLR file: <%s>, Binary file: <%s>"),
    BUILDING_MAP_LOADER__FAILED_TO_LOAD_RADIO_MAP_FROM_SLR(10302, Severity.ERROR, true, "Loaded building map loaded from slr does not contain a radio map.", "SLR file: <%s>"),
    BUILDING_MAP_LOADER__ERROR_WHILE_LOADING_MAP_FILE(10303, Severity.ERROR, true, "Error while reading map file", "Map file: <%S>", "Error while reading radio map file"),
    /**
     * Title-only form: the format and the detail message both equal this single text.
     */
    ANDROID_BLE_MANAGER_CORE__NULLPOINTER_STOP_SCAN(10400, Severity.ERROR, true, "Caught NullPointerException in AndroidBleManagerCore.stopLeScan."),
    STEP_INSIDE_SERVICE_KILLED_PREMATURELY(10600, Severity.ERROR, true, "SellarenIPSService was killed prematurely (probably by Android)."),
    NAV_FILTER_POSITIONING_ENGINE__FAILED_TO_INITIALIZE_BUILDING_MAP(10500, Severity.ERROR, true, "Failed to initialize building map.");

    /**
     * Every entry outside the three TEST__ ones uses ERROR.
     */
    public enum Severity {

        ERROR,
        DEBUG,
        INFO
    }

    private final int code;
    private final Severity severity;
    private final boolean reportable;
    private final String title;
    /**
     * May contain %s or %S placeholders; it equals the title when an entry gives no format.
     */
    private final String messageFormat;
    private final String detailMessage;

    EventId(int code, Severity severity, boolean reportable, String title, String messageFormat, String detailMessage) {
        this.code = code;
        this.severity = severity;
        this.reportable = reportable;
        this.title = title;
        this.messageFormat = messageFormat;
        this.detailMessage = detailMessage;
    }

    /**
     * The detail message defaults to the title, not to the format.
     */
    EventId(int code, Severity severity, boolean reportable, String title, String messageFormat) {
        this(code, severity, reportable, title, messageFormat, title);
    }

    /**
     * Routes through the five-argument constructor, so the format and the detail message both end
     * up equal to the title.
     */
    EventId(int code, Severity severity, boolean reportable, String title) {
        this(code, severity, reportable, title, title);
    }

    public int getCode() {
        return code;
    }

    public Severity getSeverity() {
        return severity;
    }

    public boolean isReportable() {
        return reportable;
    }

    public String getTitle() {
        return title;
    }

    public String getMessageFormat() {
        return messageFormat;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

}
