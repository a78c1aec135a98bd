/*
 * Checks that SpLeadData.clone copies the data fields and keeps the same lead, while it clears the
 * id, the create event and the previous version.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SpLeadDataTest {

    @Test
    public void cloneStartsUnsavedVersionOfSameLead() {
        SpLeadData data = new SpLeadData();
        data.setId(5L);
        data.setName("n");
        data.setComment("c");
        data.setCountry("Poland");
        data.setCity("Warsaw");
        SpLead lead = new SpLead();
        data.setLead(lead);
        data.setCreateEvent(new SpEvent());
        data.setPrevVersion(new SpLeadData());
        SpLeadData copy = data.clone();
        assertNotSame(data, copy);
        assertEquals("n", copy.getName());
        assertEquals("c", copy.getComment());
        assertEquals("Poland", copy.getCountry());
        assertEquals("Warsaw", copy.getCity());
        // The lead is shared by reference, not copied.
        assertSame(lead, copy.getLead());
        assertNull(copy.getId());
        assertNull(copy.getCreateEvent());
        assertNull(copy.getPrevVersion());
    }
}
