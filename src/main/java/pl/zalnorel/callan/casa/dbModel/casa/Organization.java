package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;

import org.hibernate.search.annotations.Indexed;

/**
 * A school-shaped learning unit that groups schools; School.organization points at it.
 */
@Entity
@Indexed
public class Organization extends School {

}
