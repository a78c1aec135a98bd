package pl.zalnorel.callan.casa.web.api.casa;

/**
 * API view of a learning unit; ApiSchool and ApiTeacher extend it.
 */
public class ApiLearningUnit extends ApiBase {

}
