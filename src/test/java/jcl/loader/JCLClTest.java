/*
 * Checks that JCLCl loads a class only after the file holding it has been added.
 */
package jcl.loader;

import static org.junit.Assert.*;

import java.io.File;

import org.hsqldb.server.Server;
import org.junit.Test;

public class JCLClTest {
    @Test
    public void addedJarMakesClassesTheParentLacksLoadable() throws Exception {
        // The null parent hides the test classpath, so HSQLDB is not visible yet.
        JCLCl cl = new JCLCl(null);
        assertThrows(ClassNotFoundException.class, () -> cl.loadClass("org.hsqldb.server.Server"));
        // This is the jar or directory that the test's own HSQLDB Server class came from.
        cl.addFile(new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        // The defining loader is cl itself, not a parent.
        assertSame(cl, cl.loadClass("org.hsqldb.server.Server").getClassLoader());
    }
}
