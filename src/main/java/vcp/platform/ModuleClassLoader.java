/*
 * Loads a class by reading its bytes from a .class file under the location prefix and defining it.
 * ClassLoader.loadClass asks the parent loader first, so findClass runs only for classes the
 * parent cannot find.
 */
package vcp.platform;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * A classloader that reads class files from the file system,
 * relative to the given location prefix.
 */
public class ModuleClassLoader extends ClassLoader {
	String location;

	public ModuleClassLoader() { this(""); }
	public ModuleClassLoader(String location) {
		this.location = location;
	}
	
	public Class findClass(String name) throws ClassNotFoundException {
		byte [] b = loadClassData(name);
		return defineClass(name, b, 0, b.length);
	}
	
	private byte [] loadClassData(String name) throws ClassNotFoundException {
		try {
			// Dots become slashes, e.g. prefix "mods/" and name a.b.C give mods/a/b/C.class; with
			// the empty prefix the path is relative to the working directory.
			File f = new File(location + name.replaceAll("[.]", "/") + ".class");
			byte [] b = new byte[(int)f.length()];
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(f));
			in.read(b);
			in.close();
			return b;
		} catch (Exception e) {
			throw new ClassNotFoundException(name + ".class file could not be loaded", e);
		}
	}
}
