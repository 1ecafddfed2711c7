/*
 * Exercises three parts of vcp.animation. First, the package's Semaphore blocks a multi-permit
 * acquire until enough permits exist. Second, an FPSAnimation's fps follows its slider. Third, an
 * Animation on a DefaultControlPanel pauses, steps once and runs two counting parts to Done.
 */
package vcp.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static vcp.Gui.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class AnimationTest {

    @Test
    public void acquireWaitsUntilThereAreEnoughPermits() throws Exception {
        // Starts with no permits, so the first acquire must block.
        Semaphore s = new Semaphore(0);
        Thread t = new Thread(() -> {
            try {
                s.acquire(2);
            } catch (InterruptedException e) { }
        });
        t.start();
        // Spins until the thread is parked, so the releases below happen after acquire has started
        // waiting.
        while (t.getState() != Thread.State.WAITING)
            Thread.sleep(10);
        s.release(1);
        // One permit is not enough for acquire(2): after 300 ms the thread still waits and the
        // permit stays available.
        t.join(300);
        assertTrue(t.isAlive());
        assertEquals(1, s.availablePermits());
        s.release(1);
        t.join(5000);
        // Both permits were taken together once the second arrived.
        assertEquals(0, s.availablePermits());

        // A release of two permits lets both of two waiters go on.
        Thread[] waiters = new Thread[2];
        for (int i = 0; i < waiters.length; i++) {
            waiters[i] = new Thread(() -> {
                try {
                    s.acquire(1);
                } catch (InterruptedException e) { }
            });
            waiters[i].start();
        }
        for (Thread w : waiters)
            while (w.getState() != Thread.State.WAITING)
                Thread.sleep(10);
        // A single release of two must wake both waiters, each needing one permit.
        s.release(2);
        for (Thread w : waiters) {
            w.join(5000);
            assertFalse(w.isAlive());
        }
    }

    @Test
    public void sliderKeepsTheFrameRateItShows() throws Exception {
        SliderControlPanel panel = onEdt(SliderControlPanel::new);
        FPSAnimation ani = onEdt(() -> new FPSAnimation(panel, 15) { });
        // Before any slider change, fps is the value passed to the constructor.
        assertEquals(15, ani.fps);
        onEdt(() -> { panel.slider.setValue(99); return null; });
        // Slider 99 must give 79 fps and slider 25 must give 28, the pairs this test pins down.
        assertEquals(79, ani.fps);
        onEdt(() -> { panel.slider.setValue(25); return null; });
        assertEquals(28, ani.fps);
    }

    @Test
    public void pauseStopsThePartAndStepMovesItOnByOneSleep() throws Exception {
        DefaultControlPanel panel = onEdt(DefaultControlPanel::new);
        AtomicInteger steps = new AtomicInteger();
        Animation ani = new Animation(panel, 800, 50, 50);
        // Each run of this part counts 20 steps with an animation sleep after each, so two parts
        // add up to 40.
        AnimationPart counting = () -> {
            for (int i = 0; i < 20; i++) {
                steps.incrementAndGet();
                ani.sleep();
            }
        };
        ani.setPartArray(new AnimationPart[] { counting, counting });
        // The first click on nextPart starts part one on the animation's thread.
        click(panel.nextPart);
        waitFor("the part to start", 5000, () -> steps.get() > 2);
        click(panel.pause);
        assertTrue(ani.isPaused());
        // The first 200 ms lets any step already under way finish, and the next 300 ms must add no
        // step.
        Thread.sleep(200);
        int paused = steps.get();
        Thread.sleep(300);
        assertEquals(paused, steps.get());
        // While paused, the faster button turns into Step.
        assertEquals("Step", panel.faster.getText());
        click(panel.faster);
        waitFor("one step", 5000, () -> steps.get() == paused + 1);
        // After exactly one step, a further 300 ms must bring no more.
        Thread.sleep(300);
        assertEquals(paused + 1, steps.get());
        // The second click on pause resumes the part.
        click(panel.pause);
        waitFor("the first part to finish", 10000, () -> panel.nextPart.isEnabled());
        assertEquals(20, steps.get());
        // Between the two parts the button reads Continue, and after the last one it reads Done.
        assertEquals("Continue", panel.nextPart.getText());
        click(panel.nextPart);
        waitFor("the animation to complete", 10000, () -> "Done".equals(panel.nextPart.getText()));
        assertEquals(40, steps.get());
    }
}
