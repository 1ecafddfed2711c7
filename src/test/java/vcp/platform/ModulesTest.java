/*
 * Both tests clear the static ModuleChooser.moduleRoot and build a VCP, standalone with a frame or
 * as an applet with no arguments. That VCP starts the module load on a thread. checkModules joins
 * that thread and walks the category tree. For each module it instantiates the main class through
 * a ModulePanel, checks the abstract's expression marker and the exposition name, and maps the
 * folder to "category main class". The map and the category order must match MAIN_CLASSES and
 * Binomial, Fibonacci, Summation.
 */
package vcp.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import vcp.VCP;
import vcp.mathnotation.MathExpression;

/**
 * The module list, read both ways: from the folder modules/ of the working directory, and, for
 * the applet, from the class path's /modules/module_list.
 */
public class ModulesTest {

    /**
     * Keyed by module folder, with the value "category main class". A TreeMap on both sides makes
     * equality independent of the order the tree lists them.
     */
    static final Map<String, String> MAIN_CLASSES = new TreeMap<>();
    static {
        MAIN_CLASSES.put("binomial", "Binomial modules.binomial.BinomialVisualization");
        MAIN_CLASSES.put("pascal", "Binomial modules.pascal.PascalVisualization");
        MAIN_CLASSES.put("subsets", "Binomial modules.subsets.SubsetsVisualization");
        MAIN_CLASSES.put("tulip", "Binomial modules.tulip.TulipVisualization");
        MAIN_CLASSES.put("vandermonde", "Binomial modules.vandermonde.VandermondeVisualization");
        // The fibonacci folder's main class is a Placeholder, and it is the one module allowed to
        // have no expression marker.
        MAIN_CLASSES.put("fibonacci", "Fibonacci modules.fibonacci.Placeholder");
        // Adds fibonacci1 to fibonacci4, each with a main class named after its folder.
        for (int i = 1; i <= 4; i++)
            MAIN_CLASSES.put("fibonacci" + i, "Fibonacci modules.fibonacci" + i + ".Fibonacci" + i);
        MAIN_CLASSES.put("oresme", "Summation modules.oresme.OresmeVisualization");
        MAIN_CLASSES.put("summation", "Summation modules.summation.SummationVisualization");
    }

    /** Waits for the load that VCP starts and checks each module: category, main class, abstract. */
    void checkModules() throws Exception {
        // The load runs on its own thread, so the tree is read only after it ends.
        ModuleChooser.moduleLoadThread.join();
        DefaultMutableTreeNode root = ModuleChooser.moduleRoot;
        assertEquals(3, root.getChildCount());
        Map<String, String> found = new TreeMap<>();
        List<Object> categories = new ArrayList<>();
        for (int c = 0; c < root.getChildCount(); c++) {
            DefaultMutableTreeNode category = (DefaultMutableTreeNode) root.getChildAt(c);
            categories.add(category.getUserObject());
            for (int m = 0; m < category.getChildCount(); m++) {
                Module module = (Module) ((DefaultMutableTreeNode) category.getChildAt(m)).getUserObject();
                // Removing every slash turns the location into the folder name, so a location such
                // as "/pascal/" gives "pascal".
                String folder = module.getLocation().replace("/", "");
                found.put(folder, category.getUserObject() + " " + module.getProperty("main.class"));

                // main.class, created as ModulePanel creates it.
                ModulePanel panel = new ModulePanel(module);
                // ModulePanel also creates the main class on its own thread, which is joined
                // before the class is read.
                panel.moduleLoadThread.join();
                assertEquals(module.getProperty("main.class"), panel.modulePanel.getClass().getName());

                // Matches a literal \[ … \] and captures lazily the class name between them, so an
                // abstract containing \[a.B\] yields a.B.
                Matcher marker = Pattern.compile("\\\\\\[(.*?)\\\\\\]").matcher(module.getProperty("abstract"));
                // The named class must construct without arguments and be a MathExpression.
                if (marker.find())
                    assertTrue(Class.forName(marker.group(1)).newInstance() instanceof MathExpression);
                else
                    assertEquals("fibonacci", folder);
                assertTrue(module.getProperty("exposition").endsWith(".pdf"));
            }
        }
        assertEquals(MAIN_CLASSES, found);
        assertEquals(Arrays.asList("Binomial", "Fibonacci", "Summation"), categories);
    }

    @Test
    public void standaloneReadsTheModulesFolder() throws Exception {
        // moduleRoot is static and shared with the other test, so it is cleared before each VCP is
        // built.
        ModuleChooser.moduleRoot = null;
        new VCP(new JFrame("VCP"), false);
        checkModules();
    }

    @Test
    public void appletReadsTheModuleList() throws Exception {
        ModuleChooser.moduleRoot = null;
        new VCP();
        // The no-argument constructor must put VCP in applet mode, so the module list comes from
        // the class path.
        assertTrue(GUIActions.vcp.isApplet());
        checkModules();
    }
}
