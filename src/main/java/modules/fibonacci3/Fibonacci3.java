/*
 * Builds a Swing panel that shows the identity f(m+n) = f(m)f(n) + f(m-1)f(n-1) as a rendered
 * heading above an animation canvas, a scrolling narration area and a slider control panel, and
 * animates the case m = 4, n = 2 on thirteen six-cell boards. The inner animation keeps the boards
 * in one array that all its parts share. Each part appends narration to the shared text area,
 * changes highlights or positions, and redraws the canvas through drawBoards. Boards move from a
 * left column to a right column, and moveBoards repacks both columns after each move so the
 * counted tilings stack from the top and the rest settle at the base.
 */
package modules.fibonacci3;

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

/**
Component that displays Fibonacci Theorem III.

@see Fib3Animation
**/
public class Fibonacci3 extends JPanel implements ScrollableTextAreaConstants {

    /**
     * Shared with the animation, which is constructed with this panel, and placed in the last
     * table row.
     */
    ControlPanel cp = new SliderControlPanel ();
    /**
     * drawBoards paints into this canvas's image graphics and then asks it to repaint; it is
     * wrapped in a scroll pane in row 1.
     */
    AnimationCanvas canvas = new AnimationCanvas (335, 395, getBackground());
    /**
     * Every animation part writes its narration here; it sits in the FILL row, so it takes any
     * spare height.
     */
    ScrollableTextArea details = new ScrollableTextArea ();

    public Fibonacci3 () {
        // The layout has one FILL column and four rows: the heading, canvas and control rows take
        // their preferred size, and row 2 takes whatever height is left.
        super (new TableLayout (new double[][] {{TableLayout.FILL},{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}));

        // Configure the scroll pane that wraps the details area.
        details.getJScrollPane().setPreferredSize (new Dimension (20, 100));
        details.setMargins (6);

        MathExpression theorem;
        // This is the same identity as the Identity class, but built at size 30 for the heading
        // image; the no-space symbol between two subscripts writes them side by side as a product.
        theorem = new MathExpression (new MathSymbol[] {
                MathSymbol.getSubscript ("f", "m+n"),
                MathSymbol.getTextSymbol ("="),
                MathSymbol.getSubscript ("f", "m"),
                MathSpace.getNoSpace (),
                MathSymbol.getSubscript ("f", "n"),
                MathSymbol.getTextSymbol ("+"),
                MathSymbol.getSubscript ("f", "m-1"),
                MathSpace.getNoSpace (),
                MathSymbol.getSubscript ("f", "n-1"),
            }, 30f);

        // TableLayout constraints read column, row, horizontal alignment, vertical alignment, so
        // the heading and canvas are centred while rows 2 and 3 fill their cells.
        add (new JLabel (new ImageIcon (theorem.toImage (10))), "0,0,c,c");
        add (new JScrollPane (canvas), "0,1,c,c");
        add (details.getJScrollPane(), "0,2");
        add (cp, "0,3");
    }

    // Create the animation lazily, once the panel is added to a displayed container.
    public void addNotify () {
        // The superclass call runs first, so the panel is attached before the animation that draws
        // on it is created.
        super.addNotify();
        new Fib3Animation ();
    }

    /**
     * Walks through f(4+2) = 13 = f4 f2 + f3 f1 = 10 + 3, using thirteen boards, one for each
     * tiling of a six-cell board.
     */
    private class Fib3Animation extends FPSAnimation {

        static final float BOARD_SIZE = 25;
        static final int WAIT = 30;

        /**
         * These are the x positions of the two columns and the y of the lowest left-column slot.
         * Slots are 30 apart, so y / 30 gives slot numbers 0 to 12 for y from 5 to 365.
         */
        static final float LEFT_SIDE = 5;
        static final float RIGHT_SIDE = 180;
        static final float BASE = 365;

        /**
         * Boards are indexed by tiling, not by position: the parts refer to them by these fixed
         * indices, while moveBoards finds positions from their coordinates.
         */
        Board[] boards;

        public Fib3Animation () {
            super (cp, 60);
            // The parts are installed before the boards exist; createPartArray only constructs the
            // part objects, which read boards when they animate.
            setPartArray (createPartArray());

            // Create array of Board objects.
            boards = new Board[13];
            // Rows start at y 5 and step by 30, so board i begins at 5 + 30i; board 12 starts at
            // 365, which equals BASE.
            float y = 5;
            for (int i = 0; i < boards.length; i++) {
                boards[i] = new Board (6, BOARD_SIZE);
                boards[i].x = LEFT_SIDE;
                boards[i].y = y;
                y += 30;
            }

            // Fill with the tilings of 6-board.
            for (int i = 1; i < 6; i++) {
                // Boards 1 to 5 get one domino each, at indices 0 to 4. Board 0 keeps none, and
                // boards 6 to 12 get the six non-overlapping pairs and the one triple, giving 1 +
                // 5 + 6 + 1 = 13 tilings.
                boards[i].setDomino(i - 1);
            }
            // Only boards 4, 7 and 9 have a domino at index 3, which is why the later parts treat
            // them as the boards that are unbreakable at cell 4.
            boards[6].setDominoes(new int[] {0, 2});
            boards[7].setDominoes(new int[] {0, 3});
            boards[8].setDominoes(new int[] {0, 4});
            boards[9].setDominoes(new int[] {1, 3});
            boards[10].setDominoes(new int[] {1, 4});
            boards[11].setDominoes(new int[] {2, 4});
            boards[12].setDominoes(new int[] {0, 2, 4});

            // Display the boards.
            drawBoards();
        }

        /**
         * Intro is the only part that calls setContent, which replaces the text; every later part
         * appends, so the narration depends on this order.
         */
        public AnimationPart[] createPartArray () {
            return new AnimationPart[] {
                new IntroPart (),
                new BreakHighlightPart (),
                new DecomposePart (),
                new BreakableTotalPart (),
                new UnbreakablePart (),
                new UnbreakableTotalPart (),
                new ConclusionPart (),
            };
        }

        /**
         * Moves the boards in the left-hand column one step down towards the base, and the
         * boards in the right-hand column one step up towards the top; returns whether all
         * boards were already in place.
         */
        private boolean moveBoards () {
            // This stays true only if no board in either column had to move during this pass;
            // callers keep calling until it returns true.
            boolean stacked = true;
            Board[] leftStack = new Board[boards.length];
            Board[] left = new Board[boards.length];
            Board[] rightStack = new Board[boards.length];
            Board[] right = new Board[boards.length];
            int leftCount = 0;
            int rightCount = 0;

            // Put the boards in the left-hand column into an array according to their y coordinate.
            // Likewise for the boards in the right-hand column.
            for (int i = 0; i < boards.length; i++) {
                if (boards[i] == null) continue;

                if (boards[i].x == LEFT_SIDE) {
                    // The slot is floor(y / 30), so a board at y 185 lands in slot 6. Only boards
                    // at exactly LEFT_SIDE or RIGHT_SIDE are collected, so a board still sliding
                    // sideways is ignored.
                    leftStack[(int)(boards[i].y / 30)] = boards[i];
                }
                else if (boards[i].x == RIGHT_SIDE) {
                    rightStack[(int)(boards[i].y / 30)] = boards[i];
                }
            }

            // Plug the boards into lists.
            for (int i = 0; i < boards.length; i++) {

                // Add the boards in this cell to the left stack.
                if (leftStack[boards.length - 1 - i] != null) {
                    // The left list is built from the bottom slot upward and the right list from
                    // the top slot downward, so entry i in each list is the i-th board counted
                    // from that column's anchor.
                    left[leftCount++] = leftStack[boards.length - 1 - i];
                }

                // Add the boards in this cell to the right stack.
                if (rightStack[i] != null) {
                    right[rightCount++] = rightStack[i];
                }
            }

            // Update the boards in both columns.
            for (int i = 0; i < right.length; i++) {

                // Move right stack up to the top.
                if (right[i] != null) {
                    // Right board i targets y 5 + 30i, with the value of LEFT_SIDE serving as the
                    // top offset, and moves 2 per call; the clamp below stops an odd gap from
                    // overshooting.
                    if (right[i].y > (LEFT_SIDE) + (30 * i)) {
                        stacked = false;
                        right[i].y -= 2;
                    }
                    if (right[i].y < (LEFT_SIDE) + (30 * i)) {
                        right[i].y = (LEFT_SIDE) + (30 * i);
                    }
                }

                // Move left stack down to the base.
                if (left[i] != null) {
                    // Left board i targets BASE - 30i. For example, after the first move boards 5
                    // and 4 are the last two of eight left boards, so they sink from 155 and 125
                    // to 185 and 155, while board 6 rises from 185 to 125 on the right.
                    if (left[i].y < (BASE) - (30 * i)) {
                        stacked = false;
                        left[i].y += 2;
                    }
                    if (left[i].y > (BASE) - (30 * i)) {
                        left[i].y = (BASE) - (30 * i);
                    }
                }
            }

            // Return the status of the board stacks.
            return stacked;
        }

        /**
         * Draws the canvas including the boards.
         */
        private void drawBoards () {
            // Renders into the canvas image graphics, disposes of them, then repaints, so each
            // call shows one complete frame.
            Graphics2D g = canvas.getImageGraphics ();
            drawBoards (g);
            g.dispose ();
            canvas.paintCanvas ();
        }
        private void drawBoards (Graphics2D g) {

            // Draw boards.
            for (int i = 0; i < boards.length; i++) {
                // Empty entries are skipped here, as moveBoards also does.
                if (boards[i] == null) continue;
                boards[i].draw (g);
            }
        }

        private class IntroPart implements AnimationPart {
            public void animate () {
                details.setContent ("We start with the left-hand side which is the number of ways to tile an (m+n)-board. If m=4 and n=2, this is");
                details.append (new MathExpression (new MathSymbol[]{
                    MathSymbol.getSubscript ("f", "4+2"),
                    MathSymbol.getTextSymbol ("="),
                    MathSymbol.getTextSymbol ("13")}, 20f));
            }
        }

        private class BreakHighlightPart implements AnimationPart {
            public void animate () {
                details.append ("The orange line shows whether a board is breakable at cell 4." +
                        " If it is breakable, the line is solid; if it is unbreakable, the line is dashed.", SET_MARK | SCROLL);

                for (int i = 0; i < boards.length; i++) {
                    // Marks cell 4 on all thirteen boards, matching m = 4.
                    boards[i].breakHighlight (4, true);
                }
                drawBoards ();
            }
        }

        private class DecomposePart implements AnimationPart {
            public void animate () {
                details.append ("To count the right-hand side, we will first look at the boards which" +
                        " are breakable at 4. It is clear that the tiling can be decomposed into an" +
                        " 4-tiling followed by an 2-tiling. Notice that there are f\u2084\u00a0=\u00a05" +
                        " possible 4-tilings and  f\u2082\u00a0=\u00a02 possible 2-tilings. These tilings" +
                        " are independent, so we multiply them to produce the first term on the right-hand side.", SET_MARK | NEWLINES | SCROLL);

                // Highlights the ten boards with no domino at index 3, which are those breakable
                // at 4; the count matches f4 f2 = 10.
                boards[0].highlight (true);
                boards[1].highlight (true);
                boards[2].highlight (true);
                boards[3].highlight (true);
                boards[6].highlight (true);
                boards[5].highlight (true);
                boards[8].highlight (true);
                boards[10].highlight (true);
                boards[11].highlight (true);
                boards[12].highlight (true);

                drawBoards ();
            }
        }

        private class BreakableTotalPart implements AnimationPart {
            public void animate () {
                details.append ("The total number of breakable tilings is", SET_MARK | NEWLINES);
                details.append (new MathExpression (new MathSymbol[] {
                    MathSymbol.getSubscript ("f", "4"), MathSpace.getNoSpace(), MathSymbol.getSubscript ("f", "2"),
                    MathSymbol.getTextSymbol ("="),
                    MathSymbol.getTextSymbol ("5 \u00d7 2"),
                    MathSymbol.getTextSymbol ("="),
                    MathSymbol.getTextSymbol ("10"),
                }, 20f), SCROLL);

                // Translate the breakable boards to the right.
                for (float x = boards[0].x; x <= RIGHT_SIDE; x += 2) {
                    // Boards 0, 1, 2, 3 and 6 share a tail with no domino at index 4 and carry the
                    // five head patterns. x steps through 5, 7, ..., 179, so the lines after the
                    // loop snap them to exactly 180, which moveBoards needs in order to see them
                    // in the right column.
                    boards[0].x = x;
                    boards[1].x = x;
                    boards[2].x = x;
                    boards[3].x = x;
                    boards[6].x = x;
                    drawBoards ();
                    sleep ();
                }
                boards[0].x = RIGHT_SIDE;
                boards[1].x = RIGHT_SIDE;
                boards[2].x = RIGHT_SIDE;
                boards[3].x = RIGHT_SIDE;
                boards[6].x = RIGHT_SIDE;
                drawBoards ();
                sleep ();

                // Move the boards to fill in the slot.
                while (!moveBoards ()) {
                    // moveBoards packs the moved boards under the top and closes the gaps on the
                    // left; each pass is drawn until nothing moves.
                    drawBoards ();
                    sleep ();
                }
                drawBoards ();

                for (float x = boards[5].x; x <= RIGHT_SIDE; x += 2) {
                    // Boards 5, 8, 10, 11 and 12 all have a domino at index 4 and repeat the same
                    // five head patterns, completing the 5 × 2 count.
                    boards[5].x = x;
                    boards[8].x = x;
                    boards[10].x = x;
                    boards[11].x = x;
                    boards[12].x = x;
                    drawBoards ();
                    sleep ();
                }
                boards[5].x = RIGHT_SIDE;
                boards[8].x = RIGHT_SIDE;
                boards[10].x = RIGHT_SIDE;
                boards[11].x = RIGHT_SIDE;
                boards[12].x = RIGHT_SIDE;
                drawBoards ();
                sleep ();

                // Move the boards to fill in the slot.
                while (!moveBoards ()) {
                    drawBoards ();
                    sleep ();
                }
                drawBoards ();
            }
        }

        private class UnbreakablePart implements AnimationPart {
            public void animate () {
                details.append ("Now we will count the unbreakable tilings. Since 4-1 = 3," +
                        " there are f\u2083 = 3 ways to tile the head, and since" +
                        " 2-1 = 1, there is only f\u2081 = 1 way to tile the tail.", SET_MARK | SCROLL);

                boards[0].highlight (false);
                boards[1].highlight (false);
                boards[2].highlight (false);
                boards[3].highlight (false);
                boards[6].highlight (false);
                boards[5].highlight (false);
                boards[8].highlight (false);
                boards[10].highlight (false);
                boards[11].highlight (false);
                boards[12].highlight (false);
                // Only boards 4, 7 and 9 have a domino at index 3. Their heads have no domino, a
                // domino at index 0, or one at index 1, which are the three 3-tilings.
                boards[4].highlight (true);
                boards[7].highlight (true);
                boards[9].highlight (true);

                drawBoards ();
            }
        }

        private class UnbreakableTotalPart implements AnimationPart {
            public void animate () {
                details.append ("So, the total number of unbreakable tilings is", SET_MARK | NEWLINES);
                details.append (new MathExpression (new MathSymbol[] {
                    MathSymbol.getSubscript ("f", "3"), MathSpace.getNoSpace(), MathSymbol.getSubscript ("f", "1"),
                    MathSymbol.getTextSymbol ("="),
                    MathSymbol.getTextSymbol ("3 \u00d7 1"),
                    MathSymbol.getTextSymbol ("="),
                    MathSymbol.getTextSymbol ("3"),
                }, 20f), SCROLL);

                // Translate the unbreakable boards to the right.
                for (float x = boards[4].x; x <= RIGHT_SIDE; x += 2) {
                    // After the two repackings, the left column holds boards 4, 7 and 9 at y 305,
                    // 335 and 365, directly under the right column's last board at 275, so no
                    // moveBoards pass is needed afterwards.
                    boards[4].x = x;
                    boards[7].x = x;
                    boards[9].x = x;
                    drawBoards ();
                    sleep ();
                }
                boards[4].x = RIGHT_SIDE;
                boards[7].x = RIGHT_SIDE;
                boards[9].x = RIGHT_SIDE;
                drawBoards ();
            }

        }

        private class ConclusionPart implements AnimationPart {
            public void animate () {

                // Clearing the last highlights leaves all thirteen boards plain in the right
                // column for the closing summary.
                boards[4].highlight (false);
                boards[7].highlight (false);
                boards[9].highlight (false);
                drawBoards ();

                details.append ("It is clear that the theorem holds in this example,", SET_MARK);
                details.append (new MathExpression (new MathSymbol[]{
                        MathSymbol.getSubscript ("f", "6"),
                        MathSymbol.getTextSymbol ("="),
                        MathSymbol.getTextSymbol ("13"),
                        MathSymbol.getTextSymbol ("="),
                        MathSymbol.getSubscript ("f", "4"),
                        MathSpace.getNoSpace (),
                        MathSymbol.getSubscript ("f", "2"),
                        MathSymbol.getTextSymbol ("+"),
                        MathSymbol.getSubscript ("f", "3"),
                        MathSpace.getNoSpace (),
                        MathSymbol.getSubscript ("f", "1"),
                        }, 20f), SCROLL);
            }
        }
    } // end of inner class Fib3Animation
} // end of outer class Fibonacci3
