/*
 * Builds the binomial expression C(n, r) = C(n−1, r) + C(n−1, r−1) at size 20 from five
 * MathSymbols.
 */
package modules.pascal;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;

public class Identity extends MathExpression {
	public Identity () {
		super( new MathSymbol[] {
				MathSymbol.getBinomialCoefficient("n", "r"),
				MathSymbol.getTextSymbol("="),
				MathSymbol.getBinomialCoefficient("n\u22121", "r"),
				MathSymbol.getTextSymbol("+"),
				MathSymbol.getBinomialCoefficient("n\u22121", "r\u22121")
		}, 20);
	}
}
