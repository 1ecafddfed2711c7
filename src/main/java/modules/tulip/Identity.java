/*
 * Builds one math expression, drawn at size 25, stating that the sum of C(n+(k−b), k−b) for b from
 * 0 to k equals C(n+k+1, k).
 */
package modules.tulip;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;

/**
 * Visual representation of an identity in Pascal's Triangle.
 * 
 */
public class Identity extends MathExpression {
    
    public Identity() {
        super(new MathSymbol[] {MathSymbol.getSummationSymbol("b=0", "k", 
                MathSymbol.getBinomialCoefficient("n + (k\u2212b)", "(k\u2212b)").toMathExpression(), 
                "sum of C(n+(k-b),(k-b)) with b = 0 to k"),
                MathSymbol.getTextSymbol("="), 
                MathSymbol.getBinomialCoefficient("n+k+1", "k")}, 25.0f);
    }
    
}
