/*
 * A line segment with its own color, drawn on a copy of the caller's graphics.
 */
package modules.oresme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

public class DividerLine extends Line2D.Float 
{
	Color color = Color.DARK_GRAY;
	public DividerLine(float x1, float y1, float x2, float y2)
	{
		super(x1,y1,x2,y2);
	}
	
	public void setAlpha(float alpha)
	{
		// Keeps the RGB components and replaces only alpha, so repeated calls set the opacity
		// rather than compound it.
		float[] comp = color.getColorComponents(null);
		color = new Color(comp[0], comp[1], comp[2], alpha);
	}
	
	public void draw(Graphics2D g)
	{
		g = (Graphics2D) g.create();
		g.setColor(color);
		g.draw(this);
		g.dispose();
	}
}
