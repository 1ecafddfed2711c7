package modules.fibonacci;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * A class representing one tiling of a board.
 */
public class Board 
{
	/**
	 * Codes stored per cell in tiling. A domino covers two cells: DOMINO1 on the left, DOMINO2 on
	 * the right. draw renders the whole domino from its DOMINO1 cell and draws nothing for
	 * DOMINO2.
	 */
	public static final int SQUARE = 0;
	public static final int DOMINO1 = 1;
	public static final int DOMINO2 = 2;
	public static final Color OUTLINE_NORMAL = Color.black;
	public static final Color OUTLINE_HIGHLIGHT = Color.orange;
	public static final Color SQUARE_COLOR_NORMAL = Color.blue.darker().darker();
	public static final Color DOMINOE_COLOR_NORMAL = Color.red.darker().darker();
	public static final Color SQUARE_COLOR_HIGHLIGHT = Color.blue.brighter().brighter().brighter();
	public static final Color DOMINOE_COLOR_HIGHLIGHT = Color.red.brighter().brighter().brighter();
	
	Color squareColor = SQUARE_COLOR_NORMAL;  //  Color to fill squares with.
	Color dominoeColor = DOMINOE_COLOR_NORMAL;   //  Color to fill the dominoes with.
	Color[] outlineColor; //  Colors to draw the outlines of squares/dominoes with.
	boolean boardHighlight = false;
	boolean[] highlight;
	boolean[] breakHighlight;  //  Array indicating where a poly might be broken
	                           //  so that the sub-polys can be highlighted
	Color breakHighlightColor = OUTLINE_HIGHLIGHT;
	int n;           //  Length of the board.
	float size;      //  In pixels, the size of one square.
	public float x;         //  In pixels, x location of board.
	public float y;         //  In pixels, y location of board.
	float alpha;     //  Alpha value for all colors.
	int[] tiling;    //  Tiling placement of n subpolys
					 //  if tiling[i] == SQUARE then there
					 //  is a square at i
					 //  if tiling[i] == DOMINO1 then a
					 //  domino starts at i (DOMINO2 marks its right half).
		
	public Board(int[] tiling, float size)
	{
		// The given array is kept, not copied, so later setDomino calls write into the caller's
		// array; n comes from its length.
		this(tiling.length, size);
		this.tiling = tiling;
	}

	public Board(int n, float size)
	{
		this.n = n;
		this.size = size;
		
		tiling = new int[this.n];
		highlight = new boolean[this.n];
		outlineColor = new Color[this.n];
		// One entry per cell boundary, hence n + 1: index i is the left edge of cell i and index n
		// is the right end of the board.
		breakHighlight = new boolean[this.n + 1];
		
		for(int i = 0; i < outlineColor.length; i++)
			outlineColor[i] = OUTLINE_NORMAL;
					
		alpha = 1;
	}

	/**
	 * Keeps each current RGB and replaces only its alpha, so a highlighted board stays highlighted
	 * while fading.
	 */
	public void setAlpha(float alpha)
	{
		this.alpha = alpha;
		
		float[] colorComponents = squareColor.getColorComponents(null);
		squareColor = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
		colorComponents = dominoeColor.getColorComponents(null);
		dominoeColor = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
		
		for(int i = 0; i < outlineColor.length; i++)
		{
			colorComponents = outlineColor[i].getColorComponents(null);
			outlineColor[i] = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
		}
		
		colorComponents = OUTLINE_HIGHLIGHT.getColorComponents(null);
		breakHighlightColor = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
	}
		
	public void setDomino(int i)
	{
		// The right half lands at i + 1, so i may be at most n − 2; for n = 5 that is 3.
		if(i > tiling.length - 2)
			throw new IllegalArgumentException();
		
		tiling[i] = DOMINO1;
		tiling[i+1] = DOMINO2;
	}
	
	/**
	 * Set a list of domino locations.  Each index is the left cell of a domino.
	 */
	public void setDominoes(int[] indices)
	{
		for(int i = 0; i < indices.length; i++)
			setDomino(indices[i]);
	}

	/**
	 * Resizes the per-cell arrays to the new length, which clears every highlight and break mark.
	 */
	public void setTiling(int[] tiling)
	{
		this.tiling = tiling;	
		this.n = this.tiling.length;
		highlight = new boolean[this.n];
		outlineColor = new Color[this.n];
		breakHighlight = new boolean[this.n + 1];
		
		for(int i = 0; i < outlineColor.length; i++)
			outlineColor[i] = OUTLINE_NORMAL;
	}
	
	public void setSize(float size)
	{
		this.size = size;
	}

	/**
	 * The outline color takes the current alpha so highlighting does not undo a fade.
	 */
	public void highlight(int i, boolean value)
	{
		highlight[i] = value;
		
		if(highlight[i])
		{
			float[] colorComponents = OUTLINE_HIGHLIGHT.getColorComponents(null);
			outlineColor[i] = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
		}
		else
		{
			float[] colorComponents = OUTLINE_NORMAL.getColorComponents(null);
			outlineColor[i] = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
		}
	}
	
	/**
	 * Highlight the fill colors of the whole board.
	 */
	public void highlight(boolean boardHighlight)
	{
		this.boardHighlight = boardHighlight;
		
		if(this.boardHighlight)
		{
			float[] colorComponents = SQUARE_COLOR_HIGHLIGHT.getColorComponents(null);
			squareColor = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
			colorComponents = DOMINOE_COLOR_HIGHLIGHT.getColorComponents(null);
			dominoeColor = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
		}
		else
		{
			float[] colorComponents = SQUARE_COLOR_NORMAL.getColorComponents(null);
			squareColor = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
			colorComponents = DOMINOE_COLOR_NORMAL.getColorComponents(null);
			dominoeColor = new Color(colorComponents[0], colorComponents[1], colorComponents[2], alpha);
		}
	}
	
	/**
	 * Mark a highlighted break.  If there's a spot to break the polyominoe
	 * into smaller parts, we show it.
	 */
	public void breakHighlight(int i, boolean value)
	{
		breakHighlight[i] = value;
	}

	public float getWidth()
	{
		// For example 5 cells of 40 pixels give 200.
		return n * size; 
	}
	
	public float getHeight()
	{
		return size;
	}

	public void draw(Graphics2D g)
	{					
		Shape shape = null;
		Shape highlightShape = null;
		Color color = null;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke stroke = new BasicStroke(3);
		// Dash pattern of 2 pixels on and 4 off, used for a break through a domino's middle.
		BasicStroke dashed = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
					10, new float[]{2, 4}, 0);
				
 		int i;
		
 		for(i = 0; i < n; i++)
		{
 			// Reset for every cell because a break mark may have left the dashed stroke set.
 			g.setStroke(stroke);
 			
			//  If the previous outline is highlighted, redraw it in this
			//  iteration so that it is drawn over the current square.
			if(i > 0 && highlight[i-1])
			{
				highlightShape = shape;
				color = outlineColor[i-1];
			}
			//  Otherwise, unless the previous cell is the right half of a
			//  domino, clear the pending highlight.
			else if(i > 0 && tiling[i-1] != DOMINO2)
			{
				// This branch is skipped after a DOMINO2 cell, so a highlighted domino stays
				// pending and is redrawn after the cell to its right, over that cell's outline.
				highlightShape = null;
				color = null;
			}
			
			//  Draw a square or domino
			if(tiling[i] == SQUARE)
			{
				// Cell i starts size * i pixels right of x; with size 40, cell 3 starts at x +
				// 120.
				shape = new Rectangle2D.Float(x+size * i, y, size, size);
				g.setColor(squareColor);
				g.fill(shape);
				g.setColor(outlineColor[i]);
				g.draw(shape);
			}
			else if(tiling[i] == DOMINO1)
			{
				shape = new Rectangle2D.Float(x + size * i, y, 2 * size, size);
				g.setColor(dominoeColor);
				g.fill(shape);
				g.setColor(outlineColor[i]);
				g.draw(shape);
			}
				
			//  If there is a highlighted shape, draw this now.
			if(highlightShape != null)
			{
				g.setColor(color);
				g.draw(highlightShape);
			}
			
			//  If the current position is a possible break spot
			//  create one at this position.
			if(breakHighlight[i])
			{
				//  A break through the middle of a domino is drawn dashed,
				//  any other break is drawn solid.
				if(i > 0 && tiling[i-1] == DOMINO1)
				{
					g.setColor(breakHighlightColor);
					g.setStroke(dashed);
					g.draw(new Line2D.Float(x + size * i, y, x + size * i, y + size));
				}
				else
				{
					g.setColor(breakHighlightColor);
					g.setStroke(stroke);
					g.draw(new Line2D.Float(x + size * i, y, x + size * i, y + size));
				}
			}
		}
 		
 		//  Break at the right end of the board.
 		if(breakHighlight[i])
 		{
			// The loop leaves i == n, so this is the right-end entry breakHighlight[n].
			if(i > 0 && tiling[i-1] == DOMINO1)
			{
				g.setColor(breakHighlightColor);
				g.setStroke(dashed);
				g.draw(new Line2D.Float(x + size * i, y, x + size * i, y + size));
			}
			else
			{
				g.setColor(breakHighlightColor);
				g.setStroke(stroke);
				g.draw(new Line2D.Float(x + size * i, y, x + size * i, y + size));
			}
 		}
	}
}
