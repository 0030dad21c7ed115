/*
 * Models a user survey log record, which holds a free-text comment and a list of answers, together
 * with its JSON mapping. The nested adapter works in both directions: writeUserSurvey emits the
 * fields into an object the caller has already opened, and readField fills the adapter's own
 * fields one JSON field at a time. validate rejects a missing comment or questions list, and
 * build, reached through createResult, turns the collected fields into a record. QuestionType
 * labels choose which answer class a parsed integer becomes, and answers with unrecognised labels
 * are dropped instead of failing the read.
 */
package com.sellaren.ips.internal.obfuscated;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogDataUserSurvey implements TimedRecordType {

	/**
	 * Written after the questions on every serialized survey; readField has no branch for these
	 * names and returns false when it meets them.
	 */
	private static String objectId = "24fce496-3514-44c7-9da6-15f0d17c44c1";
	private static Version objectVersion = new Version("1.0.0");

	public static final AndroidEventType type = AndroidEventType.ANDROID_USER_SURVEY;

	protected String comment;
	protected List<AbstractAnswer> questions;

	/**
	 * Starts with an empty comment and an empty list instead of null, so writeUserSurvey can
	 * iterate the questions directly.
	 */
	public LogDataUserSurvey() {
		this.comment = "";
		this.questions = new ArrayList<AbstractAnswer>();
	}

	/**
	 * Keeps the given list reference as is; build passes null here when no questions field was
	 * read.
	 */
	public LogDataUserSurvey(String comment, List<AbstractAnswer> questions) {
		this.comment = comment;
		this.questions = questions;
	}

	@Override
	public void toJson(JsonWriter2 jw) throws PayloadItem, IOException {
		LogDataUserSurveyAdapter adapter = new LogDataUserSurveyAdapter();
		adapter.writeUserSurvey(jw, this);
	}

	@Override
	public AndroidEventType getRecordType() {
		return type;
	}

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
		final LogDataUserSurvey other = (LogDataUserSurvey) obj;

		if (this.comment == null) {
			if (other.comment != null) {
				return false;
			}
		} else if (!this.comment.equals(other.comment)) {
			return false;
		}

		if (this.questions == null) {
			if (other.questions != null) {
				return false;
			}
		} else if (!this.questions.equals(other.questions)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		result = prime * result + ((questions == null) ? 0 : questions.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "LogDataUserSurvey [comment=" + comment + ", questions=" + questions + "]";
	}

	public enum QuestionType {

		FOLLOWED_DEFINED_PATH("FOLLOWED_DEFINED_PATH"), // used to recognise the followed defined path question object
		POSITIONING_PERFORMANCE("POSITIONING_PERFORMANCE"), // used to recognise the positioning performance question object
		UNKNOWN("UNKNOWN"); // used by the reader to recognise unknown types

		private final String label;

		private QuestionType(String label) {
			this.label = label;
		}

		/**
		 * Matching ignores case, so "positioning_performance" gives POSITIONING_PERFORMANCE; an
		 * unmatched label, null included, throws IllegalArgumentException, which readField turns
		 * into UNKNOWN.
		 */
		public static QuestionType fromLabel(String label) {
			for (QuestionType questionType : QuestionType.values()) {
				if (questionType.getLabel().equalsIgnoreCase(label)) {
					return questionType;
				}
			}
			throw new IllegalArgumentException();
		}

		public String getLabel() {
			return label;
		}
	}

	public static class LogDataUserSurveyAdapter extends JsonTypeAdapter {

		/**
		 * Null means the field has not been read yet, which is what validate reports.
		 */
		String comment = null;
		List<AbstractAnswer> questions = null;

		public LogDataUserSurvey build() throws JsonParseException2 {
			return new LogDataUserSurvey(comment, questions);
		}

		@Override
		public void write(JsonWriter2 jw, JsonModel jm) throws PayloadItem, IOException {
			writeUserSurvey(jw, (LogDataUserSurvey) jm);
		}

		public void writeUserSurvey(JsonWriter2 jw, LogDataUserSurvey jm) throws PayloadItem, IOException {
			jw.writeStringField("comment", jm.comment);
			jw.writeArrayFieldStart("questions");
			// Each answer becomes one object with questionType written before answerInt, the order
			// readField relies on to pick the answer class.
			for (AbstractAnswer answer : jm.questions) {
				jw.writeStartObject();
				jw.writeStringField("questionType", answer.getType().label);
				jw.writeNumberField("answerInt", answer.getAnswer().getValue());
				jw.writeEndObject();
			}
			jw.writeEndArray();
			jw.writeStringField("objectId", objectId);
			jw.writeStringField("objectVersion", objectVersion.toString());
		}

		@Override
		public boolean readField(String fieldName, JsonReader2 jp) throws RequestException, IOException, JsonException, ServiceException {
			// Called with the reader on the field's value; returns true when the field was
			// consumed and false for names this adapter does not handle.
			if ("comment".equals(fieldName)) {
				this.comment = jp.getText();
			} else if ("questions".equals(fieldName)) {
				this.questions = new ArrayList<AbstractAnswer>();
				QuestionType questionType = null;
				// The outer loop walks array elements until END_ARRAY; the inner loop walks one
				// answer's fields until END_OBJECT, stepping from each name to its value before
				// reading it.
				while (jp.nextToken() != JsonToken.END_ARRAY) {
					while (jp.nextToken() != JsonToken.END_OBJECT) {
						String namefield = jp.getCurrentName();
						jp.nextToken();
						if ("questionType".equals(namefield)) {
							try {
								questionType = QuestionType.fromLabel(jp.getText());
							} catch (IllegalArgumentException e) {
								questionType = QuestionType.UNKNOWN;
							}
						} else if ("answerInt".equals(namefield)) {
							// questionType is not reset between array elements, so this throws
							// only when no questionType has been read anywhere earlier in the
							// array.
							if (questionType == null) {
								throw new JsonParseException2("type field is missing!");
							}
							AbstractAnswer answer = null;
							switch (questionType) {
								case FOLLOWED_DEFINED_PATH:
									answer = new FollowedDefinedPathQuestion(jp.getIntValue());
									break;
								case POSITIONING_PERFORMANCE:
									answer = new PositioningPerformanceQuestion(jp.getIntValue());
									break;
								// UNKNOWN produces no answer and nothing is added, so surveys that
								// contain other question kinds still parse.
								default:
									jp.skipChildren();
									break;
							}
							if (answer != null) {
								this.questions.add(answer);
							}
						} else {
							jp.skipChildren();
						}
					}
				}
			} else {
				return false;
			}
			return true;
		}

		@Override
		public void validate() throws MissingFieldException {
			if (comment == null) {
				throw new MissingFieldException("comment object is missing");
			}
			if (questions == null) {
				throw new MissingFieldException("questions object is missing");
			}
		}

		public LogDataUserSurveyAdapter newInstance() {
			return new LogDataUserSurveyAdapter();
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
