/*
 * Drives an interactive demonstration of Vandermonde's identity with m = 2 blue balls, n = 4
 * orange balls and r = 2. Six clickable balls sit on a disc, and clicking two of them in turn
 * reveals that pair in a fifteen-slot list, while the mouse handlers count the distinct pairs
 * found. A five-part animation first blocks on the BallPanel monitor until all 15 pairs are found.
 * It then highlights the list in groups with 0, 1 and 2 blue balls and reveals the matching
 * product terms. Pair slots are indexed so that each group fills a contiguous range, and both the
 * panel layout and the animation parts rely on that.
 */
package modules.vandermonde;

import info.clearthought.layout.TableLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.GlyphVector;
import java.awt.geom.Arc2D;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vcp.animation.Animation;
import vcp.animation.AnimationPart;
import vcp.animation.ControlPanel;
import vcp.animation.SliderControlPanel;
import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSpace;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

public class VandermondeVisualization extends JPanel implements MouseListener, ScrollableTextAreaConstants
{
	static final boolean TESTING = true;
	
	/**
	 * Maps a key made by joining two Ball names in either order to that pair's index in ballCombo;
	 * for example both "b1o2" and "o2b1" map to slot 6 + 0*4 + 1 = 7.
	 */
	Hashtable ballComboHash;
	/**
	 * The 15 pair slots: indices 0-5 hold orange-orange pairs, 6-13 blue-orange pairs and 14 the
	 * blue-blue pair, which is the grouping Part2 to Part4 highlight.
	 */
	BallPair[] ballCombo;
	/**
	 * First ball of a pair in progress, or null when the next completed click starts a new pair.
	 */
	Ball first;
	/**
	 * Number of distinct pairs revealed so far; Part1 waits until it reaches 15.
	 */
	int count;
	ControlPanel cp;
	BallPanel bp;
	JLabel[] blueBallCount;
	JLabel total;
	ScrollableTextArea details;
	
	public VandermondeVisualization ()
	{
		count = 0;
		setLayout (new TableLayout (new double[][] {
			{TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.FILL},
			{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.PREFERRED}
		}));
		
		// 15 = C(6,2), so every unordered pair of the six balls gets one slot.
		ballCombo = new BallPair[15];
		// Each pair is stored under both orderings, giving 30 keys, so lookups never need to order
		// the two names.
		ballComboHash = new Hashtable (30);
		int index = 0;
		// Orange-orange pairs with i < j give 3+2+1 = 6 entries, indices 0 to 5.
		for (int i = 1; i <= 4; i++)
		{
			for (int j = i + 1; j <= 4; j++)
			{
				ballCombo[index] = new BallPair ("o" + i + "o" + j);
				ballComboHash.put ("o" + i + "o" + j, new Integer (index));
				// index is advanced only on the second put, so both orderings share one index.
				ballComboHash.put ("o" + j + "o" + i, new Integer (index++));
			}
		}
		// Blue-orange pairs follow: b1 with o1 to o4, then b2 with o1 to o4, filling indices 6 to
		// 13.
		for (int i = 1; i <= 2; i++)
		{
			for (int j = 1; j <= 4; j++)
			{
				ballCombo[index] = new BallPair ("b" + i + "o" + j);
				ballComboHash.put ("b" + i + "o" + j, new Integer (index));
				ballComboHash.put ("o" + j + "b" + i, new Integer (index++));
			}
		}
		// index is 14 here, the last slot.
		ballCombo[index] = new BallPair ("b1b2");
		ballComboHash.put ("b1b2", new Integer (index));
		ballComboHash.put ("b2b1", new Integer (index));
		
		// Slots start as hidden placeholders; Part1 makes them visible, and each newly found pair
		// is then marked shown.
		for (int i = 0; i < ballCombo.length; i++)
		{
			ballCombo[i].setShown (false);
			ballCombo[i].setVisible (false);
		}
		JPanel panel1 = new JPanel ();
		double[] rows = new double[15];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = TableLayout.PREFERRED;
		}
		// Column 1 holds the 15 pair slots, one per row, while columns 0 and 2 hold labels that
		// span ranges of those rows.
		TableLayout layout = new TableLayout (new double[] {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}, rows);
		panel1.setLayout (layout);
		layout.setVGap (2);
		for (int i = 0; i < ballCombo.length; i++)
		{
			panel1.add (ballCombo[i], "1," + i);
		}
		blueBallCount = new JLabel[3];
		// Each count label shows C(2,i)C(4,2−i) for one i: 1*6 = 6, 2*4 = 8 and 1*1 = 1.
		blueBallCount[0] = new JLabel (new ImageIcon (new MathExpression (new MathSymbol[] {
															MathSymbol.getBinomialCoefficient ("2", "0"),
															MathSpace.getNoSpace (),
															MathSymbol.getBinomialCoefficient ("4", "2\u22120"),
															MathSymbol.getTextSymbol ("="),
															MathSymbol.getTextSymbol ("6")
														}, 20).toImage (10)));
		blueBallCount[1] = new JLabel (new ImageIcon (new MathExpression (new MathSymbol[] {
															MathSymbol.getBinomialCoefficient ("2", "1"),
															MathSpace.getNoSpace (),
															MathSymbol.getBinomialCoefficient ("4", "2\u22121"),
															MathSymbol.getTextSymbol ("="),
															MathSymbol.getTextSymbol ("8")
														}, 20).toImage (10)));
		blueBallCount[2] = new JLabel (new ImageIcon (new MathExpression (new MathSymbol[] {
															MathSymbol.getBinomialCoefficient ("2", "2"),
															MathSpace.getNoSpace (),
															MathSymbol.getBinomialCoefficient ("4", "2\u22122"),
															MathSymbol.getTextSymbol ("="),
															MathSymbol.getTextSymbol ("1")
														}, 20).toImage (10)));
		blueBallCount[0].setVisible (false);
		blueBallCount[1].setVisible (false);
		blueBallCount[2].setVisible (false);
		total = new JLabel (new ImageIcon (new MathExpression (new MathSymbol[] {
			MathSymbol.getBinomialCoefficient ("2+4", "2"),
			MathSymbol.getTextSymbol ("="),
			MathSymbol.getTextSymbol ("15")
		}, 25).toImage (10)));
		total.setVisible (false);
		
		// The spans follow the index groups: rows 0-5 for the six pairs with no blue ball, rows
		// 6-13 for the eight with one, and row 14 for the blue-blue pair, while total spans all 15
		// rows.
		panel1.add (blueBallCount[0], "0,0,0,5,c,c");
		panel1.add (blueBallCount[1], "0,6,0,13,c,c");
		panel1.add (blueBallCount[2], "0,14,c,t");
		panel1.add (total, "2,0,2,14,c,c");
		
		bp = new BallPanel ();
		cp = new SliderControlPanel ();
		
		// Created after cp so that its constructor passes an existing control panel to the
		// Animation superclass.
		new VandermondeAnimation ();
		details = new ScrollableTextArea ();
		// The width is only nominal, because the pane is placed across all four columns of the
		// FILL row, which stretches it.
		details.getJScrollPane().setPreferredSize (new Dimension (20, 100));
		details.setMargins(6);
		
		JLabel identity = new JLabel (new ImageIcon (new MathExpression (new MathSymbol[] {
			MathSymbol.getBinomialCoefficient ("m+n", "r"),
			MathSymbol.getTextSymbol ("="),
			MathSymbol.getSummationSymbol ("i = 0", "r", new MathExpression(new MathSymbol[] {
				MathSymbol.getBinomialCoefficient ("m", "i"),
				MathSpace.getNoSpace (),
				MathSymbol.getBinomialCoefficient ("n", "r\u2212i")
				}),
			"Sum of C(m,i)*C(n,r-i) with i = 0 to r")
		}, 25).toImage (10)));
		
		// The ball disc and the identity image share cell 1,0; the disc is centred while the
		// identity is pinned to the top left.
		add (bp, "1,0,c,c");
		add (identity, "1,0,l,t");
		add (panel1, "2,0,2,0,r,c");
		add (details.getJScrollPane(), "0,1,3,1");
		add (cp, "0,2,3,2");
		
		first = null;
	}
	
	/**
	 * Fixed 200x200 panel showing the six balls on a white disc; the balls stay disabled until
	 * Part1 enables them.
	 */
	private class BallPanel extends JPanel
	{
		Ball[] balls;
		public BallPanel ()
		{
			// A 6x6 grid of 30 and 35 pixel tracks (30 + 4*35 + 30 = 200) places the balls around
			// the disc.
			setLayout (new TableLayout (new double[][] {
				{30, 35, 35, 35, 35, 30},
				{30, 35, 35, 35, 35, 30}
			}));
			Dimension pdim = new Dimension (200, 200);
			setPreferredSize (pdim);
			setSize (pdim);
			setMinimumSize (pdim);
			setMaximumSize (pdim);
			
			balls = new Ball[6];
			// Array order is used only by the enable and disable loops; the pair keys come from
			// Ball names, not from positions.
			add (balls[0] = new Ball ("1", "o"), "1,3,1,4,c,c");
			add (balls[1] = new Ball ("2", "o"), "1,1,2,2,c,c");
			add (balls[2] = new Ball ("3", "o"), "3,3,c,c");
			add (balls[3] = new Ball ("4", "o"), "4,2,c,c");
			add (balls[4] = new Ball ("1", "b"), "2,4,c,c");
			add (balls[5] = new Ball ("2", "b"), "3,1,c,c");
			
			for (int i = 0; i < 6; i++) balls[i].setEnabled (false);
		}
		
		public void paintComponent (Graphics g)
		{
			super.paintComponent (g);
			BasicStroke drawing = new BasicStroke (2);
			
			Graphics2D g2 = (Graphics2D) g.create ();
			
			// Turn on antialiasing
			g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			
			// A 196 pixel disc offset by 2, so the 2 pixel stroke stays inside the 200 pixel
			// panel.
			Arc2D.Float circle = new Arc2D.Float (2, 2, 196, 196, 0, 360, Arc2D.OPEN);
			g2.setColor (Color.white);
			g2.setStroke (drawing);
			g2.fill (circle);
			g2.setColor (Color.black);
			g2.draw (circle);
			
			g2.dispose ();
		}
	}
	
	/**
	 * A 50x20 panel that draws one pair as two 16 pixel circles, with labels and colours taken
	 * from a four-character key.
	 */
	private class BallPair extends JPanel
	{
		Color color1, color2;
		String labelText1, labelText2;
		Font font1, font2;
		float labelWidth1, labelWidth2;
		/**
		 * shown switches between the coloured pair and a faint placeholder; highlight, set
		 * directly by the animation parts, draws the outlines in the inverse colour.
		 */
		boolean highlight, shown;
		
		public BallPair (String label)
		{
			// The key reads colour letter, number, colour letter, number, so "b1o3" gives a blue 1
			// and an orange 3; index 0 is not used.
			String[] labels = new String[5];
			labels[1] = label.substring (0, 1);
			labels[2] = label.substring (1, 2);
			labels[3] = label.substring (2, 3);
			labels[4] = label.substring (3, 4);
			
			// initialization of objects
			color1 = getColor (labels[1]);
			labelText1 = labels[2];
			color2 = getColor (labels[3]);
			labelText2 = labels[4];
			
			// enforce appropriate size
			Dimension pdim = new Dimension (50, 20);
			setPreferredSize (pdim);
			setSize (pdim);
			setMinimumSize (pdim);
			setMaximumSize (pdim);
		}
		
		public void paintComponent (Graphics g)
		{
			super.paintComponent (g);
			
			BasicStroke drawing = new BasicStroke (2);
			
			Graphics2D g2 = (Graphics2D) g.create ();
			
			// Turn on antialiasing
			g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			
			// size text
			GlyphVector glyphVector1, glyphVector2;
			// Fonts are sized only on the first paint, because measuring a glyph outline needs the
			// Graphics2D font render context.
			if (font1 == null || font2 == null)
			{
				font1 = new Font ("SansSerif", Font.BOLD, 12);
				font2 = new Font ("SansSerif", Font.BOLD, 12);
				
				glyphVector1 = font1.createGlyphVector (g2.getFontRenderContext (), labelText1);
				glyphVector2 = font2.createGlyphVector (g2.getFontRenderContext (), labelText2);
				
				float outlineHeight = (float) glyphVector1.getOutline (0, 0).getBounds2D ().getHeight ();
				// Outline height grows linearly with point size, so size 96/h, where h is the
				// height at 12 pt, gives a glyph 96/12 = 8 pixels tall whatever the digit.
				font1 = font1.deriveFont (96 / outlineHeight);
				outlineHeight = (float) glyphVector2.getOutline (0, 0).getBounds2D ().getHeight ();
				font2 = font2.deriveFont (96 / outlineHeight);
				
				glyphVector1 = font1.createGlyphVector (g2.getFontRenderContext (), labelText1);
				glyphVector2 = font2.createGlyphVector (g2.getFontRenderContext (), labelText2);
				
				labelWidth1 = (float) glyphVector1.getOutline (0, 0).getBounds2D ().getWidth ();
				labelWidth2 = (float) glyphVector2.getOutline (0, 0).getBounds2D ().getWidth ();
			}
			
			// Glyphs are rebuilt on every paint from the cached fonts for the current render
			// context.
			glyphVector1 = font1.createGlyphVector (g2.getFontRenderContext (), labelText1);
			glyphVector2 = font2.createGlyphVector (g2.getFontRenderContext (), labelText2);
			
			// The circles are centred at x = 10 and x = 38 with a y centre of 10, so the 2 pixel
			// stroke stays inside the 50x20 panel.
			Arc2D.Float circle1 = new Arc2D.Float (2, 2, 16, 16, 0, 360, Arc2D.OPEN);
			Arc2D.Float circle2 = new Arc2D.Float (30, 2, 16, 16, 0, 360, Arc2D.OPEN);
			
			g2.setStroke (drawing);
			
			if (shown)
			{
				g2.setColor (color1);
				g2.fill (circle1);
				// Without highlight the outline is drawn in the fill colour and blends in; with
				// highlight it takes the inverse colour.
				if (highlight) g2.setColor (new Color (~color1.getRGB ()));
				g2.draw (circle1);
				// ~getRGB flips every colour bit, and new Color(int) ignores the alpha byte, so
				// orange (255,200,0) becomes (0,55,255).
				g2.setColor (new Color (~color1.getRGB ()));
				// The 8 pixel digit with baseline 14 spans y 6 to 14, centred on the circle's y =
				// 10, and x is shifted left by half the cached width.
				g2.drawGlyphVector (glyphVector1, 10 - labelWidth1 / 2, 14);
				g2.setColor (color2);
				g2.fill (circle2);
				if (highlight) g2.setColor (new Color (~color2.getRGB ()));
				g2.draw (circle2);
				g2.setColor (new Color (~color2.getRGB ()));
				g2.drawGlyphVector (glyphVector2, 38 - labelWidth2 / 2, 14);
			}
			else
			{
				// Pairs not yet found show as two black outlines at 30 percent alpha.
				g2.setColor (new Color (0, 0, 0, .3f));
				g2.draw (circle1);
				g2.draw (circle2);
			}
			
			g2.dispose ();
		}
		
		private Color getColor (String which)
		{
			if (which.equals ("o")) return Color.orange;
			else if (which.equals ("b")) return Color.blue;
			// Any letter other than o or b yields null; the keys the visualization builds use only
			// these two letters.
			return null;
		}
		
		public void setShown (boolean shown)
		{
			this.shown = shown;
			repaint ();
		}
		
		public boolean isShown ()
		{
			return shown;
		}
	}
	
	/**
	 * A 30x30 clickable ball whose name, the type letter followed by the label, forms one half of
	 * a ballComboHash key.
	 */
	private class Ball extends JPanel
	{
		String labelText;
		String name;
		Color color;
		/**
		 * highlight fills the ball; down records that a press began on this ball and has not yet
		 * been released or left the ball.
		 */
		boolean highlight, down;
		Font font;
		float labelWidth;
		
		public Ball (String label, String type)
		{
			name = type + label;
			labelText = label;
			if (type.equals ("o")) color = Color.orange;
			else if (type.equals ("b")) color = Color.blue;
			
			setBackground (Color.white);
			font = null;
			
			Dimension pdim = new Dimension (30, 30);
			
			setPreferredSize (pdim);
			setSize (pdim);
			setMinimumSize (pdim);
			setMaximumSize (pdim);
			
			// Mouse events go to the enclosing visualization, which tracks pair selection.
			addMouseListener (VandermondeVisualization.this);
		}
		
		public void paintComponent (Graphics g)
		{
			super.paintComponent (g);
			
			BasicStroke drawing = new BasicStroke (2);
			
			Graphics2D g2 = (Graphics2D) g.create ();
			
			// Turn on antialiasing
			g2.setRenderingHint (RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint (RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			
			// size text
			GlyphVector glyphVector;
			if (font == null)
			{
				font = new Font ("SansSerif", Font.BOLD, 12);
				
				glyphVector = font.createGlyphVector (g2.getFontRenderContext (), labelText);
				
				float outlineHeight = (float) glyphVector.getOutline (0, 0).getBounds2D ().getHeight ();
				// Same scaling as in BallPair but to 120/12 = 10 pixels, so with baseline 20 the
				// digit spans y 10 to 20, centred in the 30 pixel ball.
				font = font.deriveFont (120 / outlineHeight);
				
				glyphVector = font.createGlyphVector (g2.getFontRenderContext (), labelText);
				
				labelWidth = (float) glyphVector.getOutline (0, 0).getBounds2D ().getWidth ();
			}
			
			glyphVector = font.createGlyphVector (g2.getFontRenderContext (), labelText);
			
			g2.setStroke (drawing);
			
			// The circle follows the component size, but the text position around x = 15 assumes
			// the 30 pixel size set in the constructor.
			Arc2D.Float circle = new Arc2D.Float (2, 2, getWidth () - 4, getHeight () - 4, 0, 360, Arc2D.OPEN);
			g2.setColor (color);
			g2.draw (circle);
			// When highlighted, the ball is filled and the label switches to the inverse colour so
			// it stays readable; otherwise the label is drawn in the ball colour on white.
			if (highlight)
			{
				g2.fill (circle);
				g2.setColor (new Color (~color.getRGB ()));
			}
			g2.drawGlyphVector (glyphVector, 15 - labelWidth / 2, 20);
			
			g2.dispose ();
		}
	}
	
	private class VandermondeAnimation extends Animation
	{
		public VandermondeAnimation ()
		{
			super (cp, 1000, 400, 500);
			// Registers the five narration steps with the Animation superclass.
			setPartArray(new AnimationPart[]{new Part1(), new Part2(), new Part3(), new Part4(), new Part5()});
		}
		
		private class Part1 implements AnimationPart
		{
			public void animate ()
			{
				// setContent replaces any earlier text, while the later steps append to it.
				details.setContent ("Suppose there are 2 blue balls (m) and 4 yellow balls (n) in a bag. You want to pull 2 out (r). How many ways can this be done? Start by counting the left-hand side of the identity. To do this, choose pairs of balls from the bag by clicking on each ball in the pair. As you choose pairs, they will appear to the right. Keep choosing pairs until you have all possible pairs.");
				
				// Balls accept clicks only from here on; mouseReleased disables them again once
				// every pair is found.
				for (int i = 0; i < bp.balls.length; i++)
					bp.balls[i].setEnabled (true);
				for (int i = 0; i < ballCombo.length; i++)
					ballCombo[i].setVisible (true);
				
				// wait until every pair has been chosen
				synchronized(bp)
				{while(count<15)try{bp.wait();}catch(InterruptedException e){}}
				
				// Reached only after mouseReleased raises count to 15 and calls notifyAll on bp;
				// the loop rechecks count, so an earlier wakeup or a swallowed interrupt just
				// waits again.
				total.setVisible (true);
				details.append ("There are 15 possible pairs. \n\nNow, we will count this number using the right-hand side of the identity. The number of ways to choose a pair of balls is counted based on how many blue balls are in the pair.", SET_MARK | NEWLINES | SCROLL);
			}
		}
		
		private class Part2 implements AnimationPart
		{
			public void animate ()
			{
				// Indices 0-5 are exactly the pairs with no blue ball.
				for (int i = 0; i < 6; i++)
				{
					ballCombo[i].highlight = true;
					ballCombo[i].repaint ();
				}
				blueBallCount[0].setVisible (true);
				details.append ("There are 6 pairs with 0 blue balls (i = 0).", SET_MARK | NEWLINES | SCROLL);
			}
		}
		
		private class Part3 implements AnimationPart
		{
			public void animate ()
			{
				// Clears the previous group before highlighting indices 6-13, the pairs with one
				// blue ball.
				for (int i = 0; i < 6; i++)
				{
					ballCombo[i].highlight = false;
					ballCombo[i].repaint ();
				}
				for (int i = 6; i < 14; i++)
				{
					ballCombo[i].highlight = true;
					ballCombo[i].repaint ();
				}
				blueBallCount[1].setVisible (true);
				details.append ("There are 8 pairs with 1 blue ball (i = 1).", SET_MARK | NEWLINES | SCROLL);
			}
		}
		
		private class Part4 implements AnimationPart
		{
			public void animate ()
			{
				for (int i = 6; i < 14; i++)
				{
					ballCombo[i].highlight = false;
					ballCombo[i].repaint ();
				}
				// Slot 14 is the only pair with two blue balls.
				ballCombo[14].highlight = true;
				ballCombo[14].repaint ();
				blueBallCount[2].setVisible (true);
				details.append ("There is 1 pair with 2 blue balls (i = 2).", SET_MARK | NEWLINES | SCROLL);
			}
		}
		
		private class Part5 implements AnimationPart
		{
			public void animate ()
			{
				// The last group's highlight is cleared before the summary equation is appended.
				ballCombo[14].highlight = false;
				ballCombo[14].repaint ();
				details.append ("It is clear that in this example,", SET_MARK | NEWLINES);
				// The identity with m = 2, n = 4 and r = 2, where 6 + 8 + 1 = 15.
				details.append (new MathExpression (new MathSymbol[] {
										MathSymbol.getBinomialCoefficient ("2+4", "2"),
										MathSymbol.getTextSymbol ("="),
										MathSymbol.getTextSymbol ("15"),
										MathSymbol.getTextSymbol ("="),
										MathSymbol.getSummationSymbol ("i = 0", "2",
											new MathExpression(new MathSymbol[] {
												MathSymbol.getBinomialCoefficient ("2", "i"),
												MathSpace.getNoSpace (),
												MathSymbol.getBinomialCoefficient ("4", "2\u2212i")
												}),
										"Sum of C(2,i)*C(4,2-i) with i = 0 to 2")
									}, 25), SCROLL);
			}
		}
	}
	
	/**
	 * Empty MouseListener callback; selection uses press, release and exit, so dragging out of a
	 * ball cancels the click.
	 */
	public void mouseClicked (MouseEvent e)
	{
	}
	
	public void mousePressed (MouseEvent e)
	{
		final Ball ball = (Ball) e.getSource ();
		if(!ball.isEnabled()) return;
		// Only a ball not already highlighted gets down set, so pressing the pending first ball
		// again, or a ball still flashing from the last pair, leaves down false and its release is
		// ignored, which keeps a ball from pairing with itself under a key absent from
		// ballComboHash.
		if (!ball.highlight)
		{
			ball.highlight = true;
			ball.down = true;
			ball.repaint ();
		}
	}

	public void mouseReleased (MouseEvent e)
	{
		final Ball ball = (Ball) e.getSource ();
		
		if(!ball.isEnabled()) return;
		
		// down is false if the press was ignored or the pointer left the ball, and then nothing is
		// selected.
		if (ball.down)
		{
			if (first == null) first = ball;
			else
			{
				// Copied to a final local because first is reset to null before the thread runs.
				final Ball f = first;
				// clear both highlights shortly after the pair is completed
				new Thread ()
				{
					public void run ()
					{
						// The 200 ms delay keeps the second ball highlighted long enough to be
						// seen.
						try{sleep(200);}catch(InterruptedException e){}
						f.highlight = false;
						ball.highlight = false;
						f.repaint ();
						ball.repaint ();
					}
				}.start ();
				// A joined key such as "o3" + "b2" is found because both orderings are stored.
				int entry = ((Integer) ballComboHash.get (first.name +  ball.name)).intValue();
				// A pair that is chosen again is already shown and does not raise count.
				if(!ballCombo[entry].isShown())
				{
					ballCombo[entry].setShown (true);
					if(++count>=15)
					{
						// Disabling every ball ends input, and notifyAll must run while holding
						// bp's monitor to release Part1's wait.
						for (int i = 0; i < bp.balls.length; i++)
							bp.balls[i].setEnabled (false);
						synchronized(bp){bp.notifyAll();}
					}
				}
				first = null;
			}
		}
		// Clearing down ends this press whatever path was taken.
		ball.down = false;
	}
	
	public void mouseEntered (MouseEvent e)
	{
	}
	
	public void mouseExited (MouseEvent e)
	{
		// Leaving a ball while it is pressed removes the highlight and clears down, so a later
		// release selects nothing; a ball already chosen as first keeps its highlight because its
		// down is false.
		Ball ball = (Ball) e.getSource ();
		if(!ball.isEnabled()) return;
		else if (ball.down)
		{
			ball.highlight = false;
			ball.repaint ();
		}
		ball.down = false;
	}
}
