/*
 * Holds one version of a lead's name, comment, country and city as a JPA entity, with those four
 * fields indexed for full-text search. Each row points at the lead it belongs to, and through
 * prevVersion at the row it followed.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.search.annotations.Field;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
public class SpLeadData extends BaseBean {

    @Field
    private String name;

    @Column(columnDefinition = "text")
    @Field
    private String comment;

    @Field
    private String country;
    @Field
    private String city;

    @ManyToOne
    private SpEvent createEvent;

    @ManyToOne
    private SpLead lead;

    @ManyToOne
    private SpLeadData prevVersion;

    /**
     * Starts a new version. It copies name, comment, country, city and lead. createEvent and
     * prevVersion stay null for the caller to set.
     */
    @Override
    public SpLeadData clone() {
        SpLeadData data = new SpLeadData();
        // Strings are immutable, so sharing them is enough. lead is shared too, so both versions
        // reference the same SpLead. The id is not copied from this object.
        data.comment = comment;
        data.name = name;
        data.country = country;
        data.city = city;
        data.lead = lead;
        return data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public SpEvent getCreateEvent() {
        return createEvent;
    }

    public void setCreateEvent(SpEvent createEvent) {
        this.createEvent = createEvent;
    }

    public SpLeadData getPrevVersion() {
        return prevVersion;
    }

    public void setPrevVersion(SpLeadData prevVersion) {
        this.prevVersion = prevVersion;
    }

    public SpLead getLead() {
        return lead;
    }

    public void setLead(SpLead lead) {
        this.lead = lead;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Null fields and all links are omitted. With city null the text ends in ", ]", for
        // example "SpLeadData [name=A, ]".
        return "SpLeadData [" + (name != null ? "name=" + name + ", " : "")
                + (comment != null ? "comment=" + comment + ", " : "")
                + (country != null ? "country=" + country + ", " : "") + (city != null ? "city=" + city : "") + "]";
    }

}
