/*
 * Checks MenuItem's builder: each add appends a new item to the given parent's children and sets
 * its parent, name, path and authorities, and build returns every item added so far, in order.
 */
package pl.zalnorel.callan.casa.dbModel.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MenuItemTest {

    @Test
    public void builderLinksEachItemToItsParent() {
        MenuItem root = new MenuItem();
        root.setChildren(new ArrayList<>());
        MenuItem.MenuItemBuilder builder = MenuItem.builder().add(root, "A", "/a", "R1", "R2");
        // build can be called midway; the builder keeps its items, so the later list still starts
        // with A.
        MenuItem a = builder.build().get(0);
        List<MenuItem> items = builder.add(a, "A1", "/a/1").add(root, "B", "/b").build();
        MenuItem a1 = items.get(1);
        // Root's children keep their order of adding: A, then B.
        assertEquals(Arrays.asList(a, items.get(2)), root.getChildren());
        assertEquals(Collections.singletonList(a1), a.getChildren());
        assertSame(root, a.getParentItem());
        assertSame(a, a1.getParentItem());
        assertEquals("A1", a1.getDefaultName());
        assertEquals("/a/1", a1.getPath());
        assertEquals(Arrays.asList("R1", "R2"), a.getVisibleAuthorities());
    }

}
