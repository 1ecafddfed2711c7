package modules.summation;

import info.clearthought.layout.TableLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vcp.animation.Animation;
import vcp.animation.AnimationCanvas;
import vcp.animation.AnimationPart;
import vcp.animation.ControlPanel;
import vcp.animation.SliderControlPanel;
import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

/**
 * Panel that shows the identity for n = 3 by counting the 36 rectangles of a 3x3 grid twice. The
 * first count goes by side lengths i ≤ j. The second goes by lower-left corner (p, q). A
 * SummationAnimation steps through the nine parts.
 */
public class SummationVisualization extends JPanel implements ScrollableTextAreaConstants {

    private static final int strokeWidth = 3;

    /**
     * The 3 px stroke is centered on each drawn edge, so SquareGrid insets its outline by half of
     * it, 1.5 px.
     */
    private static final Stroke stroke = new BasicStroke(strokeWidth);

    ControlPanel cp;
    SquareGrid sg;
    ScrollableTextArea details;
    JLabel ilabel, jlabel, identLabel;
    JLabel summandLabel, summandTotal, tempTotal;
    JLabel[] sumLabel, sumTotal;
    JPanel sumPanel;
    /**
     * Index s must match sumLabel[s] and the order sli walks the terms: i = 1 with j = 1, 2, 3,
     * then i = 2 with j = 2, 3, then i = 3 with j = 3.
     */
    ImageIcon[] sumExpression;

    public SummationVisualization() {
        /*
            The image icon that will be placed in the label describing the term in
                the summation.
        **/
        this.sumExpression = new ImageIcon[6];

        /*
            Variable to count the maximum height of the ImageIcons in the summation
                so there can be proper spacing. Start of 0 is accumulator pattern.
        **/
        double maxHeight = 0;

        /*
            The math expression with the term of the summation written on it.
        **/
        MathExpression term = MathSymbol.getSuperscript("(3−1+1)", "2").toMathExpression(25.0f);
        sumExpression[0] = new ImageIcon(term.toImage(10));

        /*
            The math expression with the term of the summation written on it.
        **/
        term = MathSymbol.getTextSymbol("2(3−1+1)(3-2+1)").toMathExpression(25.0f);
        sumExpression[1] = new ImageIcon(term.toImage(10));

        /*
            The math expression with the term of the summation written on it.
        **/
        term = MathSymbol.getTextSymbol("2(3−1+1)(3-3+1)").toMathExpression(25.0f);
        sumExpression[2] = new ImageIcon(term.toImage(10));

        /*
            The math expression with the term of the summation written on it.
        **/
        term = MathSymbol.getSuperscript("(3−2+1)", "2").toMathExpression(25.0f);
        sumExpression[3] = new ImageIcon(term.toImage(10));

        /*
            The math expression with the term of the summation written on it.
        **/
        term = MathSymbol.getTextSymbol("2(3−2+1)(3-3+1)").toMathExpression(25.0f);
        sumExpression[4] = new ImageIcon(term.toImage(10));

        /*
            The math expression with the term of the summation written on it.
        **/
        term = MathSymbol.getSuperscript("(3−3+1)", "2").toMathExpression(25.0f);
        sumExpression[5] = new ImageIcon(term.toImage(10));

        /*
            Run a loop that sets the height (maxHeight variable) to the expression in the
                array with the maximum height.
        **/
        for (int i = 0; i < 6; i++) {
            // Layout row 3 gets this fixed height, so jp keeps its size while summandLabel
            // switches icons. The 8 px is padding added to the height that raised the maximum.
            if (sumExpression[i].getIconHeight() > maxHeight)
                maxHeight = sumExpression[i].getIconHeight() + 8;
        }
        /*
            Set the layout for the panel.
        **/
        this.setLayout(
            new TableLayout(
                new double[][]{
                    { TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL },
                    { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, maxHeight, TableLayout.FILL, TableLayout.PREFERRED }  }
            )
        );


        /*
            The square grid that will represent the number of rectangles that can
                exist inside the grid.
        **/
        this.sg = new SquareGrid();

        /*
            The control panel for the animation.
        **/
        this.cp = new SliderControlPanel();

        /*
            The description that will go along with the visualization of the
                summation identity.
        **/
        this.details = new ScrollableTextArea();
        details.getJScrollPane().setPreferredSize(new Dimension(20, 100));
        details.setMargins(6);

        /*
            The animation class used in the control panel along with the square grid.
        **/
        new SummationAnimation();

        /*
            The math expression used as the identity for the summation.
        **/
        MathExpression mex = MathSymbol.getSummationSymbol(
            "i = 1",
            "3",
            MathSymbol.getBrackets(
                new MathExpression(
                    new MathSymbol[] {
                        MathSymbol.getSuperscript(
                            MathSymbol.getTextSymbol("(3−i+1)").toMathExpression(),
                            "2"
                        ),
                        MathSymbol.getTextSymbol("+"),
                        MathSymbol.getSummationSymbol(
                            "j = i+1",
                            "3",
                            MathSymbol.getTextSymbol("2(3−i+1)(3−j+1)").toMathExpression(),
                            "sum"
                        )
                    },
                    1.0f
                )
            ).toMathExpression(),
            "SUM!"
        ).toMathExpression(20.0f);

        /*
            The font that will be used for the labels in the panel.
        **/
        Font f = new Font("Serif", Font.PLAIN, 20);

        /*
            The first label used in the first summation identity describing the various
                index that are currently being counted.
        **/
        this.ilabel = new JLabel("i = # ");
        ilabel.setFont(f);

        /*
            The second label used in the first summation identity describing the various
                index that are currently being counted.
        **/
        this.jlabel = new JLabel("j = # ");
        jlabel.setFont(f);

        /*
            The first summation identity that will be shown above what the square is
                counting. The label will eventually take the ImageIcon of the
                summation identity.
        **/
        this.identLabel = new JLabel(new ImageIcon(mex.toImage(10)));
        // Fixing minimum, maximum and preferred size to the first icon keeps the layout from
        // shifting when Part4 swaps in the double-sum icon.
        identLabel.setMinimumSize(identLabel.getPreferredSize());
        identLabel.setMaximumSize(identLabel.getPreferredSize());
        identLabel.setPreferredSize(identLabel.getPreferredSize());
        identLabel.setSize(identLabel.getPreferredSize());

        /*
            The label that describes the summand at each index during the identity.
        **/
        this.summandLabel = new JLabel();

        /*
            The total of the summands at each index during the identity.
        **/
        this.summandTotal = new JLabel();

        /*
            The labels that describe each of the summands in the first identity being
                shown to describe a total in the sum.
        **/
        this.sumLabel = new JLabel[6];

        /*
            The smaller of the font of the label using the summation. This will hold
                the summation describing the number of rectangles at each coordinate
                (i,j).
        **/
        Font fsmall = f.deriveFont(14.0f);
        summandLabel.setFont(fsmall);
        summandTotal.setFont(fsmall);

        /*
            A temporary label is used for the total number of rectangles for each
                coordinate (p,q).
        **/
        this.tempTotal = new JLabel();

        tempTotal.setFont(fsmall);

        /*
            The panel that will hold the summand and summandTotal.
        **/
        JPanel jp = new JPanel();

        jp.add(summandLabel);
        jp.add(summandTotal);

        /*
            Initialize each of the sumLabels (labels describing a summand in the
                identity).
        **/
        for (int i = 0; i < 6; i++) {
            sumLabel[i] = new JLabel("");

            sumLabel[i].setFont(fsmall);
        }

        /*
            The totals for the columns that exist in the summation identity.
        **/
        this.sumTotal = new JLabel[] {
            new JLabel("27"),
            new JLabel("8"),
            new JLabel("1")
        };
        /*
            Set the default behaviors of the labels.
        **/
        sumTotal[0].setVisible(false);
        // Each row total stays hidden until firstCount(i) finishes row i and shows sumTotal[i-1].
        // The values are the row sums 9 + 12 + 6 = 27, 4 + 4 = 8 and 1.
        sumTotal[0].setFont(fsmall);

        sumTotal[1].setVisible(false);
        sumTotal[1].setFont(fsmall);

        sumTotal[2].setVisible(false);
        sumTotal[2].setFont(fsmall);

        ilabel.setVisible(false);

        jlabel.setVisible(false);

        /*
            The panel that will hold the summation identity and its totals for each of
                the different rows that can be counted.
        **/
        this.sumPanel = new JPanel(
            new TableLayout(
                new double[][] {
                    { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED },
                    { TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED }
                }
            ) // end TableLayout
        );
        /*
            The horizontal and vertical padding for the panel.
        **/
        ((TableLayout)sumPanel.getLayout()).setVGap(5);

        ((TableLayout)sumPanel.getLayout()).setHGap(5);

        /*
            Add the labels describing each of the summand to the panel.
        **/
        sumPanel.add(sumLabel[0], "0,0,r,b");

        sumPanel.add(new JLabel("+"), "1,0,r,b");

        sumPanel.add(sumLabel[1], "2,0,r,b");

        sumPanel.add(new JLabel("+"), "3,0,r,b");

        sumPanel.add(sumLabel[2], "4,0,r,b");

        sumPanel.add(new JLabel("="), "5,0,r,b");

        sumPanel.add(sumTotal[0], "6,0,r,b");

        // Each row starts one term further right, so column 2(j-1) always holds the term for j.
        // Row 1 (i = 2) starts at j = 2, and row 2 (i = 3) holds only j = 3. Column 5 holds "="
        // and column 6 the total.
        sumPanel.add(sumLabel[3], "2,1,r,b");

        sumPanel.add(new JLabel("+"), "3,1,r,b");

        sumPanel.add(sumLabel[4], "4,1,r,b");

        sumPanel.add(new JLabel("="), "5,1,r,b");

        sumPanel.add(sumTotal[1], "6,1,r,b");

        sumPanel.add(sumLabel[5], "4,2,r,b");

        sumPanel.add(new JLabel("="), "5,2,r,b");

        sumPanel.add(sumTotal[2], "6,2,r,b");

        /*
            The math expression with the summation identity being proven in the
                animation.
        **/
        MathExpression identity = new MathExpression(
            new MathSymbol[] {
                MathSymbol.getSummationSymbol(
                    "k=1",
                    "n",
                    MathSymbol.getSuperscript("k", "3").toMathExpression(),
                    "sum of k^3 with k = 1 to n"
                ),
                MathSymbol.getTextSymbol("="),
                MathSymbol.getSuperscript(
                    MathSymbol.getParens(
                        MathSymbol.getSummationSymbol(
                            "k=1",
                            "n",
                            "k",
                            "sum of k where k = 1 to n"
                        ).toMathExpression()
                    ).toMathExpression(),
                    "2"
                )
            },
            15.0f
        );

        JLabel identityLabel = new JLabel(
            "The Identity:",
            new ImageIcon(identity.toImage(10)),
            JLabel.CENTER
        );
        identityLabel.setVerticalTextPosition(JLabel.TOP);

        identityLabel.setHorizontalTextPosition(JLabel.CENTER);

        // The identity spans rows 0 to 3 on the left. The grid sits in column 2, with the index
        // labels to its left and the totals to its right. The current summand goes in row 3, and
        // the text and controls fill the bottom rows.
        this.add(identityLabel, "0,0,0,3,l,b");

        this.add(identLabel, "1,0,3,0,c,c");

        this.add(ilabel, "1,1,c,c");

        this.add(jlabel, "1,2,c,c");

        // Part5 removes sumPanel and puts tempTotal in this same cell.
        this.add(sumPanel, "3,1,3,2,c,c");

        this.add(jp, "1,3,3,3,c,c");

        this.add(sg, "2,1,2,2,c,c");

        this.add(details.getJScrollPane(), "0,4,4,4");

        this.add(cp, "0,5,4,5");
    }

    /**
     * The parts must run in order: Part0 to Part3 count by side lengths, Part4 to Part7 count by
     * corner position, and Part8 states the result. count and sli carry state from one part to the
     * next.
     */
    private class SummationAnimation extends Animation {

        /**
         * In firstCount this is the number of rectangles for the current (i, j) and is reset for
         * each j. In secondCount it is a running total over all (p, q) and is reset only by Part5.
         */
        int count;
        /**
         * Index of the current term in sumExpression and sumLabel, from 0 to 5.
         */
        int sli;

        public SummationAnimation() {
            // cp is read from the outer field, so this animation has to be created after the outer
            // constructor assigns it.
            super(cp, 1000, 200, 800);

            setPartArray(
                new AnimationPart[] {
                    new Part0(),
                    new Part1(),
                    new Part2(),
                    new Part3(),
                    new Part4(),
                    new Part5(),
                    new Part6(),
                    new Part7(),
                    new Part8()
                }
            );
        }

        private class Part0 implements AnimationPart {

            public void animate() {
                details.setContent("We begin with the left-hand side by counting all the possible locations for a rectangle of a certain size. In the visualization, the current dimensions of the rectangle being counted will appear to the left of the grid where i is the dimension of the smaller side and j is the dimension of the other side. The term of the summation that is being counted will appear below the grid. A running total of the number of rectangles for each i is located to the right of the grid.");

                ilabel.setText("i = 1");

                ilabel.setVisible(true);
            }
        }

        /**
         * Counts every rectangle whose shorter side is i, for j = i to 3. With i ≠ j both
         * orientations count, giving 2(3−i+1)(3−j+1); for example, i = 1, j = 2 gives 2·3·2 = 12.
         * With i = j the orientations coincide, so (3−i+1)² are counted. The terms for row i add
         * up to (3−i+1)³.
         */
        private void firstCount(int i) {
            ilabel.setText("i = " + i);

            jlabel.setVisible(true);

            for (int j = i; j <= 3; j++) {

                count = 0;

                summandLabel.setIcon(sumExpression[sli]);

                jlabel.setText("j = " + j);

                if (i != j) {

                    // Rectangles i cells wide and j cells tall. l is the cell distance from the
                    // grid's right edge to their left side, and k is the distance from the top to
                    // their bottom. Starting at l = i and k = j keeps them inside the grid.
                    for (int k = j; k <= 3; k++) {

                        for (int l = i; l <= 3; l++) {

                            sg.highlight(l, k, i, j);

                            sg.paintCanvas();

                            sumLabel[sli].setText((++count) + "");

                            sleep();
                        }
                    }
                }
                // The same positions with width and height swapped. This loop alone covers the i =
                // j case, which the check above keeps from being counted twice.
                for (int k = j; k <= 3; k++) {

                    for (int l = i; l <= 3; l++) {

                        sg.highlight(k, l, j, i);

                        sg.paintCanvas();

                        sumLabel[sli].setText((++count) + "");

                        sleep();
                    }
                }

                // After firstCount(3), sli ends at 6, one past the last index.
                sli++;
            }

            sumTotal[i-1].setVisible(true);

            sg.unhighlight();

            sg.paintCanvas();
        }

        /**
         * Counts rectangles by lower-left corner: p cells from the grid's right edge and q cells
         * from its top. Any width up to p and height up to q fits, so each corner has p·q
         * rectangles. count keeps running across calls and reaches 6 after p = 1, 18 after p = 2
         * and 36 after p = 3.
         */
        private void secondCount(int p) {
            ilabel.setText("p = " + p);

            jlabel.setVisible(true);

            for (int q = 1; q <= 3; q++) {

                jlabel.setText("q = " + q);

                int sum2 = 0;

                for (int i = 1; i <= p; i++) {

                    for (int j = 1; j <= q; j++) {

                        count++;

                        tempTotal.setText(" Rectangles at (" + p + ", " + q + "): " + (++sum2));

                        sg.highlight(p, q, i, j);

                        sg.paintCanvas();

                        sleep();
                    }
                }

                // The separator goes before every product except the very first, 1·1, so the label
                // grows across all three calls.
                if (p != 1 || q != 1)
                    summandLabel.setText(summandLabel.getText() + " + ");

                summandLabel.setText(summandLabel.getText() + p + "·" + q);

                summandTotal.setText("= " + count);
            }
            sg.unhighlight();

            sg.paintCanvas();
        }

        private class Part1 implements AnimationPart {

            public void animate() {
                details.append("Start with i = 1.", SET_MARK | NEWLINES | SCROLL);

                jlabel.setText("j = 1");

                jlabel.setVisible(true);

                // firstCount also resets count for each j.
                count = 0;

                // sli is only reset here. firstCount(1) leaves it at 3 and firstCount(2) at 5,
                // which is where Part2 and Part3 pick up.
                sli = 0;

                firstCount(1);

                details.append("Next, i = 2.", SET_MARK | NEWLINES | SCROLL);

                ilabel.setText("i = 2");

                jlabel.setVisible(false);
            }
        }

        private class Part2 implements AnimationPart {

            public void animate() {
                firstCount(2);

                details.append("Last, i = 3.", SET_MARK | NEWLINES | SCROLL);

                ilabel.setText("i = 3");

                jlabel.setVisible(false);
            }
        }

        private class Part3 implements AnimationPart {

            public void animate() {
                firstCount(3);

                details.append("Notice that all the terms in the following two expressions are equivalent.", SET_MARK | NEWLINES);

                // 27, 8 and 1 are the row totals from the first count, which equal 3³, 2³ and 1³.
                details.append(MathSymbol.getTextSymbol("27 + 8 + 1 = 36").toMathExpression(20.0f));

                details.append(
                    new MathExpression(
                        new MathSymbol[] {
                            MathSymbol.getSuperscript("3", "3"),
                            MathSymbol.getTextSymbol("+"),
                            MathSymbol.getSuperscript("2", "3"),
                            MathSymbol.getTextSymbol("+"),
                            MathSymbol.getSuperscript("1", "3"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getSummationSymbol(
                                "k=1",
                                "3",
                                MathSymbol.getSuperscript("k", "3").toMathExpression(),
                                "sum of k^3 with k = 1 to 3"
                            )
                        },
                        20.0f
                    ),
                    SCROLL
                );
            }
        }

        private class Part4 implements AnimationPart {

            public void animate() {
                details.append("Now, we will count the right side of the identity by counting the number of rectangles with their lower-left corner at (p,q). (These coordinates are explained in the exposition.) The values of p and q will appear on the left. The number of rectangles at each coordinate will appear to the right of the grid. The summands will appear below the grid with a running total of the number of rectangles.", SET_MARK | SCROLL);

                // The first count's terms and totals are hidden here; Part5 then removes sumPanel
                // from the layout.
                sumPanel.setVisible(false);

                ilabel.setVisible(false);

                jlabel.setVisible(false);

                summandLabel.setVisible(false);

                ilabel.setText("p = 1");

                ilabel.setVisible(true);

                MathExpression mathEx = MathSymbol.getSummationSymbol(
                    "p=1",
                    "3",
                    MathSymbol.getSummationSymbol(
                        "q=1",
                        "3",
                        MathSymbol.getTextSymbol("pq").toMathExpression(),
                        "sum"
                    ).toMathExpression(),
                    "sum"
                ).toMathExpression(20.0f);

                identLabel.setIcon(new ImageIcon(mathEx.toImage(10)));
            }
        }

        private class Part5 implements AnimationPart {

            public void animate() {
                details.append("Start with p = 1.", SET_MARK | NEWLINES | SCROLL);

                jlabel.setText("q = 1");

                // Clears the summand icon left from the first count. From here summandLabel shows
                // text built by secondCount.
                summandLabel.setIcon(null);

                jlabel.setVisible(true);

                summandLabel.setVisible(true);

                summandTotal.setText(" = ");

                // tempTotal takes over sumPanel's cell. validate() lays the panel out again so the
                // swap shows.
                SummationVisualization.this.remove(sumPanel);

                SummationVisualization.this.add(tempTotal, "3,1,3,2,c,c");

                SummationVisualization.this.validate();

                // count runs across all three secondCount calls, so it is reset only here.
                count = 0;

                secondCount(1);

                details.append("Next, p = 2.", SET_MARK | NEWLINES | SCROLL);

                ilabel.setText("p = 2");

                jlabel.setVisible(false);
            }
        }

        private class Part6 implements AnimationPart {

            public void animate() {
                secondCount(2);

                details.append("Last, p = 3.", SET_MARK | NEWLINES | SCROLL);

                ilabel.setText("p = 3");

                jlabel.setVisible(false);
            }
        }

        private class Part7 implements AnimationPart {

            public void animate() {
                secondCount(3);

                details.append("Notice that the second way of counting is equivalent to the following expressions", SET_MARK | NEWLINES);

                // The products are the per-corner counts p·q in the order secondCount visits them.
                // Each group of three with the same p factors into p(1+2+3).
                details.append(new MathExpression(new MathSymbol[] {
                    MathSymbol.getTextSymbol("1·1 + 1·2 + 1·3 + 2·1 + 2·2 + 2·3 + 3·1 + 3·2 + 3·3"),
                    MathSymbol.getTextSymbol("=")
                }, 20.0f));

                details.append(new MathExpression(new MathSymbol[] {
                    MathSymbol.getTextSymbol("(1+2+3)(1+2+3)"),
                    MathSymbol.getTextSymbol("="),
                    MathSymbol.getSuperscript("(1+2+3)", "2"),
                    MathSymbol.getTextSymbol("="),
                    MathSymbol.getSuperscript(
                        MathSymbol.getParens(
                            MathSymbol.getSummationSymbol(
                                "k=1",
                                "3",
                                "k",
                                "sum of k where k = 1 to 3"
                            ).toMathExpression()
                        ).toMathExpression(),
                        "2"
                    )
                }, 20.0f), SCROLL);
            }
        }

        private class Part8 implements AnimationPart {

            public void animate() {
                ilabel.setVisible(false);

                jlabel.setVisible(false);

                summandLabel.setVisible(false);

                summandTotal.setVisible(false);

                identLabel.setVisible(false);

                tempTotal.setVisible(false);

                details.append("It is clear that in this example,", SET_MARK | NEWLINES);

                details.append(new MathExpression(new MathSymbol[] { MathSymbol.getSummationSymbol(
                    "k=1",
                    "3",
                    MathSymbol.getSuperscript("k", "3").toMathExpression(),
                    "sum of k^3 with k = 1 to 3"
                ),
                MathSymbol.getTextSymbol("="),
                MathSymbol.getTextSymbol("36"),
                MathSymbol.getTextSymbol("="),
                MathSymbol.getSuperscript(
                    MathSymbol.getParens(
                        MathSymbol.getSummationSymbol("k=1", "3", "k", "sum of k where k = 1 to 3").toMathExpression()
                    ).toMathExpression(),
                    "2"
                ) }, 20.0f), SCROLL);
            }
        }
    }

    /**
     * A 3x3 grid drawn into a 200x200 image, with at most one highlighted rectangle given in cells
     * by hx, hy, hw and hh.
     */
    private class SquareGrid extends AnimationCanvas {

        int hx, hy, hw, hh;
        boolean highlight;

        /**
         * The background is read once, when the outer constructor creates the grid.
         */
        public SquareGrid() {
            /*
                Calls super constructor to set the width, height, and background color
                    of the grid.
            **/
            super(200, 200, SummationVisualization.this.getBackground());
        }

        /**
         * Draws the empty grid as soon as the canvas is added, before any part highlights
         * anything.
         */
        public void addNotify() {
            /*
                Calls the superclass addNotify().
            **/
            super.addNotify();

            /*
                Paints the canvas for the rectangle.
            **/
            paintCanvas();
        }

        /**
         * Lines are inset by off = 1.5, half the stroke width, so the 3 px outline stays inside
         * the image. wi = (w − strokeWidth) / 3 splits the rest into three cells, about 65.67 px
         * when w = 200. Vertical positions also use wi, which relies on the canvas being square.
         */
        public void paintCanvas() {
            /*
                Defines the graphics content of the canvas.
            **/
            Graphics2D g2 = getImageGraphics(false);

            /*
                Sets the stroke for the lines on the image.
            **/
            g2.setStroke(stroke);

            /*
                Sets the color of the drawn image to black.
            **/
            g2.setColor(Color.black);

            /*
                Variable to help define the position of the rectangle on the image.
            **/
            float off = 1.5f;

            /*
                Width of a single cell of the 3x3 grid.
            **/
            float wi = (w - strokeWidth) / 3.0f;

            /*
                Draws the outline of the rectangle on the image.
            **/
            g2.draw(new Rectangle2D.Float(off, off, w - strokeWidth, h - strokeWidth));

            /*
                Draws the first vertical grid line, one cell from the left edge.
            **/
            g2.draw(new Line2D.Float(off + wi, 0, off + wi, h));

            /*
                Draws the second vertical grid line, two cells from the left edge.
            **/
            g2.draw(new Line2D.Float(off + wi * 2, 0, off + wi * 2, h));

            /*
                Draws the first horizontal grid line, one cell from the top edge.
            **/
            g2.draw(new Line2D.Float(0, off + wi, w, off + wi));

            /*
                Draws the second horizontal grid line, two cells from the top edge.
            **/
            g2.draw(new Line2D.Float(0, off + wi * 2, w, off + wi * 2));

            /*
                If a part of the grid currently need to be drawn then that part of the
                    grid is highlighted.
            **/
            if (highlight) {
                /*
                    Reference points for the highlight: the right edge of the grid and
                        the top offset shifted up by the highlight height.
                **/
                float x = w - off, y = off - wi * hh;

                /*
                    Sets the color to cyan.
                **/
                g2.setColor(Color.cyan);

                /*
                    Draws the rectangle that needs to be highlighted in the grid.
                **/
                g2.draw(new Rectangle2D.Float(
                    x - wi * hx,
                    y + wi * hy,
                    wi * hw,
                    wi * hh
                ));
            }
            /*
                Release the graphics context.
            **/
            g2.dispose();

            /*
                Call the superclass paintCanvas().
            **/
            super.paintCanvas();
        }

        /**
         * Only stores the rectangle and calls repaint(). The image changes when paintCanvas runs,
         * which is why callers call it right after. Here w and h are these parameters, not the
         * canvas size. x ≥ w, y ≥ h and both at most 3 keep the rectangle inside the grid. With a
         * 200 px canvas, highlight(3, 3, 1, 2) draws from (1.5, 67.17) at 65.67 by 131.33, the
         * bottom two cells of the left column.
         */
        public void highlight(int x, int y, int w, int h) {
            /*
                Store the grid position of the highlighted area.
            **/
            this.hx = x;

            this.hy = y;

            /*
                Store the width and height of the highlighted area.
            **/
            this.hw = w;

            this.hh = h;

            /*
                Highlight the area.
            **/
            highlight = true;

            /*
                Repaint the visualization.
            **/
            repaint();
        }

        /**
         * Like highlight, this only changes the image on the next paintCanvas call.
         */
        public void unhighlight() {
            /*
                Set the highlight property to false.
            **/
            highlight = false;

            /*
                Repaint the visualization.
            **/
            repaint();
        }
    }
}
