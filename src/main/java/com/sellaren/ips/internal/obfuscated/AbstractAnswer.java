/*
 * Base class for survey answers, holding a label, a question type and an optional chosen option.
 * findAnswer turns a raw int into one of a set of options, and equality and hashing compare all
 * three fields.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class AbstractAnswer {

	protected final String label;
	protected final LogDataUserSurvey.QuestionType type;
	protected AnswerOption answer;

	protected AbstractAnswer(String label, LogDataUserSurvey.QuestionType type, AnswerOption answer) {
		this.label = label;
		this.type = type;
		this.answer = answer; // Can be null
	}

	/**
	 * Scans in array order and returns the first option whose getValue equals ansValue, so with
	 * duplicate values the earlier entry wins. An empty array or no match throws JsonException
	 * naming the value; for example, 7 against options valued 1 to 5 fails.
	 */
	public static AnswerOption findAnswer(int ansValue, AnswerOption[] possibleValues) throws JsonException {
		AnswerOption foundAns = null;
		for (AnswerOption possible : possibleValues) {
			if (possible.getValue() == ansValue) {
				foundAns = possible;
				break;
			}
		}
		if (foundAns != null) {
			return foundAns;
		}
		throw new JsonException("answer int " + ansValue + " is undefined.");
	}

	public LogDataUserSurvey.QuestionType getType() {
		return this.type;
	}
	
	/**
	 * May be null.
	 * @return AnswerOption on a question.
	 */
	public AnswerOption getAnswer() {
		return this.answer;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
        // Nulls match only nulls here, and hashCode below combines the same three fields, so equal
        // answers hash alike.
        AbstractAnswer u = (AbstractAnswer)obj;
        if (this.answer == null ? u.answer != null : !this.answer.equals(u.answer)) {
            return false;
        }
        if (this.label == null ? u.label != null : !this.label.equals(u.label)) {
            return false;
        }
        return this.type == u.type;
    }

    @Override
	public int hashCode() {
        int result = 1;
        result = 31 * result + (this.answer == null ? 0 : this.answer.hashCode());
        result = 31 * result + (this.label == null ? 0 : this.label.hashCode());
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        return result;
    }

}
