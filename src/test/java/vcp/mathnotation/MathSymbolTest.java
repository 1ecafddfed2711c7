/*
 * Draws a summation symbol whose limit is an empty string and checks that its image from
 * toImage(2) is wider than 4 pixels.
 */
package vcp.mathnotation;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathSymbolTest {

    @Test
    public void aSummationWithAnEmptyLimitIsDrawn() {
        MathExpression sum = MathSymbol.getSummationSymbol("i", "", "x", "sum of x").toMathExpression(20);
        assertTrue(sum.toImage(2).getWidth() > 4);
    }
}
