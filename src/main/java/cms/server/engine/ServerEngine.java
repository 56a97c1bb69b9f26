/*
 * Loads a properties file, overlays command-line server options, starts an HSQLDB network server
 * and registers Java-backed SQL functions in the server's first database. The constructor does all
 * of this in order. The method-class system property is set before the server starts. The server
 * must be online before the constructor connects to the database in-process. Each entry of
 * FUNCTIONS then becomes one CREATE FUNCTION statement, and a function that already exists is
 * skipped.
 */
package cms.server.engine;

import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.hsqldb.error.ErrorCode;
import org.hsqldb.jdbc.JDBCDriver;
import org.hsqldb.persist.HsqlProperties;
import org.hsqldb.server.Server;
import org.hsqldb.server.ServerConstants;

/**
 * Starts the HSQLDB server that the configuration file sets up and registers the functions of
 * cms.util.HSQLDBFun in its database.
 */
public class ServerEngine {
    // Every public static function of HSQLDBFun but main, under its own Java name
    private static final String[] FUNCTIONS = {
        "random() RETURNS DOUBLE",
        "hsqlDbToLong(s VARCHAR) RETURNS BIGINT",
        "hsqlDbInterval(s VARCHAR) RETURNS BIGINT",
        "StrToInt(s VARCHAR) RETURNS INT",
        "to_number(s VARCHAR) RETURNS INT",
        "to_date(s VARCHAR) RETURNS DATE",
        "to_time(s VARCHAR) RETURNS TIME",
        "to_timestamp(s VARCHAR) RETURNS TIMESTAMP",
        "rand(i INT) RETURNS INT"
    };

    public ServerEngine(String confFile, String[] args) throws Exception {
        if (confFile == null) {
            throw new IllegalArgumentException("ServerEngine needs a configuration file as its first argument");
        }
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(confFile)) {
            conf.load(in);
        }
        HsqlProperties props = new HsqlProperties(conf);
        // argArrayToProps prefixes each option with "server", so "--port 9001" becomes
        // server.port, and these entries are added on top of the file's settings.
        props.addProperties(HsqlProperties.argArrayToProps(args, "server"));
        // HSQLDB lets SQL routines call only the Java classes this property allows, so it must be
        // set before the server opens the database.
        System.setProperty("hsqldb.method_class_names", "cms.util.*");
        Server server = new Server();
        server.setProperties(props);
        server.start();
        if (server.getState() != ServerConstants.SERVER_STATE_ONLINE) {
            throw new IllegalStateException("HSQLDB server not online: " + server.getServerError());
        }
        // The connection runs in this JVM against the same database the server serves as index 0,
        // so functions created here are visible to network clients.
        try (Connection c = new JDBCDriver().connect("jdbc:hsqldb:" + server.getDatabasePath(0, true), new Properties());
             Statement st = c.createStatement()) {
            for (String f : FUNCTIONS) {
                try {
                    // For "rand(i INT) RETURNS INT" the text before '(' is "rand", so the
                    // statement ends with EXTERNAL NAME 'CLASSPATH:cms.util.HSQLDBFun.rand'.
                    st.execute("CREATE FUNCTION PUBLIC." + f + " LANGUAGE JAVA EXTERNAL NAME 'CLASSPATH:cms.util.HSQLDBFun."
                            + f.substring(0, f.indexOf('(')) + "'");
                } catch (SQLException e) {
                    // a database that was started before holds the function already
                    if (e.getErrorCode() != -ErrorCode.X_42605) {
                        // Any other SQL error leaves the constructor, and the functions after it
                        // in FUNCTIONS are not created.
                        throw e;
                    }
                }
            }
        }
    }
}
