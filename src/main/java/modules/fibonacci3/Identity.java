package modules.fibonacci3;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSpace;
import vcp.mathnotation.MathSymbol;

/**
 * Represents the algebraic formulation of the Fibonacci III theorem.
 * That is, m and n are variables representing integers.
 **/
public class Identity extends MathExpression {

    /**
     * Create a MathExpression for the Fibonacci III.
     **/
    public Identity () {
        // Same symbols as the heading in Fibonacci3, drawn at size 20 instead of 30. getNoSpace
        // joins adjacent terms into a product such as f_m f_n.
        super (new MathSymbol[] {
            MathSymbol.getSubscript ("f", "m+n"),
            MathSymbol.getTextSymbol ("="),
            MathSymbol.getSubscript ("f", "m"),
            MathSpace.getNoSpace (),
            MathSymbol.getSubscript ("f", "n"),
            MathSymbol.getTextSymbol ("+"),
            MathSymbol.getSubscript ("f", "m-1"),
            MathSpace.getNoSpace (),
            MathSymbol.getSubscript ("f", "n-1"),
            }, 20f);
    }
}
