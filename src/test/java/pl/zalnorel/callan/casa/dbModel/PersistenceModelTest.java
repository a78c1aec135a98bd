/*
 * Builds a Hibernate schema on an in-memory H2 database from every @Entity class found in the
 * compiled classes under pl/zalnorel/callan/casa, so a mapping error in any entity fails here. It
 * saves an account, an activation token, an order and an order item in one transaction. Then it
 * reloads them in a fresh session to check the links, the dates and the order's item list.
 */
package pl.zalnorel.callan.casa.dbModel;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.stream.Stream;

import javax.persistence.Entity;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.Test;

import pl.zalnorel.callan.casa.dbModel.casa.OrderItem;
import pl.zalnorel.callan.casa.dbModel.casa.ProductOrder;

public class PersistenceModelTest {

    @Test
    public void buildsSchemaAndReloadsInheritedFieldsAndRelations() throws Exception {
        // Quote H2 keywords (VALUE, ...); any DDL error fails the build.
        Configuration cfg = new Configuration()
                .setProperty("hibernate.connection.url", "jdbc:h2:mem:casa;DB_CLOSE_DELAY=-1")
                .setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
                .setProperty("hibernate.auto_quote_keyword", "true")
                .setProperty("hibernate.hbm2ddl.halt_on_error", "true")
                .setProperty("hibernate.hbm2ddl.auto", "create-drop");
        // The directory that BaseBean was loaded from; the walk below needs classes on disk, since
        // inside a jar the resolved path would not exist.
        Path root = Paths.get(BaseBean.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve("pl/zalnorel/callan/casa"))) {
            // The cast turns the stream into an Iterable so that for-each can run over it.
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = root.relativize(p).toString();
                // A path maps to a class name, e.g. pl/zalnorel/callan/casa/dbModel/Account.class
                // becomes pl.zalnorel.callan.casa.dbModel.Account; other files map to Object,
                // which has no @Entity.
                Class<?> c = name.endsWith(".class") ? Class.forName(name.replace(".class", "").replace('/', '.')) : Object.class;
                if (c.isAnnotationPresent(Entity.class)) {
                    cfg.addAnnotatedClass(c);
                }
            }
        }
        Account account = new Account();
        ActivationToken token = new ActivationToken();
        ProductOrder order = new ProductOrder();
        OrderItem item = new OrderItem();
        token.setAccount(account);
        token.setValidDate(new Date(2000L));
        order.setCreateDate(new Date(1000L));
        item.setOrder(order);
        try (SessionFactory sf = cfg.buildSessionFactory()) {
            try (Session s = sf.openSession()) {
                s.beginTransaction();
                // Each referenced row is saved before the row that points to it: the account
                // before the token, the order before the item.
                for (Object entity : new Object[] {account, token, order, item}) {
                    s.save(entity);
                }
                s.getTransaction().commit();
            }
            // A new session has an empty first-level cache, so get reads the rows back from the
            // database.
            try (Session s = sf.openSession()) {
                ActivationToken t = s.get(ActivationToken.class, token.getId());
                assertEquals(account.getId(), t.getAccount().getId());
                assertEquals(2000L, t.getValidDate().getTime());
                ProductOrder o = s.get(ProductOrder.class, order.getId());
                assertEquals(1000L, o.getCreateDate().getTime());
                // The order's item list is filled from the item's reference to its order.
                assertEquals(item.getId(), o.getItems().get(0).getId());
            }
        }
    }
}
