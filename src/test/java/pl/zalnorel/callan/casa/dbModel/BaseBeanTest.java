/*
 * Checks BaseBean equality: beans with the same id are equal and hash alike, while a bean with a
 * null id equals only itself.
 */
package pl.zalnorel.callan.casa.dbModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class BaseBeanTest {

    private static BaseBean bean(Long id) {
        BaseBean bean = new BaseBean();
        bean.setId(id);
        return bean;
    }

    @Test
    public void savedBeansCompareByIdAndUnsavedOnlyToThemselves() {
        assertEquals(bean(1L), bean(1L));
        assertEquals(bean(1L).hashCode(), bean(1L).hashCode());
        assertNotEquals(bean(1L), bean(2L));
        assertNotEquals(bean(1L), Long.valueOf(1L));
        BaseBean unsaved = bean(null);
        assertEquals(unsaved, unsaved);
        // Every unsaved bean hashes to 123, yet no two unsaved beans compare equal.
        assertEquals(123, unsaved.hashCode());
        assertNotEquals(unsaved, bean(null));
        assertNotEquals(unsaved, bean(1L));
        assertNotEquals(bean(1L), unsaved);
    }
}
