package modules.binomial;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

import vcp.mathnotation.MathExpression;

/**
 * A tree of DecisionNodes, each with parent, children and color, that draws
 * itself from left to right starting at a given root position.
 *
 * getLeaves() returns an array of the leaves.
 */
public class DecisionTree {

    /**
     * These fixed sizes give nodes 8px dots and each tree level 150px of horizontal distance.
     */
    static final float NODE_SIZE = 8f;
    static final float EDGE_LENGTH = 150f;
    static final BasicStroke EDGE_NORMAL = new BasicStroke(2f);
    static final BasicStroke EDGE_HIGHLIGHT = new BasicStroke(4f);
    // minimum distance between nodes in a column
    float spacing = 20f;
    DecisionNode root;

    public DecisionTree(float spacing) {
        this.root = new DecisionNode(null);
        this.spacing = spacing;
    }

    public static class Point {

        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class DecisionNode {

        DecisionNode parent;
        DecisionNode[] children;
        Color color;
        Color[] edgeColor; // color of line going to i-th child
        MathExpression[] edgeLabel;
        boolean highlight;  // render this node and edges leading to this node differently
        Point position;  // used for rendering
        

        public DecisionNode(DecisionNode parent) {
            this(parent, null);
        }

        public DecisionNode(DecisionNode parent, DecisionNode[] children) {
            this.parent = parent;
            this.children = children;
            color = Color.black;
            if (this.children != null) {
                edgeColor = new Color[this.children.length];
                edgeLabel = new MathExpression[this.children.length];
                for (int i = 0; i < edgeColor.length; i++) {
                    edgeColor[i] = Color.black;
                }
            } else {
                edgeColor = null;
                edgeLabel = null;
            }
        }

        // Highlight the path from this node to the root.
        // path = true will highlight and path = false will unhighlight all nodes and edges to root.
        public void highlightPath(boolean path) {
            DecisionNode current = this;
            while (current != null) {
                current.highlight = path;
                current = current.parent;
            }
        }

        /**
         * This keeps edgeColor and edgeLabel in step with children when the children array is
         * assigned directly. Existing entries are kept as far as the new length allows, new colors
         * default to black and new labels to null.
         */
        private void fixEdges() {
            if (children != null) {
                if (edgeColor == null) {
                    edgeColor = new Color[children.length];
                    for (int i = 0; i < edgeColor.length; i++) {
                        edgeColor[i] = Color.black;
                    }
                } else if (edgeColor.length != children.length) {
                    Color[] oldEdgeColor = edgeColor;
                    edgeColor = new Color[children.length];
                    System.arraycopy(oldEdgeColor, 0, edgeColor, 0, Math.min(oldEdgeColor.length, edgeColor.length));
                    for (int i = oldEdgeColor.length; i < edgeColor.length; i++) {
                        edgeColor[i] = Color.black;
                    }
                }

                if (edgeLabel == null) {
                    edgeLabel = new MathExpression[children.length];
                } else if (edgeLabel.length != children.length) {
                    MathExpression[] oldEdgeLabel = edgeLabel;
                    edgeLabel = new MathExpression[children.length];
                    System.arraycopy(oldEdgeLabel, 0, edgeLabel, 0, Math.min(oldEdgeLabel.length, edgeLabel.length));
                }
            } else {
                edgeColor = null;
                edgeLabel = null;
            }
        }

        /**
         * Only children[0] is measured, so every node at one depth is assumed to have the same
         * number of children and the same subtree shape. With 3 children of 3 leaves each and
         * spacing 20, the leaf level is 2 * 20 = 40 and this node is 40 * 3 + 2 * 20 = 160.
         */
        public float childrenHeight(float spacing) {
            if (children[0].children == null) {
                return (children.length - 1) * spacing;
            } else {
                return children[0].childrenHeight(spacing) * (children.length) + (children.length - 1) * spacing;
            }

        }

        /**
         * Returns the vertical distance between the first and the last child.
         * If there are no grandchildren, this method returns spacing * (children.length-1).
         * Otherwise each child is separated by the height of its own subtree plus spacing.
         */
        public float branchSpan(float spacing) {
            // With childrenHeight 40, spacing 20 and 3 children, the span is (40 + 20) * 2 = 120,
            // so the children sit 60px above and below this node.
            if (children[0].children == null) {
                return (children.length - 1) * spacing;
            }
            return (children[0].childrenHeight(spacing) + spacing) * (children.length - 1);

        }

        public Arc2D.Float getArc() {
            return new Arc2D.Float(position.x - NODE_SIZE / 2, position.y - NODE_SIZE / 2, NODE_SIZE, NODE_SIZE, 0, 360, Arc2D.CHORD);
        }

        public void setEdge(int index, Color c) {
            // If edgeColor vector does not contain enough elements, then fix
            fixEdges();

            edgeColor[index] = c;
        }

        public void setEdgeLabel(int index, MathExpression m) {
            fixEdges();

            edgeLabel[index] = m;
        }

        /**
         * Draws the children, and all the children's children to the right of
         * the current node.
         */
        public void drawChildren(Graphics2D g2, float spacing) {
            // Automatically fixes edges if children does not match edgeColor
            fixEdges();

            float totalHeight = branchSpan(spacing);
            // This divides by children.length - 1, so the even layout expects at least two
            // children.
            float dY = totalHeight / (children.length - 1);
            float cursorY = position.y - totalHeight / 2;
            float cursorX = position.x + EDGE_LENGTH;
            for (int i = 0; i < children.length; i++) {
                // Child positions are only set here while drawing, so getArc on a child is valid
                // only after its parent has been drawn.
                children[i].position = new Point(cursorX, cursorY);
                if (children[i].highlight) {
                    g2.setColor(edgeColor[i].brighter().brighter());
                    g2.setStroke(EDGE_HIGHLIGHT);
                } else {
                    g2.setColor(edgeColor[i].darker());
                    g2.setStroke(EDGE_NORMAL);
                }
                g2.draw(new Line2D.Float(position.x, position.y, cursorX, cursorY));
                if (edgeLabel[i] != null) {
                    float labelX = position.x + (cursorX - position.x) / 2 - (float) edgeLabel[i].getWidth(g2);
                    float labelY;
                    // y grows downward. A label on an edge going down is pushed below the midpoint
                    // by its height, and labels are shifted left by their full width.
                    if (position.y - cursorY < 0) {
                        labelY = position.y + (cursorY - position.y) / 2 + (float) edgeLabel[i].getHeight(g2);
                    } else {
                        labelY = position.y + (cursorY - position.y) / 2;
                    }
                    edgeLabel[i].draw(g2, labelX, labelY);
                }
                // The parent dot is refilled after every edge so that the lines never cover it.
                if (highlight) {
                    g2.setColor(color.brighter().brighter());
                } else {
                    g2.setColor(color.darker());
                }
                g2.fill(getArc());
                if (children[i].children != null) {
                    if (children[i].highlight) {
                        g2.setColor(children[i].color.brighter().brighter());
                    } else {
                        g2.setColor(children[i].color.darker());
                    }
                    g2.fill(children[i].getArc());
                }

                cursorY += dY;

            }
            // Recursion is decided from the first child alone, which depends on the same
            // uniform-shape rule.
            if (children[0].children != null) {
                for (int i = 0; i < children.length; i++) {
                    children[i].drawChildren(g2, spacing);
                }
            }

        }

        /**
         * Leaves are stored top to bottom, and the method returns the next free index. n must have
         * room for every leaf.
         */
        public int getLeavesHelper(DecisionNode[] n, int index) {
            if (children == null) {
                n[index] = this;
                return index + 1;
            }

            for (int i = 0; i < children.length; i++) {
                index = children[i].getLeavesHelper(n, index);
            }

            return index;

        }
    }

    public void draw(Graphics g, float x, float y) {
        // The drawing works on a copy of the Graphics, so the antialiasing hint, strokes and
        // colors do not leak to the caller.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        root.position = new Point(x, y);

        root.drawChildren(g2, spacing);

        if (root.highlight) {
            g2.setColor(root.color.brighter().brighter());
        } else {
            g2.setColor(root.color.darker());
        }
        g2.fill(root.getArc());

        g2.dispose();
    }

    /**
     * leavesCount must be at least the real leaf count, or the helper overruns the array. Any
     * extra slots stay null.
     */
    public DecisionNode[] getLeaves(int leavesCount) {

        DecisionNode[] n = new DecisionNode[leavesCount];
        root.getLeavesHelper(n, 0);

        return n;
    }
}
