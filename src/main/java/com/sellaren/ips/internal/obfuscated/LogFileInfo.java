/*
 * Models a log file header record: device and map details, customer, start and optional sent
 * times, the user survey, and the file's id and name. toJson and the adapter's write both go
 * through writeLogFileInfo, which emits the fields into an open object with raw newlines between
 * them. Reading goes the other way: readField hands nested objects to fresh DeviceInfo,
 * UsedMapInfo and survey adapters and keeps the scalars, validate requires every field except
 * sentDeviceTime, and build assembles the record.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class LogFileInfo implements LogEndTimeRecord {

	public static final AndroidEventType type = AndroidEventType.LOG_FILE_INFO;

	protected DeviceInfo deviceInfo;
	protected UsedMapInfo usedMapInfo;
	protected String customerId;
	/**
	 * Boxed so a record can hold an absent value; sentDeviceTime is the one that both the writer
	 * and validate treat as optional.
	 */
	protected Long startDeviceTime;
	protected Long sentDeviceTime;
	protected LogDataUserSurvey userSurvey;
	protected String logFileId;
	protected String logFileName;

	/**
	 * Parameter order differs from field order: userSurvey comes last, after logFileId and
	 * logFileName, and build passes it in that position.
	 */
	public LogFileInfo(DeviceInfo deviceInfo, UsedMapInfo usedMapInfo, String customerId, Long startDeviceTime, Long sentDeviceTime, String logFileId, String logFileName,
	                   LogDataUserSurvey userSurvey) {

		this.deviceInfo = deviceInfo;
		this.usedMapInfo = usedMapInfo;
		this.customerId = customerId;
		this.startDeviceTime = startDeviceTime;
		this.sentDeviceTime = sentDeviceTime;
		this.userSurvey = userSurvey;
		this.logFileId = logFileId;
		this.logFileName = logFileName;
	}

	@Override
	public void toJson(JsonWriter2 jw) throws PayloadItem, IOException {
		LogFileInfoAdapter adapter = new LogFileInfoAdapter();
		adapter.writeLogFileInfo(jw, this);
	}

	@Override
	public AndroidEventType getRecordType() {
		return type;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals a LogFileInfo, then
	 * compares all eight fields with null-safe equality.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final LogFileInfo other = (LogFileInfo) obj;
		if (this.customerId == null) {
			if (other.customerId != null) {
				return false;
			}
		} else if (!this.customerId.equals(other.customerId)) {
			return false;
		}
		if (this.deviceInfo == null) {
			if (other.deviceInfo != null) {
				return false;
			}
		} else if (!this.deviceInfo.equals(other.deviceInfo)) {
			return false;
		}
		if (this.logFileId == null) {
			if (other.logFileId != null) {
				return false;
			}
		} else if (!this.logFileId.equals(other.logFileId)) {
			return false;
		}
		if (this.logFileName == null) {
			if (other.logFileName != null) {
				return false;
			}
		} else if (!this.logFileName.equals(other.logFileName)) {
			return false;
		}
		if (this.sentDeviceTime == null) {
			if (other.sentDeviceTime != null) {
				return false;
			}
		} else if (!this.sentDeviceTime.equals(other.sentDeviceTime)) {
			return false;
		}
		if (this.startDeviceTime == null) {
			if (other.startDeviceTime != null) {
				return false;
			}
		} else if (!this.startDeviceTime.equals(other.startDeviceTime)) {
			return false;
		}
		if (this.usedMapInfo == null) {
			if (other.usedMapInfo != null) {
				return false;
			}
		} else if (!this.usedMapInfo.equals(other.usedMapInfo)) {
			return false;
		}
		if (this.userSurvey == null) {
			if (other.userSurvey != null) {
				return false;
			}
		} else if (!this.userSurvey.equals(other.userSurvey)) {
			return false;
		}
		return true;
	}

	/**
	 * Folds the same eight fields that equals compares, multiplying by 31 at each step, with a
	 * null field contributing 0, so equal records hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((customerId == null) ? 0 : customerId.hashCode());
		result = prime * result + ((deviceInfo == null) ? 0 : deviceInfo.hashCode());
		result = prime * result + ((logFileId == null) ? 0 : logFileId.hashCode());
		result = prime * result + ((logFileName == null) ? 0 : logFileName.hashCode());
		result = prime * result + ((sentDeviceTime == null) ? 0 : sentDeviceTime.hashCode());
		result = prime * result + ((startDeviceTime == null) ? 0 : startDeviceTime.hashCode());
		result = prime * result + ((usedMapInfo == null) ? 0 : usedMapInfo.hashCode());
		result = prime * result + ((userSurvey == null) ? 0 : userSurvey.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "LogFileInfo [deviceInfo=" + deviceInfo + ", usedMapInfo=" + usedMapInfo + ", customerId=" + customerId + ", startDeviceTime=" + startDeviceTime + ", sentDeviceTime=" + sentDeviceTime + ", userSurvey=" + userSurvey
		       + ", logFileId=" + logFileId + ", logFileName=" + logFileName + "]";
	}

	public static class LogFileInfoAdapter extends JsonTypeAdapter {

		DeviceInfo deviceInfo = null;
		UsedMapInfo usedMapInfo = null;
		String customerId = null;
		Long startDeviceTime = null;
		Long sentDeviceTime = null;
		LogDataUserSurvey userSurvey = null;
		String logFileId = null;
		String logFileName = null;

		public LogFileInfo build() throws JsonParseException2 {
			return new LogFileInfo(deviceInfo, usedMapInfo, customerId, startDeviceTime, sentDeviceTime, logFileId, logFileName, userSurvey);
		}

		@Override
		public void write(JsonWriter2 jw, JsonModel jm) throws PayloadItem, IOException {
			writeLogFileInfo(jw, (LogFileInfo) jm);
		}

		/**
		 * Writes into an object the caller has opened, wrapping each nested value in its own field
		 * start and end and putting raw newlines between fields.
		 */
		public void writeLogFileInfo(JsonWriter2 jw, LogFileInfo jm) throws PayloadItem, IOException {
			jw.writeObjectFieldStart("deviceInfo");
			new DeviceInfo.Builder().writeDeviceInfo(jw, jm.deviceInfo);
			jw.writeEndObject();

			jw.writeRaw("\n");

			jw.writeObjectFieldStart("usedMapInfo");
			UsedMapInfo.UsedMapInfoTypeAdapter usedMapAdapter = new UsedMapInfo.UsedMapInfoTypeAdapter();
			usedMapAdapter.writeUsedMapInfo(jw, jm.usedMapInfo);
			jw.writeEndObject();

			jw.writeRaw("\n");

			jw.writeStringField("customerId", jm.customerId);

			jw.writeRaw("\n");

			// startDeviceTime must be set, since unboxing a null here throws NullPointerException.
			jw.writeNumberField("startDeviceTime", jm.startDeviceTime.longValue());

			jw.writeRaw("\n");

			// When sentDeviceTime is null, neither the field nor its trailing newline is written.
			if (jm.sentDeviceTime != null) {
				jw.writeNumberField("sentDeviceTime", jm.sentDeviceTime.longValue());

				jw.writeRaw("\n");

			}

			jw.writeObjectFieldStart("userSurvey");
			// userSurvey must be non-null, because writeUserSurvey reads its comment and questions
			// directly.
			new LogDataUserSurvey.LogDataUserSurveyAdapter().writeUserSurvey(jw, jm.userSurvey);
			jw.writeEndObject();

			jw.writeRaw("\n");

			jw.writeStringField("logFileId", jm.logFileId);

			jw.writeRaw("\n");

			jw.writeStringField("logFileName", jm.logFileName);

		}

		@Override
		public boolean readField(String fieldname, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
			if ("deviceInfo".equals(fieldname)) {
				deviceInfo = (DeviceInfo) new DeviceInfo.Builder().readObject(jp);
			} else if ("usedMapInfo".equals(fieldname)) {
				usedMapInfo = (UsedMapInfo) new UsedMapInfo.UsedMapInfoTypeAdapter().readObject(jp);
			} else if ("customerId".equals(fieldname)) {
				customerId = jp.getText();
			} else if ("startDeviceTime".equals(fieldname)) {
				startDeviceTime = jp.getLongValue();
			} else if ("sentDeviceTime".equals(fieldname)) {
				// This is the only place sentDeviceTime gets a value; if the field never appears,
				// build passes null through.
				sentDeviceTime = jp.getLongValue();
			} else if ("userSurvey".equals(fieldname)) {
				userSurvey = (LogDataUserSurvey) new LogDataUserSurvey.LogDataUserSurveyAdapter().readObject(jp);
			} else if ("logFileId".equals(fieldname)) {
				logFileId = jp.getText();
			} else if ("logFileName".equals(fieldname)) {
				logFileName = jp.getText();
			} else {
				return false;
			}
			return true;
		}

		@Override
		public void validate() throws MissingFieldException {
			if (deviceInfo == null) {
				throw new MissingFieldException("deviceInfo object is missing");
			}
			if (usedMapInfo == null) {
				throw new MissingFieldException("usedMapInfo object is missing");
			}
			if (customerId == null) {
				throw new MissingFieldException("customerId object is missing");
			}
			if (startDeviceTime == null) {
				throw new MissingFieldException("startDeviceTime object is missing");
			}
			if (userSurvey == null) {
				throw new MissingFieldException("userSurvey field is missing");
			}
			if (logFileId == null) {
				throw new MissingFieldException("logFileId field is missing");
			}
			if (logFileName == null) {
				throw new MissingFieldException("logFileName field is missing");
			}
		}

		/**
		 * Each parse needs a fresh adapter, because the fields hold the state of a single read.
		 */
		public LogFileInfoAdapter newInstance() {
			return new LogFileInfoAdapter();
		}

		@Override
		public JsonTypeAdapter newAdapter() {
			return newInstance();
		}

		@Override
		public JsonModel createResult() throws JsonParseException2 {
			return build();
		}
	}
}
