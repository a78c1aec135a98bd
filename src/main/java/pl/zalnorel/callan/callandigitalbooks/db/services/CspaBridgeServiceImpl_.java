/*
 * Builds the session service with database access by getting the DbHelper for a context and
 * wrapping an ORMLite DAO for each model class into the inherited DAO fields that the base
 * CspaBridgeServiceImpl uses. Instances come only from getInstance_, which returns a new object on
 * every call, and rebind repeats the whole setup for another context. All behaviour is inherited
 * except recalculateScore, which is moved onto a background executor so its caller is not blocked.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import org.androidannotations.api.BackgroundExecutor;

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

public final class CspaBridgeServiceImpl_
    extends CspaBridgeServiceImpl
{

    /**
     * Context that init_ copies into the inherited context field; replaced by rebind.
     */
    private Context appContext;
    private DbHelper dbHelper;

    /**
     * Private so every instance goes through getInstance_, and init_ has always run before the
     * object is handed out.
     */
    private CspaBridgeServiceImpl_(Context context) {
        appContext = context;
        init_();
    }

    /**
     * No caching: each call creates and initialises a separate instance with its own DAO objects.
     */
    public static CspaBridgeServiceImpl_ getInstance_(Context context) {
        return new CspaBridgeServiceImpl_(context);
    }

    private void init_() {
        // Set before any DAO is built so the base class sees the same context the helper was
        // obtained for.
        context = appContext;
        // The helper is obtained from OpenHelperManager, which reference-counts it. Every init_
        // call, including each rebind, takes one more reference, and nothing releases it.
        dbHelper = OpenHelperManager.getHelper(context, DbHelper.class);
        // Each DAO is built in its own try block, so a failing table leaves only its own field
        // unset (null on first init, or the previous value after rebind) while the remaining DAOs
        // are still created; the error is only logged.
        try {
            langSetDao = new LangSetDaoImpl(dbHelper.getDao(LangSet.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO langSetDao", e);
        }
        try {
            chapterDao = new ChapterDaoImpl(dbHelper.getDao(Chapter.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO chapterDao", e);
        }
        try {
            exerciseDao = new ExerciseDaoImpl(dbHelper.getDao(Exercise.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO exerciseDao", e);
        }
        try {
            exerciseSessionDao = new ExerciseSessionDaoImpl(dbHelper.getDao(ExerciseSession.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO exerciseSessionDao", e);
        }
        try {
            personChapterDao = new PersonChapterDaoImpl(dbHelper.getDao(PersonChapter.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO personChapterDao", e);
        }
        try {
            personExerciseDao = new PersonExerciseDaoImpl(dbHelper.getDao(PersonExercise.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO personExerciseDao", e);
        }
        try {
            personQuestionDao = new PersonQuestionDaoImpl(dbHelper.getDao(PersonQuestion.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO personQuestionDao", e);
        }
        try {
            personSectionDao = new PersonSectionDaoImpl(dbHelper.getDao(PersonSection.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO personSectionDao", e);
        }
        try {
            questionDao = new QuestionDaoImpl(dbHelper.getDao(Question.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO questionDao", e);
        }
        try {
            sectionDao = new SectionDaoImpl(dbHelper.getDao(Section.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO sectionDao", e);
        }
        try {
            sessionQuestionDao = new SessionQuestionDaoImpl(dbHelper.getDao(SessionQuestion.class));
        } catch (SQLException e) {
            Log.e("CspaBridgeServiceImpl_", "Could not create DAO sessionQuestionDao", e);
        }
    }

    /**
     * Replaces the context and rebuilds every DAO from the helper obtained for it; the old DAO
     * objects are replaced rather than reused.
     */
    public void rebind(Context context) {
        appContext = context;
        init_();
    }

    // Runs the recalculation on a background thread
    @Override
    public void recalculateScore() {
        // The empty id and zero delay mean the task has no id to cancel by and runs without delay;
        // the serial makes recalculations run one after another.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "recalculateScore") {


            // Runs on the executor's thread, after recalculateScore has already returned to its
            // caller.
            @Override
            public void execute() {
                try {
                    // The qualified super is needed because inside this anonymous Task a plain
                    // super call would refer to Task, not to the base service's recalculateScore.
                    CspaBridgeServiceImpl_.super.recalculateScore();
                } catch (Throwable e) {
                    // Any failure, errors included, goes to the default uncaught exception handler
                    // so it is reported as on an ordinary thread instead of vanishing inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }
}
