/*
 * Checked exception with no members of its own; its simple name clashes with
 * java.lang.SecurityException, so imports decide which one a file uses.
 */
package pl.zalnorel.callan.drm.exceptions;

public class SecurityException extends Exception {
}
