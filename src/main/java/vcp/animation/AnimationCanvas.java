package vcp.animation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A generic canvas used for animations.  The graphics of this canvas are
 * rendered with anti-aliasing.
 */
public class AnimationCanvas extends JComponent
{
   /** The buffer current image. */
   protected BufferedImage bimg;

   /**
    * Size of the backing image. It is fixed, since minimum, preferred and maximum sizes are all
    * set to it.
    */
   protected int w = 600;
   protected int h = 400;

   public AnimationCanvas()
   {
      this(600, 400, Color.white);
   }

   /**
    * Constructs a canvas with the given background color.
    */
   public AnimationCanvas(Color background)
   {
      this(600, 400, background);
   }

   /**
    * Constructs an animation canvas of the given width and height and with a
    * given background color.
    */
   public AnimationCanvas(int width, int height, Color background)
   {
      w = width;
      h = height;
      setOpaque(true);
      Dimension dim = new Dimension(w, h);
      setPreferredSize(dim);
      setSize(dim);
      setMinimumSize(dim);
      setMaximumSize(dim);
      setBackground(background);
   }

   /**
    * Paints this canvas by drawing the image to the graphics contex of this
    * canvas and then disposing of the graphics context of this canvas.
    */
   public void paintCanvas()
   {
      // Draws immediately rather than through repaint(). g is null while the component is not
      // displayable, and nothing is drawn before getImageGraphics has created the image.
      Graphics g = getGraphics();

      if (g != null && bimg != null)
      {
         g.drawImage(bimg, 0, 0, null);
	      g.dispose();
      }
   }

   /**
    * Draws only the buffered image. Before the first getImageGraphics call nothing is painted, not
    * even the background.
    */
   public void paintComponent(Graphics g)
   {
      if (bimg != null)
      {
         g.drawImage(bimg, 0, 0, null);
      }
   }

   /**
    * Gets the Graphics2D object used to draw into the underlying image of this
    * AnimationCanvas.
    */
   public Graphics2D getImageGraphics()
   {
      return getImageGraphics(true);
   }

   /**
    * Gets the Graphics2D object used to draw into the underlying image of this
    * AnimationCanvas, optionally clearing the image first.
    */
   public Graphics2D getImageGraphics(boolean clear)
   {
      Graphics2D g2 = null;
      if (bimg == null)
      {
         // createImage returns null while the component is not displayable, so call this only once
         // the canvas is shown.
         bimg = (BufferedImage) createImage(w, h);
      }

      // Every call creates a new Graphics2D, which the caller should dispose.
      g2 = bimg.createGraphics();
      if (clear)
      {
         g2.setBackground(getBackground());
         g2.clearRect(0, 0, w, h);
      }
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
         RenderingHints.VALUE_ANTIALIAS_ON );
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
         RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

      return g2;
   }
}
