/*
 * Describes one question for the exercise player in two parts: the outer object holds its
 * identity, type and display data, and the nested Definition holds the question text and answers.
 * Fields are plain get and set pairs with no checks, so any of them, including definition itself,
 * may be null.
 */
package pl.zalnorel.callan.casa.web.api.cspa;

import java.util.List;

/**
 * Definition of a question as the exercise player reads it: the question's own data and, in
 * definition, its content with the answers split into lists.
 */
public class ApiQuestionDefinition {

    private Long id;
    private String type;
    /**
     * Primitive, so an unset typeId reads as 0, while type, being a string, reads as null.
     */
    private int typeId;
    private String resourceBase;
    private String instructions;
    /**
     * This hasImage is separate from Definition.hasImage; each is set on its own and they may
     * differ.
     */
    private Boolean hasImage;
    /**
     * Null until setDefinition is called; code reading its answers must check that first.
     */
    private Definition definition;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getResourceBase() {
        return resourceBase;
    }

    public void setResourceBase(String resourceBase) {
        this.resourceBase = resourceBase;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public Boolean getHasImage() {
        return hasImage;
    }

    public void setHasImage(Boolean hasImage) {
        this.hasImage = hasImage;
    }

    public Definition getDefinition() {
        return definition;
    }

    public void setDefinition(Definition definition) {
        this.definition = definition;
    }

    public static class Definition {

        private String affirm;
        private String answer;
        /**
         * answers and wrongAnswers are held as List<String> here, where
         * ApiExercisesStructure.Question holds each as a single string; getters return the stored
         * list itself, so edits through it change this object.
         */
        private List<String> answers;
        /**
         * Boxed Boolean, so null, true and false are all possible; unboxing a null into boolean
         * throws NullPointerException.
         */
        private Boolean askingSexMale;
        private String correctAnswer;
        private String correction;
        private Boolean hasImage;
        private String question;
        /**
         * Like answers, null when never set rather than an empty list.
         */
        private List<String> wrongAnswers;

        public String getAffirm() {
            return affirm;
        }

        public void setAffirm(String affirm) {
            this.affirm = affirm;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public List<String> getAnswers() {
            return answers;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public Boolean getAskingSexMale() {
            return askingSexMale;
        }

        public void setAskingSexMale(Boolean askingSexMale) {
            this.askingSexMale = askingSexMale;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public String getCorrection() {
            return correction;
        }

        public void setCorrection(String correction) {
            this.correction = correction;
        }

        public Boolean getHasImage() {
            return hasImage;
        }

        public void setHasImage(Boolean hasImage) {
            this.hasImage = hasImage;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public List<String> getWrongAnswers() {
            return wrongAnswers;
        }

        public void setWrongAnswers(List<String> wrongAnswers) {
            this.wrongAnswers = wrongAnswers;
        }
    }
}
