/*
 * Tags a log record time as the log start event and reads and writes it as JSON by handing all
 * field work to the LogRecordTimeWrapper adapter, then wrapping the result in this type.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class LogStartTimeEvent extends LogRecordTimeWrapper implements TimedRecordType {

	public static final AndroidEventType EVENT_TYPE = AndroidEventType.ANDROID_LOG_START_TIME;

	public LogStartTimeEvent(LogRecordTimeWrapper logRecordTime) {
		// Reuses the logRecordTime field of the given wrapper, so the event carries the same time
		// value.
		super(logRecordTime.logRecordTime);
	}

	@Override public AndroidEventType getRecordType() {
		return EVENT_TYPE;
	}

	public static class JsonAdapter extends JsonTypeAdapter {

		/**
		 * Per-instance delegate that holds the read state; newAdapter returns a fresh JsonAdapter,
		 * so separate reads do not share it.
		 */
		JsonTypeAdapter<LogRecordTimeWrapper> adapter = new LogRecordTimeWrapper.LogRecordTimeWrapperBuilder();

		@Override
		public void writeValue(JsonWriter2 jg, JsonModel p1)
				throws PayloadItem, IOException {
			writeRecord(jg, (LogStartTimeEvent) p1);
		}

		public void writeRecord(JsonWriter2 jg, LogStartTimeEvent record)
				throws PayloadItem, IOException {
			// Works because the event is a LogRecordTimeWrapper, so the delegate writes the same
			// fields it would for a plain wrapper.
			adapter.writeValue(jg, record);
		}

		@Override
		public boolean readField(String name, JsonReader2 jp)
				throws RequestException, IOException, JsonException,
				ServiceException {
			return adapter.readField(name, jp);
		}

		@Override
		public void validate()
				throws JsonException, ServiceException {
			adapter.validate();
		}

		@Override public JsonTypeAdapter<LogStartTimeEvent> newAdapter() {
			return new JsonAdapter();
		}

		@Override
		public JsonModel createResult() throws JsonException {
			return build();
		}

		/**
		 * Builds a wrapper from the fields the delegate has read, then wraps it as the start
		 * event.
		 */
		public LogStartTimeEvent build() throws JsonException {
			return new LogStartTimeEvent(adapter.createResult());
		}
	}
}
