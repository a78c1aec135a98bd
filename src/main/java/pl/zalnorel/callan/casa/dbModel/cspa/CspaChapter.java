/*
 * Stores a chapter that belongs to an exercise set and holds an ordered list of sections. Entity
 * and sections collection both use Hibernate's read-write second-level cache. Each section's
 * chapter field owns the link, and section_order keeps the list positions.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Chapter in CSPA, basic logical grouping of sections.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CspaChapter extends BaseBean {

    /**
     * A text column, so the full name is not bound by the default string column length.
     */
    @Column(columnDefinition = "text")
    private String chapterFullName;
    /**
     * Kept as a plain string column next to the full name; neither value is derived from the
     * other.
     */
    private String chapterName;
    private String code;
    /**
     * Loaded lazily, so the first access needs an open session unless the set is already in the
     * cache.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    private ExerciseSet exerciseSet;
    /**
     * Loaded eagerly. Since sections load their exercises eagerly and exercises load their
     * questions eagerly, loading one chapter pulls in its whole question tree. The link is owned
     * by CspaSection.chapter.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "chapter")
    @OrderColumn(name = "section_order")
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    private List<CspaSection> sections;
    private int version;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<CspaSection> getSections() {
        return sections;
    }

    public void setSections(List<CspaSection> sections) {
        this.sections = sections;
    }

    public String getChapterFullName() {
        return chapterFullName;
    }

    public void setChapterFullName(String chapterFullName) {
        this.chapterFullName = chapterFullName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ExerciseSet getExerciseSet() {
        return exerciseSet;
    }

    public void setExerciseSet(ExerciseSet exerciseSet) {
        this.exerciseSet = exerciseSet;
    }
}
