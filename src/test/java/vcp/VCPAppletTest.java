/*
 * Drives VCP as an applet host would: the constructor, a stub whose code and document base are the
 * working directory, then init(). A proxy AppletContext records each showDocument call as its URL
 * and target. After the main window's File menu is checked, Vandermonde's Identity is loaded
 * through the module chooser. The test expects its exposition PDF to be shown once on load and a
 * second time from the Exposition button.
 */
package vcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static vcp.Gui.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

import vcp.platform.ModulePanel;

/**
 * VCP as an applet, through the calls that the host makes: the constructor, a stub, then init().
 * The stub and its context stand for the host here.
 */
public class VCPAppletTest {

    @Test
    public void appletOpensTheMainWindowAndShowsPdfsThroughTheHost() throws Exception {
        // A file URL for the working directory, so module paths resolve against the folder that
        // holds modules/.
        URL codeBase = new File("").getAbsoluteFile().toURI().toURL();
        List<String> shown = Collections.synchronizedList(new ArrayList<>());
        // Every AppletContext method returns null, and only showDocument calls are recorded as
        // "url target".
        AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { AppletContext.class }, (proxy, method, args) -> {
                    if (method.getName().equals("showDocument"))
                        shown.add(args[0] + " " + args[1]);
                    return null;
                });
        VCP applet = new VCP();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            // The applet gets no parameters.
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        applet.init();

        assertNotNull(button(applet, "Show VCP Main Window"));
        JFrame frame = applet.getFrame();
        // The applet's File menu has no PDF Preferences item, unlike the standalone menu that
        // VCPTest checks.
        assertEquals(Arrays.asList("Load Module...", "-", "Quit"), VCPTest.items(frame.getJMenuBar().getMenu(0)));

        // OK is clicked later because its action may block in a modal dialog, and invokeAndWait
        // would then never return.
        clickLater(button(VCPTest.chooseModule(frame, "Vandermonde's Identity"), "OK"));
        // The expected record is the PDF URL resolved against the code base, followed by the
        // target _blank.
        String exposition = new URL(codeBase, "modules/vandermonde/vandermonde.pdf") + " _blank";
        waitFor("the exposition", 20000, () -> shown.size() == 1);
        assertEquals(exposition, shown.get(0));

        ModulePanel panel = onEdt(() -> find(frame, ModulePanel.class, p -> true));
        click(button(panel, "Exposition"));
        // The button adds a second, identical entry rather than a different URL.
        assertEquals(Arrays.asList(exposition, exposition), shown);
    }
}
