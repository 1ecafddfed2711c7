package modules.subsets;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;

/**Renders the Identity in a MathExpression object in binomial notation
 * so it can then be graphically displayed in Java
 */
public class Identity extends MathExpression
{
  /**
   * Builds the identity sum of C(n,r) over r = 0..n equal to 2^n, drawn at size 20.
   */
  public Identity()
  {
     super(new MathSymbol[]{MathSymbol.getSummationSymbol("r = 0", "n", MathSymbol.getBinomialCoefficient("n", "r"), "Sum of C(n,r) with r = {0,...,n}"), MathSymbol.getTextSymbol("="), MathSymbol.getSuperscript("2", "n")},20f);
  }
}
