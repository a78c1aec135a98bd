/*
 * Checks every RabbitMqDoc constant: 23 in all, the exchange is "auth" for Account messages and
 * "people" otherwise, the topic is dotted lowercase words, the base class is a JPA entity, a model
 * class is set, and no two topics are equal.
 */
package pl.zalnorel.callan.casa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;

import org.junit.Test;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.dbModel.casa.Teacher;
import pl.zalnorel.callan.casa.web.api.account.Profile;

public class RabbitMqDocTest {

    @Test
    public void everyMessageNamesExchangeTopicEntityAndPayload() {
        // The fixed count means that adding or removing a message also changes this number.
        assertEquals(23, RabbitMqDoc.values().length);
        for (RabbitMqDoc doc : RabbitMqDoc.values()) {
            // Account messages go to "auth", all others to "people".
            assertEquals(doc.name(), doc.getModelBaseClass() == Account.class ? "auth" : "people", doc.getExchange());
            // The pattern needs two or more lowercase words joined by dots:
            // "status.lu.teacher.update" matches, a single "teacher" does not.
            assertTrue(doc.name(), doc.getTopic().matches("[a-z]+(\\.[a-z]+)+"));
            assertTrue(doc.name(), doc.getModelBaseClass().isAnnotationPresent(Entity.class));
            assertNotNull(doc.name(), doc.getModelClass());
        }
        assertEquals(Profile.class, RabbitMqDoc.ACCOUNT_CREATE.getModelClass());
        RabbitMqDoc doc = RabbitMqDoc.CHANGE_TEACHER_STATUS;
        assertEquals("status.lu.teacher.update", doc.getTopic());
        assertEquals(Teacher.class, doc.getModelBaseClass());
    }

    @Test
    public void eachMessageHasItsOwnTopic() {
        Set<String> topics = new HashSet<>();
        for (RabbitMqDoc doc : RabbitMqDoc.values()) {
            // Set.add returns false for a topic already seen, and the failure names the constant.
            assertTrue(doc.name(), topics.add(doc.getTopic()));
        }
        assertEquals("this.lu.teacher.delete", RabbitMqDoc.DELETE_TEACHER.getTopic());
        assertEquals("this.lu.org.delete", RabbitMqDoc.DELETE_ORG.getTopic());
    }
}
