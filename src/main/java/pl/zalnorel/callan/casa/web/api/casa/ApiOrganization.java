/*
 * Adds no members to ApiSchool, so it carries exactly the same fields under a separate type.
 */
package pl.zalnorel.callan.casa.web.api.casa;

public class ApiOrganization extends ApiSchool {

}
