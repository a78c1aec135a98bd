package pl.zalnorel.callan.callandigitalbooks.db.services;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.ApiQuestionDefinition;
import pl.zalnorel.callan.casa.web.api.cspa.QuestionScoreSubmit;

/**
 * Exercise session operations behind the JavaScript bridge ({@link CspaBridge}). The nested types
 * are the JSON arguments and results exchanged with the exercise web app; unknown JSON fields are
 * ignored.
 */
public interface CspaBridgeServiceSimple {

    /**
     * Starts a session for args.exerciseId. The other calls take the returned session's id as
     * sessionId.
     */
    ApiExerciseSession createSession(CreateSessionRequestArgs args);

    /**
     * Builds a new session from the one named by args.sessionId. The given session is not
     * returned.
     */
    ApiExerciseSession recreateSession(RecreateSessionArgs args);

    ApiExerciseSession getSessionData(RequestSessionDataArgs args);

    /**
     * Resolves one question of the session by its questionId, with its neighbours in the session's
     * order.
     */
    SessionQuestionDefinition getSessionQuestionDefinition(SessionDefinitionRequest args);

    /**
     * The score is given for the question named by args. The boolean reports whether the submit
     * succeeded.
     */
    boolean submitSessionScore(SessionDefinitionRequest args, QuestionScoreSubmit score);

    /**
     * Takes no arguments, so it works from stored data rather than from a single session.
     */
    void recalculateScore();

    /**
     * {@code {exerciseId}}
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class CreateSessionRequestArgs {
        /**
         * Primitive long, so a JSON body without exerciseId leaves it at 0 instead of failing.
         */
        private long exerciseId;

        public long getExerciseId() {
            return exerciseId;
        }

        public void setExerciseId(long exerciseId) {
            this.exerciseId = exerciseId;
        }
    }

    /**
     * {@code {sessionId}}: the session to copy into a new one.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class RecreateSessionArgs {
        /**
         * Primitive long, so a missing sessionId in the JSON becomes 0.
         */
        private long sessionId;

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * {@code {sessionId}}
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class RequestSessionDataArgs {
        private long sessionId;

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }
    }

    /**
     * {@code {sessionId, questionId}}
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SessionDefinitionRequest {
        private long sessionId;
        /**
         * Both ids default to 0 when absent from the JSON.
         */
        private long questionId;

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }
    }

    /**
     * One question of a session with its neighbours: {@code {exerciseName, chapterName, qDef,
     * questions, questionNumber, prevQuestionId, prevQuestionType, nextQuestionId,
     * nextQuestionType}}. questions is the total count and questionNumber the zero-based index;
     * the prev and next fields stay null when there is no such question.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class SessionQuestionDefinition {
        private String exerciseName;
        private String chapterName;
        private ApiQuestionDefinition qDef;
        /**
         * Example: with questions = 5 the last question has questionNumber 4.
         */
        private int questions;
        private int questionNumber;
        /**
         * Boxed so that "no previous question" is null rather than 0. Unboxing without a check
         * throws.
         */
        private Long prevQuestionId;
        private String prevQuestionType;
        private Long nextQuestionId;
        private String nextQuestionType;

        public String getExerciseName() {
            return exerciseName;
        }

        public void setExerciseName(String exerciseName) {
            this.exerciseName = exerciseName;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        // Lower-case "q" after get/set, so Jackson names the property "qDef".
        public ApiQuestionDefinition getqDef() {
            return qDef;
        }

        public void setqDef(ApiQuestionDefinition qDef) {
            this.qDef = qDef;
        }

        public int getQuestions() {
            return questions;
        }

        public void setQuestions(int questions) {
            this.questions = questions;
        }

        public int getQuestionNumber() {
            return questionNumber;
        }

        public void setQuestionNumber(int questionNumber) {
            this.questionNumber = questionNumber;
        }

        public Long getPrevQuestionId() {
            return prevQuestionId;
        }

        public void setPrevQuestionId(Long prevQuestionId) {
            this.prevQuestionId = prevQuestionId;
        }

        public String getPrevQuestionType() {
            return prevQuestionType;
        }

        public void setPrevQuestionType(String prevQuestionType) {
            this.prevQuestionType = prevQuestionType;
        }

        public Long getNextQuestionId() {
            return nextQuestionId;
        }

        public void setNextQuestionId(Long nextQuestionId) {
            this.nextQuestionId = nextQuestionId;
        }

        public String getNextQuestionType() {
            return nextQuestionType;
        }

        public void setNextQuestionType(String nextQuestionType) {
            this.nextQuestionType = nextQuestionType;
        }
    }
}
