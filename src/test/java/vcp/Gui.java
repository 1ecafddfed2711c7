package vcp;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Helpers for the GUI tests: finding components, waiting on the event thread, and reading what
 * the recording stand-ins in bin/ (firefox, xpdf, viewer) were called with.
 */
public class Gui {

    public static final File BIN;

    static {
        try {
            BIN = new File(Gui.class.getResource("/bin").toURI());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (File f : BIN.listFiles())
            f.setExecutable(true);
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    public static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> p) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test(type.cast(c)))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(findAll((Container) c, type, p));
        }
        return found;
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
        List<T> all = findAll(root, type, p);
        return all.isEmpty() ? null : all.get(0);
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Clicks later on the event thread, for a button whose action may block in a modal dialog. */
    public static void clickLater(AbstractButton b) {
        later(b::doClick);
    }

    public static void click(AbstractButton b) throws Exception {
        onEdt(() -> { b.doClick(); return null; });
    }

    /** The showing window with this title, waiting for it up to the time given. */
    public static Window window(String title, long millis) throws Exception {
        Window[] w = new Window[1];
        poll("window " + title, millis, false, () -> {
            for (Window x : Window.getWindows())
                if (x.isShowing() && title.equals(x instanceof Dialog ? ((Dialog) x).getTitle()
                        : x instanceof Frame ? ((Frame) x).getTitle() : null))
                    w[0] = x;
            return w[0] != null;
        });
        return w[0];
    }

    /** Fails with the message of an error dialog that the code under test has shown. */
    public static void failOnErrorDialog() {
        for (Window x : Window.getWindows())
            if (x.isShowing() && x instanceof JDialog) {
                JOptionPane pane = find((JDialog) x, JOptionPane.class, p -> true);
                if (pane != null && pane.getMessageType() == JOptionPane.ERROR_MESSAGE)
                    fail("error dialog " + ((JDialog) x).getTitle() + ": " + pane.getMessage() + " "
                            + findAll(pane, JTextArea.class, t -> true).stream().map(JTextArea::getText).toList());
            }
    }

    public static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        poll(what, millis, true, condition);
    }

    private static void poll(String what, long millis, boolean failOnError, Callable<Boolean> condition)
            throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!onEdt(condition)) {
            if (failOnError)
                failOnErrorDialog();
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }

    /** Forgets what the stand-in was last called with. */
    public static void clearRecord(String program) {
        new File(BIN, program + ".args").delete();
    }

    /** The arguments the stand-in was called with, waiting for the call. */
    public static List<String> record(String program) throws Exception {
        File f = new File(BIN, program + ".args");
        waitFor(program + " to be run", 10000, () -> f.length() > 0);
        Thread.sleep(100);
        return Files.readAllLines(f.toPath());
    }
}
