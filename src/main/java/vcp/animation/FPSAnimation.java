package vcp.animation;

/**
 * This is an Animation that will attempt to run at a specified frame rate (fps)
 * by compensating for time lost due to rendering.
 */
public abstract class FPSAnimation extends Animation
{
   /** Maximum frames per second. */
   final static int MAX_FPS = 80;
   
   /** Minimum frames per second */
   final static int MIN_FPS = 10;
   
   /** Adjustment to fps when using control panel. */
   final static int FPS_STEP = 5;
   
   /** Frame period in milliseconds */
   protected long period = 12;
   
   /** Number of frames per second */
   protected long fps;
   
   /** Number of frames counted since the last report; reset every half
   ** second. */
   protected long actualFPS = 0;
   
   /**
    * Time at which the last frame's wait ended. The next wait subtracts the time elapsed since
    * then from period.
    */
   protected long beforeTime;
      
   /*************************************************************************
   **       Constructors                                                   **
   *************************************************************************/

   /**
    * Constructs an FPSAnimation with the specified control panel and
    * target frames per second.
    */
   public FPSAnimation(ControlPanel cPanel, long fps, boolean printFps)
   {
      this.fps = fps;
      // Frame period in whole milliseconds; e.g. 30 fps gives 33.
      period = (long)(1000.0 / this.fps);
      this.cPanel = cPanel;
      this.cPanel.setAnimation(this);
      part = 0;
      if (printFps)
      {
	      // Prints the frames counted in each 500 ms, doubled to a per-second figure, then resets
	      // the count. The thread never ends.
	      new Thread()
	      {
	         public void run()
	         {
	            while(true)
	            {
	               try
	               {
		               sleep(500);
		               System.out.println(actualFPS * 2);
	               } catch(InterruptedException e) { System.out.println(e); }
	               actualFPS = 0;
	            }
	         }
	      }.start();
      }
   }

   public FPSAnimation(ControlPanel cPanel, long fps)
   {
      this(cPanel, fps, false);
   }

   public void sleep()
   {
      int sleep;
      
      actualFPS ++;
      // Waits whatever remains of the period after drawing, at least 1 ms; e.g. period 12 after 5
      // ms of drawing waits 7.
      sleep = (int)(period - (System.currentTimeMillis() - beforeTime));
      if (sleep <= 0) sleep = 1;
      super.sleep(sleep);
      beforeTime = System.currentTimeMillis();
   }
   
   /**
    * Waits n frames. The first n-1 waits ignore pause; only the last goes through the pausing
    * sleep(). An n of 1 or less waits one frame.
    */
   public void sleep(int n)
   {
      int sleep;
      
      for (int i = 0; i < n - 1; i++)
      {
	      actualFPS ++;
	      sleep = (int)(period - (System.currentTimeMillis() - beforeTime));
	      if (sleep <= 0) sleep = 1;
	      try
	      {
            Thread.sleep(sleep);
	      } catch (InterruptedException e) {}
	      beforeTime = System.currentTimeMillis();
      }
      sleep();
   }
   
   public void run()
   {
      // Frame timing starts when the part begins.
      beforeTime = System.currentTimeMillis();
      super.run();
   }
   
   public void slower()
   {
      fps -= FPS_STEP;
      if(fps < MIN_FPS) fps = MIN_FPS;
      period = (int)(1000. / fps);
   }

   public void faster()
   {
      fps += FPS_STEP;
      if(fps > MAX_FPS) fps = MAX_FPS;
      period = (int)(1000. / fps);
   }

   public double getSpeed()
   {
      // Percentage of the 10..80 fps range; e.g. 45 fps gives 50.
      return 100 * ((fps - MIN_FPS) / (double) (MAX_FPS - MIN_FPS));
   }

   /** Set the speed of the animation as a percent of the maximum speed */
   public void setSpeed(double speed)
   {
      // Inverse of getSpeed; e.g. 50 gives 45 fps and a period of 22 ms.
      fps = Math.round(speed / 100. * (MAX_FPS - MIN_FPS) + MIN_FPS);
      period = (int)(1000. / fps);
   }
}
