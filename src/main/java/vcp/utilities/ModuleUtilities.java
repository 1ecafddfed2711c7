/*
 * Finds files under a modules directory. When the running instance reports that it is an applet,
 * the lookup goes through the class path; otherwise it is resolved against the application root.
 * Both methods return null instead of throwing when the name cannot be resolved or opened.
 */
package vcp.utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import vcp.platform.GUIActions;

public class ModuleUtilities {
  

  private ModuleUtilities () {

  }

  public static URL getModuleResource(String name) {
    URL url;
    if (GUIActions.vcp.isApplet())
      url = ModuleUtilities.class.getResource("/modules/" + name);
    else try {
      url = new URL(GUIActions.getRoot(), "modules/" + name);
    } catch (MalformedURLException e) {
      url = null;
    }

    return url;
  }

  public static InputStream getModuleResourceAsStream(String name) {
    InputStream stream;
    if (GUIActions.vcp.isApplet())
      stream = ModuleUtilities.class.getResourceAsStream("/modules/" + name); 
    else try {
      // The path is joined by plain concatenation, so the root string must already end with a
      // separator.
      stream = new FileInputStream(GUIActions.getRootAsString() + "modules/" + name);
    } catch (IOException e) {
      stream = null;
    }

    return stream;
  }

}
