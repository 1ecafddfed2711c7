/*
 * A label that paints its text rotated a quarter turn counter-clockwise, so it reads from bottom
 * to top. Its preferred size has the text's width and height swapped.
 */
package vcp.utilities;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VerticalJLabel extends JLabel {

  public VerticalJLabel(String text) {
    super(text);
  }

  public void paintComponent (Graphics g) {
    Graphics2D g2d = (Graphics2D) g;

    g2d.setColor(getForeground());
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
      RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
    GlyphVector gv = getFont().createGlyphVector(g2d.getFontRenderContext(), getText());
    Rectangle2D bb = g2d.getFontMetrics().getStringBounds(getText(), g2d);
    // After the rotation, the ascent extends left of x and the descent right of it, which centres
    // the text across the width. For a width of 30, height 16, ascent 12 and descent 4, x = 19 and
    // the glyphs span 7 to 23.
    double x = (this.getWidth()+bb.getHeight())/2 - 
      g2d.getFontMetrics().getLineMetrics(getText(), g).getDescent();
    double y = this.getHeight();
    // Rotating about (x, y) starts the baseline at the bottom edge and runs it upward.
    g2d.rotate(-Math.PI/2, x, y);
    g2d.drawGlyphVector(gv, (float) x, (float) y);
    // Undoes the rotation so that later painting with this Graphics is not turned.
    g2d.rotate(Math.PI/2, x, y);
    
  }

  public Dimension getPreferredSize() {
    // getGraphics is only available once the label is displayable, so the preferred size must not
    // be asked for before then.
    Graphics g = getGraphics();
    Rectangle2D b = g.getFontMetrics().getStringBounds(getText(), g);
    g.dispose();
    return new Dimension((int) b.getHeight(), (int) b.getWidth());
  }

  public static void main(String [] args) {
    JFrame f = new JFrame();
    JPanel p = new JPanel(new GridLayout(1,2));
    p.add(new VerticalJLabel("T y h j g a K M"));
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.getContentPane().add(p);
    f.pack();
    f.setVisible(true);
  }
}
