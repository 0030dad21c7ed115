package com.sellaren.ips.internal.obfuscated;

/**
 * Survey question for defined path following quality.
 */
public class FollowedDefinedPathQuestion extends AbstractAnswer {

    private static final String QUESTION = "Did you walk along the red line?";

    /**
     * Possible answers with their values.
     */
    public enum Answer implements AnswerOption {
        /**
         * UNDEFINED is the only answer with affirmative false and the only one with a negative
         * score, -1.
         */
        YES("Yes", 5, true), YES_BUT_NOT_UNTIL_END("Yes, but not until end", 4, true), NO("No", 0, true), UNDEFINED("Undefined", -1, false);

        private final String label;
        private final int score;
        private final boolean affirmative;

        Answer(String label, int score, boolean affirmative) {
            this.label = label;
            this.score = score;
            this.affirmative = affirmative;
        }

        /**
         * The score, not the ordinal, is returned as the answer's value.
         */
        @Override
        public int getValue() {
            return score;
        }
    }

    /**
     * Creates a question with {@link Answer#UNDEFINED} as answer.
     */
    public FollowedDefinedPathQuestion() {
        // Default state before the user has answered.
        this(Answer.UNDEFINED);
    }

    /**
     * Creates a question with the answer found for the given index.
     *
     * @param answerIndex answer index
     */
    public FollowedDefinedPathQuestion(int answerIndex) throws JsonException {
        // Lookup is done by findAnswer, which may throw JsonException. The cast assumes it returns
        // one of the Answer values passed in.
        this((Answer) findAnswer(answerIndex, Answer.values()));
    }

    /**
     * Creates a question with given {@link Answer}.
     *
     * @param answer the answer.
     */
    public FollowedDefinedPathQuestion(Answer answer) {
        super(QUESTION, LogDataUserSurvey.QuestionType.FOLLOWED_DEFINED_PATH, answer);
    }

    @Override
    public String toString() {
        return "FollowedDefinedPathQuestion [answer=" + answer + "]";
    }

}
