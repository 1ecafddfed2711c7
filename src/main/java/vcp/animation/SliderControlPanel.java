/*
 * Controls an Animation with a 0..100 speed slider, a pause/play toggle, a separate Step button
 * and the next-part button. The slider sets the speed only on release, and showSpeed writes the
 * resulting speed back, so the knob settles on the speed actually in effect. Step is enabled only
 * while paused with a part running; partStarted, partFinished and the pause toggle keep that up to
 * date. animationComplete disables every control.
 */
package vcp.animation;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This is an animation control panel replaces the default speed control
 * buttons with a slider.
 */
public class SliderControlPanel extends ControlPanel
   implements ActionListener, ChangeListener
{
   public static ImageIcon PAUSE_ICON = new ImageIcon(
      SliderControlPanel.class.getResource("/vcp/animation/media-pause.png"));
   public static ImageIcon PLAY_ICON = new ImageIcon(
      SliderControlPanel.class.getResource("/vcp/animation/media-play.png"));
      
   JButton nextPart;
   JButton step;
   JButton pause;
   JSlider slider;
   
   public SliderControlPanel()
   {
      // Columns: slider, pause, step, a filling gap, then the next-part button at the right edge.
      setLayout(new TableLayout(new double[][] 
         { { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
	         TableLayout.FILL, TableLayout.PREFERRED },
	         { TableLayout.PREFERRED } }));
      
      nextPart = new JButton("Start Visualization");
      // A default JSlider spans 0..100, matching the percent speed.
      slider   = new JSlider();
      pause    = new JButton(PAUSE_ICON);
      step     = new JButton("Step");
      step.setEnabled(false);

      Hashtable labelTable = new Hashtable();
      labelTable.put( new Integer( 0 ), new JLabel("Slow") );
      labelTable.put( new Integer( 100 ), new JLabel("Fast") );
      slider.setLabelTable( labelTable );
      slider.setPaintLabels(true);
      
      nextPart.addActionListener(this);
      slider.addChangeListener(this);
      pause.addActionListener(this);
      step.addActionListener(this);

      add(slider, "0,0");
      add(pause, "1,0");
      add(step, "2,0");
      add(nextPart, "4,0");
      
      // Fixed at the size fitting its first label, so the button keeps that width when its text
      // becomes Continue or Done.
      Dimension size = nextPart.getPreferredSize();
      nextPart.setPreferredSize(size);
      nextPart.setMinimumSize(size);
      nextPart.setMaximumSize(size);
      nextPart.setSize(size);
   }
   
   public void addNotify()
   {
      super.addNotify();
      validate();
   }

   public void showSpeed(double speed)
   {
      // Setting a new value fires stateChanged, which sets the animation speed again from this
      // truncated value; that speed shows as the same value, so the loop stops there.
      slider.setValue((int)speed);
   }

   public void partStarted()
   {
      nextPart.setText("Continue");
      nextPart.setEnabled(false);
      // A part started while paused stops at its first sleep, so Step must be usable at once.
      if (ani.isPaused())
         step.setEnabled(true);
   }
   
   public void partFinished()
   {
      nextPart.setEnabled(true);
      step.setEnabled(false);
   }
   
   public void animationComplete()
   {
      nextPart.setEnabled(false);
      step.setEnabled(false);
      slider.setEnabled(false);
      pause.setEnabled(false);
      nextPart.setText("Done");
   }
   
   public void actionPerformed(ActionEvent e)
   {
      Object s = e.getSource();
      
      if(s == nextPart) ani.startNextPart();
      else if( s == step) 
      {
         // Step needs a running part to act on; otherwise nothing happens.
         if (ani.isPaused() && ani.isInProgress())
            ani.step();
      } else if( s == pause) 
      {
	      if(!ani.isPaused())
	      {
	         pause.setIcon(PLAY_ICON);
	         if (ani.isInProgress())
	            step.setEnabled(true);
	         ani.pause();
	      } else 
	      {
	         pause.setIcon(PAUSE_ICON);
	         step.setEnabled(false);
	         ani.start();
	      }
      }
   }

   public void stateChanged(ChangeEvent e)
   {
      // Ignored while the knob is dragged, so the speed changes once on release. For a plain
      // Animation with delay bounds 50..800, value 66 gives delay 0.34*750 + 50 = 305, whose speed
      // reads back as exactly 66.
      if(!slider.getValueIsAdjusting())
      {
	      ani.setSpeed(slider.getValue());
	      showSpeed(ani.getSpeed());
      }
   }
}
