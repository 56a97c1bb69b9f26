/*
 * Starts the server by loading cms.server.engine.ServerEngine through a JCLCl class loader and
 * calling its (String, String[]) constructor by reflection. The first command-line argument is the
 * configuration file path, and the remaining arguments are passed on unchanged. The loader is this
 * class's own loader if it is a JCLCl, then the system loader if it is one, or else a new JCLCl
 * whose parent is the system loader. Jars found in the LIB_DIR directory are added to that loader
 * before the engine is loaded.
 */
package cms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import jcl.loader.JCLCl;

public class CMSStart {
    public static FileOutputStream os;
    public static PrintStream ps;

    public CMSStart(String host, String[] args) throws Exception {
        String confFile = null;
        // With no arguments, confFile stays null and the engine receives null and an empty array.
        if (args.length > 0) {
            confFile = args[0];
        }
        // create new args without the configuration file
        ArrayList<String> al = new ArrayList<>(Arrays.asList(args));
        if (!al.isEmpty()) {
            al.remove(0);
        }
        JCLCl cl = null;
        if (getClass().getClassLoader() instanceof JCLCl) {
            cl = (JCLCl) getClass().getClassLoader();
        }
        if (cl == null) {
            if (ClassLoader.getSystemClassLoader() instanceof JCLCl) {
                cl = (JCLCl) ClassLoader.getSystemClassLoader();
            } else {
                cl = new JCLCl(ClassLoader.getSystemClassLoader());
            }
        }
        // Only entries whose names end in ".jar" are added, and subdirectories are not searched.
        if (System.getenv("LIB_DIR") != null) {
            File dir = new File(System.getenv("LIB_DIR"));
            for (File file : dir.listFiles()) {
                if (file.getName().endsWith(".jar")) {
                    cl.addFile(file);
                }
            }
        }
        // The engine is loaded by name through cl, so it and its dependencies resolve against the
        // jars added above.
        Class engineClass = cl.loadClass("cms.server.engine.ServerEngine");
        Constructor constructor = engineClass.getConstructor(new Class[]{String.class, String[].class});
        constructor.newInstance(new Object[]{confFile, al.toArray(new String[0])});
        System.gc();
        try {
            System.out.println("JVM default encoding is : " + Charset.defaultCharset().name());
        } catch (Throwable e) {
            if (!(e instanceof java.lang.NoClassDefFoundError)) e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        try {
            new CMSStart("localhost", args);
        } catch (Exception e) {
            // When there is a cause, its message is shown, because a constructor that fails under
            // reflection arrives wrapped in an InvocationTargetException.
            System.err.println("CMSStart not started! " + (e.getCause() != null ? e.getCause() : e).getMessage());
            e.printStackTrace();
        }
    }
}
