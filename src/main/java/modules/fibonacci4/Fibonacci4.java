/*
 * Shows a step-by-step check, for n = 2, that the sum of f_k squared for k = 0 to n equals f_n
 * times f_(n+1). The panel stacks four things: the identity as an image, an animation canvas, a
 * scrolling text area and a control panel. When the panel is attached, addNotify builds a
 * Fib4Animation. That animation lays out six pairs of boards and hands seven parts, together with
 * the shared control panel, to FPSAnimation. Each part writes explanation into details and fades,
 * highlights or slides boards, then repaints through drawBoards; board state carries over from
 * part to part.
 */
package modules.fibonacci4;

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
import vcp.mathnotation.MathSpace;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

public class Fibonacci4 extends JPanel implements ScrollableTextAreaConstants {

    /**
     * Passed, together with 60, to the FPSAnimation constructor of each Fib4Animation; the slider
     * panel sits in the bottom layout row.
     */
    ControlPanel cp;
    /**
     * A 241 by 355 drawing surface in the panel's background colour; the lowest 2-board starts at
     * y = 330.
     */
    AnimationCanvas canvas;
    ScrollableTextArea details;

    public Fibonacci4() {
      // One FILL column and four rows: the identity image and the canvas take their preferred
      // heights, the text area fills the remaining height, and the control panel keeps its
      // preferred height at the bottom.
      super(new TableLayout(new double[][] 
            {{TableLayout.FILL},{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}));
      cp = new SliderControlPanel();
      canvas = new AnimationCanvas(241,355, this.getBackground());
      details = new ScrollableTextArea();
      details.getJScrollPane().setPreferredSize(new Dimension(20,100));
      details.setMargins(6);
      
      // The header formula is rendered once to a fixed image at size 30f; the summation's last
      // argument is a plain-text reading of the sum.
      MathExpression fib2 = new MathExpression(new MathSymbol[] {
          MathSymbol.getSummationSymbol("k=0","n",
              MathSymbol.getSuperscript(MathSymbol.getSubscript("f","k").toMathExpression(),
                                        MathSymbol.getTextSymbol("2").toMathExpression()),
                                        "sum of f_k^2 with k = 0 to n"),
              MathSymbol.getTextSymbol("="),
              MathSymbol.getSubscript("f","n"),
              MathSpace.getNoSpace(),
              MathSymbol.getSubscript("f","n+1")}, 30f);
      // TableLayout constraints read column,row and then optional horizontal,vertical alignment,
      // so "c,c" centres the image and the canvas in their cells, while rows 2 and 3 use the full
      // cell.
      add(new JLabel(new ImageIcon(fib2.toImage(10))),"0,0,c,c");
      add(new JScrollPane(canvas),"0,1,c,c");
      add(details.getJScrollPane(),"0,2");
      add(cp,"0,3");
    }

    /**
     * All parts change the same boards3 and boards2 arrays and repaint through drawBoards, so each
     * part sees the positions, alpha and highlights the previous part left.
     */
    protected class Fib4Animation extends FPSAnimation {

        /**
         * BOARD_SIZE is given to every Board. RIGHT_SIDE is the starting x of all boards, and
         * LEFT_SIDE is both the x each pair slides to and the y of the top 3-board.
         */
        static final float BOARD_SIZE = 20f;
        static final float LEFT_SIDE = 5f;
        static final float RIGHT_SIDE = 160f;

        /**
         * Index i in boards3 and boards2 forms one pair: a 3-board with a 2-board just below it.
         */
        Board[] boards3;
        Board[] boards2;

        public Fib4Animation() {
            super(cp, 60);
            // Runs before the arrays are filled; createPartArray only constructs the parts, and
            // none of them touches the boards until animate runs.
            setPartArray(this.createPartArray());
            //populate board array
            boards3 = new Board[6];
            boards2 = new Board[6];
            // boards3[i].y = 5 + 60i gives 5, 65, ..., 305, and boards2[i].y = 30 + 60i gives 30,
            // 90, ..., 330. Each 2-board therefore sits 25 below its 3-board, and pairs are 60
            // apart. The 2-boards start fully transparent until Part1 fades them in.
            for (int i = 0; i < 6; i++) {
                boards3[i] = new Board(3,BOARD_SIZE);
                boards3[i].x = RIGHT_SIDE;
                boards3[i].y = LEFT_SIDE + 30f*i*2f;
                boards2[i] = new Board(2,BOARD_SIZE);
                boards2[i].x = RIGHT_SIDE;
                boards2[i].y = 30f + 30f*i*2f;
                boards2[i].setAlpha(0f);
            }
            //draw the dominoes on the 2-boards
            boards2[1].setDomino(0);
            boards2[3].setDomino(0);
            boards2[5].setDomino(0);

            //draw the dominoes on the bottom 3-boards
            boards3[2].setDomino(0);
            boards3[3].setDomino(0);
            boards3[4].setDomino(1);
            boards3[5].setDomino(1);

            //make every second 3-board transparent
            boards3[1].setAlpha(0f);
            boards3[3].setAlpha(0f);
            boards3[5].setAlpha(0f);

            // Paints the starting layout before any part runs.
            this.drawBoards();
        }

        /** Draws all of the boards onto the canvas
         */
        public void drawBoards() {
          // The graphics is released only after paintCanvas, so the frame is fully drawn before
          // the context is disposed.
          Graphics2D d = canvas.getImageGraphics();
          drawBoards(d);
          canvas.paintCanvas();
          d.dispose();
        }

        /** Draws all of the boards with the given graphics
         */
        public void drawBoards(Graphics2D d) {
            // 3-boards are painted before 2-boards, so a 2-board ends up on top wherever the two
            // overlap.
            for (int i = 0; i < boards3.length; i++) {
                boards3[i].draw(d);
            }
            for (int i = 0; i < boards2.length; i++) {
                boards2[i].draw(d);
            }
        }

        public AnimationPart[] createPartArray() {
            // Array order is Part0 to Part6, and each part depends on the board state left by the
            // ones before it.
            return new AnimationPart[] {new Part0(), new Part1(), new Part2(),
            new Part3(), new Part4(), new Part5(), new Part6()};
        }

        private class Part0 implements AnimationPart {
            public void animate() {
                // Text only; the boards keep their constructor state here.
                details.setContent("We start with all the (n+1)-tilings for n = 2,");
                details.append(new MathExpression(new MathSymbol[]{MathSymbol.getSubscript("f", "2+1"),
                                    MathSymbol.getTextSymbol("="), MathSymbol.getTextSymbol("3")}, 20f));
                details.append(
                    "We want all the pairs of tilings with one 2-board and one (2+1)-board. " +
                    "These are independent so we multiply them. " +
                    "Since there are f\u2082 = 2 tilings of a 2-board, we need " +
                    "2 of each of the (2+1)-tilings.");
            }
        }

        private class Part1 implements AnimationPart {
            public void animate() {
                float f;
                // f steps by 0.05 in float, so rounding can leave the last value just short of or
                // just past 1; the loop stops once f exceeds 1, and alpha is then forced to
                // exactly 1.
                for (f = 0; f <= 1; f += 0.05) {
                    boards3[1].setAlpha(f);
                    boards3[3].setAlpha(f);
                    boards3[5].setAlpha(f);
                    drawBoards();
                    sleep();
                }
                boards3[1].setAlpha(1);
                boards3[3].setAlpha(1);
                boards3[5].setAlpha(1);
                drawBoards();
                sleep(20);

                // Fades in all six 2-boards together in the same steps, again finishing with an
                // exact alpha of 1.
                for (f = 0; f <= 1; f += 0.05) {
                    for (int i = 0; i < boards2.length; i++) {
                        boards2[i].setAlpha(f);
                    }
                    drawBoards();
                    sleep();
                }
                for (int i = 0; i < boards2.length; i++) {
                    boards2[i].setAlpha(1);
                }
                drawBoards();
                sleep();

                // The constants from ScrollableTextAreaConstants are bit flags, combined with |.
                details.append("We have now counted the right-hand side of the identity for n = 2," ,SET_MARK | NEWLINES);
                details.append(new MathExpression(new MathSymbol[]{
                                    MathSymbol.getSubscript("f","2"),
                                    MathSpace.getNoSpace(),
                                    MathSymbol.getSubscript("f","2+1"),
                                    MathSymbol.getTextSymbol("="),
                                    MathSymbol.getTextSymbol("6")}, 20f));
                details.append("Make sure to note that throughout, there is always only one way to tile the tail; all of the following results are assumed to be multiplied by one.",SCROLL);
            }
        }

        private class Part2 implements AnimationPart {
            public void animate() {
                details.append("Now, we will count the left-hand side of the identity by counting the number of tilings based on the position of the last fault. To help visualize this, we highlight the last fault in each of the board pairs.", SET_MARK | NEWLINES | SCROLL);
                // Pair 5 gets 0, pair 4 gets 1 and pairs 0 to 3 get 2. These match the fault
                // positions k = 0, 1 and 2 that Part3, Part4 and Part5 count.
                boards3[5].breakHighlight(0,true);
                boards2[5].breakHighlight(0,true);

                boards3[4].breakHighlight(1,true);
                boards2[4].breakHighlight(1,true);

                for (int i = 0; i < 4; i++) {
                    boards3[i].breakHighlight(2,true);
                    boards2[i].breakHighlight(2,true);
                }

                drawBoards();
            }
        }

        private class Part3 implements AnimationPart {
            public void animate() {
                details.append("The number of ways to tile a 2-board and a 3-board with the last fault at k = 0 is",SET_MARK | NEWLINES);
                details.append(new MathExpression(new MathSymbol[]{
                                    MathSymbol.getSuperscript(
                                       MathSymbol.getSubscript("f","0").toMathExpression(),
                                       MathSymbol.getTextSymbol("2").toMathExpression()),
                                    MathSymbol.getTextSymbol("="),
                                    MathSymbol.getSuperscript("1","2"),
                                    MathSymbol.getTextSymbol("="),
                                    MathSymbol.getTextSymbol("1")}, 20f), SCROLL);
                // Pair 5 is the single pair counted for k = 0, matching f_0 squared = 1.
                boards3[5].highlight(true);
                boards2[5].highlight(true);
                drawBoards();
                sleep(30);

                // x runs 160, 158, ..., 6; the next value, 4, fails x >= 5. The pair is therefore
                // snapped to exactly LEFT_SIDE after the loop.
                for (float x = boards3[5].x; x >= LEFT_SIDE; x-=2f) {
                    boards3[5].x = x;
                    boards2[5].x = x;
                    drawBoards();
                    sleep();
                }
                boards3[5].x = LEFT_SIDE;
                boards2[5].x = LEFT_SIDE;
                drawBoards();
            }
        }

        private class Part4 implements AnimationPart {
            public void animate() {
                details.append("The number of ways to tile a 2-board and a  3-board with the last fault at k = 1 is", SET_MARK);
                details.append(new MathExpression(new MathSymbol[]{
                    MathSymbol.getSuperscript(
                       MathSymbol.getSubscript("f","1").toMathExpression(),
                       MathSymbol.getTextSymbol("2").toMathExpression()),
                    MathSymbol.getTextSymbol("="),
                    MathSymbol.getSuperscript("1","2"),
                    MathSymbol.getTextSymbol("="),
                    MathSymbol.getTextSymbol("1")}, 20f), SCROLL);

                // Clears the k = 0 highlight that Part3 left on pair 5, so only the pair being
                // counted is highlighted.
                boards3[5].highlight(false);
                boards2[5].highlight(false);

                boards3[4].highlight(true);
                boards2[4].highlight(true);
                
                drawBoards();
                sleep(30);

                // Pair 4 is still at RIGHT_SIDE, so this follows the same 160 to 6 trace and then
                // snaps to LEFT_SIDE.
                for (float x = boards3[4].x; x >= LEFT_SIDE; x-=2f) {
                    boards3[4].x = x;
                    boards2[4].x = x;
                    drawBoards();
                    sleep();
                }
                boards3[4].x = LEFT_SIDE;
                boards2[4].x = LEFT_SIDE;
                drawBoards();
            }
        }

        private class Part5 implements AnimationPart {
            public void animate() {
                details.append("The number of ways to tile a 2-board and a 3-board with the last fault at k = n = 2 is", SET_MARK);
                
                details.append(new MathExpression(new MathSymbol[]{
                    MathSymbol.getSuperscript(
                       MathSymbol.getSubscript("f","2").toMathExpression(),
                       MathSymbol.getTextSymbol("2").toMathExpression()),
                    MathSymbol.getTextSymbol("="),
                    MathSymbol.getSuperscript("2","2"),
                    MathSymbol.getTextSymbol("="),
                    MathSymbol.getTextSymbol("4")}, 20f), SCROLL);

                // Clears Part4's highlight on pair 4.
                boards3[4].highlight(false);
                boards2[4].highlight(false);

                // Pairs 0 to 3 are the four pairs whose last fault is at k = 2, matching f_2
                // squared = 4.
                for (int i = 0; i < 4; i++) {
                    boards3[i].highlight(true);
                    boards2[i].highlight(true);
                }

                drawBoards();
                sleep(30);

                // Reads the start from boards3[0] only; pairs 0 to 3 all still sit at RIGHT_SIDE,
                // so moving them together keeps them aligned.
                for (float x = boards3[0].x; x >= LEFT_SIDE; x-=2f) {
                    for (int i = 0; i < 4; i++) {
                        boards3[i].x = x;
                        boards2[i].x = x;
                    }
                    drawBoards();
                    sleep();
                }
                for (int i = 0; i < 4; i++) {
                    boards3[i].x = LEFT_SIDE;
                    boards2[i].x = LEFT_SIDE;
                }
                drawBoards();
            }
        }

        private class Part6 implements AnimationPart {
            public void animate() {
                // Clears the k = 2 highlights, leaving all six pairs at LEFT_SIDE: 1 + 1 + 4 = 6
                // pairs, matching f_2 f_3 = 2 times 3.
                for (int i = 0; i < 4; i++) {
                    boards3[i].highlight(false);
                    boards2[i].highlight(false);
                }
                drawBoards();
                details.append("It is clear that the theorem holds in this example,", SET_MARK);
                details.append(new MathExpression(new MathSymbol[]{
                    MathSymbol.getSummationSymbol("k=0","2",
                    MathSymbol.getSuperscript(MathSymbol.getSubscript("f","k").toMathExpression(),
                                              MathSymbol.getTextSymbol("2").toMathExpression()),
                    "sum of f_k^2 with k = 0 to 2"),
                    MathSymbol.getTextSymbol("="),
                    MathSymbol.getTextSymbol("6"),
                    MathSymbol.getTextSymbol("="),
             MathSymbol.getSubscript("f","2"), MathSpace.getNoSpace(),
                 MathSymbol.getSubscript("f","2+1")}, 20f), SCROLL);
            }
        }
    }

    /**
     * Starts the animation only once the panel is attached to a displayable hierarchy. The
     * Fib4Animation is not stored, so each further addNotify call builds another one on the same
     * cp and canvas.
     */
    @Override public void addNotify() {
      super.addNotify();
      new Fib4Animation();
    }
}
