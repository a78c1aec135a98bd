/*
 * Holds the exercise tree as plain data with no logic: the root keeps a list of chapters, each
 * chapter a list of sections, each section a list of exercises and each exercise a list of
 * questions. Every getter returns the stored field and every setter stores the given reference, so
 * lists are shared with the caller rather than copied, and a list left unset is null rather than
 * empty. The nested class names repeat those in ApiPersonScores, so code that uses both must
 * qualify them, as in ApiExercisesStructure.Chapter.
 */
package pl.zalnorel.callan.casa.web.api.cspa;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.cspa.CspaSection;

/**
 * Chapter, section, exercise and question tree sent to the mobile app. List order is the
 * order of the items.
 */
public class ApiExercisesStructure {

    /**
     * Null until setChapters is called; code that iterates it must allow for that.
     */
    private List<Chapter> chapters;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    /**
     * Static nested, so it can be built on its own with new ApiExercisesStructure.Chapter() and no
     * root object.
     */
    public static class Chapter {

        /**
         * Boxed Long, so an id that was never set is null, while the int fields of this class
         * default to 0.
         */
        private Long id;
        private String code;
        private String name;
        private String langCode;
        /**
         * Primitive ints, so a chapter whose order or version is never set reads as 0 rather than
         * null; two such chapters both report order 0.
         */
        private int chapterOrder;
        private int version;
        private List<Section> sections;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLangCode() {
            return langCode;
        }

        public void setLangCode(String langCode) {
            this.langCode = langCode;
        }

        public int getChapterOrder() {
            return chapterOrder;
        }

        public void setChapterOrder(int chapterOrder) {
            this.chapterOrder = chapterOrder;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public List<Section> getSections() {
            return sections;
        }

        public void setSections(List<Section> sections) {
            this.sections = sections;
        }
    }

    public static class Section {

        private Long id;
        private String name;
        /**
         * Typed with the CspaSection.Type enum rather than a string, so only that enum's constants
         * can be set here; null is allowed when no type is given.
         */
        private CspaSection.Type type;
        private List<Exercise> exercises;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public CspaSection.Type getType() {
            return type;
        }

        public void setType(CspaSection.Type type) {
            this.type = type;
        }

        public List<Exercise> getExercises() {
            return exercises;
        }

        public void setExercises(List<Exercise> exercises) {
            this.exercises = exercises;
        }
    }

    public static class Exercise {

        private Long id;
        private String name;
        private String shortName;
        private List<Question> questions;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public List<Question> getQuestions() {
            return questions;
        }

        public void setQuestions(List<Question> questions) {
            this.questions = questions;
        }
    }

    public static class Question {

        private Long id;
        /**
         * The question type appears twice, as the string type and as the int typeId; they are
         * separate fields and nothing here keeps them in step. typeId is primitive, so it reads as
         * 0 when never set.
         */
        private String type;
        private int typeId;
        private String question;
        private String answer;
        /**
         * answers and wrongAnswers are each one string here, whereas
         * ApiQuestionDefinition.Definition keeps them as List<String>; copying between the two
         * needs a conversion step.
         */
        private String answers;
        private String wrongAnswers;
        private String correctAnswer;
        private String correction;
        private String affirm;
        /**
         * The Boolean fields are boxed, so each can be null as well as true or false, and code
         * unboxing one into boolean must check for null first or get a NullPointerException.
         */
        private Boolean askingSexMale;
        private String resourceBase;
        private String instructions;
        private Boolean hasImage;
        /**
         * hasImage and defHasImage are two independent flags; setting one leaves the other
         * unchanged.
         */
        private Boolean defHasImage;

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

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getAnswers() {
            return answers;
        }

        public void setAnswers(String answers) {
            this.answers = answers;
        }

        public String getWrongAnswers() {
            return wrongAnswers;
        }

        public void setWrongAnswers(String wrongAnswers) {
            this.wrongAnswers = wrongAnswers;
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

        public String getAffirm() {
            return affirm;
        }

        public void setAffirm(String affirm) {
            this.affirm = affirm;
        }

        public Boolean getAskingSexMale() {
            return askingSexMale;
        }

        public void setAskingSexMale(Boolean askingSexMale) {
            this.askingSexMale = askingSexMale;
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

        public Boolean getDefHasImage() {
            return defHasImage;
        }

        public void setDefHasImage(Boolean defHasImage) {
            this.defHasImage = defHasImage;
        }
    }
}
