/*
 * A Swing panel that shows the formula "sum of i/2^i = 2" as an image, an animation canvas, a
 * scrolling narration area and a slider control panel, and plays a seven-part picture proof of
 * that identity. The inner animation keeps its scene in fields (s1, s2pre, s2, s2Copy, lines,
 * fractions, oneLabel). drawBlocks paints whichever of these are non-null onto the canvas image
 * before each paintCanvas call. The parts run in the order of createPartArray, and each one
 * depends on the state the parts before it left behind, so they cannot be reordered or run alone.
 * Setting a field to null drops it from every later frame.
 */
package modules.oresme;

import info.clearthought.layout.TableLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import vcp.animation.AnimationCanvas;
import vcp.animation.AnimationPart;
import vcp.animation.ControlPanel;
import vcp.animation.FPSAnimation;
import vcp.animation.SliderControlPanel;
import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

/**
 * Lays out its four components in one column and builds the animation when the panel is attached
 * to a component hierarchy.
 */
public class OresmeVisualization extends JPanel  implements ScrollableTextAreaConstants {
  
  AnimationCanvas canvas;
  OresmeAnimation ani;
  /**
   * Passed to the animation through super(cp, 60), so it is the animation's own control panel.
   */
  ControlPanel cp;
  /**
   * Narration target, rewritten or appended to by each part.
   */
  ScrollableTextArea details;
  
  
  /**
   * Builds the components and places them with TableLayout constraints of the form
   * "column,row[,halign,valign]".
   */
  public OresmeVisualization() {
    // one column; rows: formula, canvas, details, controls
    setLayout(new TableLayout(
      new double[][]{{TableLayout.FILL},
                     {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}
      ));
    
    cp = new SliderControlPanel();
    details = new ScrollableTextArea();
    // The width of 20 matters little because the single FILL column stretches the area; the height
    // of 100 is its preferred height within the FILL row.
    details.getJScrollPane().setPreferredSize(new Dimension(20, 100));
    details.setMargins(6);
    canvas = new AnimationCanvas(getBackground());

    MathExpression otherExpr = new MathExpression(new MathSymbol[]{MathSymbol.getSummationSymbol("i = 1", "\u221E",
                                                          MathSymbol.getFractionSymbol(MathSymbol.getTextSymbol("i").toMathExpression(), MathSymbol.getSuperscript("2", "i").toMathExpression()),
                                                          "Sum of i/2^i as i goes from 1 to infinity"),
                                                                   MathSymbol.getTextSymbol("="),
                                                                   MathSymbol.getTextSymbol("2")},
                                                  25);

    // "0,0,c,c" puts the rendered formula in row 0 and centers it both ways.
    add(new JLabel(new ImageIcon(otherExpr.toImage(10))), "0,0,c,c");
    
    add(new JScrollPane(canvas), "0,1,C,C");
    // Row 2 is the FILL row, so the narration takes whatever height the formula, canvas and
    // controls leave over.
    add(details.getJScrollPane(), "0,2");

    add(cp, "0,3");
  } // end constructor()
  
  /**
   * Creates the animation after super.addNotify has run; every call replaces ani with a fresh
   * OresmeAnimation, whose constructor draws the opening frame.
   */
  @Override
  public void addNotify() {
    super.addNotify();
    ani = new OresmeAnimation();
  }
  
  /**
   * Owns the scene state, and each inner Part class animates one step by changing that state and
   * repainting it through drawBlocks.
   */
  protected class OresmeAnimation extends FPSAnimation {
    UnitPart s1;
    UnitPart s2pre;
    UnitPart[] s2;
    UnitPart[] s2Copy;

    GraphicLabel[] fractions;
    DividerLine[] lines;

    /**
     * Four separate "1" glyphs, one each for the left side and the bottom of the two squares.
     */
    GlyphVector[] oneLabel;
    
    public OresmeAnimation() {
      super(cp, 60);
      // The order of this array is the order in which the steps play.
      setPartArray(createPartArray());

      // This graphics handle is used only for setup and is disposed once both squares have been
      // drawn.
      Graphics2D g = canvas.getImageGraphics();

      oneLabel = new GlyphVector[] {
        new Font("Serif", Font.BOLD, 12).createGlyphVector(g.getFontRenderContext(), "1"),
        new Font("Serif", Font.BOLD, 12).createGlyphVector(g.getFontRenderContext(), "1"),
        new Font("Serif", Font.BOLD, 12).createGlyphVector(g.getFontRenderContext(), "1"),
        new Font("Serif", Font.BOLD, 12).createGlyphVector(g.getFontRenderContext(), "1")
      };

      // The squares start at (30, 330) and (320, 330), and later frames redraw them at their
      // stored x and y; s1 is the square the second one's sections are stacked onto.
      s1 = new UnitPart("S1", 1, false);
      s1.draw(g, 30, 330);
      s2pre = new UnitPart("S2", 1, false);
      s2pre.draw(g, 320, 330);
      g.dispose();
      // s2 and s2Copy stay null until Part2 cuts the second square into sections.
      s2 = null;
      s2Copy = null;

      drawBlocks();
      
      canvas.paintCanvas();
    }
  
    protected AnimationPart[] createPartArray() {
      return new AnimationPart[]{new Part0(), new Part1(), new Part2(), new Part3(), new Part4(), new Part5(), new Part6()};
    }

    private void drawBlocks() {
      Graphics2D g = canvas.getImageGraphics();
      drawBlocks(g);
      g.dispose();
    }
    
    /**
     * Paints in a fixed back-to-front order: "1" labels, divider lines, s1, s2pre, the sections,
     * their faint copies and then the fraction labels, so later items cover earlier ones.
     */
    private void drawBlocks(Graphics2D g) {
      // The labels are drawn only while s2pre still exists, because two of them are placed from
      // its position.
      if (oneLabel != null) {
        if (s2pre != null) {
          float width = (float)(oneLabel[0].getLogicalBounds()).getWidth();
          float height = (float)(oneLabel[0].getLogicalBounds()).getHeight();
        
          // The offsets of 25 and 50 place the left "1" at mid-height and the bottom "1" just
          // below a block 50 pixels tall.
          g.drawGlyphVector(oneLabel[0], s1.x - width - 5, s1.y + 25 + height / 2);
          g.drawGlyphVector(oneLabel[1], (s1.x + s1.getWidth() / 2) - width, s1.y + 50 + height + 2);
        
          g.drawGlyphVector(oneLabel[2], s2pre.x - width - 5, s2pre.y + 25 + height / 2);
          g.drawGlyphVector(oneLabel[3], (s2pre.x + s2pre.getWidth() / 2) - width, s2pre.y + 50 + height + 2);
        }
      }

      if (lines != null) {
        for (int li = 0; li < lines.length; li++) {
          lines[li].draw(g);
        }
      }
      
      s1.draw(g);

      if (s2pre != null) {
        s2pre.draw(g);
      }

      if (s2 != null) {
        for (int i = 0; i < s2.length; i++) {
          s2[i].draw(g);
        }
      }
      if (s2Copy != null) {
        for (int i = 0; i < s2.length; i++) {
          s2Copy[i].draw(g);
        }
      }
      if (fractions != null) {
        for (int i = 0; i < fractions.length; i++) {
          fractions[i].draw(g);
        }
      }
    }

    private class Part0 implements AnimationPart {
      public Part0() {}
      public void animate() {
        details.setContent("We start by visually representing the number 2 as two unit squares. We will stretch the squares horizontally to make the visualization more clear.");
      } // end animate()
    } // end class Part0

    /**
     * Stretches both squares horizontally together.
     */
    private class Part1 implements AnimationPart {
      public Part1() {}
      public void animate() {
        boolean done = false;
        boolean done2 = false;
        // Repeats while either square is still expanding; both expand calls run on every pass, so
        // the square that finishes first is simply called again.
        while (!done || !done2) {
          done = s1.expand();
          done2 = s2pre.expand();
          
          Graphics2D g = canvas.getImageGraphics();
          drawBlocks(g);
          g.dispose();

          canvas.paintCanvas();
          sleep();
        } // end while()

        details.setContent("Next, we cut each square in half vertically, then the right section in half, then the new right-most section in half, and so on to infinity.");
      } // end animate()      
    } // end class Part1

    /**
     * Cuts the second square into sections and marks the matching cuts on the first square with
     * divider lines, cross-fading from the old picture to the new one.
     */
    private class Part2 implements AnimationPart {
      public Part2() {}
      public void animate() {
          // Nulling oneLabel removes the "1" labels from every later frame.
          oneLabel = null;
        
          Graphics2D g = canvas.getImageGraphics();
          
          float startX = 320;
          float startY = 330;

          // Six sections laid end to end from (320, 330) by their widths; the reciprocals of 2, 4,
          // 8, 16, 32 and 32 add up to exactly 1.
          s2 = new UnitPart[]{new UnitPart("\u03b1", 2),
                              new UnitPart("\u03b2", 4),
                              new UnitPart("\u03b3", 8),
                              new UnitPart("\u03b4", 16),
                              new UnitPart(null, 32f),
                              new UnitPart(null, 32f)};

          // Identical copies drawn at the same places; Part3 leaves them behind as faint ghosts
          // while the real sections move.
          s2Copy = new UnitPart[]{new UnitPart("\u03b1", 2),
                                  new UnitPart("\u03b2", 4),
                                  new UnitPart("\u03b3", 8),
                                  new UnitPart("\u03b4", 16),
                                  new UnitPart(null, 32f),
                                  new UnitPart(null, 32f)};

          float newX = startX;
          for (int i = 0; i < s2.length; i++) {
            s2[i].setAlpha(0.0f);
            s2Copy[i].setAlpha(0.0f);

            s2[i].draw(g, newX, startY);
            s2Copy[i].draw(g, newX, startY);
            
            newX += s2[i].getWidth();
          }
          g.dispose();
          
          // Each divider sits at s1.x plus the total width of sections 0..i, so the first square
          // is split at the same places as the second.
          lines = new DividerLine[5];
          float currDiv = s1.x;
          float yline = s1.y;
          for (int i = 0; i < lines.length; i++) {
            currDiv += s2[i].getWidth();
            lines[i] = new DividerLine(currDiv, yline, currDiv, yline + s1.getHeight());
          }
          
          // Fades the sections and lines in over about twenty frames while s1's label and the
          // whole s2pre fade out.
          for (float alpha = 0.0f; alpha <= 1.0f; alpha += 0.05) {
            for (int i = 0; i < s2.length; i++) {
              s2[i].setAlpha(alpha);
            }

            for (int i = 0; i < lines.length; i++) {
              lines[i].setAlpha(alpha);
            }

            s1.setLabelAlpha(1.0f - alpha);
            s2pre.setAlpha(1.0f - alpha);
            
            Graphics2D imageg = canvas.getImageGraphics();
            drawBlocks(imageg);
            imageg.dispose();

            canvas.paintCanvas();
            sleep();
          } // end for()

          s1.setLabel(null);
          // Nulling s2pre also stops drawBlocks from drawing the "1" labels it guards.
          s2pre = null;
          drawBlocks();
          canvas.paintCanvas();
          
          details.setContent("Now, we will stack the sections of the second square on top of the first square. Note that this process should go on to infinity, but we truncate it by simply fading out the right-most visually represented section.");
        } // end animate()      
      
    }

    /**
     * Stacks the sections onto the first square as a staircase, fades out the ghosts and the last
     * section, then slides everything right.
     */
    private class Part3 implements AnimationPart {
      public Part3() {}
      public void animate() {
        Graphics2D imageg = canvas.getImageGraphics();
        imageg.dispose();

        int si;
        // Moves the first four sections (s2.length - 2) in turn, right-aligning each with s1's
        // right edge and placing it 50*(si+1) above s1: si = 0 goes to s1.y - 50 and si = 3 to
        // s1.y - 200.
        for (si = 0; si < s2.length - 2; si++) {
          s2Copy[si].setAlpha(0.3f);
          // Keeps redrawing until move returns true for the target position.
          while (!s2[si].move(s1.x + s1.getWidth() - s2[si].getWidth(), s1.y - 50 * (si + 1))) { 
            s2[si].draw(imageg = canvas.getImageGraphics());
            imageg.dispose();
            
            drawBlocks(imageg = canvas.getImageGraphics());
            imageg.dispose();
            canvas.paintCanvas();
            sleep();
          }
          
          imageg = canvas.getImageGraphics();
          drawBlocks(imageg);
          for (float i = lines[lines.length - 1].y1; i >= s2[si].y; i -= 4) {
            for (int li = si; li < lines.length; li++) {
              lines[li].y1 = i;
            }
            drawBlocks();
            canvas.paintCanvas();
            sleep();
          }
          imageg.dispose();
          canvas.paintCanvas();
          sleep();
        }
        
        // last visible section: stack it while fading out the section after it
        float fadeCopy = 1.0f;
        s2Copy[si].setAlpha(0.3f);
        s2Copy[si + 1].setAlpha(0.3f);
        while (!s2[si].move(s1.x + s1.getWidth() - s2[si].getWidth(), s1.y - 50 * (si + 1))) { 
          s2[si + 1].setAlpha(fadeCopy *= 0.85);
          drawBlocks(imageg = canvas.getImageGraphics());
          imageg.dispose();
            
          canvas.paintCanvas();
          sleep();
        }
        drawBlocks(imageg = canvas.getImageGraphics());
        imageg.dispose();
        canvas.paintCanvas();
        sleep();
        
        // Fades the ghost copies from 0.3 toward zero in steps of 0.01, about thirty frames.
        for (float f = 0.3f; f >= 0; f -= 0.01) {
          for (int i = 0; i < s2Copy.length; i++) {
            s2Copy[i].setAlpha(f);
          }
          
          Graphics2D g = canvas.getImageGraphics();
          drawBlocks(g);
          g.dispose();

          canvas.paintCanvas();
          sleep();
        }

        s2Copy = null;
        int mul = 2;
        // If s1.x were 30, distance would be 145 and the loop would run 73 times at 2 pixels each,
        // ending with s1.x at 176.
        int distance = (int)(175 - s1.x);
        for (int offset = 0; offset <= distance; offset += mul) {
          s1.x += mul;
          
          for (int i = 0; i < s2.length; i++) {
            s2[i].x += mul;
          } // end for()

          for (int i = 0; i < lines.length; i++) {
            // Sets both x ends to the shifted x2, so every divider stays vertical while it moves.
            lines[i].x1 = lines[i].x2 = lines[i].x2 + mul;
          }

          drawBlocks(imageg = canvas.getImageGraphics());
          imageg.dispose();
          
          canvas.paintCanvas();
          sleep();
          
        } // end for()
      } // end animate()
    } // end class Part3

    /**
     * Replaces the section labels with fraction labels, one in each cell of the staircase.
     */
    private class Part4 implements AnimationPart {
      public Part4() {}
      public void animate() {
        s1.setLabel(null);
        
        Graphics2D imageg = canvas.getImageGraphics();

        float requiredFracHeight = 240;
        float fracHeight = 12f;
        
        // The size given to the fractions is 240 divided by the height of 1/2 measured at size 12:
        // a measured height of 24 would give a size of 10.
        float scaleFactor = (float)(requiredFracHeight / new MathExpression(new MathSymbol[]{MathSymbol.getFractionSymbol("1", "2")}, fracHeight).getHeight(imageg));
        
        MathExpression half = new MathExpression(new MathSymbol[]{MathSymbol.getFractionSymbol("1", "2")}, scaleFactor);
        MathExpression quarter = new MathExpression(new MathSymbol[]{MathSymbol.getFractionSymbol("1", "4")}, scaleFactor);
        MathExpression eighth = new MathExpression(new MathSymbol[]{MathSymbol.getFractionSymbol("1", "8")}, scaleFactor);
        MathExpression sixteenth = new MathExpression(new MathSymbol[]{MathSymbol.getFractionSymbol("1", "16")}, scaleFactor);
        // Ordered to match the nested loop below: row 0 holds 1/2 to 1/16, row 1 holds 1/4 to
        // 1/16, row 2 holds 1/8 and 1/16, and row 3 holds 1/16, which makes 4 + 3 + 2 + 1 = 10
        // labels.
        MathExpression[] exps = new MathExpression[]{half,
                                                     quarter,
                                                     eighth,
                                                     sixteenth,
                                                     quarter,
                                                     eighth,
                                                     sixteenth,
                                                     eighth,
                                                     sixteenth,
                                                     sixteenth,
        };

        fractions = new GraphicLabel[]{new GraphicLabel(exps[0]),
                                       new GraphicLabel(exps[1]),
                                       new GraphicLabel(exps[2]),
                                       new GraphicLabel(exps[3]),
                                       new GraphicLabel(exps[4]),
                                       new GraphicLabel(exps[5]),
                                       new GraphicLabel(exps[6]),
                                       new GraphicLabel(exps[7]),
                                       new GraphicLabel(exps[8]),
                                       new GraphicLabel(exps[9]),};
        
        
        int count = 0;
        for (int i = 0; i < 4; i++) {
          for (int j = i; j < 4; j++) {
            // Centers the label horizontally on the point half a section width to the left of
            // s2[j].x.
            fractions[count].x = (float)(s2[j].x - (s2[j].getWidth() / 2.0f + exps[count].getWidth(imageg) / 2.0));
            // Centers the label vertically on row i: i = 0 gives s1.y + 25, the middle of the
            // bottom block, and i = 1 gives s1.y - 25.
            fractions[count].y = (float)(s1.y - (i - 1) * 50 - 25 + exps[count].getHeight(imageg) / 2.0);
            count++;
          }
        }
        imageg.dispose();
        // Cross-fades over about twenty frames: section labels go out and fractions come in.
        for (float a = 1.0f; a >= 0; a -= 0.05) {
          for (int i = 0; i < s2.length; i++) {
            s2[i].setLabelAlpha(a);
          }

          for (int i = 0; i < fractions.length; i++) {
            fractions[i].setAlpha(1.0f - a);
          }
          drawBlocks(imageg = canvas.getImageGraphics());
          imageg.dispose();
          
          canvas.paintCanvas();
          sleep();
        } // end for()
        
        for (int i = 0; i < s2.length; i++) {
          s2[i].setLabel(null);
        }
        
        // Forces full opacity, because the float loop can stop with a slightly above zero, which
        // leaves the fractions just short of 1.
        for (int i = 0; i < fractions.length; i++) {
          fractions[i].setAlpha(1.0f);
        }

        drawBlocks();
        canvas.paintCanvas();
        
        details.setContent("Notice what we have created.  From two unit squares we now have a stair-step structure which represents");
        details.append(new MathExpression(new MathSymbol[]{MathSymbol.getFractionSymbol("1", "2"),
                                                           MathSymbol.getTextSymbol("+"),
                                                           MathSymbol.getFractionSymbol("2", "4"),
                                                           MathSymbol.getTextSymbol("+"),
                                                           MathSymbol.getFractionSymbol("3", "8"),
                                                           MathSymbol.getTextSymbol("+"),
                                                           MathSymbol.getFractionSymbol("4", "16"),
                                                           MathSymbol.getTextSymbol("+"),
                                                           MathSymbol.getFractionSymbol("5", "32"),
                                                           MathSymbol.getTextSymbol("+"),
                                                           MathSymbol.getTextSymbol("...")}, 20));
        details.append("which equals");
        details.append(new MathExpression(new MathSymbol[]{MathSymbol.getSummationSymbol("i = 1",
                                                                 "\u221E", MathSymbol.getFractionSymbol(MathSymbol.getTextSymbol("i").toMathExpression(),
                                                                                                        MathSymbol.getSuperscript("2", "i").toMathExpression()), 
                                                                 "Sum of i/2^i as i goes from 1 to infinity")},
                              30));
      } // end animate()      
    } // end class Part4

    /**
     * Fades out the fractions and dividers, then drops them from the scene.
     */
    private class Part5 implements AnimationPart {
      public Part5() {}
      public void animate() {
        // SET_MARK | SCROLL are flags from ScrollableTextAreaConstants that are passed with the
        // new narration.
        details.setContent("Now we will emphasize the fact that this stair-step structure is equal to 2 unit squares. Note again that this process would continue to infinity, but in the visualization, we represent this continuation by filling in the top unit square with a lighter-colored block section.",
                           SET_MARK | SCROLL);
        for (float a = 1.0f; a >= 0f; a -= 0.05) {

          for (int i = 0; i < fractions.length; i++) {
            fractions[i].setAlpha(a);
          }
          for (int i = 0; i < lines.length; i++) {
            lines[i].setAlpha(a);
          }
          
          drawBlocks();
          canvas.paintCanvas();
          sleep();
        }
        
        // With these null, drawBlocks skips both loops from now on.
        fractions = null;
        lines = null;
        drawBlocks();
        canvas.paintCanvas();
      } // end animate()      
    } // end class Part5

    private class Part6 implements AnimationPart {
      public Part6() {}
      public void animate() {
        mergeSquares();
      } // end animate()      

      /**
       * Gathers the stacked sections into the row directly above s1 one at a time, then fills the
       * rest of that row with gray.
       */
      private void mergeSquares() {
        // to top
        float newX = s1.x;
        for (int i = 0; i < s2.length; i++) {
          s2[i].speed = 2;
        }

        // Each pass first lowers sections i..4 so that section i lands at s1.y - 50 and each
        // higher one drops a row, then slides section i left to newX; the next section is sent to
        // the x that section i held before it slid.
        for (int i = 0; i < s2.length - 1; i++) {
          float oldX = s2[i].x;
          boolean stable = false;
          while (!stable) {
            stable = true;
            for (int j = i; j < s2.length - 1; j++) {
              // move is called before && so every section moves on every frame; with the operands
              // swapped, a false stable would skip the remaining moves.
              stable = s2[j].move(s2[j].x, s1.y - 50 - 50 * (j - i)) && stable;
            }
            drawBlocks();
            canvas.paintCanvas();
            sleep();
          }
          sleep(10);
          stable = false;
          while (!stable) {
            stable = s2[i].move(newX, s2[i].y);
            drawBlocks();
            canvas.paintCanvas();
            sleep();
          }
          newX = oldX;
        }

        sleep(10);

        // fill the rest of the top row with a gray block
        Rectangle2D.Float unit = new Rectangle2D.Float(newX, s1.y - 50, 0, 50);
        float width = s1.x + 250 - newX + 1;
        unit.width = 0;
        while (unit.width <= width) {
          Graphics2D g = canvas.getImageGraphics();
          g.setColor(Color.gray);
          g.setStroke(new BasicStroke(3));
          g.draw(unit);
          g.fill(unit);
          // The blocks are drawn after the gray fill, so they stay on top of it.
          drawBlocks(g);
          g.dispose();
          canvas.paintCanvas();
          sleep();
          unit.width++;
        }

        // SET_MARK | NEWLINES | SCROLL are passed with this final appended line.
        details.append("So, we now have a 1\u00d72 block that has an area of 2.", SET_MARK | NEWLINES | SCROLL);
      }

    } // end class Part6
    
    
  }
  
}
