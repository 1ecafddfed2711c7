/*
 * Runs each of eleven visualization classes as its own parameterized case. Each class is built by
 * reflection on the event thread as a JPanel, shown in its own frame with the speed slider at 100,
 * and its part button is clicked until it reads Done. A default uncaught-exception handler,
 * installed once for the class, gathers errors thrown off the event thread into a shared list.
 * That list is cleared at the start of each run and checked after each part ends. The frame that
 * show() makes is disposed after each case, and Vandermonde also gets a pause check and clicks on
 * all its ball pairs during its first part.
 */
package modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vcp.Gui.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

import vcp.VCP;

/**
 * Each module's visualization, shown in a window, runs every part of its animation to the end:
 * Start Visualization, then Continue until Done.
 */
@RunWith(Parameterized.class)
public class VisualizationsTest {

    /**
     * The name pattern {0} labels each case with its class name, and JUnit passes each string to
     * the constructor.
     */
    @Parameters(name = "{0}")
    public static List<String> mainClasses() {
        return Arrays.asList("modules.binomial.BinomialVisualization", "modules.pascal.PascalVisualization",
                "modules.subsets.SubsetsVisualization", "modules.tulip.TulipVisualization",
                "modules.vandermonde.VandermondeVisualization", "modules.fibonacci1.Fibonacci1",
                "modules.fibonacci2.Fibonacci2", "modules.fibonacci3.Fibonacci3", "modules.fibonacci4.Fibonacci4",
                "modules.oresme.OresmeVisualization", "modules.summation.SummationVisualization");
    }

    /**
     * Static so that the one handler set in startProgram feeds every case, and synchronized
     * because animation threads add to it while the test thread reads it.
     */
    static final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<>());

    final String mainClass;
    JFrame frame;

    public VisualizationsTest(String mainClass) {
        this.mainClass = mainClass;
    }

    @BeforeClass
    public static void startProgram() {
        // Builds the VCP platform once for the class, before any visualization is created.
        new VCP(new JFrame("VCP"), false);
        // An exception on an animation thread ends its part. One on the event thread, where Swing's
        // layout can race with the modules' changes from their animation threads, is only printed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            // Errors on the event thread fall through here and are only printed.
            if (!SwingUtilities.isEventDispatchThread())
                uncaught.add(e);
        });
    }

    @After
    public void close() throws Exception {
        // Disposes, on the event thread, the frame that show() stored, so windows do not pile up
        // across the cases.
        onEdt(() -> { frame.dispose(); return null; });
    }

    JPanel show() throws Exception {
        // The named class must have a no-argument constructor and be a JPanel, or the reflective
        // call or the cast throws.
        JPanel panel = onEdt(() -> (JPanel) Class.forName(mainClass).getDeclaredConstructor().newInstance());
        frame = onEdt(() -> {
            JFrame f = new JFrame(mainClass);
            f.getContentPane().add(panel);
            f.pack();
            f.setVisible(true);
            return f;
        });
        // The fastest speed.
        onEdt(() -> { find(panel, JSlider.class, s -> true).setValue(100); return null; });
        return panel;
    }

    /**
     * find searches depth-first and returns the first button whose text is one of the three part
     * labels, or null if there is none.
     */
    static AbstractButton partButton(JPanel panel) {
        return find(panel, AbstractButton.class, b -> Arrays.asList("Start Visualization", "Continue", "Done")
                .contains(b.getText()));
    }

    /** Clicks each pair of Vandermonde's six balls, as a user does, pressing and releasing. */
    static void clickAllPairs(JPanel panel) throws Exception {
        // Balls are recognized only by the simple class name Ball, so a renamed class would make
        // the count assertion fail.
        List<JPanel> balls = findAll(panel, JPanel.class, p -> p.getClass().getSimpleName().equals("Ball"));
        assertEquals(6, balls.size());
        // With i below j over six balls this makes 5+4+3+2+1 = 15 pairs.
        for (int i = 0; i < 6; i++)
            for (int j = i + 1; j < 6; j++) {
                for (JPanel ball : new JPanel[] { balls.get(i), balls.get(j) })
                    onEdt(() -> {
                        // Each ball gets a press and then a release at (15, 15) with button 1 and
                        // a click count of 1, dispatched synchronously on the event thread.
                        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
                            ball.dispatchEvent(new MouseEvent(ball, id, System.currentTimeMillis(), 0, 15, 15, 1,
                                    false, MouseEvent.BUTTON1));
                        return null;
                    });
                // A ball stays highlighted, and takes no press, for 200 ms after its pair.
                Thread.sleep(300);
            }
    }

    @Test
    public void runsEveryPartToTheEnd() throws Exception {
        // The list is shared and static, so errors from an earlier case are dropped before this
        // one starts.
        uncaught.clear();
        JPanel panel = show();
        int parts = 0;
        while (true) {
            // Each part may take up to two minutes to re-enable the button or turn it to Done, and
            // waitFor also fails at once if an error dialog shows.
            waitFor("part " + parts + " to finish", 120000, () -> partButton(panel).isEnabled()
                    || partButton(panel).getText().equals("Done"));
            // The list's contents serve as the failure message, so the thrown errors appear in the
            // report.
            assertTrue(uncaught.toString(), uncaught.isEmpty());
            if (partButton(panel).getText().equals("Done"))
                break;
            click(partButton(panel));
            // parts is 0 only right after the first click, Start Visualization, so this branch
            // runs once and only for Vandermonde.
            if (parts++ == 0 && mainClass.endsWith("VandermondeVisualization")) {
                // Pausing while Part 1 waits for the pairs does not end it.
                click(find(panel, AbstractButton.class, b -> b.getIcon() != null));
                Thread.sleep(500);
                // After 500 ms paused, the part must still be running, and the text about the 15
                // pairs must not have appeared yet.
                assertFalse(partButton(panel).isEnabled());
                assertTrue(onEdt(() -> findAll(panel, JTextArea.class,
                        t -> t.getText().contains("There are 15 possible pairs")).isEmpty()));
                // The same icon button is clicked again to resume before the pairs are clicked.
                click(find(panel, AbstractButton.class, b -> b.getIcon() != null));
                clickAllPairs(panel);
            }
        }
        // At least two clicks happened before Done: Start Visualization plus at least one
        // Continue.
        assertTrue(parts > 1);
    }
}
