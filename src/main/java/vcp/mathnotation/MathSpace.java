/*
 * Models the horizontal gaps between math symbols. Each variant is a MathSymbol with zero height
 * that draws nothing and only reports a width. The factories return a shared zero-width gap, a gap
 * one Serif space wide at the current size, a scaled copy of that gap, or a fixed width.
 */
package vcp.mathnotation;

import java.awt.Font;
import java.awt.Graphics;

public abstract class MathSpace extends MathSymbol
{
    protected float size;
    public static MathSpace noSpace = new MathSpace() {
            public double getWidth() {
                return 0.0d;
            }
        };


    protected static class DefaultSpace extends MathSpace {
        float space;
        public DefaultSpace() {
            super();
        }
        
        public void setGraphics( java.awt.Graphics graphics ) {
            // The width is measured only here, so it stays 0 until a Graphics is supplied. The
            // size is cut to a whole point, so a size of 12.7 gives a 12-point font.
            space = graphics.getFontMetrics( new Font( "Serif", Font.PLAIN, (int)size ) ).stringWidth( " " );
        }
        
        public double getWidth() {
            return space;
        }
    }
    
    protected static class RelativeSpace extends MathSpace.DefaultSpace {
        float ratio;
        public RelativeSpace(float ratio) {
            super();
            this.ratio = ratio;
        }

        public double getWidth() {
            // Scales the measured space: a 4-pixel space with a ratio of 0.5 gives 2.0.
            return super.getWidth() * ratio;
        }
    }

    protected static class AbsoluteSpace extends MathSpace {
        float space;
        
        public AbsoluteSpace(float space) {
            super();
            this.space = space;
        }

        public double getWidth() {
            return space;
        }
    }
    
    public abstract double getWidth();
    public void setGraphics( java.awt.Graphics graphics ) { }

    public void draw( float x, float y ) { }

    public void setSize( float size ) {
        this.size = size;
    }

    public float getSize() {
        return this.size;
    }
    
    public double getHeight() {
        return 0;
    }

    public static MathSpace getDefaultSpace() {
        // A new instance is made on each call, so sizing or measuring one expression's gap leaves
        // the others untouched.
        return new DefaultSpace();
    }

    public static MathSpace getNoSpace() {
        return noSpace;
    }

    public static MathSpace getRelativeSpace( float ratio ) {
        return new RelativeSpace( ratio );
    }

    public static MathSpace getAbsoluteSpace( float size ) {
        return new AbsoluteSpace( size );
    }
}
