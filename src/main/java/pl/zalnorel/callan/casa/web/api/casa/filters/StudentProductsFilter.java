/*
 * Extends FilterBase with one nullable Long student id, exposed through a getter and setter with
 * no checks.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import pl.zalnorel.callan.casa.filter.FilterBase;

public class StudentProductsFilter extends FilterBase {
    private Long schoolStudentId;

    public Long getSchoolStudentId() {
        return schoolStudentId;
    }

    public void setSchoolStudentId(Long schoolStudentId) {
        this.schoolStudentId = schoolStudentId;
    }
}
