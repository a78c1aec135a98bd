/*
 * Keeps the local database in step with object lists passed in and answers read queries over it.
 * Each sync method first loads a whole table into an id-keyed map, then walks the incoming items,
 * creating rows that are not found and updating rows that are. The lang set sync also deletes rows
 * missing from the input. The structure sync detaches a parent's children before re-attaching the
 * listed ones, so children that are no longer listed are left with a null parent and are not
 * deleted. Score sync runs chapters, sections, exercises and questions in that order and reports
 * which chapters changed. The query methods log any SQLException and return null.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

import pl.zalnorel.callan.callandigitalbooks.R;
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
import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.db.model.LangSet;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonQuestion;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonScores;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;

@EBean
public class CspaService {

    /**
     * Used by getSectionDefaultName as a fallback indexed by section order: order 0 gives the QA
     * string, 1 gives DICT and 2 gives EXTRA, and orders of 3 or more fall past the end of the
     * array.
     */
    static public int[] sectionNameResources = new int[] { R.string.section_QA, R.string.section_DICT, R.string.section_EXTRA };
    /**
     * Maps the section type code stored on a Section to its name resource, for example "EP" to the
     * EXTRA string. getSectionDefaultName checks this map before it tries the order-based array.
     */
    static public Map<String, Integer> sectionNameResourcesBySectionType = new HashMap<>();
    static {
        sectionNameResourcesBySectionType.put("QA", R.string.section_QA);
        sectionNameResourcesBySectionType.put("DICT", R.string.section_DICT);
        sectionNameResourcesBySectionType.put("EP", R.string.section_EXTRA);
    }
	/**
	 * Used only to resolve string resources in getSectionDefaultName. CspaService_ assigns it in
	 * init_.
	 */
	@RootContext
	Context context;
	/**
	 * Each DAO field is filled by CspaService_.init_. If a DAO cannot be created, its field stays
	 * null, or keeps its previous value after a rebind.
	 */
	@OrmLiteDao(helper = DbHelper.class)
	ChapterDaoImpl chapterDao;
	
	@OrmLiteDao(helper = DbHelper.class)
	SectionDaoImpl sectionDao;

	@OrmLiteDao(helper = DbHelper.class)
	ExerciseDaoImpl exerciseDao;

	@OrmLiteDao(helper = DbHelper.class)
	QuestionDaoImpl questionDao;

	@OrmLiteDao(helper = DbHelper.class)
	PersonChapterDaoImpl personChapterDao;

	@OrmLiteDao(helper = DbHelper.class)
	PersonSectionDaoImpl personSectionDao;

	@OrmLiteDao(helper = DbHelper.class)
	PersonExerciseDaoImpl personExerciseDao;

	@OrmLiteDao(helper = DbHelper.class)
	PersonQuestionDaoImpl personQuestionDao;

	@OrmLiteDao(helper = DbHelper.class)
	ExerciseSessionDaoImpl exerciseSessionDao;

    @OrmLiteDao(helper = DbHelper.class)
    SessionQuestionDaoImpl sessionQuestionDao;

    @OrmLiteDao(helper = DbHelper.class)
    LangSetDaoImpl langSetDao;

    /**
     * Makes the LangSet table match langSets exactly. Example: stored ids {1,2,3} and input ids
     * {2,4} give an update of 2, a create of 4, and a delete of 1 and 3.
     */
    public void syncLangSets(List<LangSet> langSets){
        List<LangSet> existingLangSets = langSetDao.queryForAll();
        Map<Long, LangSet> existingByIdLangSets = new HashMap<>();
        for (LangSet langSet : existingLangSets) {
            existingByIdLangSets.put(langSet.getId(), langSet);
        }
        for (LangSet newLangSet : langSets) {
            // remove rather than get, so after this loop the map holds only the rows to delete. A
            // duplicate id in the input is created once and then updated, because the second
            // lookup no longer finds it and createOrUpdate finds the stored row.
            LangSet langSet = existingByIdLangSets.remove(newLangSet.getId());
            if (langSet == null) {
                //add
                langSetDao.createOrUpdate(newLangSet);
            } else {
                //update
                langSetDao.update(newLangSet);
            }
        }
        //remove those not present in langSets
        langSetDao.delete(existingByIdLangSets.values());
    }

    public List<LangSet> listLangSets(){
        return langSetDao.queryForAll();
    }

    /**
     * Upserts the chapter, section, exercise and question tree from sourceChapterList, matching
     * rows by id. An item is matched against the whole table and not only within its parent, so an
     * exercise listed under a different section is moved there by setSection. Rows created during
     * the walk are added to the maps, so a later occurrence of the same id updates that row
     * instead of creating it again. syncVersion decides whether an existing chapter's version is
     * overwritten.
     */
    public void syncExerciseDefinitionStruct(List<Chapter> sourceChapterList, boolean syncVersion){
        //TODO: table name are hardcoded - remove - BAD IDEA
        Map<Long, Chapter> dbExisingChaptersById = new HashMap<>();
        Map<Long, Section> dbExisingSectionsById = new HashMap<>();
        Map<Long, Exercise> dbExisingExercisesById = new HashMap<>();
        Map<Long, Question> dbExisingQuestionsById = new HashMap<>();
        // All four tables are preloaded, so each incoming item needs one map lookup instead of one
        // query.
        for (Chapter dbChapter : chapterDao.queryForAll()) {
            dbExisingChaptersById.put(dbChapter.getId(), dbChapter);
        }
        for (Section dbSection : sectionDao.queryForAll()) {
            dbExisingSectionsById.put(dbSection.getId(), dbSection);
        }
        for (Exercise dbExercise : exerciseDao.queryForAll()) {
            dbExisingExercisesById.put(dbExercise.getId(), dbExercise);
        }
        for (Question dbQuestion : questionDao.queryForAll()) {
            dbExisingQuestionsById.put(dbQuestion.getId(), dbQuestion);
        }

        for (Chapter chapter : sourceChapterList) {
            Chapter dbChapter = dbExisingChaptersById.get(chapter.getId());
            // A new chapter takes the source version straight away. An existing chapter keeps its
            // stored version here and gets the source version only at the end, and only when
            // syncVersion is true.
            if (dbChapter == null){ //add new
                dbChapter = new Chapter();
                dbChapter.setId(chapter.getId());
                dbChapter.setCode(chapter.getCode());
                dbChapter.setName(chapter.getName());
                dbChapter.setLangCode(chapter.getLangCode());
                dbChapter.setChapterOrder(chapter.getChapterOrder());
                dbChapter.setVersion(chapter.getVersion());
                chapterDao.create(dbChapter);
                dbExisingChaptersById.put(dbChapter.getId(), dbChapter);
            } else { //update existing
                dbChapter.setCode(chapter.getCode());
                dbChapter.setName(chapter.getName());
                dbChapter.setLangCode(chapter.getLangCode());
                dbChapter.setChapterOrder(chapter.getChapterOrder());
                chapterDao.update(dbChapter);
            }

            Collection<Section> sections = chapter.getSections();
            // A chapter with null or empty sections keeps its current section links. Its version
            // is also not updated, even with syncVersion true, because continue skips the version
            // step at the bottom.
            if (sections == null || sections.size() == 0) //safety -- SOMETHING WENT WRONG
                continue;

            //clear all sections of chapter
            clearSectionsForChapter(dbChapter.getId());

            Set<Long> presentSectionIds = new HashSet<>();
            // Just before this loop every section was detached from this chapter. Each listed
            // section is re-attached below through setChapter, so a section that is no longer
            // listed ends up with a null chapter_id. sectionOrder is copied from the source here,
            // while exercise and question order come from position.
            for (Section section : sections) {
                Section dbSection = dbExisingSectionsById.get(section.getId());
                if (dbSection == null){ //add new
                    dbSection = new Section();
                    dbSection.setId(section.getId());
                    dbSection.setChapter(dbChapter);
                    dbSection.setName(section.getName());
                    dbSection.setSectionOrder(section.getSectionOrder());
                    dbSection.setSectionType(section.getSectionType());
                    sectionDao.create(dbSection);
                    dbExisingSectionsById.put(dbSection.getId(), dbSection);
                } else { //update existing
                    dbSection.setChapter(dbChapter);
                    dbSection.setName(section.getName());
                    dbSection.setSectionOrder(section.getSectionOrder());
                    dbSection.setSectionType(section.getSectionType());
                    sectionDao.update(dbSection);
                }

                Collection<Exercise> exercises = section.getExercises();
                // Null exercises skip the clear, so existing exercise links stay. An empty
                // collection still reaches the clear, which detaches every exercise from this
                // section.
                if (exercises == null) { //safety -- SOMETHING WENT WRONG
                    continue;
                }

                //clear all exercises of section
                clearExercisesForSection(dbSection.getId());

                // Exercise order is the 0-based position in the incoming collection, whatever
                // order the source object carries. Example: the third listed exercise gets order
                // 2.
                int iOrd = 0;
                for (Exercise exercise : exercises) {
                    Exercise dbExercise = dbExisingExercisesById.get(exercise.getId());
                    if (dbExercise == null){ //add new
                        dbExercise = new Exercise();
                        dbExercise.setId(exercise.getId());
                        dbExercise.setSection(dbSection);
                        dbExercise.setName(exercise.getName());
                        dbExercise.setExerciseOrder(iOrd);
                        dbExercise.setShortName(exercise.getShortName());
                        exerciseDao.create(dbExercise);
                        dbExisingExercisesById.put(dbExercise.getId(), dbExercise);
                    } else { //update existing
                        dbExercise.setSection(dbSection);
                        dbExercise.setName(exercise.getName());
                        dbExercise.setExerciseOrder(iOrd);
                        dbExercise.setShortName(exercise.getShortName());
                        exerciseDao.update(dbExercise);
                    }
                    // The counter is incremented before the questions check, so an exercise with
                    // null questions still uses up its position.
                    iOrd++;

                    Collection<Question> questions = exercise.getQuestions();
                    // Null questions leave the exercise's current questions attached. An empty
                    // list goes on to the clear below and detaches them all.
                    if (questions == null)
                        continue;

                    // The same detach-then-reattach pattern as for sections: questions not listed
                    // again keep a null exercise_id.
                    clearQuestionsForExercise(dbExercise.getId());

                    // Question order is the 0-based position within this exercise and restarts at
                    // 0 for each exercise.
                    int qOrd = 0;
                    for(Question question : questions){
                        Question dbQuestion = dbExisingQuestionsById.get(question.getId());
                        // A new question copies every content field. The update branch below sets
                        // the same set of fields, so a field added to one branch must also be
                        // added to the other.
                        if (dbQuestion == null){
                            dbQuestion = new Question();
                            dbQuestion.setId(question.getId());
                            dbQuestion.setExercise(dbExercise);
                            dbQuestion.setQuestionOrder(qOrd);
                            dbQuestion.setQuestion(question.getQuestion());
                            dbQuestion.setAffirm(question.getAffirm());
                            dbQuestion.setAnswer(question.getAnswer());
                            dbQuestion.setAskingSexMale(question.getAskingSexMale());
                            dbQuestion.setCorrectAnswer(question.getCorrectAnswer());
                            dbQuestion.setAnswers(question.getAnswers());
                            dbQuestion.setCorrection(question.getCorrection());
                            dbQuestion.setHasImage(question.getHasImage());
                            dbQuestion.setResourceBase(question.getResourceBase());
                            dbQuestion.setType(question.getType());
                            dbQuestion.setTypeId(question.getTypeId());
                            dbQuestion.setWrongAnswers(question.getWrongAnswers());
                            dbQuestion.setInstructions(question.getInstructions());
                            questionDao.create(dbQuestion);
                            dbExisingQuestionsById.put(dbQuestion.getId(), dbQuestion);
                        }else { //update existing
                            dbQuestion.setExercise(dbExercise);
                            dbQuestion.setQuestionOrder(qOrd);
                            dbQuestion.setQuestion(question.getQuestion());
                            dbQuestion.setAffirm(question.getAffirm());
                            dbQuestion.setAnswer(question.getAnswer());
                            dbQuestion.setInstructions(question.getInstructions());
                            dbQuestion.setAskingSexMale(question.getAskingSexMale());
                            dbQuestion.setCorrectAnswer(question.getCorrectAnswer());
                            dbQuestion.setAnswers(question.getAnswers());
                            dbQuestion.setCorrection(question.getCorrection());
                            dbQuestion.setHasImage(question.getHasImage());
                            dbQuestion.setResourceBase(question.getResourceBase());
                            dbQuestion.setType(question.getType());
                            dbQuestion.setTypeId(question.getTypeId());
                            dbQuestion.setWrongAnswers(question.getWrongAnswers());
                            questionDao.update(dbQuestion);
                        }
                        qOrd++;
                    }//FOR questions
                }//FOR exercises
            }//FOR sections

            //update the chapter version number
            if (syncVersion) {
                // The version is written after all of the chapter's sections, exercises and
                // questions have been processed.
                dbChapter.setVersion(chapter.getVersion());
                chapterDao.update(dbChapter);
            }

        }

    }

    /**
     * Raw SQL against the question table's exercise_id column. The id is passed as a string bind
     * argument.
     */
    private void clearQuestionsForExercise(Long exerciseId) {
        String sql = "update question set exercise_id = null where exercise_id = ?";
        questionDao.updateRaw(sql, exerciseId.toString());
    }

    /**
     * Detaches every exercise of the section by nulling its section_id column. No exercise rows
     * are deleted.
     */
    private void clearExercisesForSection(Long sectionId) {
        String sql = "update exercise set section_id = null where section_id = ?";
        exerciseDao.updateRaw(sql, sectionId.toString());
    }

    /**
     * Detaches every section of the chapter by nulling its chapter_id column. No section rows are
     * deleted.
     */
    private void clearSectionsForChapter(Long chapterId){
        String sql = "update section set chapter_id = null where chapter_id = ?";
        sectionDao.updateRaw(sql, Long.toString(chapterId));
    }

    /**
     * Runs the four score syncs in parent-to-child order. Only the chapter step reports changes,
     * and its set of chapter ids is returned as is.
     */
    public Set<Long> syncPersonScores(PersonScores personScores){

        Set<Long> changedChaptersIds = syncChapterScores(personScores);
        syncSectionScores(personScores);
        syncExerciseScores(personScores);
        syncQuestionScores(personScores);

        return changedChaptersIds;
    }

    /**
     * Upserts PersonQuestion rows keyed by the question they point to, not by their own id. An
     * incoming entry whose question id is not stored is skipped without notice. An existing row
     * gets only its score copied. A null or empty list returns at once.
     */
    private void syncQuestionScores(PersonScores personScores) {
        List<PersonQuestion> personQuestions = personScores.getQuestions();
        if (personQuestions == null || personQuestions.isEmpty())
            return;

        List<Question> existingQuestions = questionDao.queryForAll();
        Map<Long, Question> existingQuestionsMapById = new HashMap<>();
        for (Question question : existingQuestions) {
            existingQuestionsMapById.put(question.getId(), question);
        }
        List<PersonQuestion> existingPersonQuestions = personQuestionDao.queryForAll();
        Map<Long, PersonQuestion> existingPersonQuestionsMapById = new HashMap<>();
        for (PersonQuestion personQuestion : existingPersonQuestions) {
            // Keyed by question id, so if several stored rows share one question, the last one
            // read is the one that gets updated.
            existingPersonQuestionsMapById.put(personQuestion.getQuestion().getId(), personQuestion);
        }

        for (PersonQuestion personQuestion : personQuestions) {
            PersonQuestion existingPq = existingPersonQuestionsMapById.get(personQuestion.getQuestion().getId());
            if (existingPq == null) {
                // no personQuestion with the given question;
                // skip it if the question itself is not in the database
                if (!existingQuestionsMapById.containsKey(personQuestion.getQuestion().getId())) {
                    //we would violate data integrity
                } else {
                    //create
                    personQuestion.setQuestion(existingQuestionsMapById.get(personQuestion.getQuestion().getId()));
                    // The incoming object itself is stored, after its question reference is
                    // swapped for the loaded Question. It is then mapped, so a repeated question
                    // id later in the input updates this row instead of creating a second one.
                    personQuestionDao.create(personQuestion);
                    existingPersonQuestionsMapById.put(personQuestion.getQuestion().getId(), personQuestion);
                }
            } else {
                //update - just update score
                existingPq.setScore(personQuestion.getScore());
                personQuestionDao.update(existingPq);
            }
        }
    }

    /**
     * The same pattern as question scores, keyed by exercise id. An update copies the score and
     * the enabled flag.
     */
    private void syncExerciseScores(PersonScores personScores) {
        if (personScores.getExercises() == null || personScores.getExercises().isEmpty())
            return;

        List<Exercise> existingExercise = exerciseDao.queryForAll();
        Map<Long, Exercise> existingExerciseMapById = new HashMap<>();
        for (Exercise exercise : existingExercise) {
            existingExerciseMapById.put(exercise.getId(), exercise);
        }

        List<PersonExercise> existingPersonExercise = personExerciseDao.queryForAll();
        Map<Long, PersonExercise> existingPersonExerciseMapById = new HashMap<>();
        for (PersonExercise personExercise : existingPersonExercise) {
            existingPersonExerciseMapById.put(personExercise.getExercise().getId(), personExercise);
        }

        for (PersonExercise personExercise : personScores.getExercises()) {
            PersonExercise existingPe = existingPersonExerciseMapById.get(personExercise.getExercise().getId());
            if (existingPe == null) {
                // no personExercise with the given exercise;
                // skip it if the exercise itself is not in the database
                if (!existingExerciseMapById.containsKey(personExercise.getExercise().getId())) {
                    //we would violate data integrity
                } else {
                    //create
                    personExercise.setExercise(existingExerciseMapById.get(personExercise.getExercise().getId()));
                    // Its exercise reference is swapped for the stored Exercise just before the
                    // create.
                    personExerciseDao.create(personExercise);
                    existingPersonExerciseMapById.put(personExercise.getExercise().getId(), personExercise);
                }
            } else {
                //update score and enabled flag
                existingPe.setScore(personExercise.getScore());
                existingPe.setEnabled(personExercise.isEnabled());
                personExerciseDao.update(existingPe);
            }
        }
    }

    /**
     * The same pattern again, keyed by section id. An update copies the score and the enabled
     * flag.
     */
    private void syncSectionScores(PersonScores personScores) {
        if (personScores.getSections() == null || personScores.getSections().isEmpty())
            return;

        List<Section> existingSections = sectionDao.queryForAll();
        Map<Long, Section> existingSectionMapById = new HashMap<>();
        for (Section section : existingSections) {
            existingSectionMapById.put(section.getId(), section);
        }

        List<PersonSection> existingPersonSections = personSectionDao.queryForAll();
        Map<Long, PersonSection> existingPersonSectionMapById = new HashMap<>();
        for (PersonSection personSection : existingPersonSections) {
            existingPersonSectionMapById.put(personSection.getSection().getId(), personSection);
        }

        for (PersonSection personSection : personScores.getSections()) {
            PersonSection existingPs = existingPersonSectionMapById.get(personSection.getSection().getId());
            if (existingPs == null) {
                // no personSection with the given section;
                // skip it if the section itself is not in the database
                if (!existingSectionMapById.containsKey(personSection.getSection().getId())) {
                    //we would violate data integrity
                }
                else {
                    //create
                    personSection.setSection(existingSectionMapById.get(personSection.getSection().getId()));
                    // Its section reference is swapped for the stored Section before the create,
                    // and the row is then mapped so repeated ids in the input update it.
                    personSectionDao.create(personSection);
                    existingPersonSectionMapById.put(personSection.getSection().getId(), personSection);
                }
            } else {
                //update score and enabled flag
                existingPs.setScore(personSection.getScore());
                existingPs.setEnabled(personSection.isEnabled());
                personSectionDao.update(existingPs);
            }
        }
    }

    /**
     * return ids of chapters that were created or whose score, availability or enabled flag changed
     * @param personScores
     * @return
     */
    private Set<Long> syncChapterScores(PersonScores personScores) {
        // Collects each chapter id that gets a new PersonChapter row, and each whose score,
        // available or enabled value differs from the stored one.
        Set<Long> changedChaptersIds = new HashSet<Long>();
        List<Chapter> existingChapters = chapterDao.queryForAll();
        Map<Long, Chapter> existingChapterMapById = new HashMap<>();
        for (Chapter chapter : existingChapters) {
            existingChapterMapById.put(chapter.getId(), chapter);
        }

        List<PersonChapter> existingPersonChapter = personChapterDao.queryForAll();
        Map<Long, PersonChapter> existingPersonChapterMapById = new HashMap<>();
        for (PersonChapter personChapter : existingPersonChapter) {

            // A stored row with no chapter, or a chapter with no id, cannot be keyed, so it is
            // deleted while the map is built.
            if (personChapter.getChapter() == null || personChapter.getChapter().getId() == null) {
                personChapterDao.delete(personChapter);
                continue;
            }
            existingPersonChapterMapById.put(personChapter.getChapter().getId(), personChapter);
        }

        for (PersonChapter personChapter : personScores.getChapters()) {
            PersonChapter existingPc = existingPersonChapterMapById.get(personChapter.getChapter().getId());
            if (existingPc == null) {
                // no personChapter with the given chapter;
                // skip it if the chapter itself is not in the database
                if (!existingChapterMapById.containsKey(personChapter.getChapter().getId())) {
                    //we would violate data integrity
                } else {
                    // A newly created person chapter always counts as a change.
                    changedChaptersIds.add(personChapter.getChapter().getId());
                    //create
                    personChapter.setChapter(existingChapterMapById.get(personChapter.getChapter().getId()));
                    personChapterDao.create(personChapter);
                    existingPersonChapterMapById.put(personChapter.getChapter().getId(), personChapter);
                }
            } else {
                //update
                if (existingPc.getScore() != personChapter.getScore() ||
                        existingPc.isAvailable() != personChapter.isAvailable() || existingPc.isEnabled() != personChapter.isEnabled())
                    changedChaptersIds.add(personChapter.getChapter().getId());

                // All three fields are copied whether or not they differ; the comparison above
                // only decides whether the id is reported. Example: stored score 5, available
                // true, enabled false, and incoming 5, true, true: the id is reported because
                // enabled differs, and the row is rewritten.
                existingPc.setScore(personChapter.getScore());
                existingPc.setEnabled(personChapter.isEnabled());
                existingPc.setAvailable(personChapter.isAvailable());
                personChapterDao.update(existingPc);
            }
        }

        return changedChaptersIds;
    }


    /**
     * Sorts by the chapterOrder column, ascending. On SQLException it logs and returns null rather
     * than an empty list.
     */
    public List<Chapter> listAllChapters() {
        List<Chapter> chapters = null;
        try {
            chapters = chapterDao.queryBuilder()
                .orderBy("chapterOrder", true)
                .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chapters;
    }

    /**
     * Left-joins chapters to a section query limited to sections whose chapter_id is null. ORMLite
     * merges the section where clause into the chapter query. It returns null on SQLException.
     */
    public List<Chapter> findEmptyStructureChapters() {
        try {
            QueryBuilder<Chapter, Long> chapterQb = chapterDao.queryBuilder();
            QueryBuilder<Section, Long> sectionQb = sectionDao.queryBuilder();
            sectionQb.where().isNull("chapter_id");
            return chapterQb.leftJoin(sectionQb).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns only person chapters whose available column is true, or null on SQLException.
     */
    public List<PersonChapter> findAvailablePersonChapters() {
        try {
            return personChapterDao.queryBuilder().where().eq("available", true).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Section loadSectionById(long sectionId) {
        return sectionDao.queryForId(sectionId);
    }

    /**
     * Joins PersonExercise to Exercise, limited to exercises whose section_id equals sectionId. It
     * then reloads each exercise by id, which costs one extra query per row. It returns null on
     * SQLException.
     */
    public List<PersonExercise> loadPersonExercisesBySectionId(long sectionId) {

        QueryBuilder<PersonExercise, Long> pExQb = personExerciseDao.queryBuilder();
        QueryBuilder<Exercise, Long> exQb = exerciseDao.queryBuilder();
        try {
            Where<Exercise, Long> exWhere = exQb.where();
            exWhere.eq("section_id", sectionId);
            List<PersonExercise> exercises = pExQb.join(exQb).query();
            for (PersonExercise personExercise : exercises) {
                // reload the full exercise for each joined row
                personExercise.setExercise(exerciseDao.queryForSameId(personExercise.getExercise()));
            }
            return exercises;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Chapter loadChapterById(Long id) {
        return chapterDao.queryForId(id);
    }

    /**
     * Gives each session its own current-time uploadDate and saves it. Because findSessionsToSync
     * selects sessions with a null uploadDate, these sessions no longer appear there.
     */
    public void updateSessionsAsSynced(List<ExerciseSession> sessions) {
        for(ExerciseSession session : sessions){
            session.setUploadDate(new Date());
            exerciseSessionDao.update(session);
        }
    }

    /**
     * Returns the sessions with no uploadDate yet. For each one that has a previous session, that
     * reference is replaced by the full row loaded by id, which costs one query per session. It
     * returns null on SQLException.
     */
    public List<ExerciseSession> findSessionsToSync(){
        try {
            List<ExerciseSession> sessions = exerciseSessionDao.queryBuilder().where().isNull("uploadDate").query();
            for (ExerciseSession session : sessions) {
                if (session.getPreviousSession() != null) {
                    session.setPreviousSession(exerciseSessionDao.queryForSameId(session.getPreviousSession()));
                }
            }
            return sessions;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves a display name in this order: a type match, then the order-indexed array, then
     * literal text. Examples: type "DICT" gives the DICT string; an unmapped type with order 1
     * also gives the DICT string; order 5 with no type match gives "exercise section 6"; no type
     * match and a null order give "unknown exercise".
     */
    public String getSectionDefaultName(Section section, Integer sectionOrder) {
        String sectionName = null;
        if (section.getSectionType() != null) {
            Integer resId = CspaService.sectionNameResourcesBySectionType.get(section.getSectionType());
            if (resId != null) {
                sectionName = context.getString(resId);
            }
        }
        // The array is consulted only when the type gave no name and sectionOrder is below the
        // array length, which is 3.
        if (sectionName == null && sectionOrder != null &&
            sectionOrder < sectionNameResources.length) {

            sectionName = context.getString(sectionNameResources[sectionOrder]);
        }
        if (sectionName == null) {
            if (sectionOrder != null) {
                // The label counts from 1, so order 0 reads "exercise section 1".
                sectionName = "exercise section "+(sectionOrder+1);
            } else {
                sectionName = "unknown exercise";
            }
        }

        return sectionName;
    }
}
