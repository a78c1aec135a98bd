/*
 * Stores one exercise inside a section, with its questions in a list kept in question_order. The
 * section field owns the link to its section.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Exercise within a section.
 * <p>
 * It contains all questions associated with particular exercise.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CspaExercise extends BaseBean {

    private String name;

    /**
     * Loaded eagerly and owned by CspaQuestion.exercise. This collection uses the non-strict
     * read-write cache, looser than the entity's read-write cache, so a cached list may briefly
     * lag behind a concurrent change.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "exercise")
    @OrderColumn(name = "question_order")
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    List<CspaQuestion> questions;

    /**
     * Package-private, like questions, so code in this package can reach it without the accessor.
     */
    @ManyToOne
    CspaSection section;

    /**
     * Stored apart from name; nothing here ties the two values together.
     */
    private String shortName;

    public CspaSection getSection() {
        return section;
    }

    public void setSection(CspaSection section) {
        this.section = section;
    }

    public List<CspaQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<CspaQuestion> questions) {
        this.questions = questions;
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
}
