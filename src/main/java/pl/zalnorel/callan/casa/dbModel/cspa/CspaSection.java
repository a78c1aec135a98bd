/*
 * Stores a section that belongs to a chapter and holds an ordered list of exercises, with a type
 * of QA, DICT or EP. The chapter field owns the link that CspaChapter.sections reads. Exercise
 * positions are kept in exercise_order.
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
 * Section used to create logical groups from particular exercises.
 * Every section is associated with particular chapter.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CspaSection extends BaseBean {

    /**
     * Eager by the JPA default for many-to-one; this field decides which chapter lists the
     * section.
     */
    @ManyToOne
    private CspaChapter chapter;
    /**
     * Loaded eagerly and owned by CspaExercise.section. It is cached like the chapter's sections
     * list.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "section")
    @OrderColumn(name = "exercise_order")
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    private List<CspaExercise> exercises;
    private String name;
    private Type type;

    public CspaChapter getChapter() {
        return chapter;
    }

    public void setChapter(CspaChapter chapter) {
        this.chapter = chapter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<CspaExercise> getExercises() {
        return exercises;
    }

    public void setExercises(List<CspaExercise> exercises) {
        this.exercises = exercises;
    }

    /**
     * The stored ordinals follow this order: QA is 0, DICT is 1 and EP is 2.
     */
    public enum Type {
        QA, DICT, EP
    }

}
