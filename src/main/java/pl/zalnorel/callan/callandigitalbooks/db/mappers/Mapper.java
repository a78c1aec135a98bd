/*
 * Base for one-way converters from S to D: subclasses implement map, and mapToList applies it to
 * each element of a non-null collection in order, keeping null results.
 */
package pl.zalnorel.callan.callandigitalbooks.db.mappers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Mapper<S, D> {
	
	public List<D> mapToList(Collection<S> sList) {
		ArrayList<D> dList = new ArrayList<D>();
		for (S s : sList) {
			dList.add(map(s));
		}
		
		return dList;
	}

	public abstract D map(S s);
	
}
