/*
 * Models a log file header record that holds several used maps keyed by name, along with device
 * info, customer, a primitive start time, an optional sent time and the file's id and name. The
 * nested adapter writes the fields into an already-open object through writeLogFileInfoMultiMap
 * and reads them back one field at a time. writeUsedMaps and readUsedMaps treat the maps as a JSON
 * object whose field names are the keys. build, reached through createResult, turns the adapter's
 * fields into a record and throws NullPointerException for any required field still unset. Methods
 * that declare no checked exceptions rethrow failures unwrapped through sneakyThrow.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class LogFileInfoMultiMap implements LogEndTimeRecord {

	public static final Companion Companion = new Companion(null);

	private static final AndroidEventType type = AndroidEventType.LOG_FILE_INFO_MM;

	private DeviceInfo deviceInfo;
	/**
	 * The wildcard value type accepts maps of any UsedMapInfo subtype; getUsedMaps exposes the
	 * stored map under a plain UsedMapInfo value type.
	 */
	private Map<String, ? extends UsedMapInfo> usedMaps;
	private String customerId;
	/**
	 * Primitive, so a record always has a start time; the adapter keeps it boxed until build
	 * checks it.
	 */
	private long startDeviceTime;
	private Long sentDeviceTime;

	private String logFileId;
	private String logFileName;

	@Override
	public AndroidEventType getRecordType() {
		return type;
	}

	@Override
	public void toJson(JsonWriter2 writer) throws IOException {
		Intrinsics.checkNotNullParameter(writer, "jg");
		LogFileInfoMultiMapAdapter adapter = new LogFileInfoMultiMapAdapter();
		adapter.writeLogFileInfoMultiMap(writer, this);
	}


	public final DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * The unchecked cast changes only the static type, and the stored map itself is returned.
	 */
	@SuppressWarnings("unchecked")
	public final Map<String, UsedMapInfo> getUsedMaps() {
		return (Map<String, UsedMapInfo>) usedMaps;
	}

	public final String getCustomerId() {
		return customerId;
	}

	public final long getStartDeviceTime() {
		return startDeviceTime;
	}

	public final Long getSentDeviceTime() {
		return sentDeviceTime;
	}

	public final String getLogFileId() {
		return logFileId;
	}


	public final String getLogFileName() {
		return logFileName;
	}


	/**
	 * deviceInfo, usedMaps, customerId and logFileId throw on null through the parameter checks;
	 * sentDeviceTime and logFileName pass unchecked, although build refuses a null logFileName.
	 */
	public LogFileInfoMultiMap(DeviceInfo deviceInfo,
	                           Map<String, ? extends UsedMapInfo> usedMaps,
	                           String customerId,
	                           long startDeviceTime, Long sentDeviceTime,
	                           String logFileId, String logFileName) {
		Intrinsics.checkNotNullParameter(deviceInfo, "deviceInfo");
		Intrinsics.checkNotNullParameter(usedMaps, "usedMaps");
		Intrinsics.checkNotNullParameter(customerId, "customerId");
		Intrinsics.checkNotNullParameter(logFileId, "logFileId");
		this.deviceInfo = deviceInfo;
		this.usedMaps = usedMaps;
		this.customerId = customerId;
		this.startDeviceTime = startDeviceTime;
		this.sentDeviceTime = sentDeviceTime;
		this.logFileId = logFileId;
		this.logFileName = logFileName;
	}

	/**
	 * Because the class is final, the instanceof test accepts exactly this class; all seven fields
	 * are compared, the start time by value and the rest with null-safe equality.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}


		if (other instanceof LogFileInfoMultiMap) {
			LogFileInfoMultiMap logFileInfoMultiMap = (LogFileInfoMultiMap)other;
			if (Intrinsics.areEqual(deviceInfo, logFileInfoMultiMap.deviceInfo) && Intrinsics.areEqual(usedMaps, logFileInfoMultiMap.usedMaps) && Intrinsics.areEqual((Object)customerId, (Object)logFileInfoMultiMap.customerId) && startDeviceTime == logFileInfoMultiMap.startDeviceTime && Intrinsics.areEqual(sentDeviceTime, logFileInfoMultiMap.sentDeviceTime) && Intrinsics.areEqual((Object)logFileId, (Object)logFileInfoMultiMap.logFileId) && Intrinsics.areEqual((Object)logFileName, (Object)logFileInfoMultiMap.logFileName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Folds the seven fields in declaration order with multiplier 31; the long start time is
	 * reduced to an int by XOR of its high and low halves, so 4294967301 (high 1, low 5)
	 * contributes 5 XOR 1 = 4.
	 */
	@Override
	public int hashCode() {
		DeviceInfo deviceInfo = this.deviceInfo;
		Map<String, ? extends UsedMapInfo> usedMaps = this.usedMaps;
		String customerId = this.customerId;
		Long sentDeviceTime = this.sentDeviceTime;
		String logFileId = this.logFileId;
		String logFileName = this.logFileName;
		return (((((((deviceInfo != null ? deviceInfo.hashCode() : 0) * 31 +
		             (usedMaps != null ? usedMaps.hashCode() : 0)) * 31 +
		            (customerId != null ? customerId.hashCode() : 0)) * 31 +
		           (int) (startDeviceTime ^ startDeviceTime >>> 32)) * 31 +
		          (sentDeviceTime != null ? sentDeviceTime.hashCode() : 0)) * 31 +
		         (logFileId != null ? logFileId.hashCode() : 0)) * 31) +
		       (logFileName != null ? logFileName.hashCode() : 0);
	}

	@Override
	public String toString() {
		StringBuilder head = new StringBuilder().append("LogFileInfoMultiMap(deviceInfo=").append(this.deviceInfo).append(", usedMaps=").append(this.usedMaps).append(", customerId=").append(this.customerId).append(", startDeviceTime=").append(this.startDeviceTime);
		StringBuilder tail = head.append(", sentDeviceTime=").append(this.sentDeviceTime).append(", logFileId=").append(this.logFileId).append(", logFileName=");
		return tail.append(this.logFileName).append(")").toString();
	}

	public static final class LogFileInfoMultiMapAdapter extends JsonTypeAdapter {

		private DeviceInfo deviceInfo;
		private Map<String, ? extends UsedMapInfo> usedMaps;
		private String customerId;
		private Long startDeviceTime;
		private Long sentDeviceTime;
		private String logFileId;
		private String logFileName;

		/**
		 * JSON field names shared by the writer, readField and the validate messages, so each name
		 * is spelled in one place.
		 */
		private final String deviceInfoKey = "deviceInfo";
		private final String usedMapsKey = "usedMaps";
		private final String customerIdKey = "customerId";
		private final String startDeviceTimeKey = "startDeviceTime";
		private final String logFileIdKey = "logFileId";
		private final String logFileNameKey = "logFileName";
		private final String sentDeviceTimeKey = "sentDeviceTime";


		/**
		 * Each entry becomes a nested object named by its key, so an entry "floor1" yields
		 * "floor1": {...}; entries appear in the map's iteration order.
		 */
		private final void writeUsedMaps(Map<String, UsedMapInfo> maps, JsonWriter2 jw) {
			try {
				for (Map.Entry it : maps.entrySet()) {
					jw.writeObjectFieldStart((String)it.getKey());
					UsedMapInfo.UsedMapInfoTypeAdapter usedMapAdapter = new UsedMapInfo.UsedMapInfoTypeAdapter();
					usedMapAdapter.writeUsedMapInfo(jw, (UsedMapInfo)it.getValue());
					jw.writeEndObject();
				}
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}

		}

		/**
		 * Called with the reader on the usedMaps object; each pass reads one key, steps to its
		 * value and parses it with a fresh UsedMapInfo adapter until END_OBJECT. A repeated key
		 * keeps its last value.
		 */
		private final HashMap<String, UsedMapInfo> readUsedMaps(JsonReader2 jp) {
			try {
				HashMap usedMaps = new HashMap();

			    while (jp.nextToken() != JsonToken.END_OBJECT) {
			        String key = jp.getCurrentName();
			            Intrinsics.checkNotNullExpressionValue(key, "jp.currentName");

				    // Skip field name
					jp.nextToken();
			        UsedMapInfo usedMapInfo = (UsedMapInfo) new UsedMapInfo.UsedMapInfoTypeAdapter().readObject(jp);
			            Intrinsics.checkNotNullExpressionValue(usedMapInfo, "usedMapInfo");
			        usedMaps.put(key, usedMapInfo);
			    }

			    return usedMaps;
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}

		}


		/**
		 * Each required field, if null, throws NullPointerException; build runs before validate in
		 * createResult, so an empty adapter fails here.
		 */
		public LogFileInfoMultiMap build() throws JsonParseException2 {
			DeviceInfo deviceInfo = this.deviceInfo;
			if (deviceInfo == null) {
				Intrinsics.throwNpe();
			}

			Map usedMaps = this.usedMaps;
			if (usedMaps == null) {
				Intrinsics.throwNpe();
			}

			String customerId = this.customerId;
			if (customerId == null) {
				Intrinsics.throwNpe();
			}

			Long startDeviceTime = this.startDeviceTime;
			if (startDeviceTime == null) {
				Intrinsics.throwNpe();
			}

			long startTime = startDeviceTime;
			// sentDeviceTime is the only field allowed to stay null here.
			Long sentDeviceTime = this.sentDeviceTime;
			String logFileId = this.logFileId;
			if (logFileId == null) {
				Intrinsics.throwNpe();
			}

			String logFileName = this.logFileName;
			if (logFileName == null) {
				Intrinsics.throwNpe();
			}

			return new LogFileInfoMultiMap(deviceInfo, usedMaps, customerId, startTime, sentDeviceTime, logFileId, logFileName);
		}

		@Override
		public void write(JsonWriter2 jw, JsonModel jm) {
			try {
				writeLogFileInfoMultiMap(jw, (LogFileInfoMultiMap)jm);
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		}

		/**
		 * Writes deviceInfo and usedMaps as nested objects and then the scalars, with raw newlines
		 * between them, inside an object the caller has opened.
		 */
		public void writeLogFileInfoMultiMap(JsonWriter2 writer, LogFileInfoMultiMap logFileInfoMultiMap) throws PayloadItem, IOException {
			Intrinsics.checkNotNullParameter(writer, "jg");
			Intrinsics.checkNotNullParameter(logFileInfoMultiMap, "obj");


			writer.writeObjectFieldStart(deviceInfoKey);
			DeviceInfo.Builder deviceInfoAdapter = new DeviceInfo.Builder();
			deviceInfoAdapter.writeDeviceInfo(writer, logFileInfoMultiMap.getDeviceInfo());
			writer.writeEndObject();

			writer.writeRaw("\n");


			writer.writeObjectFieldStart(usedMapsKey);
			writeUsedMaps(logFileInfoMultiMap.getUsedMaps(), writer);
			writer.writeEndObject();

			writer.writeRaw("\n");

			writer.writeStringField(customerIdKey, logFileInfoMultiMap.getCustomerId());
			writer.writeRaw("\n");

			writer.writeNumberField(startDeviceTimeKey, logFileInfoMultiMap.getStartDeviceTime());

			writer.writeRaw("\n");

			// When sentDeviceTime is null, the field and its newline are left out.
			if (logFileInfoMultiMap.getSentDeviceTime() != null) {

				String key = sentDeviceTimeKey;
		        Long sentDeviceTime = logFileInfoMultiMap.getSentDeviceTime();
		        if (sentDeviceTime == null) {
			        Intrinsics.throwNpe();
		        }

		        writer.writeNumberField(key, sentDeviceTime.longValue());
		        writer.writeRaw("\n");
			}

			writer.writeRaw("\n");

			writer.writeStringField(logFileIdKey, logFileInfoMultiMap.getLogFileId());

			writer.writeRaw("\n");

			writer.writeStringField(logFileNameKey, logFileInfoMultiMap.getLogFileName());
		}

		@Override
		public boolean readField(String namefield, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
			Intrinsics.checkNotNullParameter(namefield, "namefield");
			Intrinsics.checkNotNullParameter(jp, "jp");
			if (Intrinsics.areEqual((Object)namefield, (Object)deviceInfoKey)) {
				DeviceInfo.Builder deviceInfoAdapter = new DeviceInfo.Builder();
				deviceInfo = (DeviceInfo)deviceInfoAdapter.readObject(jp);
			} else if (Intrinsics.areEqual((Object)namefield, (Object)usedMapsKey)) {
				// A later usedMaps field replaces an earlier one instead of merging with it.
				usedMaps = (Map) readUsedMaps(jp);
			} else if (Intrinsics.areEqual((Object)namefield, (Object)customerIdKey)) {
				customerId = jp.getText();
			} else if (Intrinsics.areEqual((Object)namefield, (Object)startDeviceTimeKey)) {
				startDeviceTime = jp.getLongValue();
			} else if (Intrinsics.areEqual((Object)namefield, (Object)sentDeviceTimeKey)) {
				sentDeviceTime = jp.getLongValue();
			} else if (Intrinsics.areEqual((Object)namefield, (Object)logFileIdKey)) {
				logFileId = jp.getText();
			} else {
				if (!Intrinsics.areEqual((Object)namefield, (Object)logFileNameKey)) {
					return false;
				}

				logFileName = jp.getText();
			}

			return true;
		}

		@Override
		public void validate() throws MissingFieldException {
			if (deviceInfo == null) {
				throw new MissingFieldException(deviceInfoKey + " object is missing");
			} else if (usedMaps == null) {
				throw new MissingFieldException(usedMapsKey + " object is missing");
			} else if (customerId == null) {
				throw new MissingFieldException(customerIdKey + " object is missing");
			} else if (startDeviceTime == null) {
				throw new MissingFieldException(startDeviceTimeKey + " object is missing");
			} else if (logFileId == null) {
				throw new MissingFieldException(logFileIdKey + " field is missing");
			} else if (logFileName == null) {
				throw new MissingFieldException(logFileNameKey + " field is missing");
			}
		}


		/**
		 * Each read needs a fresh adapter, because the fields hold the state of one record.
		 */
		public LogFileInfoMultiMapAdapter newInstance() {
			return new LogFileInfoMultiMapAdapter();
		}

		@Override
		public JsonTypeAdapter newAdapter() {
			return newInstance();
		}

		@Override
		public JsonModel createResult() {
			try {
				return build();
			} catch (Throwable thrown) {
				throw sneakyThrow(thrown);
			}
		}

		// Rethrows any throwable, checked or not, without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			throw (T) thrown;
		}

	}


	/**
	 * Holds no state or behaviour; the public constructor takes a marker argument and delegates to
	 * the private one.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

	}
}
