/*
 * Tests startup through CMSStart: two starts on one shared in-memory database, a network call to
 * the registered functions, and refusal without a configuration file.
 */
package cms;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.sql.*;

import org.junit.Test;

public class CMSStartTest {
    @Test
    public void startsTheServerWithTheFunctionsTwiceOnOneDatabase() throws Exception {
        int port = 0;
        // the second server shares the database, whose functions the first start registered
        for (int run = 0; run < 2; run++) {
            // Binding to port 0 picks a free port, and closing the socket frees it for the server.
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            // Both runs name mem:cms, so the second run's CREATE FUNCTION statements hit the
            // already-exists path.
            new CMSStart("localhost", new String[]{"conf/cms.properties", "--port", "" + port, "--database.0", "mem:cms"});
        }
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:hsql://localhost:" + port + "/cms", "SA", "");
             Statement st = c.createStatement()) {
            ResultSet rs = st.executeQuery("VALUES (PUBLIC.to_date('2026-12-15'), hsqlDbInterval('3 days'))");
            rs.next();
            assertEquals("2026-12-15", rs.getDate(1).toString());
            // 3 days × 86,400,000 ms = 259,200,000 ms.
            assertEquals(259200000L, rs.getLong(2));
            // SHUTDOWN closes the in-memory database that the servers share.
            st.execute("SHUTDOWN");
        }
    }

    @Test
    public void refusesToStartWithoutConfigurationFile() {
        // The IllegalArgumentException arrives wrapped in a reflective InvocationTargetException,
        // and an empty argument array gives no configuration file.
        assertTrue(assertThrows(InvocationTargetException.class, () -> new CMSStart("localhost", new String[0]))
                .getCause() instanceof IllegalArgumentException);
    }
}
