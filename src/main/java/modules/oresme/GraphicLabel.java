/*
 * Pairs a math expression with a color and a remembered position so it can be redrawn.
 */
package modules.oresme;

import java.awt.Color;
import java.awt.Graphics2D;

import vcp.mathnotation.MathExpression;

public class GraphicLabel 
{
	MathExpression expr;
	Color color;
	float x, y;
	
	public GraphicLabel(MathExpression expr) 
	{
		this.expr = expr;
		color = Color.BLACK;
	}
	
	public void setAlpha(float alpha)
	{
		float[] comp = color.getColorComponents(null);
		color = new Color(comp[0], comp[1], comp[2], alpha);
	}
	
	public void draw(Graphics2D g, float x, float y)
	{
		// Stores the position so that later draw(g) calls repaint at the same spot.
		this.x = x;
		this.y = y;
		draw(g);
	}
	
	public void draw(Graphics2D g)
	{
		// The color is applied on every draw, so a setAlpha change shows on the next draw.
		expr.setColor(color);
		expr.draw(g,x,y);
	}

}
