/*
 * Extends Slice with total page and total element counts, and can convert its content to another
 * element type while carrying every paging number over unchanged.
 */
package pl.zalnorel.callan.casa.web;

import java.util.function.Function;
import java.util.stream.Collectors;

public class Page<T> extends Slice<T> {

    private int totalPages;
    private int totalElements;

    public Page() {
    }

    /**
     * Streams content through mapper into a new list and copies the three Slice counters and both
     * totals. The source page is left as it was. A null content list makes stream() throw
     * NullPointerException.
     */
    public <E> Page<E> map(Function<T, E> mapper) {
        Page<E> result = new Page<>();
        result.setContent(this.getContent().stream()
                .map(mapper)
                .collect(Collectors.toList()));
        result.setElements(this.getElements());
        result.setSliceNb(this.getSliceNb());
        result.setSliceSize(this.getSliceSize());
        result.setTotalElements(this.getTotalElements());
        result.setTotalPages(this.getTotalPages());
        return result;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(int totalElements) {
        this.totalElements = totalElements;
    }


}
