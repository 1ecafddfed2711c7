/*
 * Builds the binomial theorem as a MathExpression of three symbols: (x + y) raised to n, an equals
 * sign, and a summation from r=0 to n.
 */
package modules.binomial;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSpace;
import vcp.mathnotation.MathSymbol;

public class Identity extends MathExpression {

    public Identity() {
        // The summand is C(n,r) x^r y^(n−r), laid out with no spacing between its factors. The
        // final string is the description passed to getSummationSymbol.
        super(new MathSymbol[] {
            MathSymbol.getSuperscript(MathSymbol.getParens(MathSymbol.getTextSymbol("x + y")).toMathExpression(), MathSymbol.getTextSymbol("n").toMathExpression()),
            MathSymbol.getTextSymbol("="),
            MathSymbol.getSummationSymbol("r=0", "n", 
                new MathExpression(new MathSymbol[] {
                    MathSymbol.getBinomialCoefficient("n", "r"),
                    MathSpace.getNoSpace(),
                    MathSymbol.getSuperscript("x", "r"),
                    MathSpace.getNoSpace(),
                    MathSymbol.getSuperscript("y", "n\u2212r")
                }, 1.0f), "sum pf C(n,r)x^(n-r)y^r with r = 0 to n")
        }, 20.0f);
    }

}
