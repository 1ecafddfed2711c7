/*
 * Draws an outlined box with a centred text label and animates it one step per call. expand widens
 * the box toward 250 divided by part, move walks its position toward a target, and fadeLabel
 * lowers the label's alpha. Each of these returns true once its goal is reached, so a loop can
 * keep calling it until then. draw places the box at the stored x and y. The label font is built
 * on the first draw that has text and is reused after that.
 */
package modules.oresme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.GlyphVector;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import vcp.utilities.NoFontFoundException;
import vcp.utilities.UnicodeUtil;

public class UnitPart {
	
   /**
    * Pixels that expand and move advance per call; the last step snaps straight to the goal.
    */
   float speed = 5;
	
   Font font;
	
   /**
    * The full width of 250 is divided by part, so part 5 gives boxes 50 wide; h is both the height
    * and the side of an unscaled square.
    */
   float w = 250;
   float h = 50;
	
   float x;
   float y;
	
   float part;
	
   /**
    * Kept apart from color's own alpha; draw joins it to color's RGB for the text only.
    */
   float labelAlpha = 1;
	
   Color color;
   Rectangle2D.Float rect;
   GlyphVector label;
   String labelText;
   Stroke stroke;
	
   float labelWidth;
	
   public UnitPart (String labelText, float part) {
	   this(labelText, part, true);
   }

   /**
    * With scaled false the box starts as a 50 by 50 square, but expand still resizes it toward
    * w/part. Float division means part 0 gives an infinite width rather than an exception.
    */
   public UnitPart (String labelText, float part, boolean scaled) {
      this.part = part;
	  if (scaled)
         rect = new Rectangle2D.Float(0, 0, w/this.part, h);
      else
         rect = new Rectangle2D.Float(0, 0, h, h);
      stroke = new BasicStroke(3);
      this.labelText = labelText;
      font = null;
      labelWidth = 0;
      color = Color.BLACK;
   }
	
   public boolean expand() {
	   // Example: a target of 125 from width 50 at speed 5 takes 15 calls, the last landing
	   // exactly on 125 so the equality test holds.
	   if (rect.width + speed <= w / part)
         rect.width += speed;
	   else
         rect.width = w / part;
       
      return rect.width == w / part;
   }
	
   /**
    * Changes the box's colour alpha as well as the label's, whereas setLabelAlpha leaves the box
    * untouched.
    */
   public void setAlpha (float a) {
	   labelAlpha = a;
	   float[] v = color.getColorComponents(null);
	   color = new Color(v[0], v[1], v[2], a);
   }

   public void setLabelAlpha (float a) {
	   labelAlpha = a;
   }
	
   public float getWidth() {
	   return rect.width;
   }
   
   public float getHeight() {
	  return rect.height;
   }
	
   /**
    * Each line halves the remaining width: width 250 puts lines at x+125, 187.5, 218.75, 234.375
    * and 242.1875.
    */
   private void drawDivisions(Graphics2D g2d) {
      int n = 5;
      double lineX = x;
      double s = rect.width;
      for (int i = 0; i < n; i++) {
         s = s / 2.0;
         lineX = lineX + s;
         g2d.draw(new Line2D.Double(lineX, y, lineX, y + rect.height));
      }
   }
	
   /**
    * Each axis steps by speed and snaps once within speed: from x 0 to 12 at speed 5 goes 5, 10,
    * then 12, returning true on the third call.
    */
   public boolean move (float x, float y) {
      if (this.x + speed <= x)
    	  this.x = this.x + speed;
      else if (this.x - speed >= x)
    	  this.x = this.x - speed;
      else 
    	  this.x = x;
		
      if (this.y + speed <= y)
    	  this.y = this.y + speed;
      else if (this.y - speed >= y)
    	  this.y = this.y - speed;
      else
    	  this.y = y;
		
      return this.x == x && this.y == y;
   }
   
   public void setLabel (String labelText) {
	   this.labelText = labelText;
   }
	
   public boolean fadeLabel (String labelText, float speed) {
	   // Uses the speed argument rather than the field, and clamps at 0 so that the final call
	   // returns true.
	   labelAlpha -= speed;
	   if (labelAlpha < 0)  labelAlpha = 0;
	  
      return labelAlpha == 0;
   }
	
   public void draw(Graphics2D g, float x, float y) {
  	  this.x = x;
  	  this.y = y;

      draw(g);
   }
	
   /**
    * Falls back to a bold SansSerif when no Greek font is found, after printing the available
    * fonts.
    */
   private Font getFont()
   {
      try {
         return UnicodeUtil.getGreekFont(UnicodeUtil.SANS).
                         deriveFont(Font.BOLD);
      } catch(NoFontFoundException e) {
         Font[] list = e.getFontList();
         for(int i = 0; i < list.length; i++)
            System.out.println(list[i]);
      }
      return new Font("SansSerif", Font.BOLD, 12);
   }
   
   public void draw(Graphics2D g) {
      // Works on a copy so stroke and colour changes don't reach the caller's graphics; the copy
      // is disposed at the end.
      g = (Graphics2D)g.create();
      rect.x = x;
	  rect.y = y;

      //draw rectangle
      g.setStroke(stroke);
      g.setColor(color);
      g.draw(rect);
		
      //draw label
      if (labelText != null) {
         // Runs once. The size makes ascent plus descent come to 20: 16 at 12 point gives 15
         // point. labelWidth is measured on each draw, in that font and the current text.
         if (font == null) {
            font = getFont().deriveFont(12.0f);
            FontMetrics fm = g.getFontMetrics(font);
            float ratio = fm.getAscent() + fm.getDescent();
            font = font.deriveFont(240.0f / ratio);
         }
         label = font.createGlyphVector(g.getFontRenderContext(), labelText);
         labelWidth = (float) label.getLogicalBounds().getWidth();
      
         float v[] = color.getColorComponents(null);
		 g.setColor(new Color(v[0], v[1], v[2], labelAlpha));
		 // Centres the label using its measured width; the baseline sits 35 below the top of the
		 // 50-high box.
		 g.drawGlyphVector(label, x + rect.width / 2 - labelWidth / 2, y + 35);
      }
      g.dispose();
   }
}
