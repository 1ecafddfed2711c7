/*
 * Builds a Swing panel that animates a counting proof of the binomial theorem for n = 3, x = 1 and
 * y = 2. One three-level decision tree lists all 27 ways Jake, Karl and Ryan can each pick C, J1
 * or J2, and eight smaller trees split those same choices by r, the number of students who pick C.
 * The constructor lays out the widgets and builds the 27 choice labels, and adding the panel to a
 * parent starts the inner animation. That animation builds every tree once, then runs twelve parts
 * in a fixed order. Later parts reveal, by index into the shared combos array, labels that Part1
 * placed and faded.
 */
package modules.binomial;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import vcp.animation.AnimationCanvas;
import vcp.animation.AnimationPart;
import vcp.animation.ControlPanel;
import vcp.animation.FPSAnimation;
import vcp.animation.SliderControlPanel;
import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSpace;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;

// Visualizes the binomial theorem with decision trees: three students each
// choose one of the projects C, J1 and J2, and every path through a tree
// is one way of choosing.
public class BinomialVisualization extends JPanel implements ScrollableTextAreaConstants
{
   /**
    * All components are placed in a TableLayout by "column,row[,align]" strings; the animation
    * itself does not start here but in addNotify.
    */
   public BinomialVisualization()
   {
      // Two columns (preferred, fill) and three rows (preferred, fill, preferred).
      super(new TableLayout(new double[][] {{TableLayout.PREFERRED,TableLayout.FILL},
                                            {TableLayout.PREFERRED,TableLayout.FILL,TableLayout.PREFERRED}}));

      // Symbols for the three projects in choice order: index 0 is C, 1 is J1, 2 is J2, matching
      // the edge order used in every tree below.
      MathSymbol [] labels=new MathSymbol[]{
                                            MathSymbol.getTextSymbol("C",Font.PLAIN),
                                            MathSymbol.getSubscript(MathSymbol.getTextSymbol("J",Font.PLAIN).toMathExpression(),MathSymbol.getTextSymbol("1").toMathExpression()),
                                            MathSymbol.getSubscript(MathSymbol.getTextSymbol("J",Font.PLAIN).toMathExpression(),MathSymbol.getTextSymbol("2").toMathExpression())
                                           };

      // The label for Jake choosing i, Karl j and Ryan k lands at index 9i + 3j + k. For example,
      // J1,C,J2 is 9*1 + 3*0 + 2 = 11. The reveal lists passed to animateRhs depend on this
      // numbering.
      combos=new GraphicLabel[27];  // 3^3 possible choices
      int combosIndex=0;
      for(int i=0;i<3;i++)
         for(int j=0;j<3;j++)
            for(int k=0;k<3;k++)
      {
         combos[combosIndex++] = new GraphicLabel(new MathExpression(new MathSymbol[]{labels[i],labels[j],labels[k]},14.0f));
      }
      // Fixed 600 by 540 canvas, painted with the panel's own background.
      canvas   = new AnimationCanvas(600,540,getBackground());
      cp       = new SliderControlPanel();
      details  = new ScrollableTextArea();
      details.getJScrollPane().setPreferredSize(new Dimension(20,100));
      details.setMargins(6);

      // The general identity, rendered once into the image of inJLabel; it is not updated later.
      MathExpression identity = new MathExpression(new MathSymbol[]
      {
         MathSymbol.getSuperscript(MathSymbol.getParens(MathSymbol.getTextSymbol("x + y")).toMathExpression(),
                                   MathSymbol.getTextSymbol("n").toMathExpression()), // identity
         MathSymbol.getTextSymbol("="),          // set equal to
         MathSymbol.getSummationSymbol("r=0","n",new MathExpression(new MathSymbol[]
                                   {
                                      MathSymbol.getBinomialCoefficient("n","r"),
                                      MathSpace.getNoSpace(),
                                      MathSymbol.getSuperscript("x","r"),
                                      MathSpace.getNoSpace(),
                                      MathSymbol.getSuperscript("y","n\u2212r")
                                   },1),"sum pf C(n,r)x^(n-r)y^r with r = 0 to n")
      },20);

      JLabel inJLabel = new JLabel("The Binomial Theorem:",new ImageIcon(identity.toImage(10)),SwingConstants.CENTER);
      inJLabel.setVerticalTextPosition(SwingConstants.TOP);
      inJLabel.setHorizontalTextPosition(SwingConstants.CENTER);

      // Starts empty; Parts 3, 5, 7 and 9 set its icon to the current value of r.
      rlabel = new JLabel("");
      JPanel legendPanel=new JPanel();
      legendPanel.setLayout(new BoxLayout(legendPanel,BoxLayout.Y_AXIS));  // vertical alignment

      // Legend text uses a darker shade of each student's node color so it stays readable.
      JLabel jlabel = new JLabel("Jake");
      jlabel.setForeground(JAKE.darker());

      JLabel klabel = new JLabel("Karl");
      klabel.setForeground(KARL.darker());

      JLabel ryanLabel = new JLabel("Ryan");
      ryanLabel.setForeground(RYAN.darker());

      legendPanel.add(jlabel);
      legendPanel.add(klabel);
      legendPanel.add(ryanLabel);

      // The heading label, legend and r label share cell 0,0 and are told apart only by their
      // vertical alignment (bottom, center, top). The text area and the control panel each span
      // both columns.
      add(canvas,"1,0,c,c");
      add(inJLabel,"0,0,l,b");
      add(legendPanel,"0,0,l,c");
      add(rlabel,"0,0,l,t");
      add(details.getJScrollPane(),"0,1,1,1");
      add(cp,"0,2,1,2");
   }

   /**
    * Each call creates a fresh BinomialAnimation, which is not stored; the superclass call comes
    * first so the peer exists before the canvas is drawn into.
    */
   public void addNotify()
   {
      super.addNotify();
      new BinomialAnimation();
   }

   /**
    * Owns every decision tree and their leaf lists, and drives the twelve steps of the explanation
    * through the slider control panel.
    */
   private class BinomialAnimation extends FPSAnimation
   {
      /**
       * Full tree: Jake at the root, Karl on the second level, Ryan on the third, and 27 black
       * leaves.
       */
      DecisionTree lhs; // left side of the identity
      DecisionTree[] rhs; // right side of the identity <-- each row is a tree

      /**
       * The 27 leaves in the same i,j,k order as combos, so lhsLeaves[n] is the end of the path
       * for combos[n].
       */
      DecisionTree.DecisionNode[] lhsLeaves;
      /**
       * One leaf array per right-side tree; the array order must match the reveal index lists
       * given to animateRhs.
       */
      DecisionTree.DecisionNode[][] rhsLeaves;

      /**
       * The trees must be built before lhs is drawn, since lhs is null until createTrees runs.
       */
      public BinomialAnimation()
      {
         super(cp,15);

         createTrees();

         Graphics2D g2=canvas.getImageGraphics();
         lhs.draw(g2,leftIdentityOffsetX,leftIdentityOffsetY);
         g2.dispose();

         // Parts run in array order, and later parts use state left by earlier ones: label
         // positions and fading from Part1, trees drawn by Parts 3, 5, 7 and 9.
         AnimationPart[] p = new AnimationPart[]
         {
            new Part0(),
            new Part1(),
            new Part2(),
            new Part3(),
            new Part4(),
            new Part5(),
            new Part6(),
            new Part7(),
            new Part8(),
            new Part9(),
            new Part10(),
            new Part11()
         };

         setPartArray(p);
      }

      /**
       * The pause taken after each highlighted path; Part1's sliding and fading frames use the
       * plain sleep() instead.
       */
      public void sleepSlow()
      { super.sleep(SLEEP_SLOW); }

      /**
       * Builds the left tree and the eight right trees. rhs[0] holds r = 0, rhs[1..3] r = 1,
       * rhs[4..6] r = 2 and rhs[7] r = 3. Each tree keeps only the branches that fit its pattern
       * of who picks C, so the leaf counts are 8, 4+4+4, 2+2+2 and 1, which add up to 27.
       */
      final private void createTrees()
      {
         MathExpression c = MathSymbol.getTextSymbol("C",Font.PLAIN).toMathExpression(20);
         MathExpression j1 = MathSymbol.getSubscript(MathSymbol.getTextSymbol("J",Font.PLAIN).toMathExpression(),MathSymbol.getTextSymbol("1").toMathExpression()).toMathExpression(20);
         MathExpression j2 = MathSymbol.getSubscript(MathSymbol.getTextSymbol("J",Font.PLAIN).toMathExpression(),MathSymbol.getTextSymbol("2").toMathExpression()).toMathExpression(20);

         int controlLhs = 0;
         lhs = new DecisionTree(20.0f);
         lhs.root.color=JAKE;
         lhsLeaves = new DecisionTree.DecisionNode[27];

         // Edge colors by branch index: red for C, blue for either Java project.
         Color [] tempColor = new Color[3];
         tempColor[0] = Color.red;
         tempColor[1] = Color.blue;
         tempColor[2] = Color.blue;

         // The root is Jake's node, so its three edges are Jake's choice; only these root edges
         // get text labels in this tree.
         addChildren(lhs.root,3,KARL,tempColor);
         lhs.root.setEdgeLabel(0,c);
         lhs.root.setEdgeLabel(1,j1);
         lhs.root.setEdgeLabel(2,j2);

         for(int i=0;i<lhs.root.children.length;i++)
         {
               DecisionTree.DecisionNode e=lhs.root.children[i];

               addChildren(e,3,RYAN,tempColor);
               for(int j=0;j<e.children.length;j++)
                  {
                  DecisionTree.DecisionNode f = e.children[j];

                  addChildren(f,3,Color.black,tempColor);
                  for(int k=0;k<f.children.length;k++)
                        {
                        DecisionTree.DecisionNode g = f.children[k];
                        // Leaves are collected with j and k looping inside i, which is the same
                        // nesting as the combos loop, so the two arrays line up.
                        lhsLeaves[controlLhs++]=g;
                        }
                  }
         }

         // Index i of rhs and of rhsLeaves is the same tree.
         rhs=new DecisionTree[8];  // each row in the identity
         rhsLeaves=new DecisionTree.DecisionNode[8][];  // each row in the identity

         for(int i=0;i<rhs.length;i++)
         {
            rhs[i]=new DecisionTree(20.0f);
            rhs[i].root.color=JAKE;
         }

         // row 1 of identity
         rhs[0].spacing = 60.0f;  // spacing offset for this tree.

         // r = 0: everyone picks Java, so each of the three levels has two branches, giving 2*2*2
         // = 8 leaves. Their combos indices are 13, 14, 16, 17, 22, 23, 25, 26, as Part4 lists.
         rhsLeaves[0] = new DecisionTree.DecisionNode[8];  // 8 possible combinations

         int controlRhs=0;
         // Two blue entries, one per Java branch; addChildren reads lc[i] for each branch, so the
         // array must be at least as long as the branch count.
         Color [] tempColor2 = new Color[2];
         tempColor2[0] = Color.blue;
         tempColor2[1] = Color.blue;

         addChildren(rhs[0].root,2,KARL,tempColor2);
         rhs[0].root.setEdgeLabel(0,j1);
         rhs[0].root.setEdgeLabel(1,j2);

         // levels:
         for(int i=0;i<rhs[0].root.children.length;i++)
         {
            DecisionTree.DecisionNode e=rhs[0].root.children[i];

            addChildren(e,2,RYAN,tempColor2);
            for(int j=0;j<e.children.length;j++)
          {
             DecisionTree.DecisionNode f = e.children[j];

             addChildren(f,2,Color.black,tempColor2);
             for(int k=0;k<f.children.length;k++)
                   {
                   DecisionTree.DecisionNode g = f.children[k];
                   rhsLeaves[0][controlRhs++]=g;
                   }
          }
         }

         // row 2 of identity
         Color [] tempColor3 = new Color[1];
         tempColor3[0] = Color.red;

         rhs[1].spacing = 40.0f;

         // r = 1 with Jake on C: one red branch, then two Java choices each for Karl and Ryan.
         // That is 4 leaves, with indices 4, 5, 7 and 8.
         addChildren(rhs[1].root,1,KARL,tempColor3);
         addChildren(rhs[1].root.children[0],2,RYAN,tempColor2);
         addChildren(rhs[1].root.children[0].children[0],2,Color.black,tempColor2);
         addChildren(rhs[1].root.children[0].children[1],2,Color.black,tempColor2);

         rhs[1].root.setEdgeLabel(0,c);
         rhs[1].root.children[0].setEdgeLabel(0,j1);
         rhs[1].root.children[0].setEdgeLabel(1,j2);
         // The requested count equals the number of leaves built, 1*2*2 = 4; the leaf order it
         // returns is what Part6's list {4,5,7,8} is paired with.
         rhsLeaves[1] = rhs[1].getLeaves(4);

         rhs[2].spacing = 40.0f;

         // r = 1 with Karl on C: Jake has two Java edges and Karl only C, giving indices 9i + k =
         // 10, 11, 19, 20.
         addChildren(rhs[2].root,2,KARL,tempColor2);
         addChildren(rhs[2].root.children[0],1,RYAN,tempColor3);
         addChildren(rhs[2].root.children[1],1,RYAN,tempColor3);
         addChildren(rhs[2].root.children[0].children[0],2,Color.black,tempColor2);
         addChildren(rhs[2].root.children[1].children[0],2,Color.black,tempColor2);

         rhs[2].root.setEdgeLabel(0,j1);
         rhs[2].root.setEdgeLabel(1,j2);

         rhs[2].root.children[0].setEdgeLabel(0,c);
         rhs[2].root.children[1].setEdgeLabel(0,c);
         rhsLeaves[2] = rhs[2].getLeaves(4);

         // row 3 of identity
         rhs[3].spacing = 40.0f;
         // r = 1 with Ryan on C: Jake and Karl each have two Java branches and Ryan one C branch,
         // giving indices 9i + 3j = 12, 15, 21, 24.
         rhsLeaves[3] = new DecisionTree.DecisionNode[4];

         controlRhs=0;
         Color [] tempColor4 = new Color[2];
         tempColor4[0] = Color.blue;
         tempColor4[1] = Color.blue;
         addChildren(rhs[3].root,2,KARL,tempColor4);

         for(int i=0;i<rhs[3].root.children.length;i++)
         {
            DecisionTree.DecisionNode e=rhs[3].root.children[i];

            addChildren(e,2,RYAN,tempColor4);

            for(int j=0;j<e.children.length;j++)
            {
             DecisionTree.DecisionNode f = e.children[j];

             // Ryan's single red edge; the leaf is stored inside the same loop, so there are
             // exactly four leaves in Java-pair order.
             addChildren(f,1,Color.black,tempColor3);

             f.setEdgeLabel(0,c);

             for(int k=0;k<f.children.length;k++)
                   {
                   DecisionTree.DecisionNode g = f.children[k];
                   rhsLeaves[3][controlRhs++]=g;
                   }
            }
         }

         rhs[3].root.setEdgeLabel(0,j1);  // for labels of javas
         rhs[3].root.setEdgeLabel(1,j2);

         // row 4
         rhs[4].spacing = 60.0f;
         // r = 2 with Jake and Karl on C: only Ryan branches, into J1 and J2, giving indices 1 and
         // 2.
         addChildren(rhs[4].root,1,KARL,tempColor3);
         addChildren(rhs[4].root.children[0],1,RYAN,tempColor3);
         addChildren(rhs[4].root.children[0].children[0],2,Color.black,tempColor4);

         rhs[4].root.setEdgeLabel(0,c);
         rhs[4].root.children[0].children[0].setEdgeLabel(0,j1);
         rhs[4].root.children[0].children[0].setEdgeLabel(1,j2);
         rhsLeaves[4] = rhs[4].getLeaves(2);

         // row 5
         rhs[5].spacing = 60.0f;
         // r = 2 with Jake and Ryan on C: Karl picks J1 or J2, giving indices 3 and 6.
         addChildren(rhs[5].root,1,KARL,tempColor3);
         addChildren(rhs[5].root.children[0],2,RYAN,tempColor4);

         addChildren(rhs[5].root.children[0].children[0],1,Color.black,tempColor3);
         addChildren(rhs[5].root.children[0].children[1],1,Color.black,tempColor3);

         rhs[5].root.setEdgeLabel(0,c);

         rhs[5].root.children[0].setEdgeLabel(0,j1);
         rhs[5].root.children[0].setEdgeLabel(1,j2);
         rhsLeaves[5] = rhs[5].getLeaves(2);

         // row 6
         rhs[6].spacing = 60.0f;
         // r = 2 with Karl and Ryan on C: Jake picks J1 or J2, giving indices 9 and 18.
         addChildren(rhs[6].root,2,KARL,tempColor4);

         addChildren(rhs[6].root.children[0],1,RYAN,tempColor3);
         addChildren(rhs[6].root.children[1],1,RYAN,tempColor3);

         addChildren(rhs[6].root.children[0].children[0],1,Color.black,tempColor3);
         addChildren(rhs[6].root.children[1].children[0],1,Color.black,tempColor3);

         rhs[6].root.setEdgeLabel(0,j1);
         rhs[6].root.setEdgeLabel(1,j2);

         rhs[6].root.children[0].setEdgeLabel(0,c);
         rhs[6].root.children[1].setEdgeLabel(0,c);
         rhsLeaves[6] = rhs[6].getLeaves(2);

         // row 7
         rhs[7].spacing = 60.0f;
         // r = 3: a single path where all three pick C, which is combos index 0.
         addChildren(rhs[7].root,1,KARL,tempColor3); // C++
         addChildren(rhs[7].root.children[0],1,RYAN,tempColor3); // C++
         addChildren(rhs[7].root.children[0].children[0],1,Color.black,tempColor3); // C++

         rhs[7].root.setEdgeLabel(0,c);
         rhsLeaves[7] = rhs[7].getLeaves(1);
      }

      /**
       * Replaces parent.children with a new array of branches nodes, so calling it twice on one
       * node drops the earlier subtree. Each child takes color c, and edge i takes color lc[i].
       */
      private void addChildren(DecisionTree.DecisionNode parent,int branches, Color c, Color [] lc)
      {
        parent.children = new DecisionTree.DecisionNode[branches];
        for(int i=0;i<parent.children.length;i++)
        {
        parent.children[i] = new DecisionTree.DecisionNode(parent);
        parent.children[i].color = c;
        parent.setEdge(i,lc[i]);
        }
      }

      /**
       * Draws the tree at the default right-side position with no companion trees; used for the
       * lone trees of r = 0 and r = 3.
       */
      private void animateRhs(int tree, int [] comboToReveal)
      {
         animateRhs(tree,comboToReveal,rightIdentityOffsetX,rightIdentityOffsetY,new int[0],new float[0][]);
      }

      /**
       * For each leaf of the chosen tree, it moves the path highlight to that leaf and sets
       * combos[comboToReveal[i]] back to full opacity. It then redraws the tree, every combo label
       * and the other trees. comboToReveal needs at least as many entries as the tree has leaves.
       * otherTrees[j] is drawn at otherXYs[j][0], otherXYs[j][1], so the two arrays must be the
       * same length.
       */
      private void animateRhs(int tree, int [] comboToReveal, float x, float y, int [] otherTrees, float [][] otherXYs)
      {
         int i;

         for(i=0;i<rhsLeaves[tree].length;i++)
         {
            if(i>0)
               rhsLeaves[tree][i-1].highlightPath(false);
            // Unhighlighting the previous leaf first keeps only one path lit per frame; the combo
            // revealed here stays opaque for the rest of the animation.
            rhsLeaves[tree][i].highlightPath(true);

            // reveal combo
            combos[comboToReveal[i]].setAlpha(1.0f);

            // draw right side of identity
            Graphics2D g2 = canvas.getImageGraphics(true);
            drawTree(g2,rhs[tree],x,y);

            // draw left side of identity
            for(int j=0; j<combos.length; j++)
                combos[j].draw(g2);

            // The sibling trees for the same r are redrawn in each frame, so all three stay
            // visible while one is animated.
            for(int j=0;j<otherTrees.length;j++)
            {
             drawTree(g2,rhs[otherTrees[j]],otherXYs[j][0],otherXYs[j][1]);
            }

            g2.dispose();
            canvas.paintCanvas();
            sleepSlow();
         }
         // After the loop, i equals the leaf count, so i-1 is the last leaf; this turns its
         // highlight off before a final clean frame. It needs at least one leaf, which every
         // rhsLeaves entry has.
         rhsLeaves[tree][i-1].highlightPath(false);

         // draw right side of identity
         Graphics2D g2 = canvas.getImageGraphics(true);
         drawTree(g2,rhs[tree],x,y);

         // draw left side of identity
         for(int j=0; j<combos.length; j++)
             combos[j].draw(g2);

         for(int j=0;j<otherTrees.length;j++)
         {
          drawTree(g2,rhs[otherTrees[j]],otherXYs[j][0],otherXYs[j][1]);
         }

         g2.dispose();
         canvas.paintCanvas();
         sleepSlow();
      }

      /**
       * Sets, rather than appends, the opening text, so it replaces anything already in the area;
       * it then adds the worked value (1 + 2)^3 = 27.
       */
      private class Part0 implements AnimationPart
      {
         public void animate()
         {
            details.setContent("Suppose we have a class of three (n = " + students +
            ") computer science students. These students: Jake, Karl, and Ryan must choose to work on either one (x = 1) project in C++ or one of two (y = 2) projects in Java. These projects are C, J\u2081, and J\u2082, respectively.\n\n"
            +
            "The visualization uses decision trees. Decision trees branch at nodes where a choice is being made. The branches of a decision tree represent the available choices. " +
            "In this example, the nodes represent the students making the decisions and the branches represent the possible projects. Each color node corresponds to a single student's decision. Make sure you understand that each student is making only one decision.\n\n"
            +
            "We start by visualizing the left side of the identity for this example which is the number of ways the three students could choose to do their projects,");

            details.append(new MathExpression(new MathSymbol[]
            {
            MathSymbol.getSuperscript(MathSymbol.getParens(MathSymbol.getTextSymbol("1 + 2")).toMathExpression(),MathSymbol.getTextSymbol("3").toMathExpression()),
            MathSymbol.getTextSymbol("="),
            MathSymbol.getTextSymbol("27")
            },20));

            details.append("We will highlight the path for each of the possible ways the three could decide and "+
            "list these along the right side of the visualization.");

         }
      }

      /**
       * Walks all 27 paths of the full tree and writes each choice label beside its leaf. It then
       * slides the labels right as a group and fades them so the right-side trees can relight
       * them.
       */
      private class Part1 implements AnimationPart
      {
         public void animate()
         {
            Graphics2D g2;
            int cnt=0;
            for(cnt=0;cnt<lhsLeaves.length;cnt++)
            {
               if(cnt>0)
                  lhsLeaves[cnt-1].highlightPath(false);
               lhsLeaves[cnt].highlightPath(true);

               g2 = canvas.getImageGraphics();
               // Labels 0..cnt are redrawn in each frame at their leaves' x plus the left offset
               // minus 6 and at the leaves' own y, so the list grows by one per step.
               for(int i=0; i<=cnt ;i++)
                  combos[i].draw(g2,lhsLeaves[i].position.x+leftIdentityOffsetX-6,lhsLeaves[i].position.y);
               lhs.draw(g2,leftIdentityOffsetX,leftIdentityOffsetY);
               g2.dispose();

               canvas.paintCanvas();
               sleepSlow();
            }

            // The loop leaves cnt at 27, one past the last index; stepping back gives 26 for the
            // final redraws.
            cnt--;
            lhsLeaves[cnt].highlightPath(false);  // to clear the last path
            g2=canvas.getImageGraphics();
            for(int i=0; i<=cnt ;i++)
               combos[i].draw(g2,lhsLeaves[i].position.x+leftIdentityOffsetX-6,lhsLeaves[i].position.y);

            lhs.draw(g2,leftIdentityOffsetX,leftIdentityOffsetY);
            g2.dispose();
            canvas.paintCanvas();

            // move combos to a row
            for(float x=lhsLeaves[0].position.x+leftIdentityOffsetX-6;x<=receivingRegionWidth;x+=5)
            {
               // Each frame moves every label to the same x, 5 pixels further right, while each
               // label keeps its leaf's y. This continues while x is at most receivingRegionWidth,
               // 550.
               g2=canvas.getImageGraphics();
               for(int i=0; i<=cnt ;i++)
                  combos[i].draw(g2,x,lhsLeaves[i].position.y);

               lhs.draw(g2,leftIdentityOffsetX,leftIdentityOffsetY);
               g2.dispose();
               canvas.paintCanvas();
               sleep();
            }

            // clear combos
            for(float alpha=1.0f;alpha>=0.3;alpha-=0.08)
            {
               // Alpha starts at 1.0 and drops by 0.08 while it is at least 0.3. That draws 9
               // frames and leaves the labels at about 0.36, dim but still readable until
               // animateRhs sets them back to 1.0. From here on, labels are drawn with draw(g2),
               // without coordinates.
               g2=canvas.getImageGraphics();
               for(int i=0; i<=cnt ;i++)
               {
                  combos[i].setAlpha(alpha);
                  combos[i].draw(g2);
               }

               lhs.draw(g2,leftIdentityOffsetX,leftIdentityOffsetY);
               g2.dispose();
               canvas.paintCanvas();
               sleep();
            }
         }
      }

      /**
       * Adds text only; the r-trees start in Part3.
       */
      private class Part2 implements AnimationPart
      {
         public void animate()
         {
            details.append("Now, we will visualize the right side of the identity. Let r "+
            "be the number of students who will code in C++. We will look at the value of",SET_MARK | NEWLINES);

            // The expression built here is the sum of C(3,r) 1^r 2^(3−r). The 1^r counts the r
            // students on the single C++ project and the 2^(3−r) counts the Java choices of the
            // rest.
            details.append(MathSymbol.getSummationSymbol("r = 0","3",
                     new MathExpression(new MathSymbol[]
            {
               MathSymbol.getBinomialCoefficient(""+students,"r"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("1","r"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("2","" + students +"\u2212r")},1),
                  "sum of C(" + students + ",r)1^(" + students + "-r)2^r with r = 0 to " + students).toMathExpression(20));

            details.append("by examining the trees produced with each value of r. " +
                           "The current value of r will appear in the upper-left corner of the visualization. " +
                           "The paths will be highlighted again, and the corresponding decisions will be highlighted " +
                           "in the list we created from the first tree.", SCROLL);
         }
      }

      /**
       * Shows the r = 0 tree and its term C(3,0)·1^0·2^3 = 1·1·8 = 8, which is the tree's leaf
       * count.
       */
      private class Part3 implements AnimationPart
      {
         public void animate()
         {
            drawTree(rhs[0],rightIdentityOffsetX,rightIdentityOffsetY);
            rlabel.setIcon(new ImageIcon(MathSymbol.getTextSymbol("r = 0").toMathExpression(20).toImage(10)));

            details.append(new MathExpression(new MathSymbol[]
            {
               MathSymbol.getBinomialCoefficient("3","0"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("1","0"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("2","3"),
               MathSymbol.getTextSymbol("="),
               MathSymbol.getTextSymbol("8"),
            },20),SET_MARK | SCROLL);
         }
      }

      private class Part4 implements AnimationPart
      {
         public void animate()
         {
            // The eight indices pair by position with rhsLeaves[0]; see the r = 0 tree in
            // createTrees for how each one is derived.
            animateRhs(0,new int[]{13,14,16,17,22,23,25,26});
         }
      }

      /**
       * Draws the three r = 1 trees stacked 160 pixels apart, one for each student who could be
       * the C++ coder. C(3,1)·1·2^2 = 3·4 = 12 matches their 4+4+4 leaves.
       */
      private class Part5 implements AnimationPart
      {
         public void animate()
         {
            Graphics2D g2=canvas.getImageGraphics();
            for(int i=0; i<combos.length; i++)
               combos[i].draw(g2);

            drawTree(g2,rhs[1],rightIdentityOffsetX,rightIdentityOffsetY-170);
            drawTree(g2,rhs[2],rightIdentityOffsetX,rightIdentityOffsetY-10);
            drawTree(g2,rhs[3],rightIdentityOffsetX,rightIdentityOffsetY+150);

            g2.dispose();
            canvas.paintCanvas();

            rlabel.setIcon(new ImageIcon(MathSymbol.getTextSymbol("r = 1").toMathExpression(20).toImage(10)));
            details.append(new MathExpression(new MathSymbol[]
            {
               MathSymbol.getBinomialCoefficient("3","1"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("1","1"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("2","2"),
               MathSymbol.getTextSymbol("="),
               MathSymbol.getTextSymbol("12"),
            },20),SET_MARK | SCROLL);
         }
      }

      /**
       * Animates the three r = 1 trees one after another, each time passing the other two with
       * their Part5 positions so they stay drawn.
       */
      private class Part6 implements AnimationPart
      {
         public void animate()
         {
            animateRhs(1,new int[]{4,5,7,8},rightIdentityOffsetX,rightIdentityOffsetY-170, new int[]{2,3},new float[][]{{rightIdentityOffsetX,rightIdentityOffsetY-10},{rightIdentityOffsetX,rightIdentityOffsetY+150}});
            animateRhs(2,new int[]{10,11,19,20},rightIdentityOffsetX,rightIdentityOffsetY-10, new int[]{1,3},new float[][]{{rightIdentityOffsetX,rightIdentityOffsetY-170},{rightIdentityOffsetX,rightIdentityOffsetY+150}});
            animateRhs(3,new int[]{12,15,21,24},rightIdentityOffsetX,rightIdentityOffsetY+150, new int[]{1,2},new float[][]{{rightIdentityOffsetX,rightIdentityOffsetY-170},{rightIdentityOffsetX,rightIdentityOffsetY-10}});
         }
      }

      /**
       * Same layout as Part5 for r = 2. C(3,2)·1^2·2^1 = 3·2 = 6 matches the 2+2+2 leaves.
       */
      private class Part7 implements AnimationPart
      {
         public void animate()
         {
            Graphics2D g2=canvas.getImageGraphics();
            for(int i=0; i<combos.length; i++)
               combos[i].draw(g2);

            drawTree(g2,rhs[4],rightIdentityOffsetX,rightIdentityOffsetY-170);
            drawTree(g2,rhs[5],rightIdentityOffsetX,rightIdentityOffsetY-10);
            drawTree(g2,rhs[6],rightIdentityOffsetX,rightIdentityOffsetY+150);

            g2.dispose();
            canvas.paintCanvas();

            rlabel.setIcon(new ImageIcon(MathSymbol.getTextSymbol("r = 2").toMathExpression(20).toImage(10)));
            details.append(new MathExpression(new MathSymbol[]
            {
               MathSymbol.getBinomialCoefficient("3","2"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("1","2"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("2","1"),
               MathSymbol.getTextSymbol("="),
               MathSymbol.getTextSymbol("6"),
            },20),SET_MARK | SCROLL);
         }
      }

      /**
       * Each call's index pair comes from the matching r = 2 tree in createTrees.
       */
      private class Part8 implements AnimationPart
      {
         public void animate()
         {
            animateRhs(4,new int[]{1,2},rightIdentityOffsetX,rightIdentityOffsetY-170,new int[]{5,6}, new float[][]{{rightIdentityOffsetX,rightIdentityOffsetY-10}, {rightIdentityOffsetX,rightIdentityOffsetY+150}});
            animateRhs(5,new int[]{3,6},rightIdentityOffsetX,rightIdentityOffsetY-10, new int[]{4,6}, new float[][]{{rightIdentityOffsetX,rightIdentityOffsetY-170},{rightIdentityOffsetX,rightIdentityOffsetY+150}});
            animateRhs(6,new int[]{9,18},rightIdentityOffsetX,rightIdentityOffsetY+150, new int[]{4,5}, new float[][]{{rightIdentityOffsetX,rightIdentityOffsetY-170},{rightIdentityOffsetX,rightIdentityOffsetY-10}});
         }
      }

      /**
       * The lone r = 3 tree: C(3,3)·1^3·2^0 = 1, its one leaf.
       */
      private class Part9 implements AnimationPart
      {
         public void animate()
         {
            drawTree(rhs[7],rightIdentityOffsetX,rightIdentityOffsetY);
            rlabel.setIcon(new ImageIcon(MathSymbol.getTextSymbol("r = 3").toMathExpression(20).toImage(10)));

            details.append(new MathExpression(new MathSymbol[]
            {
               MathSymbol.getBinomialCoefficient("3","3"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("1","3"),
               MathSpace.getNoSpace(),
               MathSymbol.getSuperscript("2","0"),
               MathSymbol.getTextSymbol("="),
               MathSymbol.getTextSymbol("1"),
            },20),SET_MARK | SCROLL);
         }
      }

      private class Part10 implements AnimationPart
      {
         public void animate()
         {
            // Reveals index 0, the C,C,C choice; at this point all 27 labels have been set back to
            // full opacity.
            animateRhs(7,new int[]{0});
            // The four terms shown in Parts 3, 5, 7 and 9 add up to the left-side count of 27.
            details.append(MathSymbol.getTextSymbol("8 + 12 + 6 + 1 = 27").toMathExpression(20),SET_MARK | SCROLL);
         }
      }

      /**
       * Redraws the choice labels without any tree, then appends the closing equation joining (1 +
       * 2)^3, 27 and the sum over r.
       */
      private class Part11 implements AnimationPart
      {
         public void animate()
         {
            Graphics2D g2=canvas.getImageGraphics();
            for(int i=0; i<combos.length; i++)
               combos[i].draw(g2);

            g2.dispose();
            canvas.paintCanvas();

            details.append("It is clear that in this example, ",SET_MARK);
            details.append(new MathExpression(new MathSymbol[]
            {
            MathSymbol.getSuperscript(MathSymbol.getParens(MathSymbol.getTextSymbol("1 + 2")).toMathExpression(),MathSymbol.getTextSymbol("3").toMathExpression()),
            MathSymbol.getTextSymbol("="),
            MathSymbol.getTextSymbol("27"),
            MathSymbol.getTextSymbol("="),
            // sum here...
            MathSymbol.getSummationSymbol("r = 0","3",
               new MathExpression(new MathSymbol[]
            {
                   MathSymbol.getBinomialCoefficient(""+students,"r"),
                   MathSpace.getNoSpace(),
                   MathSymbol.getSuperscript("1","r"),
                   MathSpace.getNoSpace(),
                   MathSymbol.getSuperscript("2","" + students +"\u2212r")},1),
            "sum of C(" + students + ",r)1^(" + students + "-r)2^r with r = 0 to " + students)
            },20),SCROLL);
         }
      }
   }

   // define colors
   final static Color JAKE = Color.MAGENTA;
   /**
    * Node colors: Jake's at each root, Karl's on the second level, Ryan's on the third; the legend
    * uses darker shades of them.
    */
   final static Color KARL = Color.CYAN;
   final static Color RYAN = Color.GREEN;

   /**
    * Draws one tree with all combo labels into the canvas image and paints it. Drawing the labels
    * first puts the tree on top.
    */
   private void drawTree(DecisionTree tree,float x,float y)
   {
      Graphics2D g2=canvas.getImageGraphics();

      for(int i=0; i<combos.length; i++)
        combos[i].draw(g2);

      drawTree(g2,tree,x,y);
      g2.dispose();
      canvas.paintCanvas();
   }

   private void drawTree(Graphics2D g2,DecisionTree tree,float x,float y)
   {
      tree.draw(g2,x,y);
   }

   // members of animation
   AnimationCanvas canvas;
   ControlPanel cp;
   /**
    * 27 choice labels shared by every part, indexed 9i + 3j + k by Jake's, Karl's and Ryan's
    * choices.
    */
   GraphicLabel[] combos;
   ScrollableTextArea details;

   JLabel rlabel;

   /**
    * The left and right trees use the same origin, so each right-side tree is drawn in the place
    * of the full tree.
    */
   final private static float rightIdentityOffsetX = 10;
   final private static float rightIdentityOffsetY = 270;

   final private static float leftIdentityOffsetX  = 10;
   final private static float leftIdentityOffsetY  = 270;

   /**
    * Used only in the explanatory text and formulas; the tree shapes and index lists are built by
    * hand for three students.
    */
   final private static int   students = 3;

   /**
    * The x at which Part1 stops sliding the labels, inside the 600-wide canvas.
    */
   final private static int   receivingRegionWidth = 550;

   /**
    * Passed to sleep() after each highlighted path.
    */
   final private int SLEEP_SLOW=10;
}
