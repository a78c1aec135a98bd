/*
 * Builds the product list: a cursor of products from the local SQLite database, plus exercise sets
 * with one set per section type. Each set holds the chapters the person has available. CspaService
 * supplies all chapters, the available person chapters and the section default names. The DbHelper
 * is created after injection because it needs the injected context.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.ProductList;
import pl.zalnorel.callan.callandigitalbooks.db.model.ProductList.ExerciseSet;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;

/**
 * Service providing the list of products and the exercise sets of available chapters
 */
@EBean
public class ProductsService {

    private DbHelper dbHelper;

    @Bean
    CspaService cspaDbService;

    @RootContext
    Context context;

    @AfterInject
    void prepareDbHelper() {
        // Opens its own DbHelper on the injected context, so prepareDbHelper must run after
        // context is set.
        dbHelper = new DbHelper(context);
    }

    public ProductList listProducts() {
        // The products cursor is not closed here; it is handed over to the ProductList.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor productsCursor = DbHelper.selectProducts(db, true);

        ProductList ret = new ProductList();
        ret.setBookListCursor(productsCursor);
        List<Chapter> allChapters = cspaDbService.listAllChapters();
        List<PersonChapter> personChapters = cspaDbService.findAvailablePersonChapters();
        // Ids of chapters that have a person chapter. Chapters outside this set are skipped.
        Set<Long> chapterIds = extractChapterId(personChapters);
        List<ExerciseSet> sortedBooks = new ArrayList<>();
        for (Chapter chapter : allChapters) {
            if (chapter.getSections() == null) {
                continue;
            }
            if (!chapterIds.contains(chapter.getId())) {
                continue;
            }
            // create exercise sets if not yet present
            for (Section section : chapter.getSections()) {
                // Sets are created in order of the first appearance of each section type. A set's
                // name comes from the first section of that type that is met.
                boolean setExists = false;
                for (ExerciseSet exerciseSet : sortedBooks) {
                    if (exerciseSet.getType().equals(section.getSectionType())) {
                        setExists = true;
                        break;
                    }
                }
                if (!setExists) {
                    ExerciseSet exerciseSet = new ExerciseSet(section.getSectionType());
                    exerciseSet.setChapters(new ArrayList<Chapter>());
                    exerciseSet.setName(cspaDbService.getSectionDefaultName(section, section.getSectionOrder()));
                    sortedBooks.add(exerciseSet);
                }
            }
            // add chapter to their exercise book
            for (Section section : chapter.getSections()) {
                // Example: available chapter A with sections of types X and Y, followed by chapter
                // B with type X, yields sets X: [A, B] and Y: [A]. A chapter with two sections of
                // one type is added to that set twice.
                ExerciseSet setToInsertChapter = null;
                for (ExerciseSet exerciseSet : sortedBooks) {
                    if (exerciseSet.getType().equals(section.getSectionType())) {
                        setToInsertChapter = exerciseSet;
                        break;
                    }
                }
                if (setToInsertChapter !=null) {
                    setToInsertChapter.getChapters().add(chapter);
                }
            }
        }

        ret.setExerciseSets(sortedBooks);

        return ret;
    }

    /**
     * Duplicate chapter ids collapse into one entry. A person chapter whose getChapter returns
     * null throws NullPointerException.
     */
    private Set<Long> extractChapterId(List<PersonChapter> personChapters) {
        Set<Long> ret = new HashSet<>();

        for (PersonChapter personChapter : personChapters) {
            ret.add(personChapter.getChapter().getId());
        }
        return ret;
    }
}
