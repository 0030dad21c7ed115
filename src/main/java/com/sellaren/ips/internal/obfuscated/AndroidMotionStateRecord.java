/*
 * Pairs a movement type with a log time as an event and converts it to and from JSON through the
 * nested adapter. writeFields emits a nested logRecordTime object plus the motionState constant
 * name, and readField turns that name back into the constant with valueOf. equals and hashCode
 * both cover the two fields, treating two nulls as equal.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Android motion state event.
 */
public class AndroidMotionStateRecord implements PositioningEvent {

	public static final AndroidEventType TYPE = AndroidEventType.ANDROID_MOTION_STATE;
	private LogRecordTime logRecordTime;

	/**
	 * Public and final, so callers read it directly; only the log time is kept private.
	 */
	public final MovementType motionState;

	public AndroidMotionStateRecord(LogRecordTime logRecordTime, MovementType motionState) {
		this.motionState = motionState;
		this.logRecordTime = logRecordTime;
	}

	@Override
	public AndroidEventType getRecordType() {
		return TYPE;
	}

	@Override
	public void toJson(JsonWriter2 jg) throws PayloadItem, IOException {
		new AndroidMotionStateRecordAdapter().writeFields(jg, this);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AndroidMotionStateRecord other = (AndroidMotionStateRecord) obj;
		if (logRecordTime == null) {
			if (other.logRecordTime != null)
				return false;
		} else if (!logRecordTime.equals(other.logRecordTime))
			return false;
		// Enum constants are single instances, so reference comparison is enough.
		if (motionState != other.motionState)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Standard 31-multiplier hash; a null field adds 0, matching how equals treats nulls.
		result = prime * result + ((logRecordTime == null) ? 0 : logRecordTime.hashCode());
		result = prime * result + ((motionState == null) ? 0 : motionState.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "AndroidMotionState [motionState=" + motionState + ", " + "logRecordTime=" + logRecordTime + "]";
	}

	public static class AndroidMotionStateRecordAdapter extends JsonTypeAdapter {
		private MovementType motionState = null;
		private LogRecordTime logRecordTime = null;

		public AndroidMotionStateRecord build() throws JsonException {
			// Passes whatever was read without checks, so the record may hold nulls unless
			// validate ran first.
			return new AndroidMotionStateRecord(this.logRecordTime, this.motionState);
		}

		@Override
		public void writeValue(JsonWriter2 jsonWriter, JsonModel jsonModel) throws PayloadItem, IOException {
			writeFields(jsonWriter, (AndroidMotionStateRecord) jsonModel);
		}

		public void writeFields(JsonWriter2 jg, AndroidMotionStateRecord obj) throws PayloadItem, IOException {
			jg.writeObjectFieldStart("logRecordTime");
			new LogRecordTime.LogRecordTimeBuilder().writeRecord(jg, obj.logRecordTime);
			jg.writeEndObject(); // closing the object
			// motionState must be non-null here because name() is called; the text written is what
			// readField hands to valueOf.
			jg.writeField("motionState", obj.motionState.name());
		}

		@Override
		public boolean readField(String currentName, JsonReader2 jp) throws RequestException, IOException, JsonException,
				ServiceException {
			if ("logRecordTime".equals(currentName)) {
				this.logRecordTime = (LogRecordTime) new LogRecordTime.LogRecordTimeBuilder().readObject(jp);
			} else if ("motionState".equals(currentName)) {
				// valueOf needs the exact constant name and throws IllegalArgumentException for
				// any other text.
				this.motionState = MovementType.valueOf(jp.getText());
			} else {
				// false signals a name this adapter does not handle; fields already read are left
				// unchanged.
				return false;
			}
			return true;
		}

		@Override
		public void validate() throws JsonException, ServiceException {
			// Only the first missing field is reported, motionState before logRecordTime.
			if (this.motionState == null) {
				throw new MissingFieldException("motionState field is missing");
			} else if (this.logRecordTime == null) {
				throw new MissingFieldException("logRecordTime field is missing");
			}
		}

		@Override
		public JsonTypeAdapter<AndroidMotionStateRecord> newAdapter() {
			return new AndroidMotionStateRecordAdapter();
		}

		@Override
		public JsonModel createResult() throws JsonException {
			return build();
		}
	}
}
