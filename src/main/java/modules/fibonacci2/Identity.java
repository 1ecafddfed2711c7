package modules.fibonacci2;

import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;

/**
 * Identity class creates an image of the algebraic expression of the
 * identity considered in this module.
 */
public class Identity extends MathExpression
{
   /**
    * Construct the Identity object.
    */
   public Identity()
   {
      // The same identity as the heading built in Fibonacci2, at size 20f instead of 24f.
      super(new MathSymbol[] { 
            MathSymbol.getSummationSymbol("k=0", "n", MathSymbol.getSubscript("f", "k"),
               "sum of f_k with k = 0 to n"),
            MathSymbol.getTextSymbol("="),
            MathSymbol.getSubscript("f", "n+2"),
            MathSymbol.getTextSymbol("\u2212 1") }, 20f);
   }
}
