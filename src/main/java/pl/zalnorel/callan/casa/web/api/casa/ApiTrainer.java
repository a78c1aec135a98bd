/*
 * Declares no members of its own; ApiPerson holds one as its trainerRole.
 */
package pl.zalnorel.callan.casa.web.api.casa;

public class ApiTrainer extends ApiBase {
}
