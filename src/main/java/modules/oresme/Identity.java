/*
 * Builds the fixed equation stating that the sum of i/2^i for i from 1 to infinity equals 2, from
 * three symbols: the summation, an equals sign and 2.
 */
package modules.oresme;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;

public class Identity extends MathExpression {

	public Identity() {
		// The summation body is a fraction whose numerator is the text i and whose denominator is
		// 2 with superscript i.
		super(new MathSymbol[] 
		 	          {
		                MathSymbol.getSummationSymbol("i = 1","\u221e",
		                		MathSymbol.getFractionSymbol(
		                				MathSymbol.getTextSymbol("i").toMathExpression()
		                				,
		                				MathSymbol.getSuperscript("2","i").
		                				toMathExpression()
		                		)
	                			, "Sum of i/2^i as i goes from " +
	                			"1 to infinity" 
	                	),
		                MathSymbol.getTextSymbol("="),
		                MathSymbol.getTextSymbol("2")
		                }, 25.0f);
				
				// 3 sub expressions
		                  
	}	

}
