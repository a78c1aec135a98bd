/*
 * Holds four score lists, each created empty in init; the properties are read-only List, so
 * nothing is added through this class.
 */
package pl.zalnorel.callan.callandigitalbooks.db.model

import java.util.ArrayList

class PersonScores {
    val chapters: List<PersonChapter>
    val sections: List<PersonSection>
    val exercises: List<PersonExercise>
    val questions: List<PersonQuestion>

    init {
        chapters = ArrayList()
        sections = ArrayList()
        exercises = ArrayList()
        questions = ArrayList()
    }

}
