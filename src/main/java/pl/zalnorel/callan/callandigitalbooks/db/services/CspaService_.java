/*
 * Subclass of CspaService that sets itself up from a Context instead of having fields injected.
 * The static factory creates a new instance. init_ stores the context, gets a DbHelper through
 * OpenHelperManager and wraps each DAO the helper returns. Each DAO is created in its own try
 * block, so a failure is logged and affects only that one field. rebind swaps the context and runs
 * the whole setup again.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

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
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.db.model.SessionQuestion;

public final class CspaService_
    extends CspaService
{

    /**
     * Kept apart from the inherited context so that init_ can copy it in from both the constructor
     * and rebind.
     */
    private Context context_;
    /**
     * Helper that every DAO in init_ is obtained from.
     */
    private DbHelper dbHelper_;

    private CspaService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call returns a new instance, and each instance runs init_ and asks OpenHelperManager
     * for the helper again.
     */
    public static CspaService_ getInstance_(Context context) {
        return new CspaService_(context);
    }

    private void init_() {
        context = context_;
        // The inherited context is set on the line above because the helper is requested with it.
        // OpenHelperManager returns a shared helper and counts each getHelper call.
        dbHelper_ = OpenHelperManager.getHelper(context, DbHelper.class);
        try {
            // Wraps the helper's LangSet DAO. On SQLException the error is logged under the class
            // tag and the field keeps its previous value: null on first setup, or the old DAO
            // after a rebind.
            langSetDao = new LangSetDaoImpl(dbHelper_.getDao(LangSet.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO langSetDao", e);
        }
        try {
            chapterDao = new ChapterDaoImpl(dbHelper_.getDao(Chapter.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO chapterDao", e);
        }
        try {
            exerciseDao = new ExerciseDaoImpl(dbHelper_.getDao(Exercise.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO exerciseDao", e);
        }
        try {
            exerciseSessionDao = new ExerciseSessionDaoImpl(dbHelper_.getDao(ExerciseSession.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO exerciseSessionDao", e);
        }
        try {
            personChapterDao = new PersonChapterDaoImpl(dbHelper_.getDao(PersonChapter.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO personChapterDao", e);
        }
        try {
            personExerciseDao = new PersonExerciseDaoImpl(dbHelper_.getDao(PersonExercise.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO personExerciseDao", e);
        }
        try {
            personQuestionDao = new PersonQuestionDaoImpl(dbHelper_.getDao(PersonQuestion.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO personQuestionDao", e);
        }
        try {
            personSectionDao = new PersonSectionDaoImpl(dbHelper_.getDao(PersonSection.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO personSectionDao", e);
        }
        try {
            questionDao = new QuestionDaoImpl(dbHelper_.getDao(Question.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO questionDao", e);
        }
        try {
            sectionDao = new SectionDaoImpl(dbHelper_.getDao(Section.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO sectionDao", e);
        }
        try {
            // The last DAO set up. The order of these blocks does not matter, because each one
            // depends only on dbHelper_.
            sessionQuestionDao = new SessionQuestionDaoImpl(dbHelper_.getDao(SessionQuestion.class));
        } catch (SQLException e) {
            Log.e("CspaService_", "Could not create DAO sessionQuestionDao", e);
        }
    }

    /**
     * Replaces the context, asks for the helper again and rebuilds every DAO that can be created.
     * Existing callers keep using the same instance.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
