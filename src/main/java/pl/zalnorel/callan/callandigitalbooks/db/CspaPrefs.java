/*
 * Declares the five stored settings (two strings, two longs and one boolean) that CspaPrefs_ reads
 * and writes under the same names.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface CspaPrefs {

	public String cspaToken();

	public String cspaRefreshToken();

	public long cspaValidDate();

	public boolean hasFailedSessionSync();
	
	public long lastFinishedCspaSync();

}
