/*
 * Replaces a DecisionTree root's three children with two, after coloring and labelling edge 0,
 * then draws the tree into an image. It checks that edge 0 keeps its color and that the label
 * array matches the new child count.
 */
package modules.binomial;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

import vcp.mathnotation.MathSymbol;

public class DecisionTreeTest {

    /**
     * Makes count fresh nodes, each constructed with the given parent.
     */
    static DecisionTree.DecisionNode[] children(DecisionTree.DecisionNode parent, int count) {
        DecisionTree.DecisionNode[] c = new DecisionTree.DecisionNode[count];
        for (int i = 0; i < count; i++)
            c[i] = new DecisionTree.DecisionNode(parent);
        return c;
    }

    @Test
    public void aTreeWhoseChildrenShrinkKeepsItsFirstEdgesAndDraws() {
        DecisionTree tree = new DecisionTree(20f);
        tree.root.children = children(tree.root, 3);
        tree.root.setEdge(0, Color.red);
        tree.root.setEdgeLabel(0, MathSymbol.getTextSymbol("C").toMathExpression(20));
        // This shrink comes after edge 0 was set on the three-child array, which is what is being
        // exercised.
        tree.root.children = children(tree.root, 2);
        tree.root.setEdge(1, Color.blue);
        tree.draw(new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB).getGraphics(), 10, 100);
        // Red survives the change from three to two children, and edgeLabel now has two slots.
        assertEquals(Color.red, tree.root.edgeColor[0]);
        assertEquals(2, tree.root.edgeLabel.length);
    }
}
