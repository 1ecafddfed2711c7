/*
 * A one-row panel of buttons driving an Animation. Slower and faster change the delay, pause
 * toggles pausing, and the next-part button starts each part. While paused, the faster button is
 * relabelled Step and single-steps a running part, and slower is disabled. The animation's
 * callbacks switch the next-part button's label and enabled state as parts start and end.
 */
package vcp.animation;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

public class DefaultControlPanel extends ControlPanel implements ActionListener
{
   public static ImageIcon PAUSE_ICON = new ImageIcon(
      DefaultControlPanel.class.getResource("/vcp/animation/media-pause.png"));
   public static ImageIcon PLAY_ICON = new ImageIcon(
      DefaultControlPanel.class.getResource("/vcp/animation/media-play.png"));
   public static ImageIcon FFWD_ICON = new ImageIcon(
      DefaultControlPanel.class.getResource("/vcp/animation/media-ffwd.png"));
   public static ImageIcon REWIND_ICON = new ImageIcon(
         DefaultControlPanel.class.getResource("/vcp/animation/media-rewind.png"));

   JButton nextPart;
   JButton slower;
   JButton faster;
   JButton pause;
   JLabel speed;
   
   public DefaultControlPanel()
   {
      // Five components are added, so a GridLayout fixed at one row grows to five columns.
      setLayout(new GridLayout(1,4));
      nextPart = new JButton("Start Visualization");
      slower   = new JButton(REWIND_ICON);
      pause    = new JButton(PAUSE_ICON);
      faster   = new JButton(FFWD_ICON);

      speed    = new JLabel("");
      
      nextPart.addActionListener(this);
      slower.addActionListener(this);
      pause.addActionListener(this);
      faster.addActionListener(this);

      add(speed);
      add(slower);
      add(pause);
      add(faster);
      add(nextPart);
   }
   
   public void addNotify()
   {
      super.addNotify();
      validate();
   }

   /**
    * A speed of exactly 0, the longest delay, reads as 1%; other speeds are truncated, so 66.7
    * reads 66%.
    */
   public void showSpeed(double speed)
   {
      if(speed == 0) speed = 1.;
      this.speed.setText("Speed: " + (int)speed  + "%");
   }

   public void partStarted()
   {
      // Disabled while a part runs; a second part cannot start until partFinished.
      nextPart.setText("Continue");
      nextPart.setEnabled(false);
   }
   
   public void partFinished()
   {
      nextPart.setEnabled(true);
   }
   
   public void animationComplete()
   {
      nextPart.setEnabled(false);
      nextPart.setText("Done");
   }
   
   public void actionPerformed(ActionEvent e)
   {
      Object s = e.getSource();
      
      if(s == nextPart) ani.startNextPart();
      else if(s == slower) 
      {
	      // Speed changes are ignored while paused.
	      if(!ani.isPaused())
	      {
	         ani.slower();
	         showSpeed(ani.getSpeed());
	      }
      } else if( s == faster) 
      {
	      if(!ani.isPaused()) 
	      {
	         ani.faster();
	         showSpeed(ani.getSpeed());
	      } else if (ani.isInProgress())
	         ani.step();
      } else if( s == pause) 
      {
	      // Entering pause turns the faster button into Step; leaving it restores the fast-forward
	      // icon.
	      if(!ani.isPaused())
	      {
	         pause.setIcon(PLAY_ICON);
	         slower.setEnabled(false);
	         faster.setIcon(null);
	         faster.setText("Step");
	         ani.pause();
	      } else 
	      {
	         pause.setIcon(PAUSE_ICON);
	         slower.setEnabled(true);
	         faster.setIcon(FFWD_ICON);
	         faster.setText("");
	         ani.start();
	      }
      }
   }
}
