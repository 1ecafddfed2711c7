package vcp.mathnotation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vcp.utilities.NoFontFoundException;
import vcp.utilities.UnicodeUtil;

/**
 * Base for every drawable piece of notation. setGraphics must run before any measuring or drawing;
 * the measuring methods here only check that precondition and return 0, so subclasses call super
 * first for the check and then compute their own size. Composite symbols pass setGraphics, setSize
 * and setColor on to their children.
 */
public abstract class MathSymbol {
	protected Graphics2D g2d; // the graphics context set by setGraphics
	protected Color color = Color.black;// the color
	
	/**
	 * Sets the graphics within which the expression will be drawn.  This must be called in order for many other
	 * methods to work, so it is generally the first thing called.  
	 * @param n The graphics object.
	 */
	protected void setGraphics(Graphics n) {
		g2d = (Graphics2D) n;
	}
	
	/**
	 * Standard draw function.  Draws the mathSymbol with the lower left corner at (x,y)
	 * @param x the x coordinate of the lower left corner 
	 * @param y the y coordinate of the lower left corner
	 */
	public abstract void draw(float x, float y);
	
	/**
	 * Finds the width of the symbol
	 * @return The width
	 * @throws IllegalStateException if a call to {@link #setGraphics} has not yet been made.
	 */
	protected double getWidth() {
		if (g2d==null)
			throw new IllegalStateException("getWidth cannot be called before setGraphics is called");
		return 0;
	}
	
	/**
	 * Finds the height of the symbol
	 * @return The height
	 * @throws IllegalStateException if a call to {@link #setGraphics} has not yet been made.
	 */
	protected double getHeight() {
		if (g2d==null)
			throw new IllegalStateException("getHeight cannot be called before setGraphics is called");
		return 0;
	}
	
	/**
	 * Wraps a glyph vector built from the owning symbol's graphics, so the owner must have a
	 * graphics context before one is created. getWidth and getHeight are logical string bounds
	 * that include side bearings. The getGlyph* methods give the visible ink bounds, which are
	 * usually tighter.
	 */
	protected class ExtendedGlyphVector {
		GlyphVector glyph;
		String string;
		Font font;
		
		/**
		 * Creates a glyph vector that represents a string of text
		 * @param string The text string.
		 * @param font The font used to render the text.
		 * @throws IllegalStateException if a call to {@link #setGraphics} has not yet been made.
		 */
		public ExtendedGlyphVector(String string, Font font) {
			if (g2d == null)
				throw new IllegalStateException("graphics object is not set");
			glyph = font.createGlyphVector(g2d.getFontRenderContext(), string);
			this.font = font;
			this.string = string;
		}
		
		public double getWidth() {
			return g2d.getFontMetrics(font).getStringBounds(string, g2d).getWidth();
		}
		
		public double getHeight() {
			return g2d.getFontMetrics(font).getStringBounds(string, g2d).getHeight();
		}
		
		/**
		 * Gets the bounding rectangle of the glyphs drawn at position (0,0)
		 * @return The rectangle surrounding the text string.
		 */
		protected Rectangle getGlyphBounds() {
			return getGlyphBounds(0,0);
		}
		
		/**
		 * Gets the bounding rectangle of the glyphs drawn at position (x,y)
		 * @param x the x coordinate the glyphs are drawn at
		 * @param y the y coordinate the glyphs are drawn at
		 * @return The rectangle surrounding the text string.  
		 */
		protected Rectangle getGlyphBounds(float x, float y) {
			// On Mac OS X the outline bounds are used; elsewhere the pixel bounds are used. A null
			// render context makes getPixelBounds use the glyph vector's own context.
			if (System.getProperty("os.name").startsWith("Mac OS X"))
				return (glyph.getOutline(x,y)).getBounds();
			else
				return glyph.getPixelBounds(null,x,y);
		}
		
		/**
		 * Return the height of this glyph.
		 * @return The height of the glyph bounds.
		 */
		protected double getGlyphHeight() {
			return getGlyphBounds().getHeight();
		}
		
		protected double getGlyphWidth() {
			return getGlyphBounds().getWidth();
		}
	}
	
	/**
	 * Creates a MathSymbol that represents a summations.
	 * @param indexText The text to use for the index
	 * @param limitText The text to use for the limit
	 * @param bodyText The text to use as the body (the summand)
	 * @param fallback A String to use if there is an error.
	 */
	public static MathSymbol getSummationSymbol(String indexText, String limitText, String bodyText, String fallback) {
		return getSummationSymbol(getTextSymbol(indexText).toMathExpression(), getTextSymbol(limitText).toMathExpression(), getTextSymbol(bodyText).toMathExpression(), fallback);
	}
	
	public static MathSymbol getSummationSymbol(String indexText, String limitText, MathSymbol body, String fallback) {
		return getSummationSymbol(getTextSymbol(indexText).toMathExpression(), getTextSymbol(limitText).toMathExpression(), body.toMathExpression(), fallback);
	}
	
	public static MathSymbol getSummationSymbol(String indexText, String limitText, MathExpression body, String fallback) {
		return getSummationSymbol(getTextSymbol(indexText).toMathExpression(), getTextSymbol(limitText).toMathExpression(), body, fallback);
	}
	
	/**
	 * Any NoFontFoundException from building the symbol is turned into a plain text symbol of the
	 * fallback wrapped in square brackets.
	 */
	public static MathSymbol getSummationSymbol(MathExpression index, MathExpression limit, MathExpression body, String fallback) {
		try {			
			class SummationSymbol extends MathSymbol {
				MathExpression body;
				MathSymbol.ExtendedGlyphVector sigma;
				MathExpression index;
				MathExpression limit;
				MathSpace sp;
				String sigmaStr = "\u03A3";
				Font font;
				
				/**
				 * U+03A3 is tried first and U+2211 only if no font shows it. If neither can be
				 * shown, the exception leaves the constructor and the factory uses the text
				 * fallback.
				 */
				public SummationSymbol(MathExpression index, MathExpression limit, MathExpression body) throws NoFontFoundException {
					this.index = index;
					this.limit = limit;
					this.body = body;
					try {
						font = UnicodeUtil.getDisplayFont(sigmaStr,UnicodeUtil.SERIF);
					} catch (NoFontFoundException e1) {
						sigmaStr = "\u2211";
						font = UnicodeUtil.getDisplayFont(sigmaStr,UnicodeUtil.SERIF);
					}
					this.sp = MathSpace.getRelativeSpace(0.5f);
					// Clears the context so no measurement can run before setGraphics has built
					// the sigma glyph.
					g2d = null;
				}
				
				/**
				 * super.setGraphics must come first, because ExtendedGlyphVector needs g2d. The
				 * sigma is drawn at 155% of the font size, e.g. 20 becomes 31.
				 */
				protected void setGraphics(Graphics n) {
					super.setGraphics(n);
					sigma = new MathSymbol.ExtendedGlyphVector(sigmaStr, scaleFont(font, 155));
					body.setGraphics(n);
					index.setGraphics(n);
					limit.setGraphics(n);
					sp.setGraphics(n);
				}
				
				public void draw(float x, float y) {
					Graphics2D m = getDrawGraphics();
					// Raises the sigma baseline by the index height plus a 4-unit gap, so the
					// index drawn below it has its baseline at y.
					float y2 = (float)(y-(index.getHeight(m)+4));
					double dx;
					
					// Whichever is wider, sigma or index, sets the span dx and is drawn at x; the
					// narrower one is centred on it. The limit is later centred on the same span.
					if (sigma.getWidth() > index.getWidth(m)) {
						dx = sigma.getWidth();
						m.drawGlyphVector(sigma.glyph, x, y2);
						index.draw(m, (float) (x+sigma.getWidth()/2 - index.getWidth(m)/2),(float) (y2 + index.getHeight(m) + 4));
						// The body starts the space's width right of the sigma's visible ink and is
						// vertically centred on the sigma glyph.
						body.draw(m, (float) (sigma.glyph.getOutline(x, y2).getBounds().getX() + sigma.getGlyphWidth() + sp.getWidth()), (float)(y2-sigma.getGlyphHeight()/2 + body.getHeight(m)/2));//TODO Should be the x-height
						
					}
					else {
						dx = index.getWidth(m);
						index.draw(m, x, (float) (y2 + index.getHeight(m) + 4));
						m.drawGlyphVector(sigma.glyph, (float)(x + index.getWidth(m)/2 - sigma.getWidth()/2), y2);
						body.draw(m, (float) (sigma.glyph.getOutline((float) (x+index.getWidth(m)/2 - sigma.getWidth()/2), y2).getBounds().getX() + sigma.getGlyphWidth() + sp.getWidth()), (float) (y2-sigma.getGlyphHeight()/2 + body.getHeight(m)/2));//should be xheight
					}
					// The limit sits 4 units above the top of the sigma ink.
					limit.draw(m, (float)(x+dx/2 - limit.getWidth(m)/2), (float)(y2-sigma.getGlyphHeight() - 4));
					m.dispose();
				}
				
				protected double getWidth() {
					super.getWidth();
					
					/*
					 * The width is given by:
					 *  (The sigma width, or the centered span of the index when the index is wider)
					 *  plus
					 *  the width of the body (sp + summand width)
					 *  less the width of the part of sigma that hangs over the left (LSB)
					 */
					//TODO Could this better be the larger of the height or the width of the expression?
					return ( (sigma.getWidth() > index.getWidth(g2d))? sigma.getWidth() : (index.getWidth(g2d)/2) + (sigma.getWidth() / 2) )
							+ body.getWidth(g2d) + sp.getWidth() - sigma.glyph.getOutline(0,0).getBounds().getX();
				}

				protected double getHeight() {
					super.getHeight();
					// The 8 is the two 4-unit gaps, one below the sigma and one above it, that
					// draw uses.
					return getGlyphHeight(sigma.glyph) + index.getHeight(g2d) + limit.getHeight(g2d) + 8; //gap between index and limit to acount for the bits the stick out TODO
				}

				public void setSize(float n) { //TODO Look at setSize in all this class's subclasses fro things I might need to do differently
					font = font.deriveFont(n);
					body.setSize(n);
					// Index and limit are drawn at half the body size.
					index.setSize(n*0.5f);
					limit.setSize(n*0.5f);
					sp.setSize(n);
				}
				
				public float getSize() {
					return font.getSize();
				}
				
				public void setColor(Color c) {
					super.setColor(c);
					body.setColor(c);
					index.setColor(c);
					limit.setColor(c);
				}
			}
			return new SummationSymbol(index, limit, body);
		} catch (NoFontFoundException e) {
			return getTextSymbol("[" + fallback + "]");
		}
	}
	
	/**
	 * Creates a symbol that represents a Binomial Coefficient
	 * @param top The upper text.
	 * @param bottom The lower text.
	 * @return The binomial coefficient symbol.
	 */
	public static MathSymbol getBinomialCoefficient(String top, String bottom) {
		return getBinomialCoefficient(getTextSymbol(top).toMathExpression(), getTextSymbol(bottom).toMathExpression());
	}
	
	public static MathSymbol getBinomialCoefficient(MathExpression top, MathExpression bottom) {
		try {			
			class BinomialCoefficient extends MathSymbol {
				/**
				 * A width-to-height ratio for the bracket arcs.
				 */
				static final float arcRatio = 0.52f; // use 2/Pi to fit the parens to a circle
				MathExpression topExpr, bot;
				
				double w, h, vgap, hgap, arcChord, arcWidth;
				int strokeWidth;
				float size;
				
				public BinomialCoefficient(MathExpression top, MathExpression bot) throws NoFontFoundException {
					this.topExpr = top;
					this.bot = bot;
				}
				
				protected void setGraphics(Graphics n) {
					super.setGraphics(n);
					topExpr.setGraphics(n);
					bot.setGraphics(n);
					
					//calculate dimensions
					w = (topExpr.getWidth() > bot.getWidth()) ? topExpr.getWidth() : bot.getWidth();
					// The bracket must enclose both expressions stacked, plus a vertical gap of
					// h/3.5 above and below.
					h = bot.getHeight() + topExpr.getHeight();
					vgap = h/3.5;
					hgap = 0; //in case we want some horizontal space between the glyph and the expression
					
					//Create an example arc.  We want the SEP to be at Pi/2, while the width is dependent on the height
					Arc2D.Double a = new Arc2D.Double(0,0, arcRatio * (h + 2*vgap), h + 2*vgap, 125, 110, Arc2D.OPEN);
					// The vertical distance between the arc's end points. This, not h, is what
					// getHeight reports.
					arcChord = a.getEndPoint().getY()-a.getStartPoint().getY();
					arcWidth = a.getEndPoint().getX() + 3;//one for the LSB, and the stroke width
				}
				
				public void draw(float x, float y) {
					Graphics2D m = getDrawGraphics();
					// The stroke grows with size, e.g. size 24 gives 1 and size 45 gives 2.
					// getWidth uses this value, so the width counts no stroke offset until the
					// first draw.
					strokeWidth = (int)Math.ceil(getSize()/30.);
					m.setStroke(new BasicStroke(strokeWidth)); //line width
					double aw = arcRatio * (h + 2*vgap); //The width of the arc is dependent on the height
					// strokeWidth/2 is integer division, so the offset is 0 for a stroke of 1 and
					// 1 for a stroke of 2 or 3.
					Arc2D.Double left = new Arc2D.Double(x+(float)Math.ceil(strokeWidth/2), y-h-2*vgap, aw, h + 2*vgap, 125, 110, Arc2D.OPEN);
					// The arc's start point lies below the top of its frame, about 9 units for a
					// frame 100 high. The drawn arcs are moved down by that amount, relative to y.
					float startY = (float) (y + (left.getStartPoint().getY()-left.getY()));
					m.draw(new Arc2D.Double(x+(float)Math.ceil(strokeWidth/2), startY-h-2*vgap, aw, h + 2*vgap, 125, 110, Arc2D.OPEN)); //left
					// 305 to 415 degrees is the left arc turned by 180 degrees, placed flush with
					// the right edge of getWidth.
					m.draw(new Arc2D.Double(x-(float)Math.ceil(strokeWidth/2)+getWidth()-aw, startY-h-2*vgap, aw, h + 2*vgap, 305, 110, Arc2D.OPEN)); //right
					// Both expressions are centred within the wider width w, shifted right past
					// the left arc.
					bot.draw(m, (float)(x+(w-bot.getWidth())/2 + arcWidth), (float)(startY-vgap));
					topExpr.draw(m, (float)(x+(w-topExpr.getWidth())/2 + arcWidth), (float)(startY-h));
					m.dispose();
				}
				
				protected double getWidth() {
					super.getWidth();
					// Both arcs plus the stroke offset, around the wider expression.
					return w + 2*arcWidth + Math.ceil(strokeWidth/2);//counting the left begin and right end
				}

				protected double getHeight() {
					super.getHeight();
					return arcChord;
				}
				
				public void setSize(float size) {
					// The top and bottom are drawn at half the symbol size.
					topExpr.setSize(size * 0.5f);
					bot.setSize(size * 0.5f);
					this.size = size;
				}
				
				public float getSize() {
					return size;
				}

				public void setColor(Color c) {
					super.setColor(c);
					topExpr.setColor(c);
					bot.setColor(c);
				}
			}
			return new BinomialCoefficient(top, bottom);
		} catch (NoFontFoundException e) {
			return getTextSymbol("[C("+top+", "+bottom+")]");
		}
	}
	
	public static MathSymbol getSuperscript(String base, String superscript) {
		return getSuperscript(getTextSymbol(base).toMathExpression(), getTextSymbol(superscript).toMathExpression());
	}
	
	public static MathSymbol getSuperscript(MathExpression base, String superscript) {
		return getSuperscript(base, getTextSymbol(superscript).toMathExpression());
	}
	
	public static MathSymbol getSuperscript(MathExpression base, MathExpression superscript) {
		class SuperScript extends MathSymbol {
			MathExpression base, superscript;
			float hgap;
			
			public SuperScript(MathExpression base, MathExpression superscript) {
				this.base = base;
				this.superscript = superscript;			
			}
			
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				base.setGraphics(n);
				superscript.setGraphics(n);
				// Must follow base.setGraphics, because getSize reads the base. Example: size 50
				// gives a gap of 2.
				hgap = (float)Math.ceil(getSize()/25.);
			}
			
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();
				base.draw(m, x, y);							
				// Measurements come from the base and superscript themselves, so setGraphics must
				// already have run on them.
				superscript.draw(m, (float) (x+base.getWidth() + hgap), (float)(y-base.getHeight() + (superscript.getHeight()*.8))); //Draw from the top of the base, with the bottom of the superscript 80% of its height down
				m.dispose();
			}
			
			protected double getWidth() {
				super.getWidth();
				return base.getWidth() + superscript.getWidth() + hgap;
			}

			protected double getHeight() {
				super.getHeight();
				return base.getHeight() + superscript.getHeight()*.2; //Height will only go out the top of the base with the top 20% of the superscript.
			}
			
			public void setSize(float size) {
				base.setSize(size);
				// Only the base keeps the full size, so getSize reports the base size.
				superscript.setSize(size * 0.5f);
			}
			
			public float getSize() {
				return base.getSize();
			}
			
			public void setColor(Color c) {
				super.setColor(c);
				base.setColor(c);
				superscript.setColor(c);
			}
		}
		return new SuperScript(base, superscript);
	}
	
	public static MathSymbol getSubscript(String base, String subscript) {
		return getSubscript(getTextSymbol(base).toMathExpression(), getTextSymbol(subscript).toMathExpression());
	}
	
	public static MathSymbol getSubscript(MathExpression base, MathExpression subscript) {
		class SubScript extends MathSymbol {
			MathExpression base, subscript;
			float hgap;
			
			public SubScript(MathExpression base, MathExpression subscript) {
				this.base = base;
				this.subscript = subscript;			
			}
			
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				base.setGraphics(n);
				subscript.setGraphics(n);
				// Half the superscript gap: size 50 gives 1.
				hgap = (float)Math.ceil(getSize()/50.);
			}
			
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();
				base.draw(m, x, y);
				// The subscript shares the base's baseline; it is made smaller only through
				// setSize.
				subscript.draw(m, (float) (x+base.getWidth() + hgap), y);
				m.dispose();
			}
			
			protected double getWidth() {
				super.getWidth();
				return base.getWidth() + subscript.getWidth() + hgap;
			}

			protected double getHeight() {
				super.getHeight();
				// The subscript sits on the base line, so it adds nothing to the height reported.
				return base.getHeight();
			}
			
			public void setSize(float size) {
				base.setSize(size);
				subscript.setSize(size * 0.5f);
			}
			
			public float getSize() {
				return base.getSize();
			}
			
			public void setColor(Color c) {
				super.setColor(c);
				base.setColor(c);
				subscript.setColor(c);
			}
		}
		return new SubScript(base, subscript);
	}
	
	/**
	 * Creates a symbol for equals.
	 * @return The equals symbol.
	 */
	public static MathSymbol getEqualsSymbol() {
		class Equals extends MathSymbol {
			MathSymbol.ExtendedGlyphVector eq;
			/**
			 * The font starts at size 1, so setSize must be called before the sign is legible.
			 */
			Font font = new Font("serif",Font.PLAIN,1);
			
			public Equals() {
				//nothing yet, we haven't set the graphics yet
			}
			
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				// The glyph vector is fixed when it is built, so a setSize after setGraphics only
				// takes effect after setGraphics is called again.
				eq = new MathSymbol.ExtendedGlyphVector("=", font);
			}
			
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();

				Rectangle bounds = eq.getGlyphBounds(x,y);
				// Moves the baseline so the bottom of the '=' ink lands at y. Example: if drawn at
				// baseline 100 the ink bottom is at 95, so it is drawn at 105.
				float y2 = y + (y-bounds.y-bounds.height);
				m.drawGlyphVector(eq.glyph, x, y2);
				//TODO I need to stretch this appropriately
				m.dispose();
			}
			
			public double getHeight() {
				super.getHeight();
				return eq.getGlyphHeight();
			}
			
			public double getWidth() {
				super.getWidth();
				return eq.getWidth();
			}
			
			public void setSize(float n) {
				font = font.deriveFont(n);
			}
			
			public float getSize() {
				return font.getSize();
			}
		}
		return new Equals();
	}
	
	public static MathSymbol getFloorSymbol(MathExpression expression) {
		class FloorSymbol extends MathSymbol {
			MathExpression expr;
			float width;
			int strokeWidth;
			
			public FloorSymbol(MathExpression expr) {
				this.expr = expr;
				// The expression must already have a size here. Example: size 60 gives a stroke of
				// 2 and serifs 10 long.
				strokeWidth = (int)Math.ceil(expr.getSize()/30.);
				//TODO Extract this constant definition and make "strokeWidth" and "width" into abstract methods
				width = strokeWidth * 5;
			}
			
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				expr.setGraphics(n);
			}
			
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();
				width = strokeWidth * 5;
				m.setStroke(new BasicStroke(strokeWidth));
				m.draw(new Line2D.Float(x,y,x,(float)(y-expr.getHeight()))); //left --|
				m.draw(new Line2D.Float(x,y,x+width,y)); //left bottom --|
				// The right bar sits past the expression width, both serifs, and 2 strokes of
				// padding on each side. For a stroke of 2 that adds 28 units.
				float rightx = (float) (expr.getWidth()+width*2+strokeWidth*4);
				m.draw(new Line2D.Float(x+rightx,y,x+rightx,(float)(y-expr.getHeight()))); //right |--
				m.draw(new Line2D.Float(x+rightx,y,x+rightx-width,y)); //right bottom --|
				// Inside the left serif plus 2 strokes of padding.
				expr.draw(m, x+width+strokeWidth*2, y);
				m.dispose();
			}
			
			protected double getWidth() {
				super.getWidth();
				return expr.getWidth() + width*2 + strokeWidth*4;
			}

			protected double getHeight() {
				super.getHeight();
				return expr.getHeight();
			}
			
			public void setSize(float size) {
				expr.setSize(size);
				// strokeWidth and width must be recomputed together so draw and getWidth agree.
				strokeWidth = (int)Math.ceil(size/30.);
				width = strokeWidth * 5;
			}
			
			public float getSize() {
				return expr.getSize();
			}

			public void setColor(Color c) {
				super.setColor(c);
				expr.setColor(c);
			}
		}
		return new FloorSymbol(expression);
	}
	
	public static MathSymbol getBrackets(MathExpression expression) {
		class Bracket extends MathSymbol {
			MathExpression expr;
			float width;
			int strokeWidth;
			
			public Bracket(MathExpression expr) {
				this.expr = expr;
				// Same layout as the floor symbol, with top serifs added on both sides.
				strokeWidth = (int)Math.ceil(expr.getSize()/30.);
				//TODO Extract this constant definition and make "strokeWidth" and "width" into abstract methods
				width = strokeWidth * 5;
			}
			
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				expr.setGraphics(n);
			}
			
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();
				width = strokeWidth * 5;
				m.setStroke(new BasicStroke(strokeWidth));
				m.draw(new Line2D.Float(x,y,x,(float)(y-expr.getHeight()))); //left --|
				m.draw(new Line2D.Float(x,y,x+width,y)); //left bottom --|
				m.draw(new Line2D.Float(x,(float)(y-expr.getHeight()),x+width,(float)(y-expr.getHeight()))); //left top __|
				float rightx = (float) (expr.getWidth()+width*2+strokeWidth*4);
				m.draw(new Line2D.Float(x+rightx,y,x+rightx,(float)(y-expr.getHeight()))); //right |--
				m.draw(new Line2D.Float(x+rightx,y,x+rightx-width,y)); //right bottom --|
				m.draw(new Line2D.Float(x+rightx,(float)(y-expr.getHeight()),x+rightx-width,(float)(y-expr.getHeight()))); //right top |__
				expr.draw(m, x+width+strokeWidth*2, y);
				m.dispose();
			}
			
			protected double getWidth() {
				super.getWidth();
				return expr.getWidth() + width*2 + strokeWidth*4;
			}

			protected double getHeight() {
				super.getHeight();
				return expr.getHeight();
			}
			
			public void setSize(float size) {
				expr.setSize(size);
				strokeWidth = (int)Math.ceil(size/30.);
				width = strokeWidth * 5;
			}
			
			public float getSize() {
				return expr.getSize();
			}
			
			public void setColor(Color c) {
				super.setColor(c);
				expr.setColor(c);
			}
		}
		return new Bracket(expression);
	}
	
	public static MathSymbol getParens(String content) {
		return getParens(getTextSymbol(content));
	}
	
	public static MathSymbol getParens(MathSymbol o) {
		return getParens(o.toMathExpression());
	}
	
	public static MathSymbol getParens(MathExpression expression) {
		class Parens extends MathSymbol {
			static final float arcRatio = 0.52f; // use 2/Pi to fit the parens to a circle
			MathExpression expr;
			double w, h;
			double vgap, hgap;
			double arcChord, arcWidth;
			int strokeWidth;
			
			public Parens(MathExpression o) {
				expr = o;
			}
			
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				expr.setGraphics(n);
				
				//calculate dimensions
				w = expr.getWidth();
				h = expr.getHeight();
				// Parens use a smaller gap, h/6, than the binomial coefficient. The arcs are the
				// same 125 and 305 degree pair.
				vgap = h/6.;
				hgap = 0; //in case we want some horizontal space between the glyph and the expression
				Arc2D.Double a = new Arc2D.Double(0,0, arcRatio*(h + 2*vgap), h + 2*vgap, 125, 110, Arc2D.OPEN);
				arcChord = a.getEndPoint().getY()-a.getStartPoint().getY();
				arcWidth = a.getEndPoint().getX() + 3;//one for the LSB, and the stroke width
			}
			
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();
				strokeWidth = (int)Math.ceil(getSize()/30.);
				m.setStroke(new BasicStroke(strokeWidth)); //line width
				double aw = arcRatio * (h + 2*vgap);
				Arc2D.Double left = new Arc2D.Double(x+(float)Math.ceil(strokeWidth/2), y-h-2*vgap, aw, h + 2*vgap, 125, 110, Arc2D.OPEN);
				// Same downward shift as the binomial arcs, so the expression baseline ends up at
				// startY minus vgap.
				float startY = (float) (y + (left.getStartPoint().getY()-left.getY()));
				m.draw(new Arc2D.Double(x+(float)Math.ceil(strokeWidth/2), startY-h-2*vgap, aw, h + 2*vgap, 125, 110, Arc2D.OPEN)); //left
				m.draw(new Arc2D.Double(x - (float)Math.ceil(strokeWidth/2) + getWidth()-aw, startY-h-2*vgap, aw, h + 2*vgap, 305, 110, Arc2D.OPEN)); //right
				expr.draw(m, (float)(x+arcWidth), (float)(startY-vgap));
				m.dispose();
			}
			
			public double getWidth() {
				super.getWidth();
				return w + 2*arcWidth + Math.ceil(strokeWidth/2);//counting the left begin and right end
			}

			public double getHeight() {
				super.getHeight();
				// Reports the expression height, not the taller arc.
				return expr.getHeight();
			}
			
			public float getSize() {
				return expr.getSize();
			}
			
			public void setSize(float size) {
				expr.setSize(size);
			}
			
			public void setColor(Color c) {
				super.setColor(c);
				expr.setColor(c);
			}
		}
		
		return new Parens(expression);
	}
	
	/**
	 * Creates a MathSymbol out of text, drawing its letters in italics
	 * @param content The text to draw.
	 * @return The text symbol.
	 */
	public static MathSymbol getTextSymbol(String content) {
		return getTextSymbol(content, Font.ITALIC);
	}
	
	public static MathSymbol getTextSymbol(String content, int fontStyle) {
		// A lone "=" becomes the equals symbol, and fontStyle is ignored for it.
		if (content.equals("=")) //If the text is an equals, convert it to a symbol so we can use our own font
			return getEqualsSymbol();

		// Splits its text into runs of letters, drawn in fontStyle, and runs of non-letters, drawn
		// plain. Each run gets a size-1 font that can show it. An empty content yields no
		// sections, so head stays null and the size reads 1.
		class TextSymbol extends MathSymbol {
			String[] text;
			MathSymbol.ExtendedGlyphVector[] glyphs;
			Font fp, fi, fonts[];
			String source;

			TextSection head = null, tail = null;
			
			class TextSection {
				ExtendedGlyphVector extendedGlyph;
				TextSection next; //the next text section
				String string;
				Font font;
				
				/**
				 * Creates a new TextSection rendering <code>string</code> using <code>font</code> 
				 * @param string
				 * @param font
				 */
				public TextSection(String string, Font font) {
					this(string, font, null);
				}
				
				/**
				 * Creates a new TextSection rendering <code>string</code> using <code>font</code>.
				 * Also appends the provided TextSection to the newly created TextSection.
				 * @param string
				 * @param font
				 * @param tc
				 */
				public TextSection(String string, Font font, TextSection tc) {
					this.string = string;
					this.font = font;
					next = tc;
				}
				//TODO How do we set the font size?  Consider using derivefont(n)
				
				/**
				 * Performs the work to associate this text section with the Graphics context g2d of the parent mathSymbol;
				 */
				public void createExtendedGlyphVector() {
					//we use the parent MathSymbol's graphics, even if it was set after the fact
					extendedGlyph = new ExtendedGlyphVector(string, font);
				}
				
				/**
				 * Draws at the given baseline; the caller moves x along.
				 */
				public void draw(Graphics2D m, float x, float y) {
					m.drawGlyphVector(extendedGlyph.glyph, x, y);
				}
			}
			
			/**
			 * Creates a new text symbol of the text in <code>content</code>, drawing groups of letters with <code>fontStyle</code>
			 * @param content The String of characters we want to draw.
			 * @param fontStyle The style of font.
			 */
			public TextSymbol(String content, int fontStyle) {
				source = content;				
				//Parse the string looking for groups of letters
				Matcher matcher = Pattern.compile("\\p{L}+").matcher(content); //TODO What about other non math symbols?
				int oldend = 0;
				String c = null;
				while (matcher.find()) {
					// The non-letter text between the previous match and this one becomes its own
					// plain section.
					if (matcher.start() > oldend) {
						try {
							c = content.substring(oldend, matcher.start());
							addSection(c, UnicodeUtil.getDisplayFont(c,UnicodeUtil.SERIF).deriveFont(Font.PLAIN));
						} catch (NoFontFoundException e) {
							// If no font can show the text, the exception's best candidate is
							// used, or size-1 serif when it offers none. fixString adapts the text
							// to that font.
							Font fallback = (e.getFontList().length > 0)? e.getFontList()[e.getBestFont()] : new Font("serif",Font.PLAIN,1);
							addSection(UnicodeUtil.fixString(c,fallback),fallback.deriveFont(Font.PLAIN));
						}
					}

					try {
						c = matcher.group();
						addSection(c, UnicodeUtil.getDisplayFont(c,UnicodeUtil.SERIF).deriveFont(fontStyle));
					} catch (NoFontFoundException e) {
						Font fallback = (e.getFontList().length > 0)? e.getFontList()[e.getBestFont()] : new Font("serif",Font.PLAIN,1);
						addSection(UnicodeUtil.fixString(c,fallback),fallback.deriveFont(fontStyle));
					}
					oldend = matcher.end();
				}
				
				// Any text after the last letter run becomes a final plain section.
				if (oldend < content.length()) {
					try {
						c = content.substring(oldend, content.length());
						addSection(c, UnicodeUtil.getDisplayFont(c,UnicodeUtil.SERIF).deriveFont(Font.PLAIN));
					} catch (NoFontFoundException e) {
						Font fallback = (e.getFontList().length > 0)? e.getFontList()[e.getBestFont()] : new Font("serif",Font.PLAIN,1);
						addSection(UnicodeUtil.fixString(c,fallback),fallback.deriveFont(Font.PLAIN));
					}
				}
			}
			
			/**
			 * Adds a new section of text to the String.  If there were no prior sections, the head and tail will be set to the newly created
			 * TextSection.  Otherwise, the TextSection is added to the tail, and the tail is reset.
			 * @param c the String to append, for example "x"
			 * @param f the Font to render with.  
			 */
			public void addSection(String c, Font f) {
				// Appends in order, keeping head as the first section and tail as the last;
				// sections are drawn in this order.
				if (head == null)
					head = tail = new TextSection(c, f);
				else
					tail = tail.next = new TextSection(c, f);
			}
			
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				//Iterate through the list of text sections and reinitialize them all into our current graphics context
				for (TextSection t = head; t != null; t = t.next) {
					// Glyph vectors are rebuilt from each section's current font, so size changes
					// only appear after setGraphics runs again.
					t.createExtendedGlyphVector();
				}
			}
			
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();
				TextSection t;
				for (t = head; t != null; t = t.next) {
					t.draw(m, x, y);
					// Advances by the logical string width, so the gaps between sections follow
					// the fonts' side bearings.
					x += t.extendedGlyph.getWidth();
				}
				
				m.dispose();
			}
			
			protected double getWidth() {
				super.getWidth();
				double a = 0;
				for (TextSection t = head; t != null; t = t.next) {
					a += t.extendedGlyph.getWidth();
				}
				return a;
			}
			
			protected double getHeight() {
				super.getHeight();
				double a = 0;
				for (TextSection t = head; t != null; t = t.next) {
					// The height is that of the tallest section's visible ink; the widths are
					// summed.
					if (t.extendedGlyph.getGlyphHeight() > a)
						a = t.extendedGlyph.getGlyphHeight();
				}
				return a;
			}
			
			public void setSize(float n) {
				int i=0;
				try {
					for (TextSection t = head; t != null; t = t.next)
						t.font = t.font.deriveFont(n);
				} catch (Exception e) {
					System.out.println(e);
					System.out.println(source);
					System.out.println("i = "+i);
					System.out.println("length = "+fonts.length);
					for (int k=0; k<text.length;k++)
						System.out.print(text[k]);
					System.out.println();
				}
			}
			
			public float getSize() {
				// Reports the size of the first section only, or the sections' starting size 1 when
				// there is none.
				return (head == null)? 1 : head.font.getSize();
			}
		}
		return new TextSymbol(content, fontStyle);
	}
	
	/**
	 * Creates a MathSymbol that represents a fraction.
	 * @param expression1 The numerator text.
	 * @param expression2 The denominator text.
	 * @return A MathSymbol of a fraction (numerator, line, then denominator) 
	 */
	public static MathSymbol getFractionSymbol(String expression1, String expression2) {
		return getFractionSymbol(getTextSymbol(expression1).toMathExpression(), getTextSymbol(expression2).toMathExpression());
	}
	
	public static MathSymbol getFractionSymbol(MathExpression numerator, MathExpression denominator) {
		class FractionSymbol extends MathSymbol {
			MathExpression numerator;
			MathExpression denominator;
			float size;
			float vgap;
	
			public FractionSymbol(MathExpression expression1, MathExpression expression2) {
				this.numerator = expression1;
				this.denominator = expression2;
				size = expression1.getSize();
			}
	
			protected void setGraphics(Graphics n) {
				super.setGraphics(n);
				numerator.setGraphics(n);
				denominator.setGraphics(n);
				// A quarter of the combined height. Example: two expressions 20 high give a gap of
				// 10, the numerator baseline 30 above y, and the bar 25 above y.
				vgap = (float) ((numerator.getHeight() + denominator.getHeight()) / 4.);
			}
	
			public void draw(float x, float y) {
				Graphics2D m = getDrawGraphics();
				// Both parts are centred on the wider of the two.
				numerator.draw(m, (float)(x + getWidth() / 2 - numerator.getWidth() / 2), (float)(y - (denominator.getHeight() + vgap)));
				denominator.draw(m, (float)(x + getWidth() / 2 - denominator.getWidth() / 2), y);
				y = (float) (y - (denominator.getHeight() + vgap / 2));
				// The bar stroke follows the fraction size, e.g. 24 gives 1 and 45 gives 2.
				int strokeWidth = (int)Math.ceil(size / 30.);
				m.setStroke(new BasicStroke(strokeWidth));
				m.draw(new Line2D.Float(x, y, (float)(x + getWidth()), y));
				m.dispose();
			}
	
			public double getHeight() {
				super.getHeight();
				return numerator.getHeight() + denominator.getHeight() + vgap;
			}
			
			public double getWidth() {
				super.getWidth();
				return (numerator.getWidth()>denominator.getWidth()) ? numerator.getWidth() : denominator.getWidth();
			}
	
			public float getSize() {
				return size;
			}
			
			public void setSize(float size) {
				this.size = size;
				// The numerator and denominator are drawn at 60% of the fraction size.
				numerator.setSize(size * 0.6f);
				denominator.setSize(size * 0.6f);
			}
			
			public void setColor(Color c) {
				super.setColor(c);
				numerator.setColor(c);
				denominator.setColor(c);
			}
		}
	
		return new FractionSymbol(numerator, denominator);
	}
	
	/**
	 * Sets the size of the symbol's font
	 * @param n
	 */
	public abstract void setSize(float n);
	
	/**
	 * Gets the size of the symbol's font
	 * @return The font size.
	 */
	public abstract float getSize();
	
	/**
	 * Scales a font and returns the resulting font
	 * @param a - The font to scale.
	 * @param s - The percentage to scale by.
	 * @return The scaled font, derived from <code>a</code>
	 */
	protected Font scaleFont(Font a, double s) {
		// s is a percentage: size 20 with s 155 gives 31.
		return a.deriveFont((float) (a.getSize() * (s / 100.)));
	}
	
	/**
	 * Gets the correct height of a glyph vector based on the OS it is drawn in.
	 * On Macintosh we use {@link GlyphVector#getOutline(float, float)} to get the maximum height.
	 * On other OSes we use {@link GlyphVector#getPixelBounds(java.awt.font.FontRenderContext, float, float)}.
	 * @param a
	 * @return The height of the glyph vector.
	 */
	protected double getGlyphHeight(GlyphVector a) {
		if (System.getProperty("os.name").startsWith("Mac OS X"))
			return (a.getOutline(0,0)).getBounds().getHeight();
		else
			return a.getPixelBounds(null, 0, 0).getHeight();
	}
	
	/**
	 * Gets the correct width of the GlyphVector based on the OS it is drawn in
	 * On Macintosh we use {@link GlyphVector#getOutline(float, float)}.  
	 * On other OSes we use {@link GlyphVector#getPixelBounds(java.awt.font.FontRenderContext, float, float)}.
	 * @param a
	 * @return The width of the glyph vector.
	 */
	protected double getGlyphWidth(GlyphVector a) {
		if (System.getProperty("os.name").startsWith("Mac OS X"))
			return a.getOutline(0,0).getBounds().getWidth();
		else
			return a.getPixelBounds(null, 0, 0).getWidth();
	}
	
	/**
	 * Returns the width of the String <code>s</code> as drawn with <code>f</code>
	 * @param s The string to draw.
	 * @param f The font used to draw the string.
	 * @return The width of the rectangle needed to hold the drawn string.
	 */
	protected double getStringWidth(String s, Font f) {
		if (g2d==null)
			throw new IllegalStateException("getStringWidth cannot be called when the Graphics object is not set.");
		//To be more precise, what about "Rectangle2D getMaxCharBounds(FontRenderContext frc)"
		return g2d.getFontMetrics(f).getStringBounds(s, g2d).getWidth();
	}
	
	/**
	 * Converts the MathSymbol to a MathExpression using {@link #getSize()} as the text size.
	 * @return A MathExpression with the current MathSymbol used as the body.
	 */
	public MathExpression toMathExpression() {
		// Uses the symbol's own size; a text symbol still holds its size-1 fonts until setSize is
		// called.
		return new MathExpression(this, getSize());
	}
	
	/**
	 * Converts the MathSymbol to a MathExpression using the size specified by <code>size</code>
	 * @param size The text size of the draws.
	 * @return A MathExpression with the current MathSymbol used as the body.
	 */
	public MathExpression toMathExpression(float size) {
		return new MathExpression(this, size);
	}
	
	/**
	 * Sets the color of the graphics used to draw the string 
	 * @param c The color to use.
	 */
	public void setColor(Color c) {
		color = c;
	}
	
	/**
	 * Returns the color currently used by the graphics by the string
	 * @return The color the string would be drawn with
	 */
	public Color getColor() {
		return color;
	}
	
	protected Graphics2D getDrawGraphics() {
		if (g2d==null)
			throw new IllegalStateException("set graphics has not been called yet");
		else {
			// Draws on a copy, so stroke and color changes do not carry over to the shared
			// context. The copy takes the symbol's color and must be disposed by the caller.
			Graphics2D m = (Graphics2D)g2d.create();
			m.setColor(color);
			return m;
		} //TODO I should start eliminating this with the main change in MathString
	}
}
