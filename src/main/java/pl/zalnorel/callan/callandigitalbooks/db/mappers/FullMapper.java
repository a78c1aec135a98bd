/*
 * Adds a reverse direction to Mapper: subclasses implement mapRev from D back to S, and
 * mapRevToList applies it to each element of a non-null collection in order, keeping null results.
 */
package pl.zalnorel.callan.callandigitalbooks.db.mappers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class FullMapper<S, D> extends Mapper<S, D>{

	public List<S> mapRevToList(Collection<D> dList) {
		ArrayList<S> sList = new ArrayList<S>();
		for (D d : dList) {
			sList.add(mapRev(d));
		}
		
		return sList;
	}

	public abstract S mapRev(D d);
	
}
