/*
 * Runs an animation as a sequence of parts, with speed, pause and single-step control driven from
 * a ControlPanel. Each part's animate() runs on its own thread. Parts call sleep() between frames,
 * and that is where pausing takes effect: sleep() passes two semaphore gates that pause() and
 * step() close and open from the UI. run() reports part start, finish and completion back to the
 * panel.
 */
package vcp.animation;

public class Animation implements Runnable
{
   private final static int DEFAULT_DELAY = 300;

   private int maxDelay = 800;
   private int minDelay = 50;
   /**
    * A twentieth of the delay range: with bounds 800 and 50 it is 750 / 20 = 37 (integer
    * division).
    */
   private int delayStep;

   protected volatile Thread aniThread = null;
   protected int delay = DEFAULT_DELAY;

   protected ControlPanel cPanel;
   
   private volatile boolean paused = false;
   /**
    * sPause is held by pause() while paused, which blocks sleep(). sStep lets step() wait until
    * the animation thread has got past that gate.
    */
   private Semaphore sPause = new Semaphore();
   private Semaphore sStep = new Semaphore();
   
   protected AnimationPart[] partArray;
   protected int part;

   /**
    * Leaves cPanel unset and delayStep at 0; run() uses cPanel, so a subclass must set it itself.
    */
   protected Animation()
   {
   }

   public Animation(ControlPanel cPanel)
   {
      this(cPanel, 800, 50, DEFAULT_DELAY);
   }

   public Animation(ControlPanel cPanel, int delay)
   {
      this(cPanel, 800, 50, delay);
   }

   public Animation(ControlPanel cPanel, int maxDelay, int minDelay, int delay)
   {
      this.delay = delay;
      this.maxDelay = maxDelay;
      this.minDelay = minDelay;
      // Clamps the starting delay into the range; with default bounds, 1000 becomes 800.
      if(this.delay > this.maxDelay) this.delay = this.maxDelay;
      else if(this.delay < this.minDelay) this.delay = this.minDelay;
      delayStep = (this.maxDelay - this.minDelay) / 20;
      this.cPanel = cPanel;
      this.cPanel.setAnimation(this);
      part = 0;
   }

   /**
    * The Thread.sleep is cut short by an interrupt from pause() or step(). While paused, the
    * thread then blocks at sPause, still holding sStep.
    */
   protected void sleep(int delay)
   {
      try
      {
	      Thread.sleep(delay);
      } catch (InterruptedException e) { }

      sStep.acquireUninterruptibly();
      sPause.acquireUninterruptibly();
      sPause.release();
      sStep.release();

      // Wait for a step() that is handing over control to finish.
      synchronized (this)
      {
      }
   }
   protected void sleep() { sleep(delay); }

   /**
    * Holding sPause makes the next sleep() block, and the interrupt ends the current delay early
    * so the pause shows at once.
    */
   public void pause()
   {
      if (!paused)
      {
	      paused = true;
	      sPause.acquireUninterruptibly();
	      if (isInProgress())
	         aniThread.interrupt();
      }
   }
   
   public void start()
   {
      paused = false;
      sPause.release();
   }
   
   /**
    * Opens the pause gate for one frame. It waits on sStep until the animation thread is through,
    * then closes the gate again. It then interrupts the thread so its next delay ends at once and
    * it stops at the gate again.
    */
   public void step()
   {
      if (isPaused())
      {
	         sPause.release();
	   synchronized (this)
	   {
	      sStep.acquireUninterruptibly();
	      sPause.acquireUninterruptibly();
	      aniThread.interrupt();
	   }
	   sStep.release();
      }
   }
   
   public boolean isInProgress()
   {
      return aniThread != null;
   }
   
   public boolean isPaused()
   {
      return paused;
   }

   public void slower()
   {
      delay += delayStep;
      if(delay > maxDelay) delay = maxDelay;
   }

   public void faster()
   {
      delay -= delayStep;
      if(delay < minDelay) delay = minDelay;
   }

   /**
    * Maps delay linearly to 100..0, with minDelay giving 100. For example, delay 300 in 50..800
    * gives 100 - 100*250/750 ≈ 66.7.
    */
   public double getSpeed()
   {
      return 100. - 100. * ((double)(delay - minDelay) / (maxDelay - minDelay));
   }

   /**
    * Inverse of getSpeed, not clamped: speed 50 gives 0.5*750 + 50 = 425 ms.
    */
   public void setSpeed(double speed)
   {
      delay = (int)((100. - speed) / 100. * (maxDelay - minDelay) + minDelay);
   }
   
   /**
    * Each part runs on a new thread. partArray must be set first. A call while a part runs does
    * nothing, so a quick second click starts no second part.
    */
   public void startNextPart()
   {
      if (partArray == null)
	      throw new IllegalStateException("part array has not been set");
      if (isInProgress())
	      return;
      aniThread = new Thread(this);
      aniThread.start();
   }
   
   /**
    * The panel callbacks here run on the part's thread, not the Swing event thread. aniThread is
    * cleared before partFinished so that startNextPart accepts the next part.
    */
   public void run()
   {
      aniThread = Thread.currentThread();

      cPanel.partStarted();
      if (part< partArray.length)
	      partArray[part++].animate();
      aniThread = null;
      if (part < partArray.length)
	      cPanel.partFinished();
      else
	      cPanel.animationComplete();
   }

   public void setPartArray(AnimationPart[] pa) { partArray = pa; }
}
