package vcp.mathnotation;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

/**
 * MathExpression
 *
 * An expression is a single expression of math written in mathematical
 * notation, made of a row of symbols rendered one after another.
 */
public class MathExpression {

    /** An array of MathSymbols.  This class contains the methods
     *  necessary to render the array of symbols.
     *
     *  If the list contains null, the null symbol is left unrendered
     *  in place of its valid counterparts. */
    protected MathSymbol[] symbol;
    
    /** The size of the expression.  The value is in point size.
     *  Setting the size of the expression recursively sets the size
     *  of all symbols contained within the expression. */
    protected float size;

    /** The Graphics object that the text is going to be rendered
     *  onto.  Certain aspects of mathematical typesetting are very
     *  heavily tied to Font Metrics, which are calculated for each
     *  Font based on the individual Graphics Object used onto which
     *  it is rendered. */
    protected Graphics graphics;

    /**
     * Separator placed between adjacent non-space symbols. Its size follows the expression's size
     * and its width follows the current Graphics.
     */
    protected MathSpace space;
    
    /**
     * Creates a MathExpression of a single symbol.  An example use of
     * this constructor would be for creating the symbol for pi.
     *
     * @param symbol The single element used to create the expression.
     * @param size The size of the symbol, in point size.
     */
    public MathExpression(MathSymbol symbol, float size) {
        this( new MathSymbol[]{symbol}, size );
    }

    /**
     * Creates a MathExpression of a single symbol.  An example use of
     * this constructor would be for creating the symbol for pi.  The
     * new symbol is created with the default size of 1.0f.
     *
     * @param symbol The single element used to create the expression.
     */
    public MathExpression(MathSymbol symbol) {
        this( new MathSymbol[]{ symbol } );
    }

    /**
     * Creates a MathExpression of a list of MathSymbols.  An example
     * use of this constructor would be to create an expression of
     * N! by passing the symbols N and !.  The new symbol is created
     * with the default size of 1.0f.
     *
     * @param symbols The elements used to create the expression.
     */
    public MathExpression(MathSymbol[] symbols) {
        this( symbols, 1.0f );
    }

    /**
     * Creates a MathExpression of a list of MathSymbols.  An example
     * use of this constructor would be to create an expression of
     * N! by passing the symbols N and !.
     *
     * @param symbols The elements used to create the expression.
     * @param size The size of the expression, in point size.
     */
    public MathExpression(MathSymbol[] symbols, float size) {
        // The array is stored as passed in. Every loop in this class skips null entries, but a
        // null array throws NullPointerException in setSize below.
        this.symbol = symbols;

        // The space must exist before setSize, because setSize also resizes it.
        space = MathSpace.getDefaultSpace();

        setSize( size );
        setColor( Color.black );
        // Starts null, so the first setGraphics call always pushes fonts to the symbols.
        // getWidth() and getHeight() with no arguments throw until a Graphics has been given.
        graphics = null;
    }

    /**
     * Applies the colour to every non-null symbol. The shared default space is not coloured.
     */
    public void setColor( Color color ) {
        for( int i = 0; i < symbol.length; i++ ) {
            if( symbol[i] != null )
                symbol[i].setColor( color );
        }
    }
    
    /**
     * Sets the size of this MathExpression to the indicated
     * parameter.  This method sets the size of all symbols contained
     * by this expression.
     *
     * @param size The size of the expression, in point size.
     */
    public void setSize( float size ) {
        this.size = size;
        for( int i = 0; i < symbol.length; i++ ) {
            if( symbol[i] != null )
                symbol[i].setSize( this.size );
        }

        space.setSize( size );
    }

    public float getSize() {
        return size;
    }

    /**
     * Returns the height of the tallest non-null symbol, or 0 when there is none. It installs the
     * Graphics first because symbol heights depend on its font metrics.
     */
    public double getHeight( Graphics graphics ) {
        double height = 0;
        setGraphics( graphics );
        for( int i = 0; i < symbol.length; i++ ) {
            if( symbol[i] != null ) {
                if( symbol[i].getHeight() > height )
                    height = symbol[i].getHeight();
            }
        }
        return height;
    }

    /**
     * Measures with the Graphics from the last sizing or drawing call. Throws
     * IllegalStateException if no Graphics has been given yet.
     */
    public double getWidth() {
        if( graphics == null )
            throw new IllegalStateException();

        return getWidth( graphics );
    }

    public double getHeight() {
        if( graphics == null )
            throw new IllegalStateException();

        return getHeight( graphics );
    }
    
    /**
     * Returns the width of this expression.  When an empty
     * MathExpression is created, the size of the expression is 0.0.
     *
     * @return The width of the expression.
     */
    public double getWidth( Graphics graphics ) {
        setGraphics( graphics );
        
        double width = 0.0f;

        // Example: symbols of widths 10, 5 and 10 with a default space of 3 give 10+3+5+3+10 = 31,
        // with no space after the last symbol. A null neighbour is not a MathSpace, so a space is
        // still added before it.
        for( int i = 0; i < symbol.length; i++ ) {
            if( symbol[i] != null ) {
                width += symbol[i].getWidth();

                // if the symbol or the next symbol is a space then
                // the default space shouldn't be added.
                if( !( symbol[i] instanceof MathSpace ) && i+1 < symbol.length
                    && !( symbol[i+1] instanceof MathSpace ) )
                    width += space.getWidth();
            }
        }

        return width;
    }

    /**
     * Sets the Graphics object.  This method is an internal method used
     * to check the current graphics against the previous graphics.  If
     * the two are distinct, then the contained fonts must be
     * recomputed.
     */
    protected void setGraphics( Graphics graphics ) {
        // Identity check, so fonts are recomputed only when a different Graphics object arrives.
        // The cast requires a Graphics2D.
        if( this.graphics != graphics ) {
            // The space is updated along with the symbols so its width uses the same font metrics.
            space.setGraphics( graphics );
            Graphics2D g2 = ((Graphics2D)graphics);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                     RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                     RenderingHints.VALUE_ANTIALIAS_ON);
        
            for( int i = 0; i < symbol.length; i++ ) {
                if( symbol[i] != null )
                    symbol[i].setGraphics( graphics );
            }
            
            // Recorded only after all symbols are updated.
            this.graphics = graphics;
        }
    }
    
    /**
     * Draws this expression in the given graphics context, starting
     * at the given position.
     *
     * @param x The x co-ordinate at which the expression starts.
     * @param y The y co-ordinate at which the expression is rendered.
     */
    public void draw( Graphics graphics, float x, float y ) {
        draw( graphics, x, y, false );
    }

    public void draw( Graphics graphics, float x, float y, boolean showBounds ) {
        setGraphics( graphics );

        // top is taken from the tallest symbol. Example: height 20 and y = 50 give top 40, and a
        // symbol 10 high is then drawn at 45.
        float top = y - (float)getHeight( graphics )/2.0f;
        
        for( int i = 0; i < symbol.length; i++ ) {
            // With showBounds, vertical guides from 0 to y mark where each symbol starts and ends.
            if( showBounds )
                ((Graphics2D)graphics).draw( new Line2D.Float( x, 0, x, y ) );
            if( symbol[i] != null ) {
                symbol[i].draw( x,
                                top + (float)symbol[i].getHeight()/2.0f );
                x += symbol[i].getWidth();
                if( showBounds )
                    ((Graphics2D)graphics).draw( new Line2D.Float( x, 0, x, y ) );
                
                // separate adjacent non-space symbols with the default space
                if( !( symbol[i] instanceof MathSpace ) && i+1 < symbol.length
                    && !( symbol[i+1] instanceof MathSpace ) ) {
                    space.draw( x, top + (float)space.getHeight()/2.0f );
                    x += space.getWidth();
                }
            }
        }

        // The horizontal guides span the clip width, so a clip must be set on the Graphics.
        if( showBounds ) {
            ((Graphics2D)graphics).draw( new Line2D.Float( 0, top, (float)graphics.getClipBounds().getWidth(), top ) );
            ((Graphics2D)graphics).draw( new Line2D.Float( 0, y, (float)graphics.getClipBounds().getWidth(), y ) );
            ((Graphics2D)graphics).draw( new Line2D.Float( 0, y-(float)getHeight( graphics ), (float)graphics.getClipBounds().getWidth(), y - (float)getHeight( graphics ) ) );
        }
    }

    /**
     * Renders this expression onto a transparent image.  Not
     * surprisingly, border is the width of the border.
     */
    public BufferedImage toImage(int border) {
        // create a graphics to calculate the size of the needed image
        Graphics2D g = (Graphics2D)new BufferedImage( 1, 1, BufferedImage.TYPE_INT_ARGB ).getGraphics();

        // need to calculate some dimensions...
        // x, how wide is the text?
        int x = (int)getWidth( g );
        // y, how high is the text
        int y = (int)getHeight( g );

        // Dimensions are truncated to int. Example: width 30.7, height 12.4 and border 2 give a 34
        // by 16 image.
        BufferedImage img = new BufferedImage( x + 2 * border,
                                               y + 2 * border,
                                               BufferedImage.TYPE_INT_ARGB );
        // The sizing Graphics differs from the image's, so draw recomputes fonts for the new one.
        g.dispose();
        g = (Graphics2D)img.getGraphics();
        // clearRect fills with the background colour, which here is fully transparent.
        g.setBackground( new Color( 0,0,0,0 ) );
        g.clearRect( 0, 0, x + 2 * border, y + 2 * border );

        draw( g, border, y + border );
        g.dispose();

        return img;
    }
}
