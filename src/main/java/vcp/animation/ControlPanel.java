/*
 * Base for panels that drive an Animation. setAnimation shows the animation's current speed at
 * once, and the callbacks report part progress.
 */
package vcp.animation;

import javax.swing.JPanel;

public abstract class ControlPanel extends JPanel
{
   Animation ani;

   abstract public void showSpeed(double speed);
   abstract public void partStarted();
   abstract public void partFinished();
   abstract public void animationComplete();

   public ControlPanel()
   {
   }
   
   public ControlPanel(Animation ani)
   {
      setAnimation(ani);
   }
   
   public void setAnimation(Animation ani)
   {
      this.ani = ani;
      showSpeed(this.ani.getSpeed());
   }
}
