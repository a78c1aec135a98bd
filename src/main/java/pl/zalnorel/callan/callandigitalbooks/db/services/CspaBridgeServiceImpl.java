/*
 * Tracks a learner's progress through exercise sessions in the local ORMLite database and rolls it
 * up into exercise, section and chapter progress. A session is built from one exercise's
 * questions, can be copied into a follow-up session, and can be read back whole or one question at
 * a time with previous and next links. Submitted scores are kept as the best score per session
 * question and per PersonQuestion. When a submission finishes a session, recalculateScore rebuilds
 * the scores in the order exercises, sections, then chapters. It then disables every exercise,
 * re-enables the first ones, and unlocks the next exercise after each one that passes. The
 * id-keyed maps built by the recalculate steps are passed on and kept in step with every row those
 * later steps create.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

import pl.zalnorel.callan.callandigitalbooks.AppEvents;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.dao.ChapterDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.ExerciseDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.ExerciseSessionDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.LangSetDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.PersonChapterDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.PersonExerciseDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.PersonQuestionDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.PersonSectionDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.QuestionDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.SectionDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.dao.SessionQuestionDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.mappers.ExerciseSessionToApiExerciseSessionMapper;
import pl.zalnorel.callan.callandigitalbooks.db.mappers.QuestionToApiQuestionDefinitionMapper;
import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonQuestion;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.db.model.SessionQuestion;
import pl.zalnorel.callan.callandigitalbooks.services.CspaService_;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.QuestionScoreSubmit;

/**
 * AndroidAnnotations injects the context and DAO fields into its generated subclass, so the bean
 * must come from that subclass for these fields to be set.
 */
@EBean
public class CspaBridgeServiceImpl implements CspaBridgeServiceSimple {
    /**
     * Used only to send local broadcasts and to start the sync service intent.
     */
    @RootContext
    Context context;

    @OrmLiteDao(helper = DbHelper.class)
    ExerciseDaoImpl exerciseDao;
    @OrmLiteDao(helper = DbHelper.class)
    SectionDaoImpl sectionDao;
    @OrmLiteDao(helper = DbHelper.class)
    ChapterDaoImpl chapterDao;
    @OrmLiteDao(helper = DbHelper.class)
    PersonChapterDaoImpl personChapterDao;
    @OrmLiteDao(helper = DbHelper.class)
    PersonSectionDaoImpl personSectionDao;
    @OrmLiteDao(helper = DbHelper.class)
    PersonExerciseDaoImpl personExerciseDao;
    @OrmLiteDao(helper = DbHelper.class)
    ExerciseSessionDaoImpl exerciseSessionDao;
    @OrmLiteDao(helper = DbHelper.class)
    SessionQuestionDaoImpl sessionQuestionDao;
    @OrmLiteDao(helper = DbHelper.class)
    QuestionDaoImpl questionDao;
    @OrmLiteDao(helper = DbHelper.class)
    PersonQuestionDaoImpl personQuestionDao;
    @OrmLiteDao(helper = DbHelper.class)
    LangSetDaoImpl langSetDao;

    /**
     * One question mapper is reused across calls, while the session mappers are created fresh on
     * each call.
     */
    private QuestionToApiQuestionDefinitionMapper qMapper = new QuestionToApiQuestionDefinitionMapper();

    @Override
    public ApiExerciseSession createSession(CreateSessionRequestArgs args) {

        long exerciseId = args.getExerciseId();
        Exercise exercise = exerciseDao.queryForId(exerciseId);
        Section section = sectionDao.queryForId(exercise.getSection().getId());
        Chapter chapter = chapterDao.queryForId(section.getChapter().getId());
        try {
            // Takes the first row matching the chapter id, so one PersonChapter per chapter is
            // assumed.
            PersonChapter personChapter = personChapterDao.queryBuilder().where().eq("chapter_id", chapter.getId()).queryForFirst();

            // No progress row for the chapter means the learner has not been given it, so no
            // session is made.
            if (personChapter == null) return null;

            if (!(personChapter.isAvailable() && personChapter.isEnabled())) return null;

            PersonSection personSection = personSectionDao.queryBuilder().where().eq("section_id", section.getId()).queryForFirst();
            if (personSection == null) return null;

            PersonExercise personExercise = personExerciseDao.queryBuilder().where().eq("exercise_id", exercise.getId()).queryForFirst();
            if (personExercise == null) return null;

            ExerciseSession es = new ExerciseSession();
            es.setScore(0d);
            es.setGlobalId(UUID.randomUUID());
            es.setQuestions(new ArrayList<>());
            es.setStartTime(new Date());
            // The session is inserted before its questions so that each SessionQuestion can refer
            // to a saved session.
            exerciseSessionDao.create(es);

            int questionOrder = 0;
            Collection<Question> questions = exercise.getQuestions();
            for (Question q : questions) {
                SessionQuestion sq = new SessionQuestion();
                sq.setQuestion(q);
                int questionNumber = questionOrder + 1;
                sq.setQuestionName(Integer.toString(questionNumber));
                sq.setQuestionOrder(questionOrder);
                sq.setScore(0d);
                sq.setSession(es);
                sessionQuestionDao.create(sq);
                es.getQuestions().add(sq);
                // After the loop this holds the number of questions, which is stored as the base
                // question number.
                questionOrder = questionNumber;
            }
            es.setBaseSessionQuestionNumber(questionOrder);
            // The session row already exists, so the base number needs this second write.
            exerciseSessionDao.update(es);
            return new ExerciseSessionToApiExerciseSessionMapper().map(es);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ApiExerciseSession recreateSession(RecreateSessionArgs args) {
        long sessionId = args.getSessionId();

        ExerciseSession sessionBase = exerciseSessionDao.queryForId(sessionId);
        ExerciseSession newExSession = new ExerciseSession();
        newExSession.setScore(0d);
        newExSession.setStartTime(new Date());
        newExSession.setQuestions(new ArrayList<>());
        newExSession.setBaseSessionQuestionNumber(sessionBase.getBaseSessionQuestionNumber());
        newExSession.setGlobalId(UUID.randomUUID());
        newExSession.setPreviousSession(sessionBase);

        // Inserted before the copied questions so that each of them can point to the saved
        // session.
        exerciseSessionDao.create(newExSession);

        Collection<SessionQuestion> questionsBase = sessionBase.getQuestions();
        Collection<SessionQuestion> newQuestions = newExSession.getQuestions();
        for (SessionQuestion sessionQuestionBase : questionsBase) {
            SessionQuestion newQ = new SessionQuestion();
            // The question is reloaded by its id, so the new row and the mapper work with the
            // question as stored in the database.
            newQ.setQuestion(questionDao.queryForSameId(sessionQuestionBase.getQuestion()));
            newQ.setSession(newExSession);
            newQ.setScore(sessionQuestionBase.getScore());
            newQ.setQuestionOrder(sessionQuestionBase.getQuestionOrder());
            newQ.setQuestionName(sessionQuestionBase.getQuestionName());
            sessionQuestionDao.create(newQ);
            newQuestions.add(newQ);
        }
        return new ExerciseSessionToApiExerciseSessionMapper().map(newExSession);
    }

    @Override
    public ApiExerciseSession getSessionData(RequestSessionDataArgs args) {

        long sessionId = args.getSessionId();
        ExerciseSession session = exerciseSessionDao.queryForId(sessionId);
        Collection<SessionQuestion> questions = session.getQuestions();
        for (SessionQuestion q : questions) {
            q.setQuestion(questionDao.queryForSameId(q.getQuestion()));
        }
        return new ExerciseSessionToApiExerciseSessionMapper().map(session);
    }


    @Override
    public SessionQuestionDefinition getSessionQuestionDefinition(SessionDefinitionRequest args) {

        long sessionId = args.getSessionId();
        long questionId = args.getQuestionId();
        ExerciseSession session = exerciseSessionDao.queryForId(sessionId);
        Collection<SessionQuestion> questions = session.getQuestions();

        SessionQuestion requestedQuestion = null;
        SessionQuestion prevSessionQuestion = null;
        SessionQuestion nextSessionQuestion = null;
        Exercise exercise = null;
        Chapter chapter = null;
        int allQuestions = 0;
        int index = 0;

        for (SessionQuestion q : questions) {

            Question questionTmp = questionDao.queryForSameId(q.getQuestion());
            q.setQuestion(questionTmp);
            // The exercise and chapter are read from the first question only, since createSession
            // builds every session from a single exercise.
            if (exercise == null) {
                exercise = exerciseDao.queryForSameId(questionTmp.getExercise());
                Section section = sectionDao.queryForSameId(exercise.getSection());
                chapter = chapterDao.queryForSameId(section.getChapter());
            }
            if (questionTmp.getId().equals(questionId)) {
                requestedQuestion = q;
                index = allQuestions;
            }

            // The requested entry itself is excluded, and once a next question is chosen it is
            // never replaced.
            if (requestedQuestion != q && requestedQuestion != null && nextSessionQuestion == null) {
                if (q.getScore() < 0.5) {
                    nextSessionQuestion = q;
                }
            }


            if (requestedQuestion == null) { // until the requested question is found, remember the one before it
                prevSessionQuestion = q;
            }
            allQuestions++;
        }

        // The question id does not belong to this session.
        if (requestedQuestion == null) {
            return null;
        }
        SessionQuestionDefinition ret = new SessionQuestionDefinition();
        ret.setExerciseName(exercise.getName());

        ret.setqDef(qMapper.map(requestedQuestion.getQuestion()));
        ret.setQuestions(allQuestions);
        // Zero-based position of the requested question in the session.
        ret.setQuestionNumber(index);
        ret.setChapterName(chapter.getName());
        if (prevSessionQuestion != null) {
            // Reloaded to read the question id and type for the navigation fields.
            Question prevQuestion = questionDao.queryForSameId(prevSessionQuestion.getQuestion());
            ret.setPrevQuestionId(prevQuestion.getId());
            ret.setPrevQuestionType(prevQuestion.getType());
        }

        if (nextSessionQuestion != null) {
            Question nextQuestion = questionDao.queryForSameId(nextSessionQuestion.getQuestion());
            ret.setNextQuestionId(nextQuestion.getId());
            ret.setNextQuestionType(nextQuestion.getType());
        }

        return ret;
    }

    @Override
    public boolean submitSessionScore(SessionDefinitionRequest args, QuestionScoreSubmit score) {
        long sessionId = args.getSessionId();
        long questionId = args.getQuestionId();
        ExerciseSession session = exerciseSessionDao.queryForId(sessionId);
        Collection<SessionQuestion> sessionQuestions = session.getQuestions();
        SessionQuestion sessionQuestion = null;
        Boolean dictationSession = null;
        boolean sessionCompleted = true;
        for (SessionQuestion analizedSQ : sessionQuestions) {

            // Whether the session is a dictation one is decided from the first question in the
            // collection only.
            if (dictationSession == null) {
                Question q = questionDao.queryForSameId(analizedSQ.getQuestion());
                dictationSession = isDictactionQuestionType(q);
            }

            // The comparison uses the Question id from the request, not the SessionQuestion id.
            if (analizedSQ.getQuestion().getId().equals(questionId)) {
                double oldScore = analizedSQ.getScore();
                analizedSQ.setScore(Math.max(score.getScore(), oldScore));
                analizedSQ.setUpdateDate(new Date());
                double deltaSessionScore = analizedSQ.getScore() - oldScore;
                session.setScore(session.getScore() + deltaSessionScore);
                session.setLastUpdateTime(new Date());
                exerciseSessionDao.update(session);
                sessionQuestionDao.update(analizedSQ);
                sessionQuestion = analizedSQ;
            }

            // Dictation sessions skip this check, so for them sessionCompleted stays true. For the
            // matched question, the check sees its score after this iteration's update.
            if (!dictationSession) {
                if (analizedSQ.getScore() < 1) {
                    sessionCompleted = false;
                }
            }
        }
        // PersonQuestion holds the learner's best score per question across all sessions. The
        // first submission creates it.
        PersonQuestion personQuestion = findPersonQuestionById(sessionQuestion.getQuestion().getId());
        if (personQuestion == null) {
            personQuestion = new PersonQuestion();
            personQuestion.setQuestion(sessionQuestion.getQuestion());
            personQuestion.setScore(sessionQuestion.getScore());
            personQuestionDao.create(personQuestion);
        } else {
            // The stored best score is never lowered.
            personQuestion.setScore(Math.max(personQuestion.getScore(), sessionQuestion.getScore()));
            personQuestionDao.update(personQuestion);
        }
        if (sessionCompleted) {
            // recalculateScore runs on a background queue, so the broadcast below can go out
            // before the recalculation has finished.
            recalculateScore();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppEvents.ACTION_SESSION_ADDED));
        }
        return true;
    }

    /**
     * Joins person_question to question filtered on the question id and returns the first match.
     * It returns null when there is none or when the query fails, and in both cases the caller
     * creates a new row.
     */
    private PersonQuestion findPersonQuestionById(Long id) {
        try {
            QueryBuilder<Question, Long> questionQB = questionDao.queryBuilder();
            questionQB.where().idEq(id);
            QueryBuilder<PersonQuestion, Long> pqQB = personQuestionDao.queryBuilder().join(questionQB);
            return pqQB.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An exact, case-sensitive match of the type string.
     */
    private Boolean isDictactionQuestionType(Question q) {
        return "dictaction".equals(q.getType());
    }

    /**
     * Scoring:
     * Question - part of an exercise
     * Exercise - part of a section
     * Section - part of a chapter
     *
     * Question to exercise scoring logic:
     * Scoring = sum(question score) / qtnCount
     *
     * Exercise to section scoring logic:
     * Scoring = sum(exercise scoring) / exCount
     *
     * Section to chapter scoring logic:
     * Scoring = sum(section scoring) / secCount
     *
     * Dictaction question -> score of 0.5 is enough to unlock next exercise.
     *  Other exercises -> score of 0.8 is enough.
     *
     * Procedure:
     *
     * 1. Recalculate exercise, sections and chapters scoring
     * 2. Clear all exercises disabled
     * 3. Prepare first exercises enabled
     * 3a. Iterate through sections
     * 3b. Create missing and enabled if not enabled exercises PersonExercise records
     * 4. Unlock next exercises in forloop
     */


    @Override
    @Background(serial = "recalculateScore")
    public void recalculateScore() {
        // The order is required. Section sums read the person_exercise scores written here, and
        // chapter sums read the person_section scores written in the next step.
        Map<Long, PersonExercise> persistedExercises = recalculateExercisesScoring();
        Map<Long, PersonSection> persistedSections =  recalculateSectionsScoring();
        recalculateChaptersScoring();
        // Every exercise is disabled both in the table and in the mapped objects, so that a later
        // update from a map object cannot write back a stale enabled flag.
        clearAllExercises(persistedExercises.values());
        // Re-enables the first section of each chapter and the first exercise of each section.
        prepareFirstExercisesEnabled(persistedSections, persistedExercises);

        // Every known PersonSection ends up enabled, whatever its score.
        for (PersonSection ps : persistedSections.values()) {
            if(!ps.isEnabled()) {
                ps.setEnabled(true);
                personSectionDao.update(ps);
            }
        }

        List<PersonExercise> personExercises = new ArrayList<>(persistedExercises.values());
        // Each exercise that passes the threshold unlocks the next exercise in its own section.
        // enableExercise writes that change through a fresh database lookup, not through the map
        // entry.
        for(PersonExercise personExercise : personExercises) {
            Exercise exercise = exerciseDao.queryForSameId(personExercise.getExercise());
            boolean dictationExercise = isDictationExercise(exercise);
            double score = personExercise.getScore();
            // && binds tighter than ||, so this reads (dictation and score >= 0.5) or score >=
            // 0.8. Example: a dictation exercise at 0.6 unlocks the next one, while any other
            // exercise at 0.6 does not.
            if(dictationExercise && score >= 0.5 || score >= 0.8) {
                enableNextExercise(persistedExercises, personExercise);
            }
        }

        // The sync and the broadcast run after all rows have been written.
        CspaService_.intent(context).syncCspaSessions().start();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppEvents.ACTION_CSPA_SCORE_RECALCULATED));
    }

    /**
     * Decides by the type of the first question in the exercise's list. An exercise with no
     * questions is not a dictation one.
     */
    private boolean isDictationExercise(Exercise exercise) {
        if(exercise == null) {
            return false;
        }

        Question firstByOrder = null;
        // Only the first element is kept, so the iteration order of getQuestions decides the
        // result.
        for (Question question: exercise.getQuestions()) {
            if(firstByOrder == null) {
                firstByOrder = question;
            }
        }

        return firstByOrder != null && isDictactionQuestionType(firstByOrder);
    }

    /**
     * Finds the scored exercise in its section's exercise collection and enables the entry that
     * follows it. Nothing crosses into another section. Example: with exercises A, B, C, scoring B
     * enables C, and scoring C enables nothing.
     */
    private void enableNextExercise(Map<Long, PersonExercise> persistedExercises, PersonExercise personExercise) {

        Exercise scoredExercise = exerciseDao.queryForSameId(personExercise.getExercise());

        if(scoredExercise == null) {
            return;
        }

        Exercise currentExercise = null;
        Exercise nextExercise = null;

        Section section = sectionDao.queryForSameId(scoredExercise.getSection());
        Collection<Exercise> exercises = section.getExercises();
        for (Exercise exercise: exercises) {
            if(exercise.getId().equals(scoredExercise.getId())) {
                currentExercise = exercise;
                // Skipping here stops the scored exercise from being taken as its own successor.
                continue;
            }
            if(currentExercise != null && nextExercise == null) {
                nextExercise = exercise;
            }
        }

        if(currentExercise == null) {
            return;
        }

        if(nextExercise != null) {
            enableExercise(nextExercise);
        }

    }

    /**
     * An existing PersonExercise is simply enabled. If none exists, one is created with score 0,
     * and its PersonSection is created or enabled as well. The section is touched only in that
     * new-row case.
     */
    private void enableExercise(Exercise exercise) {

        PersonExercise pe = findPersonExerciseById(exercise.getId());
        if(pe == null) {
            pe = new PersonExercise();
            pe.setExercise(exercise);
            pe.setEnabled(true);
            pe.setScore(0d);
            personExerciseDao.create(pe);

            PersonSection personSection = findPersonSectionById(exercise.getSection().getId());
            if(personSection == null) {
                personSection = new PersonSection();
                personSection.setScore(0d);
                personSection.setEnabled(true);
                // A Section carrying only the id is enough for ORMLite to fill the foreign key
                // column.
                personSection.setSection(new Section());
                personSection.getSection().setId(exercise.getSection().getId());
                personSectionDao.create(personSection);
            } else if(!personSection.isEnabled()) {
                personSection.setEnabled(true);
                personSectionDao.update(personSection);
            }

        } else {
            pe.setEnabled(true);
            personExerciseDao.update(pe);
        }

    }

    /**
     * Joins person_section to section filtered on the section id and returns the first row. It
     * returns null when there is none or when the query fails.
     */
    private PersonSection findPersonSectionById(Long id) {
        try {
            QueryBuilder<PersonSection, Long> personSectionQB = personSectionDao.queryBuilder();
            QueryBuilder<Section, Long> sectionQB = sectionDao.queryBuilder();
            sectionQB.where().idEq(id);

            QueryBuilder<PersonSection, Long> pSection = personSectionQB.join(sectionQB);
            return pSection.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same join as the section lookup, applied to person_exercise and exercise, returning the
     * first row or null.
     */
    private PersonExercise findPersonExerciseById(Long id) {
        try {
            QueryBuilder<PersonExercise, Long> personExerciseQB = personExerciseDao.queryBuilder();
            QueryBuilder<Exercise, Long> exerciseQB = exerciseDao.queryBuilder();
            exerciseQB.where().idEq(id);

            QueryBuilder<PersonExercise, Long> pExercise = personExerciseQB.join(exerciseQB);
            return pExercise.queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sections are filled before exercises. Both methods add the rows they create to the caller's
     * maps, so the loops in recalculateScore see them.
     */
    private void prepareFirstExercisesEnabled(Map<Long, PersonSection> sections, Map<Long, PersonExercise> pExercises) {

        fillFirstSections(sections);
        fillFirstExercises(pExercises);

    }

    /**
     * For each section, the SQL picks the exercise or exercises with the lowest exerciseOrder, so
     * a tie enables all of them. Example: orders 2, 5 and 7 give the exercise with order 2. A
     * mapped row is always updated, because clearAllExercises has just disabled it. A new row is
     * created enabled, without a score set.
     */
    private void fillFirstExercises(Map<Long, PersonExercise> pExercises) {
        try {
            String lowestExercisesSQL = "select e.* from (select e.section_id,min(e.exerciseOrder) exerciseOrder from exercise e group by e.section_id) as mins join exercise e on e.section_id = mins.section_id and mins.exerciseOrder = e.exerciseOrder";
            GenericRawResults<Exercise> lowestExercises = exerciseDao.queryRaw(lowestExercisesSQL, exerciseDao.getRawRowMapper());
            for (Exercise e : lowestExercises) {
                PersonExercise pe = pExercises.get(e.getId());
                if (pe != null) {
                    pe.setEnabled(true);
                    personExerciseDao.update(pe);
                    continue;
                }
                pe = new PersonExercise();
                pe.setEnabled(true);
                // The Exercise holds only the id, which is what the foreign key column needs.
                pe.setExercise(new Exercise());
                pe.getExercise().setId(e.getId());
                personExerciseDao.create(pe);
                pExercises.put(e.getId(), pe);
            }
            // Releases the raw result cursor. An IOException from it is logged.
            lowestExercises.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each chapter, this picks the section or sections with the lowest sectionOrder. Unlike
     * exercises, an existing row is written only if it was disabled. New rows start enabled with
     * score 0.
     */
    private void fillFirstSections(Map<Long, PersonSection> pSections) {
        try {
            String lowestSectionSQL = "select s.* from (select s.chapter_id, min (s.sectionOrder) sOrder from section s group by s.chapter_id) as mins join section s on s.chapter_id = mins.chapter_id and s.sectionOrder = mins.sOrder";
            GenericRawResults<Section> lowestSection = sectionDao.queryRaw(lowestSectionSQL, sectionDao.getRawRowMapper());
            for (Section s : lowestSection) {
                PersonSection ps = pSections.get(s.getId());
                if (ps != null) {
                    if(!ps.isEnabled()) {
                        ps.setEnabled(true);
                        personSectionDao.update(ps);
                    }
                    continue;
                }
                ps = new PersonSection();
                ps.setEnabled(true);
                ps.setSection(new Section());
                ps.getSection().setId(s.getId());
                ps.setScore(0d);
                personSectionDao.create(ps);
                pSections.put(s.getId(), ps);
            }
            lowestSection.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void clearAllExercises(Collection<PersonExercise> exercises) {
        // A single UPDATE disables every person_exercise row, including rows that are not in the
        // map.
        personExerciseDao.updateRaw("update person_exercise set enabled = ?", Boolean.toString(false));
        for (PersonExercise e : exercises) {
            // Keeps the in-memory objects in step with the table update above.
            e.setEnabled(false);
        }
    }

    /**
     * Chapter score = sum of section scores / number of sections in the chapter. Example: sections
     * at 1.0 and 0.5 out of 4 give 0.375. A chapter with no PersonChapter row gets one.
     */
    private Map<Long, PersonChapter> recalculateChaptersScoring() {
        Map<Long, PersonChapter> persistedPersonChapters = null;
        try {
            persistedPersonChapters = mapPersonChapterById();

            // Sums only sections that have a person_section row, so a chapter with no such rows
            // gets no row here and keeps its stored score.
            String chapterQuery = "select s.chapter_id,sum(ps.score) from person_section ps join section s on ps.section_id = s.id group by s.chapter_id";
            GenericRawResults<Object[]> rows = personChapterDao.queryRaw(chapterQuery, new DataType[]{DataType.LONG, DataType.DOUBLE});
            for (Object[] o : rows.getResults()) {
                long chapterId = (long) o[0];
                double sectionsScore = (double) o[1];
                // The count covers all sections, including ones with no person row, so untouched
                // sections count as 0.
                GenericRawResults<Object[]> sectionCount = sectionDao.queryRaw("select count(*) from section where chapter_id = ?", new DataType[]{DataType.INTEGER}, Long.toString(chapterId));

                Object[] oSecCount = sectionCount.getFirstResult();
                // If the count is missing or zero, the sum is kept undivided.
                if(oSecCount != null && oSecCount.length >0) {
                    int secCount = (int) oSecCount[0];
                    if(secCount > 0)
                    sectionsScore = sectionsScore / secCount;
                }

                PersonChapter pChapter = persistedPersonChapters.get(chapterId);
                if (pChapter == null) {
                    pChapter = new PersonChapter();
                    pChapter.setScore(sectionsScore);
                    pChapter.setChapter(new Chapter());
                    pChapter.getChapter().setId(chapterId);
                    personChapterDao.create(pChapter);
                    persistedPersonChapters.put(chapterId, pChapter);
                } else if (pChapter.getScore() != sectionsScore) {
                    pChapter.setScore(sectionsScore);
                    personChapterDao.update(pChapter);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }

        return persistedPersonChapters;
    }

    /**
     * Keyed by chapter id. If two rows share a chapter, the later one in the list wins.
     */
    private Map<Long, PersonChapter> mapPersonChapterById() {
        Map<Long, PersonChapter> persistedPersonChapters;
        persistedPersonChapters = new HashMap<>();
        List<PersonChapter> personChapters = personChapterDao.queryForAll();
        for (PersonChapter pc : personChapters) {
            persistedPersonChapters.put(pc.getChapter().getId(), pc);
        }
        return persistedPersonChapters;
    }

    /**
     * Section score is the sum of the PersonExercise scores divided by the number of exercises in
     * the section. Example: 3 exercises with rows scoring 1.0 and 0.5 give 0.5. The returned map
     * feeds fillFirstSections and the enabling loop in recalculateScore.
     */
    private Map<Long, PersonSection> recalculateSectionsScoring() {
        Map<Long, PersonSection> persistedSections;
        try {
            persistedSections = mapPersonSectionsById();

            String q = "select e.section_id, sum(pe.score) from person_exercise pe join exercise e on pe.exercise_id = e.id group by e.section_id";
            GenericRawResults<Object[]> rows = personSectionDao.queryRaw(q, new DataType[]{DataType.LONG, DataType.DOUBLE});

            for (Object[] o : rows.getResults()) {
                long sectionId = (long) o[0];
                double exercisesScore = (double) o[1];
                // The count includes exercises without a person row, so untouched exercises count
                // as 0.
                GenericRawResults<Object[]> exerciseCount = exerciseDao.queryRaw("select count(*) from exercise where section_id = ?", new DataType[]{DataType.INTEGER}, Long.toString(sectionId));

                Object[] oexCount = exerciseCount.getFirstResult();
                if(oexCount != null && oexCount.length >0) {
                    int exCount = (int) oexCount[0];
                    if(exCount > 0)
                        exercisesScore = exercisesScore / exCount;
                }

                PersonSection pSection = persistedSections.get(sectionId);
                // An existing row is also enabled, but only when its score changed.
                if(pSection != null) { // then check change
                    if (pSection.getScore() != exercisesScore) {
                        pSection.setScore(exercisesScore);
                        pSection.setEnabled(true);
                        personSectionDao.update(pSection);
                    }
                } else { // then create
                    // New rows are created without setting the enabled flag.
                    pSection = new PersonSection();
                    pSection.setScore(exercisesScore);
                    pSection.setSection(new Section());
                    pSection.getSection().setId(sectionId);
                    personSectionDao.create(pSection);
                    persistedSections.put(sectionId, pSection);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return persistedSections;
    }

    /**
     * Keyed by section id. If two rows share a section, the later one wins.
     */
    private Map<Long, PersonSection> mapPersonSectionsById() {
        Map<Long, PersonSection> persistedSections;
        persistedSections = new HashMap<>();
        List<PersonSection> sections = personSectionDao.queryForAll();
        for (PersonSection ps : sections) {
            persistedSections.put(ps.getSection().getId(), ps);
        }
        return persistedSections;
    }

    /**
     * Exercise score is the sum of the best PersonQuestion scores divided by the number of
     * questions in the exercise. Example: 4 questions with best scores 1.0, 1.0 and 0.6 give 2.6 /
     * 4 = 0.65. That misses the 0.8 threshold, but as a dictation exercise it would still pass
     * 0.5.
     */
    private Map<Long, PersonExercise> recalculateExercisesScoring() {
        Map<Long, PersonExercise> persistedExercises;
        try {
            persistedExercises = mapPersonExercisesById();

            String query = "select q.exercise_id,sum(pq.score) from  person_question pq join question q on pq.question_id = q.id group by q.exercise_id";
            GenericRawResults<Object[]> genericRawResults = personQuestionDao.queryRaw(query, new DataType[]{DataType.LONG, DataType.DOUBLE});
            for (Object[] o : genericRawResults.getResults()) {
                long exerciseId = (long) o[0];
                double qtnsScore = (double) o[1];
                // The count covers every question in the exercise, answered or not.
                GenericRawResults<Object[]> questionCount = questionDao.queryRaw("select count(*) from question where exercise_id = ?", new DataType[]{DataType.INTEGER}, Long.toString(exerciseId));

                Object[] oqCount = questionCount.getFirstResult();
                if(oqCount != null && oqCount.length >0) {
                    int qCount = (int) oqCount[0];
                    if(qCount > 0)
                        qtnsScore = qtnsScore / qCount;
                }

                PersonExercise pExercise = persistedExercises.get(exerciseId);
                if(pExercise != null) { // then check change
                    // Exact comparison, so an unchanged score causes no write.
                    boolean scoreChanged = qtnsScore != pExercise.getScore();
                    if (scoreChanged) {
                        pExercise.setScore(qtnsScore);
                        personExerciseDao.update(pExercise);
                    }
                } else { // then create
                    // The enabled flag is not set here. clearAllExercises and the later enabling
                    // steps decide it.
                    pExercise = new PersonExercise();
                    pExercise.setScore(qtnsScore);
                    pExercise.setExercise(new Exercise());
                    pExercise.getExercise().setId(exerciseId);
                    personExerciseDao.create(pExercise);
                    persistedExercises.put(exerciseId, pExercise);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
        return persistedExercises;
    }

    /**
     * Keyed by exercise id. The map is handed through recalculateScore, which adds new rows to it.
     */
    private Map<Long, PersonExercise> mapPersonExercisesById() {
        Map<Long, PersonExercise> persistedExercises;
        persistedExercises = new HashMap<>();
        List<PersonExercise> personExercises = personExerciseDao.queryForAll();
        for (PersonExercise pe : personExercises) {
            persistedExercises.put(pe.getExercise().getId(), pe);
        }
        return persistedExercises;
    }

}
