/*
 * Copies the code, name and id of an ExerciseSet into a new LangSet and returns null for null
 * input.
 */
package pl.zalnorel.callan.callandigitalbooks.db.mappers;

import pl.zalnorel.callan.callandigitalbooks.db.model.LangSet;
import pl.zalnorel.callan.casa.dbModel.cspa.ExerciseSet;

public class LangSetMapper extends Mapper<ExerciseSet, LangSet> {

	@Override
	public LangSet map(ExerciseSet eSet) {
		if (eSet == null) {
			return null;
		}
		LangSet langSet = new LangSet();
		langSet.setCode(eSet.getCode());
		langSet.setName(eSet.getName());
		langSet.setId(eSet.getId());
		return langSet;
	}

}
