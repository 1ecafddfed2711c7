/*
 * Starts the standalone program once through main and finds its frame titled VCP. Three tests then
 * run in name order against that shared frame, so the order matters. test1 expects the empty state
 * at startup, test2 loads Pascal's Identity and leaves it loaded, and test3 raises an error on the
 * event thread. The helpers items, menuItem and chooseModule are also used by VCPAppletTest.
 * chooseModule returns with the chooser still open, so the caller must click OK or Cancel.
 */
package vcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static vcp.Gui.*;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import modules.pascal.PascalVisualization;
import vcp.platform.GUIActions;
import vcp.platform.ModulePanel;

/**
 * The standalone program as its users start it: vcp.VCP's main, in a working directory that holds
 * modules/ (the tests' working directory).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VCPTest {

    /**
     * Shared by all three tests, which depend on the state each one leaves behind.
     */
    static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        VCP.main(new String[0]);
        // Waits up to 20 s for a showing window with that exact title.
        frame = (JFrame) window("VCP", 20000);
    }

    /**
     * Any menu component that is not a JMenuItem, such as a separator, appears as "-", so the
     * lists compare with dashes in place.
     */
    static List<String> items(JMenu menu) {
        return Arrays.stream(menu.getMenuComponents())
                .map(c -> c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-")
                .collect(Collectors.toList());
    }

    /**
     * Looks only at the direct components of each top-level menu and returns the first item with
     * this text, or null if there is none.
     */
    static JMenuItem menuItem(JFrame frame, String text) {
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
            for (Component c : frame.getJMenuBar().getMenu(m).getMenuComponents())
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                    return (JMenuItem) c;
        return null;
    }

    @Test
    public void test1MainWindowHasMenusAndAnEmptyModulePanel() throws Exception {
        // Checked before any module is loaded, so the module-dependent buttons are expected to be
        // disabled.
        assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
        assertEquals(Arrays.asList("Load Module...", "PDF Preferences...", "-", "Quit"),
                items(frame.getJMenuBar().getMenu(0)));
        assertEquals(Arrays.asList("Help", "-", "About the Creators ...", "-", "About VCP (PDF)",
                "About Combinatorial Proofs (PDF)"), items(frame.getJMenuBar().getMenu(1)));
        ModulePanel panel = find(frame, ModulePanel.class, p -> true);
        assertNotNull(panel);
        assertTrue(button(panel, "Load Module").isEnabled());
        assertTrue(button(panel, "About VCP").isEnabled());
        assertTrue(button(panel, "About Combinatorial Proofs").isEnabled());
        // Exposition and Common Definitions stay disabled until a module is loaded.
        assertFalse(button(panel, "Exposition").isEnabled());
        assertFalse(button(panel, "Common Definitions").isEnabled());
    }

    /** Opens File > Load Module and selects the module of this name in the chooser. */
    static JDialog chooseModule(JFrame frame, String name) throws Exception {
        // Clicked later because the item opens the modal chooser, which would block onEdt until it
        // closes.
        clickLater(menuItem(frame, "Load Module..."));
        JDialog chooser = (JDialog) window("Choose a Module", 20000);
        // The tree may be added after the dialog shows, so it is waited for separately.
        waitFor("the module tree", 20000, () -> find(chooser, JTree.class, t -> true) != null);
        onEdt(() -> {
            JTree tree = find(chooser, JTree.class, t -> true);
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
            // Walks every leaf in order and selects each whose user object prints as the name, so
            // the last match wins and no match leaves the selection unchanged.
            for (DefaultMutableTreeNode n = root.getFirstLeaf(); n != null; n = n.getNextLeaf())
                if (name.equals(String.valueOf(n.getUserObject())))
                    tree.setSelectionPath(new TreePath(n.getPath()));
            return null;
        });
        return chooser;
    }

    @Test
    public void test2LoadModuleOpensItsExpositionAndItsVisualization() throws Exception {
        // Clears the old record so that record("xpdf") waits for this load's call rather than
        // reading an earlier one.
        clearRecord("xpdf");
        JDialog chooser = chooseModule(frame, "Pascal's Identity");
        // The name, the authors and the abstract with its identity drawn.
        waitFor("the module's details", 10000, () ->
                find(chooser, JLabel.class, l -> "Pascal's Identity".equals(l.getText())) != null
                && find(chooser, JLabel.class, l -> "Anonymous, Anonymous".equals(l.getText())) != null
                && find(chooser, JPanel.class, p -> p.getClass().getSimpleName().equals("ExpressionPanel")) != null);
        // OK closes the modal chooser, so it is clicked later for the same reason as the menu
        // item.
        clickLater(button(chooser, "OK"));

        // pdf.viewer=default runs xpdf with the full path of the exposition.
        assertEquals(Arrays.asList(new File("modules/pascal/pascal.pdf").getAbsolutePath()), record("xpdf"));
        // The frame title becomes "VCP - " followed by the module name once loading ends.
        waitFor("the module's title", 20000, () -> "VCP - Pascal's Identity".equals(frame.getTitle()));
        ModulePanel panel = onEdt(() -> find(frame, ModulePanel.class, p -> true));
        assertTrue(button(panel, "Exposition").isEnabled());

        // The visualization's launch button is the one whose text is HTML.
        click(find(panel, javax.swing.JButton.class, b -> b.getText().startsWith("<html>")));
        PascalVisualization first = onEdt(() -> find(panel, PascalVisualization.class, p -> true));
        assertNotNull(first);
        // Restart must replace the visualization with a new instance rather than reuse the old
        // one.
        click(button(panel, "Restart Visualization"));
        PascalVisualization second = onEdt(() -> find(panel, PascalVisualization.class, p -> true));
        assertNotNull(second);
        assertNotSame(first, second);
        // The old instance must be removed, leaving exactly one.
        assertEquals(1, findAll(panel, PascalVisualization.class, p -> true).size());

        // Cancel changes nothing.
        JDialog again = chooseModule(frame, "Binomial Theorem");
        // Cancel on a different selection must leave the title and the Pascal visualization in
        // place.
        clickLater(button(again, "Cancel"));
        waitFor("the chooser to close", 10000, () -> !again.isShowing());
        assertEquals("VCP - Pascal's Identity", frame.getTitle());
        assertTrue(onEdt(() -> find(frame, PascalVisualization.class, p -> true)) != null);
    }

    @Test
    public void test3UncaughtErrorOnTheEventThreadIsShownInTheErrorDialog() throws Exception {
        // Thrown later so that it escapes on the event thread and reaches the program's handler
        // rather than this test.
        later(() -> { throw new IllegalStateException("thrown on the event thread"); });
        JDialog dialog = (JDialog) window("Error", 10000);
        assertTrue(findAll(dialog, javax.swing.JTextArea.class,
                t -> t.getText().contains("thrown on the event thread")).size() == 1);
        // The handler's dialog leaves GUIActions pointing at the same program frame.
        assertTrue(GUIActions.vcp.getFrame() == frame);
        onEdt(() -> { dialog.dispose(); return null; });
    }
}
