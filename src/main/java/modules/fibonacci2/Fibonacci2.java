/*
 * Swing panel that stacks, in one column, a formula image, an animation canvas, a scrolling text
 * area and a slider control panel, and animates the tiling count behind the shown sum identity.
 * Once the panel is added to a displayed hierarchy, addNotify builds a Fib2Animation whose nine
 * parts run in array order and share the boards array and the details text area. Part0 to Part2
 * write the intro and fade out the all-square board. Part3 to Part7 each highlight the boards
 * whose last domino starts at 0, 1, 2, 3 or 4, slide them to the left column, and from Part5 on
 * call moveBoards to close the gaps. The parts depend on that order, because each one clears the
 * highlights set by the part before it.
 */
package modules.fibonacci2;

import info.clearthought.layout.TableLayout;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import modules.fibonacci.Board;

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
 * Fibonacci2 module with an animation that counts tilings
 * to show the identity sum of f_k (k = 0 to n) = f_(n+2) - 1.
 */
public class Fibonacci2 extends JPanel implements ScrollableTextAreaConstants
{
  /**
   * Passed to the FPSAnimation constructor, so this slider panel is the control the animation is
   * built with.
   */
  ControlPanel cp = new SliderControlPanel();
  /**
   * The width 335 fits a right-column board: 6 cells of 25 make it 150 wide, and 180 + 150 = 330.
   */
  AnimationCanvas canvas = new AnimationCanvas(335,395,getBackground());
  ScrollableTextArea details = new ScrollableTextArea();

  /**
   * Construct the Fibonacci2 module.
   */
  public Fibonacci2()
  {
    // Only the text area in row 2 takes the extra height; the formula, canvas and controls keep
    // their preferred sizes.
    super(new TableLayout(new double[][]{{ TableLayout.FILL },
      { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED }}));

    // This preferred height is only a starting size, since row 2 of the layout is FILL and takes
    // any extra height.
    details.getJScrollPane().setPreferredSize(new Dimension(20,100));
    details.setMargins(6);

    MathExpression expression = new MathExpression(new MathSymbol[] { 
      MathSymbol.getSummationSymbol("k=0", "n",  MathSymbol.getSubscript("f", "k"),
         "sum of f_k with k = 0 to n"),
      MathSymbol.getTextSymbol("="),
      MathSymbol.getSubscript("f", "n+2"),
      MathSymbol.getTextSymbol("\u2212 1") }, 24f);

    // The identity is rendered once to an image and shown as a static label centred in row 0.
    add(new JLabel(new ImageIcon(expression.toImage(10))), "0,0,c,c");
    add(new JScrollPane(canvas), "0,1,c,c");
    add(details.getJScrollPane(), "0,2");
    add(cp, "0,3");
  }

  /**
   * Start the fibonacci2 animation.
   */
  public void addNotify() 
  {
    // The peer must be created first; after that, each call builds a new Fib2Animation, which
    // draws the initial boards at once.
    super.addNotify();
    new Fib2Animation();
  }

  /**
   * Animation that counts the tilings of a 6-board by the location
   * of the last domino.
   */
  private class Fib2Animation extends FPSAnimation
  {
    /**
     * Size of a cell of a board.
     */
    static final float BOARD_SIZE = 25f;

    /**
     * Length of wait in loops.
     */
    static final int WAIT = 30;

    /**
     * x position of the boards on the left side of the canvas.
     */
    static final float LEFT_SIDE = 5f;

    /**
     * x position of the boards on the right side of the canvas.
     */
    static final float RIGHT_SIDE = 180f;

    /**
     * y of the lowest slot in the right column; moveBoards stacks the right boards upward from
     * here in 30-pixel steps.
     */
    static final float BASE = 365f;

    /**
     * Boards used in the demonstration.
     */
    Board[] boards;

    /**
     * Create an Fib2Animation object.
     */
    public Fib2Animation() 
    {
      super(cp,60);
      // The parts are registered in array order, which is the order they run in.
      setPartArray(createPartArray());
      // 21 - 8 = 13 boards, one for each tiling of a 6-board. The start y runs 5, 35, ..., 365, so
      // board 12 begins exactly at BASE.
      boards = new Board[21-8];
      float y = LEFT_SIDE;
      for (int i=0; i<boards.length; i++) {
        boards[i] = new Board(6,BOARD_SIZE);
        boards[i].x = RIGHT_SIDE;
        boards[i].y = y;
        y += 30f;
      }
      // Board 0 gets no domino (the all-square tiling), and boards 1 to 5 each get a single domino
      // starting at cells 0 to 4.
      for (int i=1; i<6; i++) {
        boards[i].setDomino(i-1);
      }
      // The multi-domino tilings are grouped by the start of their last domino: 2 for board 6, 3
      // for boards 7 and 9, and 4 for boards 8, 10, 11 and 12. This gives the 1, 1, 2, 3, 5 boards
      // moved by Part3 to Part7, 12 in all.
      boards[6].setDominoes(new int[] {0,2});
      boards[7].setDominoes(new int[] {0,3});
      boards[8].setDominoes(new int[] {0,4});
      boards[9].setDominoes(new int[] {1,3});
      boards[10].setDominoes(new int[] {1,4});
      boards[11].setDominoes(new int[]{2,4});
      boards[12].setDominoes(new int[]{0,2,4});
      drawBoards();
    }

    /**
     * Create the array of animation parts.
     */
    public AnimationPart[] createPartArray()
    {
      return new AnimationPart[] { new Part0(),new Part1(),new Part2(),new Part3(), 
             new Part4(), new Part5(), new Part6(), new Part7(), new Part8() };
    }

    /**
     * Draw the boards.
     */
    private void drawBoards()
    {
      // Boards are drawn to the canvas's image first and shown by paintCanvas afterward; the
      // graphics object is disposed once drawing ends.
      Graphics2D imageGraphics = canvas.getImageGraphics();
      drawBoards(imageGraphics);
      imageGraphics.dispose();
      canvas.paintCanvas();
    }

    /**
     * Draw the boards on the given graphics.
     */
    private void drawBoards(Graphics2D d) {
      for (int i=0; i<boards.length; i++) {
        // A null slot is skipped because Part1 removes board 0 by setting it to null.
        if (boards[i]!=null) boards[i].draw(d);
      }
    }

    /**
     * Slide the boards on the right down toward the base and the boards
     * on the left up into consecutive rows.
     * @return true if all boards fully moved
     */
    private boolean moveBoards()
    {
      // Each call moves every unsettled board by at most 2 pixels; callers loop, redrawing and
      // sleeping, until it returns true.
      boolean settled = true;
      Board[] leftRows = new Board[boards.length];
      Board[] leftBoards = new Board[boards.length];
      Board[] rightBoards = new Board[boards.length];
      int rightCount=0;
      int leftCount=0;

      // Scanning from the end gives the highest-indexed right board slot 0 at BASE, so the right
      // column keeps its original top-to-bottom order.
      for (int i=boards.length-1; i>=0; i--) {
        if (boards[i]!=null && boards[i].x==RIGHT_SIDE) {
          rightBoards[rightCount++] = boards[i];
        }
      }
      for (int i=0; i<boards.length; i++) {
        if (boards[i]!=null && boards[i].x==LEFT_SIDE) {
          // A left board keeps the y it had on the right, so y/30 recovers its row. For example, y
          // 185 gives row 6 for board 6, and y never exceeds 365, so rows stay below 13.
          leftRows[(int)(boards[i].y/30f)] = boards[i];
        }
      }
      // Left boards are collected in row order, so the one nearest the top gets the topmost target
      // slot.
      for (int i=0; i<boards.length; i++) {
        if (leftRows[i]!=null) {
          leftBoards[leftCount++] = leftRows[i];
        }
      }
      for (int i=0; i<rightBoards.length; i++) {
        if (rightBoards[i]!=null) {
          // Right slot i sits at BASE - 30i. In Part5, board 5 at y 155 must reach 365 - 30*6 =
          // 185 to fill the gap left by boards 3 and 6.
          if (rightBoards[i].y < BASE-30f*i) {
            settled = false;
            rightBoards[i].y += 2;
          }
          // The clamp makes a board land exactly on its slot even if a 2-pixel step would pass it.
          if (rightBoards[i].y > BASE-30f*i) {
            rightBoards[i].y = BASE-30f*i;
          }
        }
        if (leftBoards[i]!=null) {
          // Left slot i sits at 35 + 30i. After Part5, board 6 rises from 185 to slot 3 at 125,
          // which takes 30 calls.
          if (leftBoards[i].y > 35f+30f*i) {
            settled = false;
            leftBoards[i].y -= 2;
          }
          if (leftBoards[i].y < 35f+30f*i) {
            leftBoards[i].y = 35f+30f*i;
          }
        }
      }
      return settled;
    }

    /**
     * Part0 of Fib2Animation.
     */
    private class Part0 implements AnimationPart
    {
      public void animate()
      {
        // setContent starts the text afresh; every later part appends to it.
        details.setContent("We start with all the tilings for " +
          "a board of length 4+2 = 6. There are f\u2086 = " +
          "13 ways to do this.");
      }
    }

    /**
     * Part1 of Fib2Animation.
     */
    private class Part1 implements AnimationPart
    {
      public void animate()
      {
        details.append("If we remove the \"all square\" tiling, the " +
          "number of tilings left is",SET_MARK | NEWLINES);
        details.append(new MathExpression(new MathSymbol[] {
          MathSymbol.getSubscript("f", "4+2"),
          MathSymbol.getTextSymbol("\u2212 1"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getTextSymbol("12")},20f));

        details.append("This is the right-hand side of the identity.",
          SCROLL);
        // The fade runs in steps of 0.1. Its exact final alpha does not matter, because the board
        // is removed right after it.
        for (float alpha=1.0f; alpha>=0.0f; alpha-=0.1) {
          boards[0].setAlpha(alpha);
          drawBoards();
          sleep();
        }
        // Once the slot is null, drawBoards and moveBoards both skip it for the rest of the
        // animation.
        boards[0] = null;
        drawBoards();
      }
    }

    /**
     * Part2 of Fib2Animation.
     */
    private class Part2 implements AnimationPart
    {
      public void animate()
      {
        // This part only adds text; no board changes.
        details.append("Now we will count the left-hand side of the identity "+
          "by counting tilings based on the location of the last domino.", 
          SET_MARK | NEWLINES | SCROLL);
      }
    }

    /**
     * Part3 of Fib2Animation.
     */
    private class Part3 implements AnimationPart
    {
      public void animate()
      {
        details.append("There is", SET_MARK | NEWLINES);
        details.append(new MathExpression(new MathSymbol[] {
          MathSymbol.getSubscript("f", "0"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getTextSymbol("1")}, 17f));
        details.append("way to tile a 6-board with the last domino covering " +
          "cells 0+1 and 0+2.");
        details.scrollToMark();
        // The cell index given to highlight matches the domino start set in the constructor, which
        // marks this board's last domino.
        boards[1].highlight(true);
        boards[1].highlight(0,true);
        drawBoards();
        sleep(WAIT);
        // From 180 the loop reaches 6 in 88 frames and never hits 5. The snap below is needed
        // because moveBoards finds left boards only by x == LEFT_SIDE exactly.
        for (float x=boards[1].x; x>=LEFT_SIDE; x-=2) {
          boards[1].x = x;
          drawBoards();
          sleep();
        }
        boards[1].x = LEFT_SIDE;
        drawBoards();
      }
    }

    /**
     * Part4 of Fib2Animation.
     */
    private class Part4 implements AnimationPart
    {
      public void animate()
      {
        details.append("There is",SET_MARK | NEWLINES);
        details.append(new MathExpression(new MathSymbol[] {
          MathSymbol.getSubscript("f","1"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getTextSymbol("1")},17f));
        details.append("way to tile a 6-board with the last domino covering cells 1+1 and 1+2.");
        details.scrollToMark();
        boards[2].highlight(true);
        boards[2].highlight(1,true);
        // Each part clears the highlight set by the part before it, so only the current group
        // stays marked.
        boards[1].highlight(false);
        boards[1].highlight(0,false);
        drawBoards();
        sleep(WAIT);
        for (float x=boards[2].x; x>=LEFT_SIDE; x-=2) {
          boards[2].x = x;
          drawBoards();
          sleep();
        }
        boards[2].x = LEFT_SIDE;
        drawBoards();
      }
    }

    /**
     * Part5 of Fib2Animation.
     */
    private class Part5 implements AnimationPart
    {
      public void animate()
      {
        details.append("There are",SET_MARK | NEWLINES);
        details.append(new MathExpression(new MathSymbol[] {
          MathSymbol.getSubscript("f","2"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getTextSymbol("2")},17f));
        details.append("ways to tile a 6-board with the last domino covering "+
          "cells 2+1 and 2+2.");
        details.scrollToMark();
        boards[3].highlight(true);
        boards[3].highlight(2,true);
        boards[6].highlight(true);
        boards[6].highlight(2,true);
        boards[2].highlight(false);
        boards[2].highlight(1,false);
        drawBoards();
        sleep(WAIT);
        for (float x=boards[3].x; x>=LEFT_SIDE; x-=2) {
          boards[3].x = x;
          boards[6].x = x;
          drawBoards();
          sleep();
        }
        boards[3].x = LEFT_SIDE;
        boards[6].x = LEFT_SIDE;
        drawBoards();
        // No compaction was needed in Part3 and Part4, because boards 1 and 2 already sat at left
        // slots 0 and 1. From here on, the moved boards leave gaps in both columns.
        while (!moveBoards()) {
          drawBoards();
          sleep();
        }
      }
    }

    /**
     * Part6 of Fib2Animation.
     */
    private class Part6 implements AnimationPart
    {
      public void animate()
      {
        details.append("There are",SET_MARK | NEWLINES);
        details.append(new MathExpression(new MathSymbol[] {
          MathSymbol.getSubscript("f","3"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getTextSymbol("3")},17f));
        details.append("ways to tile a 6-board with the last domino covering "+
          "cells 3+1 and 3+2.");
        details.scrollToMark();
        boards[3].highlight(false);
        boards[3].highlight(2,false);
        boards[6].highlight(false);
        boards[6].highlight(2,false);
        boards[4].highlight(true);
        boards[4].highlight(3,true);
        boards[7].highlight(true);
        boards[7].highlight(3,true);
        boards[9].highlight(true);
        boards[9].highlight(3,true);
        drawBoards();
        sleep(WAIT);
        for (float x=boards[4].x; x>=LEFT_SIDE; x-=2) {
          boards[4].x = x;
          boards[7].x = x;
          boards[9].x = x;
          drawBoards();
          sleep();
        }
        boards[4].x = LEFT_SIDE;
        boards[7].x = LEFT_SIDE;
        boards[9].x = LEFT_SIDE;
        drawBoards();
        while (!moveBoards()) {
          drawBoards();
          sleep();
        }
      }
    }

    /**
     * Part7 of Fib2Animation.
     */
    private class Part7 implements AnimationPart
    {
      public void animate()
      {
        // The extra leading newline sets this last case apart from the earlier ones.
        details.append("\nLastly, there are",SET_MARK | NEWLINES);
        details.append(new MathExpression(new MathSymbol[] {
          MathSymbol.getSubscript("f","4"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getTextSymbol("5")},17f));
        details.append("ways to tile a 6-board with the last domino covering "+
          "cells 4+1 and 4+2.");
        details.scrollToMark();
        boards[5].highlight(true);
        boards[5].highlight(4,true);
        boards[8].highlight(true);
        boards[8].highlight(4,true);
        boards[10].highlight(true);
        boards[10].highlight(4,true);
        boards[11].highlight(true);
        boards[11].highlight(4,true);
        boards[12].highlight(true);
        boards[12].highlight(4,true);
        boards[4].highlight(false);
        boards[4].highlight(3,false);
        boards[7].highlight(false);
        boards[7].highlight(3,false);
        boards[9].highlight(false);
        boards[9].highlight(3,false);
        drawBoards();
        sleep(WAIT);
        for (float x=boards[5].x; x>=LEFT_SIDE; x-=2) {
          boards[5].x = x;
          boards[8].x = x;
          boards[10].x = x;
          boards[11].x = x;
          boards[12].x = x;
          drawBoards();
          sleep();
        }
        boards[5].x = LEFT_SIDE;
        boards[8].x = LEFT_SIDE;
        boards[10].x = LEFT_SIDE;
        boards[11].x = LEFT_SIDE;
        boards[12].x = LEFT_SIDE;
        drawBoards();
        while (!moveBoards()) {
          drawBoards();
          sleep();
        }
      }
    }

    /**
     * Part8 of Fib2Animation.
     */
    private class Part8 implements AnimationPart
    {
      public void animate()
      {
        details.append("It is clear that the theorem holds in this example,",SET_MARK | NEWLINES);
        // The total of the five counts, 1 + 1 + 2 + 3 + 5 = 12, is shown equal to the count from
        // Part1.
        details.append(new MathExpression(new MathSymbol[] {
          MathSymbol.getSummationSymbol("k=0","4",
             MathSymbol.getSubscript("f","k"), "sum of f_k with k = 0 to 4"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getTextSymbol("12"),
          MathSymbol.getTextSymbol("="),
          MathSymbol.getSubscript("f","4+2"),
          MathSymbol.getTextSymbol("\u2212 1")},20f));
        details.scrollToMark();
        // Clearing the last group's highlights leaves every remaining board unmarked at the end.
        boards[5].highlight(false);
        boards[5].highlight(4,false);
        boards[8].highlight(false);
        boards[8].highlight(4,false);
        boards[10].highlight(false);
        boards[10].highlight(4,false);
        boards[11].highlight(false);
        boards[11].highlight(4,false);
        boards[12].highlight(false);
        boards[12].highlight(4,false);
        drawBoards();
      }
    }
  }
}
