/*
 * Builds the general Vandermonde identity, C(m+n,r) equal to the sum over i from 0 to r of
 * C(m,i)C(n,r−i), as a MathExpression made of binomial, text and summation symbols.
 */
package modules.vandermonde;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSpace;
import vcp.mathnotation.MathSymbol;

public class Identity extends MathExpression
{
	public Identity ()
	{
		super (new MathSymbol[] {
			MathSymbol.getBinomialCoefficient ("m+n", "r"),
			MathSymbol.getTextSymbol ("="),
			MathSymbol.getSummationSymbol ("i = 0", "r",
				new MathExpression (new MathSymbol[] {
					MathSymbol.getBinomialCoefficient ("m", "i"),
					MathSpace.getNoSpace (),
					MathSymbol.getBinomialCoefficient ("n", "r\u2212i")
				}),
			"Sum of C(m,i)*C(n,r-i) with i = 0 to r")
		}, 25);
	}
}
