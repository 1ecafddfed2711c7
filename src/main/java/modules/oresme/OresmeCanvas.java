/*
 * A fixed 600 by 400 component that shows an offscreen image: callers draw into it through
 * getImageGraphics, then show it with paintCanvas or a normal repaint. The draw method moves a
 * UnitPart at y 40 back and forth between x 0 and 200, 5 pixels per call.
 */
package modules.oresme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public class OresmeCanvas extends JComponent
{
	BufferedImage bimg;
	int w = 600, h = 400;
	long paintNum = 0;
	
	public OresmeCanvas(Color background)
	{
		setOpaque(true);
		setPreferredSize(new Dimension(w,h));
		setBackground(background);
	}
	UnitPart r = new UnitPart("\u03b1", 2f);
	boolean left = false;
	float step = 5f;
	public void draw(Graphics2D g)
	{
		r.y = 40;
		// At an edge a call only flips the direction and does not move; for example, at x 200
		// going right, 205 exceeds 200, so left is set and x stays 200.
		if (left)
		{
			if (r.x - step >= 0) 
				r.x -= step;
			else
				left = false;
		}
		else
		{
			if (r.x + step <= 200)
				r.x += step;
			else
				left = true;
		}
		r.draw(g);
	}
	public void paintCanvas()
	{	
		// Paints at once, outside the repaint cycle; getGraphics returns null while the component
		// is not displayable.
		Graphics g = getGraphics();
		if (g != null)
		{
			if (bimg != null)
			{					
				g.drawImage(bimg, 0, 0, null);
			}
			g.dispose();
		}
	}
	
	public void paintComponent(Graphics g)
	{
		if (bimg != null)
			g.drawImage(bimg, 0, 0, null);
	}

	public Graphics2D getImageGraphics()
	{
		return getImageGraphics(true);
	}
	
	public Graphics2D getImageGraphics(boolean clear)
	{
		if (this.bimg == null)
			this.bimg = (BufferedImage) createImage(w, h);			
		Graphics2D g = this.bimg.createGraphics();
		// Passing false keeps the previous frame so the caller can draw over it.
		if (clear)
		{
			g.setBackground(getBackground());
			g.clearRect(0,0,w,h);
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		
		return g;
	}
}
