package vcp.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vcp.Gui.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import vcp.VCP;

/**
 * The platform's resources and the PDF, HTML and preference actions that read or run them.
 */
public class ResourcesTest {

    /**
     * A relative path, so this is the config in the tests' working directory.
     */
    static final File CONFIG = new File("vcp.cfg");
    static VCP vcp;

    @BeforeClass
    public static void startProgram() {
        CONFIG.delete();
        vcp = new VCP(new JFrame("VCP"), false);
    }

    @After
    public void removeConfig() {
        CONFIG.delete();
        // Undoes the in-memory changes that tests make through setProperty or initialize.
        GUIActions.setProperty("pdf.viewer", "default");
        GUIActions.setProperty("categories", "Binomial,Fibonacci,Summation");
    }

    @Test
    public void helpShowsTheHelpPageWithItsLinesApart() throws Exception {
        Help help = onEdt(Help::new);
        JEditorPane pane = find(help, JEditorPane.class, p -> true);
        String text = pane.getDocument().getText(0, pane.getDocument().getLength());
        // The whole text is the failure message, so a mismatch shows what the page held.
        assertTrue(text, text.contains("Each module pairs the written exposition of a proof"));
    }

    @Test
    public void aboutShowsBothPictures() {
        assertTrue(About.PHIL.getIconWidth() > 0);
        assertTrue(About.CALLIE.getIconWidth() > 0);
    }

    @Test
    public void definitionPdfsOpenInTheConfiguredViewer() throws Exception {
        // Points the viewer at the recording script in BIN, so each run writes its arguments to
        // viewer.args.
        GUIActions.setProperty("pdf.viewer", new File(BIN, "viewer").getPath());
        SplashGUI splash = new SplashGUI();
        String[][] buttons = { { "About Combinatorial Proofs", "CombProofIntro.pdf" },
                { "View Common Definitions", "CommonDefs.pdf" }, { "About VCP", "ProjectIntro.pdf" } };
        for (String[] b : buttons) {
            // record waits for a non-empty file, so clearing it first makes each button's call the
            // one that is read.
            clearRecord("viewer");
            click(button(splash, b[0]));
            // Each button must pass the absolute path of its PDF under modules/definitions.
            assertEquals(Arrays.asList(new File("modules/definitions/" + b[1]).getAbsolutePath()), record("viewer"));
        }
    }

    @Test
    public void aMissingPdfIsReported() throws Exception {
        // Called later because the error dialog is modal and would block the test thread.
        later(() -> GUIActions.displayPDF("modules/none.pdf"));
        JDialog dialog = (JDialog) window("PDF file does not exist", 10000);
        JOptionPane pane = find(dialog, JOptionPane.class, p -> true);
        // The message names the absolute path, not the relative one that was given.
        assertEquals(new File("modules/none.pdf").getAbsolutePath() + " does not exist", pane.getMessage());
        onEdt(() -> { dialog.dispose(); return null; });
    }

    @Test
    public void htmlOpensInFirefoxAsOneArgument() throws Exception {
        clearRecord("firefox");
        // The URL contains a space, and the single expected line checks it was not split into two
        // arguments.
        GUIActions.displayHTML("file:///tmp/a page.html");
        assertEquals(Arrays.asList("file:///tmp/a page.html"), record("firefox"));
    }

    @Test
    public void aWorkingDirectoryConfigMapsItsOwnCategoryPdfs() throws Exception {
        // The config adds a Graphs category with its own PDF, and initialize reads the file again.
        Files.write(CONFIG.toPath(), Arrays.asList("categories=Binomial,Graphs", "Graphs.pdf=graphs.pdf"));
        GUIActions.initialize(vcp);
        // The lookup key is the lowercased category, graphs, although the config says Graphs.pdf.
        assertEquals("graphs.pdf", GUIActions.categoryPDFs.get("graphs"));
    }

    @Test
    public void pdfPreferencesSaveTheViewerOnOkAndNothingOnCancel() throws Exception {
        PDFPrefs prefs = onEdt(PDFPrefs::new);
        // Switches to a custom viewer, whose path is typed into the first text field found.
        click(button(prefs, "Specify a Viewer"));
        onEdt(() -> { find(prefs, JTextField.class, f -> true).setText("/usr/bin/evince"); return null; });
        click(button(prefs, "OK"));
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(CONFIG)) {
            saved.load(in);
        }
        // OK must have written the typed viewer to vcp.cfg.
        assertEquals("/usr/bin/evince", saved.getProperty("pdf.viewer"));
        // Resets the viewer in memory, so reading it back proves initialize loaded it from the
        // file.
        GUIActions.setProperty("pdf.viewer", "default");
        GUIActions.initialize(vcp);
        assertEquals("/usr/bin/evince", GUIActions.getProperty("pdf.viewer"));
        // Reloading the saved config still gives three categories.
        assertEquals(3, GUIActions.getCategories().length);

        // With the file gone, Default Viewer then Cancel must neither write vcp.cfg nor change the
        // viewer in memory.
        CONFIG.delete();
        PDFPrefs other = onEdt(PDFPrefs::new);
        click(button(other, "Default Viewer"));
        click(button(other, "Cancel"));
        assertFalse(CONFIG.exists());
        assertEquals("/usr/bin/evince", GUIActions.getProperty("pdf.viewer"));
    }
}
