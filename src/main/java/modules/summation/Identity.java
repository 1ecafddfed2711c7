/*
 * Builds, at size 20, the fixed expression stating that the sum of k cubed for k from 1 to n
 * equals the square of the sum of k.
 */
package modules.summation;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;

/**
* The math expression that is the identity being graphed.
*
**/
public class Identity extends MathExpression {
    public Identity() {
        // The inner sum is wrapped in parentheses before the superscript is added, so the exponent
        // 2 applies to the whole sum.
        super(
            new MathSymbol[] {
                MathSymbol.getSummationSymbol("k=1", "n", MathSymbol.getSuperscript("k", "3").toMathExpression(), "sum of k^3 with k = 1 to n"),
                MathSymbol.getTextSymbol("="),
                MathSymbol.getSuperscript(MathSymbol.getParens(MathSymbol.getSummationSymbol("k=1", "n", "k", "sum of k where k = 1 to n").toMathExpression()).toMathExpression(), "2")
            },
            20.0f
        );
    }
}
