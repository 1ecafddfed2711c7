/*
 * Walks through the identity that the sum over i of C(n−i, i) equals f_n, using the eight tilings
 * of a 5-board. The panel stacks an image of the identity, a row holding the explanatory text
 * beside the tiling canvas with a totals strip below, and the control panel. When the panel
 * becomes displayable, a Fib1Animation is created. Its six parts run in order, each appending
 * text, lighting the boards with that many dominoes and extending the totals expression. Every
 * board change is drawn into the canvas image and then painted.
 */
package modules.fibonacci1;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import modules.fibonacci.Board;

import vcp.animation.Animation;
import vcp.animation.AnimationCanvas;
import vcp.animation.AnimationPart;
import vcp.animation.ControlPanel;
import vcp.animation.SliderControlPanel;
import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

/** Animated exposition of the identity relating sums of binomial
  * coefficients to f_n by counting board tilings.
  */
public class Fibonacci1 extends JPanel implements ScrollableTextAreaConstants
{
	AnimationCanvas canvas;
	JPanel animationPanel;
	ScrollableTextArea details;
	Totals totals;
	Fib1Animation ani;
	ControlPanel cp;
	
	public Fibonacci1()
	{
		// One filling column; the rows are the identity image (preferred), the animation area
		// (fill) and the controls (preferred).
		setLayout(new TableLayout(new double[][] {{TableLayout.FILL},
			{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}}));
		
		cp = new SliderControlPanel();
		
		// The 210 by 365 canvas matches the text pane's preferred size and fits all eight boards:
		// 5 + 7·45 + 40 = 360 pixels tall and 5 + 5·40 = 205 wide.
		canvas = new AnimationCanvas(210,365,getBackground());
		animationPanel = new JPanel(new TableLayout(new double[][] {
			{TableLayout.PREFERRED, TableLayout.PREFERRED}, {TableLayout.PREFERRED, TableLayout.PREFERRED}}));
		
		details = new ScrollableTextArea();
		details.getJScrollPane().setPreferredSize(new Dimension(210, 365));
		details.setMargins(6);
		totals = new Totals();
		
		// Text sits in column 0 and the canvas in column 1 of the inner grid, while the totals
		// strip spans both columns of row 1.
		animationPanel.add(canvas, "1,0,c,c");
		animationPanel.add(details.getJScrollPane(), "0,0,c,c");
		animationPanel.add(totals, "0,1,1,1");

		MathExpression expression;
		
		expression = new MathExpression(new MathSymbol[] {
			MathSymbol.getSummationSymbol(
				MathSymbol.getTextSymbol("i = 0").toMathExpression(),
				MathSymbol.getFloorSymbol(
					MathSymbol.getFractionSymbol("n", "2").toMathExpression())
						.toMathExpression(),
				MathSymbol.getBinomialCoefficient("n − i", "i").toMathExpression(), 
					"sum"), 
			MathSymbol.getTextSymbol("="),
			MathSymbol.getSubscript("f", "n")}, 30);
		
		// The identity is rendered once to a fixed image rather than drawn live.
		add(new JLabel(new ImageIcon(expression.toImage(10))), "0,0");
				
		add(new JScrollPane(animationPanel), "0,1,c,c");
		add(cp, "0,2");
	}
	
	public void addNotify()
	{
		// The animation is built here, after super.addNotify, rather than in the constructor; each
		// call replaces ani with a fresh animation and boards.
		super.addNotify();
		ani = new Fib1Animation();
	}
	
	private class Totals extends JPanel
	{
		public MathExpression expr;
		
		public Totals()
		{
			setPreferredSize(new Dimension(500, 100));
		}
		
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			
			// expr stays null until Part2 sets it, so nothing is drawn before then. In a 500×100
			// panel, an expression 200 wide and 30 high is drawn at x = 150, y = 65.
			if(expr != null) 
				expr.draw(g, 
					(float) (getWidth() / 2. - expr.getWidth(g) / 2.), 
					(float) (getHeight() / 2. + expr.getHeight(g) / 2.));
		}
	}
	
	private class Fib1Animation extends Animation
	{
		final static float BOARD_SIZE = 40;
		
		Board[] boards;
		MathSymbol[] sym;
		
		public Fib1Animation()
		{
			// The parts are registered before the boards exist; the constructor then draws and
			// paints the initial picture itself.
			super(cp);
			setPartArray(createPartArray());
			
			// Boards 1–4 get one domino at cells 0–3, and boards 5–7 get two non-overlapping
			// dominoes. With the all-square board 0, that gives 1 + 4 + 3 = 8 tilings of a
			// 5-board. The ranges 0, 1–4 and 5–7 are the ones the parts highlight.
			boards = new Board[] { 
				new Board(5, BOARD_SIZE),
				new Board(5, BOARD_SIZE),
				new Board(5, BOARD_SIZE),
				new Board(5, BOARD_SIZE),
				new Board(5, BOARD_SIZE),
				new Board(5, BOARD_SIZE),
				new Board(5, BOARD_SIZE),
				new Board(5, BOARD_SIZE)
				};
			
			boards[1].setDomino(0);
			boards[2].setDomino(1);
			boards[3].setDomino(2);
			boards[4].setDomino(3);
			
			boards[5].setDominoes(new int [] {0, 2});
			
			boards[6].setDominoes(new int [] {0, 3});
			
			boards[7].setDominoes(new int [] {1, 3});

			float y = 5;
			// Boards are stacked 45 pixels apart, leaving 5 pixels between 40-pixel rows.
			for(int i = 0; i < boards.length; i++)
			{
				boards[i].x = 5;
				boards[i].y = y;
				y += 45;
			}
			
			drawGraphics();
			canvas.paintCanvas();
		}
		
		protected AnimationPart[] createPartArray()
		{
			return new AnimationPart[] {
				new Part0(),
				new Part1(),
				new Part2(),
				new Part3(),
				new Part4(),
				new Part5(),
				};
		}
		
		/**
		 * Draws into the canvas's image graphics and disposes them; callers follow with
		 * canvas.paintCanvas to show the result.
		 */
		protected void drawGraphics()
		{
			Graphics2D g = canvas.getImageGraphics();
			drawGraphics(g);
			g.dispose();
		}
		
		protected void drawGraphics(Graphics2D g)
		{
			for(int i = 0; i < boards.length; i++)
				boards[i].draw(g);
		}
		
		private class Part0 implements AnimationPart
		{
			public void animate()
			{
				// Part0 replaces the text pane's content; every later part appends to it.
				details.setContent("Consider a board of length n = 5. We start with all the possible tilings for this board. We know the number of tilings is equal to the right-hand side of the identity. In the example,");
				details.append(new MathExpression(new MathSymbol[]{
					MathSymbol.getSubscript("f", "5"),
					MathSymbol.getTextSymbol("="),
					MathSymbol.getTextSymbol("8")
					}, 20));
			}
		}
		
		private class Part1 implements AnimationPart
		{
			public void animate()
			{
				details.append("Now we will count the left-hand side of the identity.", SET_MARK | NEWLINES | SCROLL);
			}
		}
		
		private class Part2 implements AnimationPart
		{
			public void animate()
			{
				details.append("There is", SET_MARK | NEWLINES);
				details.append(new MathExpression(new MathSymbol[]{
					MathSymbol.getBinomialCoefficient("5−0", "0"),
					MathSymbol.getTextSymbol("="),
					MathSymbol.getTextSymbol("1")
				}, 20));
				details.append("way to tile a 5-board with 0 dominoes.");
				details.scrollToMark();
				
				// sym is created here with eleven slots, so Part3 to Part5 must run after Part2;
				// they fill slots 2 to 10 in order.
				sym = new MathSymbol[11];
				sym[0] = MathSymbol.getBinomialCoefficient("5−0", "0");
				sym[1] = MathSymbol.getTextSymbol("+");
				totals.expr = new MathExpression(sym, 30);
				totals.repaint();
				
				boards[0].highlight(true);
				drawGraphics();
				canvas.paintCanvas();
			}
		}
		
		private class Part3 implements AnimationPart
		{
			public void animate()
			{
				// Each part first clears the highlight set by the previous one, so the parts rely
				// on running in sequence.
				boards[0].highlight(false);
				drawGraphics();
				canvas.paintCanvas();
				
				details.append("There are", SET_MARK | NEWLINES);
				details.append(new MathExpression(new MathSymbol[]{
					MathSymbol.getBinomialCoefficient("5−1", "1"),
					MathSymbol.getTextSymbol("="),
					MathSymbol.getTextSymbol("4")
				}, 20));
				details.append("ways to tile a 5-board with 1 domino.");
				details.scrollToMark();
				
				sym[2] = MathSymbol.getBinomialCoefficient("5−1", "1");
				sym[3] = MathSymbol.getTextSymbol("+");
				// After new slots are written, the size and colour are set again on the existing
				// expression before the totals strip repaints.
				totals.expr.setSize(totals.expr.getSize());
				totals.expr.setColor(Color.black);
				totals.repaint();
				
				for(int i = 1; i < 5; i++)
					boards[i].highlight(true);
				
				drawGraphics();
				canvas.paintCanvas();
			}
		}
		
		private class Part4 implements AnimationPart
		{
			public void animate()
			{
				for(int i = 1; i < 5; i++)
					boards[i].highlight(false);
				drawGraphics();
				canvas.paintCanvas();
				
				details.append("There are", SET_MARK | NEWLINES);
				details.append(new MathExpression(new MathSymbol[]{
					MathSymbol.getBinomialCoefficient("5−2", "2"),
					MathSymbol.getTextSymbol("="),
					MathSymbol.getTextSymbol("3")
				}, 20));
				details.append("ways to tile a 5-board with 2 dominoes");
				details.scrollToMark();
				
				sym[4] = MathSymbol.getBinomialCoefficient("5−2", "2");
				sym[5] = MathSymbol.getTextSymbol("=");
				totals.expr.setSize(totals.expr.getSize());
				totals.expr.setColor(Color.black);
				totals.repaint();
				
				for(int i = 5; i < 8; i++)
					boards[i].highlight(true);
				
				drawGraphics();
				canvas.paintCanvas();
			}
		}

		private class Part5 implements AnimationPart
		{
			public void animate()
			{
				for(int i = 5; i < 8; i++)
					boards[i].highlight(false);
				drawGraphics();
				canvas.paintCanvas();
				
				details.append("So, it is clear that the theorem holds true in this example.", SET_MARK | NEWLINES | SCROLL);
								
				// Slots 6 to 10 finish the totals line with the sum specialised to n = 5, the
				// count 8 and f_5.
				sym[6] = MathSymbol.getSummationSymbol(
					MathSymbol.getTextSymbol("i = 0").toMathExpression(),
					MathSymbol.getFloorSymbol(
						MathSymbol.getFractionSymbol("5", "2").toMathExpression())
						.toMathExpression(),
					MathSymbol.getBinomialCoefficient("5 − i", "i").toMathExpression(),
						"sum");
				sym[7] = MathSymbol.getTextSymbol("=");
				sym[8] = MathSymbol.getTextSymbol("8");
				sym[9] = MathSymbol.getTextSymbol("=");
				sym[10] = MathSymbol.getSubscript("f", "5");
				totals.expr.setSize(totals.expr.getSize());
				totals.expr.setColor(Color.black);
				totals.repaint();
			}
		}
	}
}
