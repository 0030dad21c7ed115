/*
 * A survey answer about positioning quality, with fixed question text, the POSITIONING_PERFORMANCE
 * type and one PositioningAnswer; it is built from an enum constant or an integer, and the
 * no-argument constructor uses UNDEFINED.
 */
package com.sellaren.ips.internal.obfuscated;

public class PositioningPerformanceQuestion extends AbstractAnswer {

	public PositioningPerformanceQuestion() {
		this(PositioningAnswer.UNDEFINED);
	}

	/**
	 * Converts the integer through findAnswer over all PositioningAnswer values; the survey reader
	 * passes answerInt here.
	 */
	public PositioningPerformanceQuestion(int answer) throws JsonException {
		this((PositioningAnswer) findAnswer(answer, PositioningAnswer.values()));
	}

	public PositioningPerformanceQuestion(PositioningAnswer answer) {
		super("How did the positioning work?", LogDataUserSurvey.QuestionType.POSITIONING_PERFORMANCE, answer);
	}

	@Override
	public String toString() {
		return "PositioningPerformanceQuestion [answer=" + answer + "]";
	}

	public enum PositioningAnswer implements AnswerOption {
		EXCELLENT("Excellent", 5, true),
		GOOD("Good", 4, true),
		DECENT("Decent", 3, true),
		BAD("Bad", 1, true),
		/**
		 * Scores skip 2; UNDEFINED is the only option marked unanswered, and its value is -1.
		 */
		IGNORE("Ignore", 0, true),
		UNDEFINED("Undefined", -1, false);

		private final String label;
		private final int score;
		private final boolean answered;

		PositioningAnswer(String label, int score, boolean answered) {
			this.label = label;
			this.score = score;
			this.answered = answered;
		}

		@Override
		public int getValue() {
			return score;
		}
	}
}
