/*
 * Walks through the identity ΣC(n+(k−b), k−b) = C(n+k+1, k) for n = 1 and k = 3, using rows of red
 * and blue tulip pictures. The panel stacks a picture of the formula, a grid of all 10 planting
 * rows, a scrolling text area and a slider control panel. A TulipAnimation tied to that control
 * panel runs seven parts in a fixed order. Each part appends an explanation and a binomial count
 * to the shared text area, and drives the grid by highlighting the rows that start with b blue
 * tulips, showing that group's b label and adding a separator line. Each part clears the
 * highlights set by the part before it, so the parts only work in the listed order.
 */
package modules.tulip;

import info.clearthought.layout.TableLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vcp.animation.Animation;
import vcp.animation.AnimationPart;
import vcp.animation.ControlPanel;
import vcp.animation.SliderControlPanel;
import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ExtendedTableLayout;
import vcp.utilities.ModuleUtilities;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

/**
 * A GUI showing tulip bulb planting combinations in different scenarios.
 * 
 */
public class TulipVisualization extends JPanel implements ScrollableTextAreaConstants {
    
    /**
     * Passed to the Animation superclass when TulipAnimation is built, so it must be assigned
     * before that construction.
     */
    ControlPanel controlPanel;
    TulipTable tulipTable;
    /**
     * Shared output for every animation part; each part writes its text and formulas here.
     */
    ScrollableTextArea details = new ScrollableTextArea();
    
    public TulipVisualization() {
        // One column that fills the width, with rows for the formula, the tulip grid, the text
        // area (which takes all leftover height) and the controls.
        super(new ExtendedTableLayout(new double[][] {{TableLayout.FILL}, {TableLayout.PREFERRED,
        TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}));
        
        details.getJScrollPane().setPreferredSize(new Dimension(20, 100));
        details.setMargins(6);
        // Same formula as Identity but at size 30, rendered to a fixed image so it can be shown
        // through a plain JLabel.
        MathExpression expr = new MathExpression(new MathSymbol[] {MathSymbol.getSummationSymbol("b=0", "k", 
                MathSymbol.getBinomialCoefficient("n + (k\u2212b)", "(k\u2212b)").toMathExpression(), 
                "sum of C(n+(k-b),(k-b)) with b = 0 to k"),
                MathSymbol.getTextSymbol("="), 
                MathSymbol.getBinomialCoefficient("n+k+1", "k")}, 30.0f);
        add(new JLabel(new ImageIcon(expr.toImage(10))), "0,0,c,c");
        add(tulipTable = new TulipTable(), "0,1,c,c");
        add(details.getJScrollPane(), "0,2");
        add(controlPanel = new SliderControlPanel(), "0,3");
        
        // Must come after controlPanel is assigned on the line above, because the constructor
        // hands controlPanel to Animation; built earlier, it would receive null.
        new TulipAnimation();
        
    }
    
    /**
     * Grid of the C(5,2) = 10 ways to put 2 red bulbs among 5 slots, one arrangement per row, with
     * a label column naming how many blue tulips lead each group and horizontal lines separating
     * the groups.
     */
    private class TulipTable extends JPanel {
        
        Tulip[][] tulips;
        JLabel[] blabel;
        MathExpression[] bexpr;
        ExtendedTableLayout tableLayout;
        /**
         * Number of separator lines paintComponent draws; the animation sets it from 0 up to 3.
         */
        int line = 0;
        
        public TulipTable() {
            // Five columns for the five bulbs and ten rows for the arrangements, each sized to its
            // contents.
            double[] cols = new double[5];
            double[] rows = new double[10];
            for (int i = 0; i < cols.length; i++) {
                cols[i] = TableLayout.PREFERRED;
            }
            for (int i = 0; i < rows.length; i++) {
                rows[i] = TableLayout.PREFERRED;
            }
            setLayout(tableLayout = new ExtendedTableLayout(cols, rows));
            tableLayout.setVGap(10);
            tableLayout.setHGap(10);
            // Every row starts all blue, and the pair loop below swaps in exactly two reds per
            // row.
            tulips = new Tulip[10][];
            for (int i = 0; i < 10; i++) {
                tulips[i] = new Tulip[] {new Tulip(Tulip.BLUE), new Tulip(Tulip.BLUE), new Tulip(Tulip.BLUE), new Tulip(Tulip.BLUE), new Tulip(Tulip.BLUE)};
            }
            // k counts rows as each slot pair i < j is visited in order, so rows 0–3 have red in
            // slot 0 (no blue first), rows 4–6 first red in slot 1, rows 7–8 in slot 2 and row 9
            // in slot 3; the labels and separators depend on this grouping.
            int k = 0;
            // rr bbb configs
            for (int i = 0; i < 4; i++) {
                for (int j = i + 1; j < 5; j++) {
                    tulips[k][i] = new Tulip(Tulip.RED);
                    tulips[k++][j] = new Tulip(Tulip.RED);
                }
            }
            for (int i = 0; i < 10; i++) {
                for (int j = 0; j < 5; j++) {
                    // Constraint is "column,row"; for example, slot 2 of row 7 is placed at "2,7".
                    add(tulips[i][j], "" + j + "," + i);
                }
            }
            // Labels stay hidden until their group is first highlighted.
            blabel = new JLabel[4];
            bexpr = new MathExpression[4];
            for (int i = 0; i < blabel.length; i++) {
                blabel[i] = new JLabel("b = " + i);
                blabel[i].setVisible(false);
            }
            // Inserting column 0 after the tulips are placed shifts them one column right, which
            // leaves column 0 free for the b labels.
            tableLayout.insertColumn(0, TableLayout.PREFERRED);
            // Each label spans its group's rows, 0–3, 4–6, 7–8 and 9, matching group sizes 4, 3, 2
            // and 1.
            add(blabel[0], "0,0,0,3");
            add(blabel[1], "0,4,0,6");
            add(blabel[2], "0,7,0,8");
            add(blabel[3], "0,9,0,9");
            // Adds a 10-pixel row below the last arrangement.
            tableLayout.insertRow(10, 10);
        }
        
        /**
         * Draws `line` full-width separators, each at a group boundary listed in rows; a value of
         * line above 3 would index past that array.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Draws on a copy, so the black color and the 2-pixel stroke do not carry over to the
            // Graphics used for the rest of the painting.
            Graphics2D g2 = (Graphics2D)g.create();
            g2.setColor(Color.BLACK);
            g2.setStroke(new BasicStroke(2));
            int[] rows = {4, 7, 9};
            // Starting half a gap back puts each line midway through the gap below a group's last
            // row once every row height plus one gap has been added.
            double y = -(double)tableLayout.getVGap() / 2;
            for (int k = 0, i = 0; i < line; i++) {
                // For line = 1, y = −g/2 + (h0+h1+h2+h3) + 4g, which lies halfway between rows 3
                // and 4; the next pass continues from k = 4 and adds rows 4–6.
                y += tableLayout.getRowPixels(k++) + tableLayout.getVGap();
                for (; k < rows[i]; k++) {
                    y += tableLayout.getRowPixels(k) + tableLayout.getVGap();
                }
                g2.draw(new Line2D.Double(0, y, getWidth(), y));
            }
            g2.dispose();
        }
        
        /**
         * Only stores the count and schedules a repaint, because the lines exist only in
         * paintComponent.
         */
        public void setSeparators(int line) {
            this.line = line;
            repaint();
        }
        
        /**
         * Switches each tulip in the row between its bright and dark icon.
         */
        public void highlightTulipRow(int row, boolean highlight) {
            for (int i = 0; i < tulips[row].length; i++) {
                tulips[row][i].highlight(highlight);
                tulips[row][i].repaint();
            }
        }
        
        /**
         * Turning a highlight on shows the label in blue; turning it off only restores black and
         * leaves the label visible, so labels of groups already covered stay on screen.
         */
        public void highlightBlabel(int blabel, boolean highlight) {
            if (highlight) {
                this.blabel[blabel].setForeground(Color.blue);
                this.blabel[blabel].setVisible(true);
            }
            else {
                this.blabel[blabel].setForeground(Color.black);
            }
        }
        
    }
    
    /**
     * One bulb picture whose color is fixed at construction; highlighting swaps between a dark and
     * a bright icon of that color.
     */
    private class Tulip extends JLabel {
        
        static final int RED = 0;
        static final int BLUE = 1;
        /**
         * These are instance fields, so every tulip loads its own four icons from the module
         * resources.
         */
        final ImageIcon RED_NORMAL = new ImageIcon(ModuleUtilities.getModuleResource("tulip/tulip_red_dark.png"));
        final ImageIcon BLUE_NORMAL = new ImageIcon(ModuleUtilities.getModuleResource("tulip/tulip_blue_dark.png"));
        final ImageIcon RED_HIGHLIGHT = new ImageIcon(ModuleUtilities.getModuleResource("tulip/tulip_red.png"));
        final ImageIcon BLUE_HIGHLIGHT = new ImageIcon(ModuleUtilities.getModuleResource("tulip/tulip_blue.png"));
        int color;
        
        public Tulip(int color) {
            // Any value other than RED gets the blue icon.
            setIcon(color == RED ? RED_NORMAL : BLUE_NORMAL);
            this.color = color;
        }
        
        public void highlight(boolean highlight) {
            if (highlight) {
                setIcon(color == RED ? RED_HIGHLIGHT : BLUE_HIGHLIGHT);
            }
            else {
                setIcon(color == RED ? RED_NORMAL : BLUE_NORMAL);
            }
        }
        
    }
    
    private class TulipAnimation extends Animation {
        
        public TulipAnimation() {
            super(controlPanel);
            // The order of this array is the order of the walkthrough, and each part relies on the
            // grid state left by the part before it.
            setPartArray(new AnimationPart[] {
                new IntroductionPart(),
                new LeftHandSidePart(),
                new ZeroBluePart(),
                new OneBluePart(),
                new TwoBluePart(),
                new ThreeBluePart(),
                new ConclusionPart(),
            });
        }
        
        private class IntroductionPart implements AnimationPart {
            
            /**
             * Replaces the text area's content, while every later part appends to it; the right
             * side for n = 1 and k = 3 is C(5,3) = 10, one for each grid row.
             */
            public void animate() {
                details.setContent("Suppose Barb has 2 red tulip bulbs (n = 1) and 3 blue tulip bulbs (k = 3). She is interested in the number of visually distinct ways she can plant these in one row. We " + 
                        "start with all these ways which is the right-hand side of the identity,");
                details.append(new MathExpression(new MathSymbol[] {
                            MathSymbol.getBinomialCoefficient("1+3+1", "3"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getTextSymbol("10")
                        }, 20));
            }
            
        }
        
        private class LeftHandSidePart implements AnimationPart {
            
            public void animate() {
                details.append("Now, we will look at the left-hand side and count this number based on how many " +
                        "blue tulips are first.", SET_MARK | NEWLINES | SCROLL);
            }
            
        }
        
        private class ZeroBluePart implements AnimationPart {
            
            public void animate() {
                // Zero blue first means a red leads the row, giving C(1+3, 3) = C(4,3) = 4, which
                // matches grid rows 0–3.
                details.append("The number of ways to plant the tulips so there are 0 blue tulips first is", SET_MARK | NEWLINES);
                details.append(new MathExpression(new MathSymbol[] {
                            MathSymbol.getBinomialCoefficient("1 + (3\u22120)", "(3\u22120)"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getTextSymbol("4")
                        }, 20), SCROLL);
                for (int i = 0; i < 4; i++) {
                    tulipTable.highlightTulipRow(i, true);
                }
                tulipTable.highlightBlabel(0, true);
                // The first separator goes under row 3 and closes the b = 0 group.
                tulipTable.setSeparators(1);
            }
            
        }
        
        private class OneBluePart implements AnimationPart {
            
            public void animate() {
                // C(1+2, 2) = 3, matching rows 4–6, which start with one blue and then a red.
                details.append("The number of ways to plant the tulips so there is 1 blue tulip first is", SET_MARK);
                details.append(new MathExpression(new MathSymbol[] {
                            MathSymbol.getBinomialCoefficient("1 + (3\u22121)", "(3\u22121)"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getTextSymbol("3")
                        }, 20), SCROLL);
                // Clears the b = 0 group before lighting rows 4–6; its label stays visible in
                // black.
                for (int i = 0; i < 4; i++) {
                    tulipTable.highlightTulipRow(i, false);
                }
                tulipTable.highlightBlabel(0, false);
                for (int i = 4; i < 7; i++) {
                    tulipTable.highlightTulipRow(i, true);
                }
                tulipTable.highlightBlabel(1, true);
                tulipTable.setSeparators(2);
            }
            
        }
        
        private class TwoBluePart implements AnimationPart {
            
            public void animate() {
                // C(1+1, 1) = 2, matching rows 7–8.
                details.append("The number of ways to plant the tulips so there are 2 blue tulips first is", SET_MARK);
                details.append(new MathExpression(new MathSymbol[] {
                            MathSymbol.getBinomialCoefficient("1 + (3\u22122)", "(3\u22122)"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getTextSymbol("2")
                        }, 20), SCROLL);
                for (int i = 4; i < 7; i++) {
                    tulipTable.highlightTulipRow(i, false);
                }
                tulipTable.highlightBlabel(1, false);
                for (int i = 7; i < 9; i++) {
                    tulipTable.highlightTulipRow(i, true);
                }
                tulipTable.highlightBlabel(2, true);
                // Three is the most separators paintComponent can draw, so the b = 3 part adds
                // none.
                tulipTable.setSeparators(3);
            }
            
        }
        
        private class ThreeBluePart implements AnimationPart {
            
            public void animate() {
                // C(1+0, 0) = 1, matching row 9 alone, where all three blues come before both
                // reds.
                details.append("The number of ways to plant the tulips so there are 3 blue tulips first is", SET_MARK);
                details.append(new MathExpression(new MathSymbol[] {
                            MathSymbol.getBinomialCoefficient("1 + (3\u22123)", "(3\u22123)"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getTextSymbol("1")
                        }, 20), SCROLL);
                for (int i = 7; i < 9; i++) {
                    tulipTable.highlightTulipRow(i, false);
                }
                tulipTable.highlightBlabel(2, false);
                tulipTable.highlightTulipRow(9, true);
                tulipTable.highlightBlabel(3, true);
            }
            
        }
        
        private class ConclusionPart implements AnimationPart {
            
            public void animate() {
                // Removes the last highlight, so the grid ends with no lit rows and all four
                // labels showing in black.
                tulipTable.highlightTulipRow(9, false);
                tulipTable.highlightBlabel(3, false);
                details.append("It is clear in this example that,", SET_MARK);
                // Adds the four group counts, 4 + 3 + 2 + 1 = 10 = C(5,3), which is the identity
                // for n = 1 and k = 3.
                details.append(new MathExpression(new MathSymbol[]{
                            MathSymbol.getSummationSymbol("b=0", "3", MathSymbol.getBinomialCoefficient("1 + (3\u2212b)", 
                                    "(3\u2212b)").toMathExpression(), "sum of C(1+(3-b),(3-b)) with b = 0 to 3"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getTextSymbol("10"),
                            MathSymbol.getTextSymbol("="),
                            MathSymbol.getBinomialCoefficient("1+3+1", "3"),
                        }, 20), SCROLL);
            }
            
        }
        
    }
    
}
