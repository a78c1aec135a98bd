/*
 * A mutable paging container: a content list plus slice size, slice number and element count.
 * Nothing ties elements to content.size().
 */
package pl.zalnorel.callan.casa.web;

import java.util.List;

public class Slice<T> {
    /**
     * content is stored and returned as the same List reference, so edits through either side are
     * shared.
     */
    private List<T> content;
    private int sliceSize;
    private int sliceNb;
    private int elements;


    public int getSliceNb() {
        return sliceNb;
    }

    public void setSliceNb(int sliceNb) {
        this.sliceNb = sliceNb;
    }

    public int getSliceSize() {
        return sliceSize;
    }

    public void setSliceSize(int sliceSize) {
        this.sliceSize = sliceSize;
    }

    public int getElements() {
        return elements;
    }

    public void setElements(int elements) {
        this.elements = elements;
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }
}
