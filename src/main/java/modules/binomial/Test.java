/*
 * Opens a window that draws a sample DecisionTree. The root has three children, each of which has
 * three children of its own, and those have three more, giving 27 leaves. One root-to-leaf path is
 * highlighted.
 */
package modules.binomial;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class Test extends JPanel {

    DecisionTree tree;

    public Test() {
        setSize(new Dimension(480, 580));
        setPreferredSize(new Dimension(480, 580));
        tree = new DecisionTree(20f);

        tree.root.color = Color.green.darker();

        // Each level is created before the next one, because the loops read the children arrays
        // that addChildren assigns.
        addChildren(tree.root, 3, Color.cyan);
        DecisionTree.DecisionNode[] children = tree.root.children;
        for (int i = 0; i < children.length; i++) {
            addChildren(children[i], 3, Color.orange);
            for (int j = 0; j < children[i].children.length; j++) {
                addChildren(children[i].children[j], 3, Color.black);
            }
        }

        // Marks this leaf, its parent, its grandparent and the root, so drawChildren draws those
        // nodes and their incoming edges brighter and thicker.
        children[0].children[2].children[1].highlightPath(true);
    }

    private void addChildren(DecisionTree.DecisionNode n, int childrenCount, Color color) {
        n.children = new DecisionTree.DecisionNode[childrenCount];
        for (int i = 0; i < n.children.length; i++) {
            n.children[i] = new DecisionTree.DecisionNode(n);
            n.children[i].color = color;
        }
        // setEdge first resizes edgeColor to match the children array assigned above, so
        // childrenCount must be at least 3 for these three indices.
        n.setEdge(0, Color.blue);
        n.setEdge(1, Color.red);
        n.setEdge(2, Color.red);
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        // From a root at (10, 300), the tree reaches x 460 and y 40..560, within the 480x580
        // preferred size.
        tree.draw(g, 10f, 300f);
    }

    public static void main(String args[]) {
        JFrame app = new JFrame();

        app.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        app.getContentPane().add(new Test());
        // pack sizes the frame from the panel's preferred size of 480x580.
        app.pack();
        app.setVisible(true);
    }
}
