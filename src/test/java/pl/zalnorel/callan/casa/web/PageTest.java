/*
 * Checks that mapping a Page runs the given function over each content element and carries the
 * five paging numbers over unchanged to the new page.
 */
package pl.zalnorel.callan.casa.web;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class PageTest {

    @Test
    public void mapCopiesPagingAndMapsContent() {
        Page<Integer> page = new Page<>();
        page.setContent(Arrays.asList(1, 2));
        page.setSliceNb(3);
        page.setSliceSize(4);
        page.setElements(6);
        page.setTotalElements(9);
        page.setTotalPages(5);
        Page<String> mapped = page.map(i -> "v" + i);
        assertEquals(Arrays.asList("v1", "v2"), mapped.getContent());
        // The five values 3, 4, 6, 9 and 5 all differ, so any paging field that is swapped or
        // dropped shows up as a mismatch in this one list comparison.
        assertEquals(Arrays.asList(3, 4, 6, 9, 5), Arrays.asList(mapped.getSliceNb(), mapped.getSliceSize(),
                mapped.getElements(), mapped.getTotalElements(), mapped.getTotalPages()));
    }
}
