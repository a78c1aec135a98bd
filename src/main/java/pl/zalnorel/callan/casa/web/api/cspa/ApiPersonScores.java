/*
 * Carries one person's scores as plain data, shaped as chapters holding sections, sections holding
 * exercises and exercises holding questions, each level with its own id and score. Getters return
 * the stored fields and setters store the given references, so lists are shared, not copied, and
 * an unset list is null.
 */
package pl.zalnorel.callan.casa.web.api.cspa;

import java.util.Date;
import java.util.List;

/**
 * Scores of one person, as a chapter, section, exercise and question tree.
 */
public class ApiPersonScores {

    private List<Chapter> chapters;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public static class Chapter {

        /**
         * Boxed Long ids, so each level's id is null until set.
         */
        private Long id;
        /**
         * Only chapters carry available besides enabled; lower levels have enabled alone. Both are
         * primitive, so an object built without setting them reports false for each.
         */
        private boolean available;
        private boolean enabled;
        /**
         * A primitive double, so an unset score reads as 0.0 and cannot be told apart from a real
         * score of zero.
         */
        private double score;
        private List<Section> sections;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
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
        /**
         * Enabled is kept per level; nothing here derives a section's value from its chapter or
         * the reverse, so each must be set on its own.
         */
        private boolean enabled;
        private double score;
        private List<Exercise> exercises;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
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
        private boolean enabled;
        /**
         * The exercise score is stored as given; this class does not compute it from its
         * questions' scores.
         */
        private double score;
        private List<Question> questions;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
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
        private double score;
        /**
         * Null for a question with no submit date set; code formatting or comparing it must check
         * for null first.
         */
        private Date lastSubmitDate;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public Date getLastSubmitDate() {
            return lastSubmitDate;
        }

        public void setLastSubmitDate(Date lastSubmitDate) {
            this.lastSubmitDate = lastSubmitDate;
        }
    }
}
