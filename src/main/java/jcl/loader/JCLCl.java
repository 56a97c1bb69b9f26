/*
 * A URLClassLoader that starts with no URLs and gains jar files or directories at runtime, asking
 * its parent before them.
 */
package jcl.loader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The class loader that CMSStart loads the engine through: its parent first, then the jars added.
 */
public class JCLCl extends URLClassLoader {
    /**
     * With a null parent, only the bootstrap loader is asked before the added files.
     */
    public JCLCl(ClassLoader parent) {
        super(new URL[0], parent);
    }

    public void addFile(File file) throws MalformedURLException {
        addURL(file.toURI().toURL());
    }
}
