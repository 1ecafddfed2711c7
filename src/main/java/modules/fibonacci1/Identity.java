/*
 * A MathExpression fixed to the identity sum over i from 0 to floor(n/2) of C(n−i, i) = f_n. It is
 * the same symbol sequence Fibonacci1 builds inline, but constructed with 25 rather than 30.
 */
package modules.fibonacci1;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;

public class Identity extends MathExpression 
{
	public Identity()
	{
		super(new MathSymbol[] {
			MathSymbol.getSummationSymbol(
				MathSymbol.getTextSymbol("i = 0").toMathExpression(),
				MathSymbol.getFloorSymbol(
					MathSymbol.getFractionSymbol("n", "2").toMathExpression())
						.toMathExpression(),
				MathSymbol.getBinomialCoefficient("n − i", "i").toMathExpression(), "sum"), 
			MathSymbol.getTextSymbol("="),
			MathSymbol.getSubscript("f", "n")}, 25);
	}
}
