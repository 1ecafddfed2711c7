/*
 * Lays out a step-by-step demonstration of Pascal's identity using the 21 five-player line-ups
 * that can be drawn from seven players. The upper left shows the list of line-ups, which is later
 * swapped for Pascal's triangle. The upper right holds four hidden formula images. Narration goes
 * in a scrolling text area, and a slider control panel drives a PascalAnimation with seven parts
 * that reveal formulas, colour rows and entries, and append text. The inner classes read the outer
 * panel's fields directly, so those fields must be set before any part runs. Throughout, red marks
 * the 6 line-ups without PM, blue the 15 with PM, and dark green the total of 21.
 */
package modules.pascal;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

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
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

public class PascalVisualization extends JPanel implements ScrollableTextAreaConstants {

	PlayerTable playerTable;
	PascalTriangle pascalTriangle;
	ScrollableTextArea details;
	ControlPanel cp;
	/**
	 * Each label stays hidden until its part: total in Part0, noStart in Part2, start in Part3,
	 * sum in Part4.
	 */
	JLabel total, noStart, start, sum;
	JPanel left;
	
	public PascalVisualization () {
		// Two equal columns over a stretching middle row.
		super (new TableLayout(new double[][] {
				{TableLayout.FILL, TableLayout.FILL},
				{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}
		}));
		
		JPanel right;
		// One column of four rows, 10 pixels apart, stacking the formula labels right-aligned.
		right = new JPanel (new TableLayout (new double [][] {
				{TableLayout.PREFERRED},
				{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}
		}));
		((TableLayout) right.getLayout()).setVGap(10);
		
		// C(7,5) = 21 in dark green, the same colour later given to the triangle's entry 21.
		MathExpression tot = new MathExpression( new MathSymbol[] {
				MathSymbol.getBinomialCoefficient("7", "5"),
				MathSymbol.getTextSymbol("="),
				MathSymbol.getTextSymbol("21")
		}, 25);
		tot.setColor(Color.GREEN.darker().darker());
		total = new JLabel(new ImageIcon(tot.toImage(10)));
		total.setVisible(false);
	
		// C(6,5) = 6, red like the line-ups without PM.
		MathExpression none = new MathExpression (new MathSymbol[] {
				MathSymbol.getBinomialCoefficient("7\u22121", "5"),
				MathSymbol.getTextSymbol("="),
				MathSymbol.getBinomialCoefficient("6", "5"),
				MathSymbol.getTextSymbol("="),
				MathSymbol.getTextSymbol("6")
		}, 25);
		none.setColor(Color.RED);
		noStart = new JLabel (new ImageIcon(none.toImage(10)));
		noStart.setVisible(false);
		
		// C(6,4) = 15, blue like the line-ups with PM.
		MathExpression st = new MathExpression( new MathSymbol[] {
				MathSymbol.getBinomialCoefficient("7\u22121", "5-1"),
				MathSymbol.getTextSymbol("="),
				MathSymbol.getBinomialCoefficient("6", "4"),
				MathSymbol.getTextSymbol("="),
				MathSymbol.getTextSymbol("15")
		}, 25);
		st.setColor(Color.BLUE);
		start = new JLabel (new ImageIcon(st.toImage(10)));
		start.setVisible(false);
		
		MathSymbol six = MathSymbol.getTextSymbol("6");
		MathSymbol fifteen = MathSymbol.getTextSymbol("15");
		MathSymbol twentyone = MathSymbol.getTextSymbol("21");
		
		MathExpression su = new MathExpression(new MathSymbol[] {
				six,
				MathSymbol.getTextSymbol("+"),
				fifteen,
				MathSymbol.getTextSymbol("="),
				twentyone
		}, 25);
		// The expression is black, but the three numbers take the colours of the labels above;
		// every colour is set before toImage renders it.
		su.setColor(Color.BLACK);
		six.setColor(Color.RED);
		fifteen.setColor(Color.BLUE);
		twentyone.setColor(Color.GREEN.darker().darker());
		sum = new JLabel(new ImageIcon(su.toImage(10)));
		sum.setVisible(false);
		
		right.add(total, "0,0,r,c");
		right.add(noStart, "0,1,r,c");
		right.add(start, "0,2,r,c");
		right.add(sum, "0,3,r,c");
		
		// cp must exist before PascalAnimation is built, because that constructor hands cp to
		// Animation; the animation itself is not kept in a field.
		cp = new SliderControlPanel();
		new PascalAnimation ();
		details = new ScrollableTextArea();
		details.getJScrollPane().setPreferredSize(new Dimension(20, 100));
		details.setMargins(6);
		details.setContent("Consider a basketball team of 7 players. The players are MJ, BR, KAJ, LB, " +
				"PM, DW, and OR. How many ways can the coach choose five players for the starting line-up?");
		
		pascalTriangle = new PascalTriangle ();
		MathExpression label = new MathExpression(new MathSymbol[] {
				MathSymbol.getBinomialCoefficient("n", "r"),
				MathSymbol.getTextSymbol("="),
				MathSymbol.getBinomialCoefficient("n\u22121", "r"),
				MathSymbol.getTextSymbol("+"),
				MathSymbol.getBinomialCoefficient("n\u22121", "r-1")
		}, 30);
		
		JLabel identityLabel = new JLabel ("Pascal's Identity: ", 
				new ImageIcon(label.toImage(10)), JLabel.CENTER);
		identityLabel.setHorizontalTextPosition(JLabel.LEFT);
		
		left = new JPanel (new TableLayout(new double[][] {
				{TableLayout.FILL},
				{TableLayout.FILL}
		}));
		left.add(playerTable = new PlayerTable(), "0,0,C,C");
		
		add(left, "0,0,c,c");
		add(right, "1,0,c,c");
		// Shares cell 1,0 with the right panel but sits at its bottom right, below the centred
		// formulas.
		add(identityLabel, "1,0,r,b");
		// Narration spans both columns of the stretching middle row, and the control panel spans
		// the bottom row.
		add(details.getJScrollPane(), "0,1,1,1");
		add(cp, "0,2,1,2");
		
		// Validating first gives left a real preferred height. The width comes from the triangle
		// (15 columns of 20, so 300 pixels), so left already fits the triangle that Part5 swaps
		// in.
		left.validate();
		left.setPreferredSize(new Dimension((int) pascalTriangle.getPreferredSize().
				getWidth(), (int) left.getPreferredSize().getHeight()));
		
		// Hidden only after left's preferred size is fixed, so hiding it doesn't shrink the
		// layout; Part0 shows it again.
		playerTable.setVisible(false);
	}
	
	/**
	 * Rows 0 to 7 of binomial coefficients, placed on a 15 by 8 grid of 20-pixel cells.
	 */
	private class PascalTriangle extends JPanel {
		JLabel[][] entries;
		
		public PascalTriangle () {
			super();
			double[][] sizes = new double[2][];
			sizes[0] = new double[15];
			sizes[1] = new double[8];
			
			for (int i = 0; i < sizes[0].length; i++)
				sizes[0][i] = 20;
			
			for (int i = 0; i < sizes[1].length; i++)
				sizes[1][i] = 20;
			
			setLayout(new TableLayout(sizes));
			
			entries = new JLabel[8][];
			
			for (int i = 0; i < entries.length; i++) {
				entries[i] = new JLabel[i + 1];
				
				for (int j = 0; j < entries[i].length; j++) {
					entries[i][j] = new JLabel(comb(i, j) + "");
					// Entry j of row i goes in column (7 − i) + 2j, so each row shifts half a
					// step: row 0 sits in column 7, and row 7 fills columns 0, 2, up to 14.
					add(entries[i][j], (7 - i) + (j * 2) + "," + i + ",c,c");
				}
			}
		}
		
		/**
		 * i is the row and j the position within it; Part5 and Part6 colour (7,5) = 21, (6,4) = 15
		 * and (6,5) = 6.
		 */
		public void colorEntry (int i, int j, Color c) {
			entries[i][j].setForeground(c);
		}
		
		/**
		 * Computes n!/(k!(n−k)!) in int, for example comb(7,5) = 5040/(120·2) = 21. Only n up to 7
		 * is used here; factorials above 12 overflow int.
		 */
		private int comb (int n, int k) {
			return fact(n) / (fact(k) * fact(n - k));
		}
		
		private int fact (int n) {
			if (n == 0)
				return 1;
			else
			{
				int ans = 1;
				for (int i = 1; i <= n; i++)
					ans *= i;
				
				return ans;
			}
		}
	}
	
	/**
	 * Lists each five-player line-up as a row, with each player fixed to their own column, a faint
	 * row number in column 0, and two count columns on the right.
	 */
	private class PlayerTable extends JPanel {
		
		ExtendedTableLayout tl;
		JLabel[][] playerRow;
		JLabel[] countStart, countNoStart;
		boolean hPM = false;
		
		public PlayerTable () {
			super();
			
			setLayout(tl = new ExtendedTableLayout (new double[][]{
					{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
					 TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED},
					{TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
					 TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
					 TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
					 TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
					 TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED,
					 TableLayout.PREFERRED}
			}));
			
			tl.setVGap(7);
			tl.setHGap(7);
			
			String[] names = {"MJ", "BR", "KAJ", "LB", "PM", "DW", "OR"};

			// Five nested loops with strictly increasing indices produce every 5-of-7 choice once,
			// in lexicographic order, which is C(7,5) = 21 and matches the 21 declared rows. Name
			// index i goes to column i+1, so PM (index 4) always lands in column 5.
			playerRow = new JLabel[21][];
			int n = 0;
			for (int i = 0; i < names.length; i++)
				for (int j = i + 1; j < names.length; j++)
					for (int k = j + 1; k < names.length; k++)
						for (int l = k + 1; l < names.length; l++)
							for (int m = l + 1; m < names.length; m++) {
								playerRow[n] = new JLabel[5];
								add(playerRow[n][0] = new JLabel (names[i]), (i + 1) + "," + n);
								add(playerRow[n][1] = new JLabel (names[j]), (j + 1) + "," + n);
								add(playerRow[n][2] = new JLabel (names[k]), (k + 1) + "," + n);
								add(playerRow[n][3] = new JLabel (names[l]), (l + 1) + "," + n);
								add(playerRow[n][4] = new JLabel (names[m]), (m + 1) + "," + n);
								
								JLabel num;
								// n is incremented before the label is built, so row n−1 shows n,
								// counting from 1.
								add(num = new JLabel((++n) + ""), "0," + (n - 1));
								num.setForeground(new Color(0, 0, 0, .5f));
							}

			countStart = new JLabel[n];
			countNoStart = new JLabel[n];
			// Columns 8 and 10 are 10-pixel spacers; columns 9 and 11 hold the counts for line-ups
			// without and with PM, which Part2 and Part3 fill in.
			tl.insertColumn(8, 10);
			tl.insertColumn(9, 20);
			tl.insertColumn(10, 10);
			tl.insertColumn(11, 20);
			
			for (int i = 0; i < countStart.length; i++) {
				add(countNoStart[i] = new JLabel(""), "9," + i);
				add(countStart[i] = new JLabel(""), "11,"+ i);
			}
		}
		
		public void paintComponent (Graphics g) {
			super.paintComponent(g);
			
			// Sums the widths and gaps of columns 0 to 4 to find where column 5, PM's column,
			// starts, then fills that column white. Swing paints child labels after
			// paintComponent, so the names stay visible over the band.
			if (hPM) {
				Graphics2D g2d = (Graphics2D) g.create();
				g2d.setColor(Color.white);
				int x = 0;
				
				for (int i = 0; i < 5; i++)
					x += tl.getColumnPixels(i) + tl.getHGap();
				g2d.fill(new Rectangle2D.Float(x, 0, tl.getColumnPixels(5), getHeight()));
				
				g2d.dispose();
			}
		}
		
		/**
		 * Colours the row's five names and both count labels, leaving the faint row number
		 * unchanged.
		 */
		public void colorRow (int i, Color c) {
			for (int j = 0; j < 5; j++)
				playerRow[i][j].setForeground(c);
			
			countStart[i].setForeground(c);
			countNoStart[i].setForeground(c);
		}
	}
	
	private class PascalAnimation extends Animation {
		public PascalAnimation () {
			super (cp, 500);
			
			setPartArray(new AnimationPart[] {
					new Part0 (),
					new Part1 (),
					new Part2 (),
					new Part3 (),
					new Part4 (),
					new Part5 (),
					new Part6 ()
			});
		}
		
		private class Part0 implements AnimationPart {
			public void animate () {
				details.append("We start with the left-hand side of the identity and list all 21 ways to "+
						"choose 5 starting players.", NEWLINES);
				
				total.setVisible(true);
				playerTable.setVisible(true);
			}
		}
		
		private class Part1 implements AnimationPart {
			public void animate () {
				details.append("Now, we count the right-hand side by counting the number of starting "+
						"line-ups in two different groups: where PM does not start and where PM does start.", SET_MARK | NEWLINES | SCROLL);
				
				playerTable.hPM = true;
				playerTable.repaint();
			}
		}
		
		private class Part2 implements AnimationPart {
			public void animate () {
				details.append("First, count the number of starting line-ups where PM does not start.", SET_MARK | NEWLINES | SCROLL);
				
				// Rows whose line-ups omit PM: by name index these are 01235, 01236, 01256, 01356,
				// 02356 and 12356, which come at rows 1, 2, 5, 8, 12 and 17 in lexicographic
				// order. They are numbered 1 to 6 in the count column.
				int[] none = new int[] {1, 2, 5, 8, 12, 17};
				for (int j = 0; j < none.length; j++) {
					playerTable.colorRow(none[j], Color.RED);
					playerTable.countNoStart[none[j]].setText((j + 1) + "");
					sleep();
				}
				
				noStart.setVisible(true);
			}
		}
		
		private class Part3 implements AnimationPart {
			public void animate () {
				details.append("Next, count the number of starting line-ups where PM does start.", SET_MARK | NEWLINES | SCROLL);

				// The remaining 15 rows all include PM; numbered 1 to 15, which together with
				// Part2's 6 gives 21.
				int[] withPM = new int[] {0, 3, 4, 6, 7, 9, 10, 11, 13, 14, 15, 16, 18, 19, 20};
				for (int j = 0; j < withPM.length; j++) {
					playerTable.colorRow(withPM[j], Color.BLUE);
					playerTable.countStart[withPM[j]].setText((j + 1) + "");
					sleep();
				}
				
				start.setVisible(true);
			}
		}
		
		private class Part4 implements AnimationPart {
			public void animate () {
				details.append("Counting either way gives us the same total of 21. It is clear in this " +
						"example that", SET_MARK | NEWLINES);
				// Restates the example as C(7,5) = 21 = C(6,5) + C(6,4), with 7−1 and 5-1 written
				// out to echo the general identity.
				MathExpression identity = new MathExpression (new MathSymbol[] {
						MathSymbol.getBinomialCoefficient("7", "5"),
						MathSymbol.getTextSymbol("="),
						MathSymbol.getTextSymbol("21"),
						MathSymbol.getTextSymbol("="),
						MathSymbol.getBinomialCoefficient("7\u22121", "5"),
						MathSymbol.getTextSymbol("+"),
						MathSymbol.getBinomialCoefficient("7\u22121", "5-1")
				}, 20);
				details.append(identity, SCROLL);
				
				sum.setVisible(true);
			}
		}
		
		private class Part5 implements AnimationPart {
			public void animate () {
				details.setContent("We can also visualize this using Pascal's triangle. Recall that the "+
						"entry at the 7th row and 5th column will be");
				MathExpression comb = new MathExpression (new MathSymbol[] {
						MathSymbol.getBinomialCoefficient("7", "5"),
						MathSymbol.getTextSymbol("="),
						MathSymbol.getTextSymbol("21")
				}, 20);
				details.append(comb);
				
				// Swaps the player table for the triangle, then revalidates both left and the
				// whole panel so the layout picks up the new child.
				left.removeAll();
				left.add(pascalTriangle, "0,0,C,C");
				left.validate();
				left.repaint();
				
				PascalVisualization.this.validate();
				PascalVisualization.this.repaint();
				
				// Row 7, position 5 is the entry 21, dark green like the total label.
				pascalTriangle.colorEntry(7, 5, Color.GREEN.darker().darker());
			}
		}
		
		private class Part6 implements AnimationPart {
			public void animate () {
				details.append("Now notice the 4th and 5th entries in the 6th row. The triangle shows "+
					"that these sum to 21.", SET_MARK | SCROLL);
				sleep();
				
				// (6,4) is 15 in blue and (6,5) is 6 in red, the two counts that add up to the
				// green 21.
				pascalTriangle.colorEntry(6, 4, Color.BLUE);
				sleep();
				
				pascalTriangle.colorEntry(6, 5, Color.RED);
			}
		}
	}
}
