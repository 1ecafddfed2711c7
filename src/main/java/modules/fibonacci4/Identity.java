/*
 * Builds the identity that Fibonacci4 renders as its header (the sum of f_k squared for k = 0 to n
 * equals f_n f_(n+1)) as a MathExpression subclass, with size argument 20f instead of 30f.
 */
package modules.fibonacci4;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSpace;
import vcp.mathnotation.MathSymbol;

public class Identity extends MathExpression {

    public Identity() {
        super (new MathSymbol[]{
        MathSymbol.getSummationSymbol("k=0","n",
        MathSymbol.getSuperscript(MathSymbol.getSubscript("f","k").toMathExpression(),
        MathSymbol.getTextSymbol("2").toMathExpression()), "sum of f_k^2 with k = 0 to n"),
        MathSymbol.getTextSymbol("="),
         MathSymbol.getSubscript("f","n"), MathSpace.getNoSpace(),
         MathSymbol.getSubscript("f","n+1")}, 20f);
    }

}
