/*
 * Holds a MathExpression with a colour and a last drawn position. draw pushes the colour into the
 * expression each time and draws it shifted down by half its height from y.
 */
package modules.binomial;

import java.awt.Color;
import java.awt.Graphics2D;

import vcp.mathnotation.MathExpression;

public class GraphicLabel {
    MathExpression expr;
    Color color;
    float x;
    float y;


    public GraphicLabel(MathExpression expr) {
        this.expr = expr;
        this.color = Color.BLACK;
    }

    /**
     * Keeps the RGB components and replaces only the alpha, which must lie in 0..1.
     */
    public void setAlpha(float alpha) {
        float[] components = color.getColorComponents(null);
        color = new Color(components[0], components[1], components[2], alpha);
    }

    public void draw(Graphics2D g2, float x, float y) {
        this.x = x;
        this.y = y;
        draw(g2);
    }

    public void draw(Graphics2D g2) {
        expr.setColor(color);
        double height = expr.getHeight(g2);        
        expr.draw(g2, x, (float)(y+height/2.0));
    }

}
