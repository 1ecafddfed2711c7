/*
 * Builds a Swing panel that counts the 16 subsets of a four-person group in two ways: by subset
 * size with binomial coefficients, and by each person's in-or-out choice. The outer panel stacks
 * an image of the identity, a grid of subset rows, a scrolling text area and a slider control
 * panel. SubsetsAnimation runs ten parts in order. Each part appends explanation text to details
 * and reveals labels or sets the lineIndex and peopleLines fields that SubsetsPanel reads when it
 * paints. The parts assume the earlier ones have already run, because each one appends text and
 * increments lineIndex from where the previous part left it.
 */
package modules.subsets;

import info.clearthought.layout.TableLayout;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import vcp.animation.Animation;
import vcp.animation.AnimationPart;
import vcp.animation.ControlPanel;
import vcp.animation.SliderControlPanel;
import vcp.mathnotation.MathExpression;
import vcp.mathnotation.MathSymbol;
import vcp.utilities.ExtendedTableLayout;
import vcp.utilities.ScrollableTextArea;
import vcp.utilities.ScrollableTextAreaConstants;
import vcp.utilities.VerticalJLabel;

public class SubsetsVisualization extends JPanel implements ScrollableTextAreaConstants
{
   /**
    * ON is the bullet shown in a grid cell when that member is in the subset, and OFF is empty
    * text. generateCommittee and colorRow find membership by comparing a label's text with ON, so
    * this marker text is also the data.
    */
   static final String ON = "\u2022", OFF = "";

   private ScrollableTextArea details;
   SubsetsPanel sp;

   public SubsetsVisualization()
   {
      // One fill column and four rows: the identity image, the subset grid (which takes the
      // leftover height), the text area, then the controls. The "col,row" constraint strings below
      // refer to these cells.
      setLayout(new TableLayout(new double[][]{{TableLayout.FILL},{TableLayout.PREFERRED,TableLayout.FILL,TableLayout.PREFERRED,TableLayout.PREFERRED}}));
      
      details = new ScrollableTextArea();
      details.getJScrollPane().setPreferredSize(new Dimension(20,100));
      details.setMargins(6);
      // The identity image is aligned left and bottom within its cell in row 0.
      add(new JLabel(new ImageIcon(new MathExpression(new MathSymbol[]{MathSymbol.getSummationSymbol("r = 0", "n", MathSymbol.getBinomialCoefficient("n", "r"), "Sum of C(n,r) with r = {0,...,n}"), MathSymbol.getTextSymbol("="), MathSymbol.getSuperscript("2", "n")},20f).toImage(5))), "0,0,l,b");
      add(details.getJScrollPane(),"0,2");

      SliderControlPanel panel = new SliderControlPanel();
      // sp is assigned here, before the animation is built, because every animation part reads its
      // fields through sp.
      add(sp = new SubsetsPanel(),"0,1");
      add(panel,"0,3");
      // The animation is created last, once details and sp exist, and gets the slider panel as its
      // control panel; no field keeps a reference to it.
      new SubsetsAnimation(panel);
   }

   /**
    * A six-column grid with one row per subset. Column 0 holds the binomial labels, column 1 the
    * subset text, and columns 2 to 5 hold one marker per member, in the order Oscar, Priya, Tomas,
    * Greta.
    */
   private class SubsetsPanel extends JPanel
   {
      /**
       * onoff[i][j] is the marker for subset i and member j. The rows are ordered by size: 0 is
       * empty, 1 to 4 are single members, 5 to 10 are pairs, 11 to 14 are triples and 15 is
       * everyone; the animation parts reveal exactly these index ranges.
       */
      JLabel[][] onoff;
      JLabel[] committee, combinations, students;

      ExtendedTableLayout t;
      /**
       * The number of horizontal separator lines to paint. It starts at 1 (the line under the
       * header), and Parts 1 to 5 each add one, so it reaches 6.
       */
      int lineIndex = 1;
      /**
       * Set by Part7 so that paintComponent also draws vertical lines around the member columns.
       */
      boolean peopleLines = false;

      public SubsetsPanel()
      {
         double[] rowSizes = new double[16];
         double[] columnSizes = new double[6];
         for(int i = 0; i < rowSizes.length; i++)
            rowSizes[i] = TableLayout.PREFERRED;
         for(int i = 0; i < columnSizes.length; i++)
            columnSizes[i] = TableLayout.PREFERRED;
         setLayout(t = new ExtendedTableLayout(columnSizes,rowSizes));
         
         t.setHGap(8);
         t.setVGap(6);
           
         onoff = new JLabel[][]{{new JLabel(OFF),new JLabel(OFF),new JLabel(OFF),new JLabel(OFF)},{new JLabel(ON),new JLabel(OFF),new JLabel(OFF),new JLabel(OFF)},{new JLabel(OFF),new JLabel(ON),new JLabel(OFF),new JLabel(OFF)},{new JLabel(OFF),new JLabel(OFF),new JLabel(ON),new JLabel(OFF)},{new JLabel(OFF),new JLabel(OFF),new JLabel(OFF),new JLabel(ON)},{new JLabel(ON),new JLabel(ON),new JLabel(OFF),new JLabel(OFF)},{new JLabel(ON),new JLabel(OFF),new JLabel(ON),new JLabel(OFF)},{new JLabel(ON),new JLabel(OFF),new JLabel(OFF),new JLabel(ON)},{new JLabel(OFF),new JLabel(OFF),new JLabel(ON),new JLabel(ON)},{new JLabel(OFF),new JLabel(ON),new JLabel(OFF),new JLabel(ON)},{new JLabel(OFF),new JLabel(ON),new JLabel(ON),new JLabel(OFF)},{new JLabel(ON),new JLabel(ON),new JLabel(ON),new JLabel(OFF)},{new JLabel(ON),new JLabel(ON),new JLabel(OFF),new JLabel(ON)},{new JLabel(ON),new JLabel(OFF),new JLabel(ON),new JLabel(ON)},{new JLabel(OFF),new JLabel(ON),new JLabel(ON),new JLabel(ON)},{new JLabel(ON),new JLabel(ON),new JLabel(ON),new JLabel(ON)}};
         committee = new JLabel[16];

         for(int i = 0; i < 16; i++)
         {
            for(int j = 0; j < 4; j++)
               add(onoff[i][j],(j+2)+","+i+",c,c");
            // The markers start hidden; Part8 reveals them one row at a time.
            onoff[i][0].setVisible(false);
            onoff[i][1].setVisible(false);
            onoff[i][2].setVisible(false);
            onoff[i][3].setVisible(false);
            // The subset text is built once from the marker row. For example, row 6,
            // {ON,OFF,ON,OFF}, gives "{Oscar, Tomas}".
            add(committee[i] = new JLabel(generateCommittee(onoff[i])),"1,"+i);
            committee[i].setVisible(false);
         }
         combinations = new JLabel[5];
         // The values of C(4,r) for r = 0 to 4, written as fixed text.
         String[] counts = {"1","4","6","4","1"};
         for(int i = 0; i < 5; i++)
           combinations[i] = new JLabel(new ImageIcon(new MathExpression(new MathSymbol[]{MathSymbol.getBinomialCoefficient("4", i+""), MathSymbol.getTextSymbol("="), MathSymbol.getTextSymbol(counts[i])},20f).toImage(2)));
         add(combinations[0],"0,0,c,c");
         // The four-part form "col1,row1,col2,row2" spans one label across its size group, so
         // C(4,1) covers the four single-member rows 1 to 4 (numbered before the header row is
         // inserted).
         add(combinations[1],"0,1,0,4,c,c");
         add(combinations[2],"0,5,0,10,c,c");
         add(combinations[3],"0,11,0,14,c,c");
         add(combinations[4],"0,15,c,c");
         for(int i = 0; i < 5; i++)
           combinations[i].setVisible(false);
         
         // A header row is inserted above the subsets after they are placed. From then on the
         // paint code counts the header as row 0 and the subsets as rows 1 to 16.
         t.insertRow(0,TableLayout.PREFERRED);
         add(new JLabel("Group Members"),"1,0,l,b");
         students = new JLabel[4];
         add(students[0] = new VerticalJLabel("Oscar"),"2,0");
         add(students[1] = new VerticalJLabel("Priya"),"3,0");
         add(students[2] = new VerticalJLabel("Tomas"),"4,0");
         add(students[3] = new VerticalJLabel("Greta"),"5,0");
         for(int i = 0; i < 4; i++)
            students[i].setVisible(false);
      }

      public void paintComponent(Graphics graphics)
      {
          super.paintComponent(graphics);
          Graphics2D g2 = (Graphics2D)graphics;
          g2.setColor(Color.BLACK);
          g2.setStroke(new BasicStroke(1f));
          g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); 
          // Each line is drawn in the gap below the last row that comes before lineStops[line].
          // The loop always moves past at least one row, so stops 0 and 1 give lines under the
          // header and under the empty set. Stop 6 puts the next line below rows 2 to 5 (the
          // singles), 12 below the pairs, 16 below the triples and 17 below the full set.
          int[] lineStops = {0,1,6,12,16,17};
          // Starting half a gap above zero means that adding each row height plus one gap leaves y
          // in the middle of the gap below that row.
          double y = -(double)t.getVGap()/2d;
          int row = 0;
          for(int line = 0; line < lineIndex; line++)
          {
             y += t.getRowPixels(row++)+t.getVGap(); 
             while(row < lineStops[line])
                y += t.getRowPixels(row++)+t.getVGap();
             g2.draw(new Line2D.Double(0,y,getWidth(),y));
          }

         if(peopleLines)
         {
             int column = 0; 
             double x = -(double)t.getHGap()/2d;
             // Column 0 (the binomial labels) is skipped without drawing. The next loop then draws
             // five lines: one after column 1, which separates the subset text from the members,
             // and one after each of the four member columns.
             while(column < 1)
                x += t.getColumnPixels(column++)+t.getHGap();
             while(column < 6)
             {
                x += t.getColumnPixels(column++)+t.getHGap();
                g2.draw(new Line2D.Double(x,0,x,getHeight()));
             }
         }
      }

      /**
       * The names of the members whose marker reads ON are joined as "{a, b}". The buffer starts
       * with "{", so a length above 1 means at least one name was added, and cutting the last two
       * characters removes the trailing ", ". A row with no members gives "{ }".
       */
      private String generateCommittee(JLabel[] o)
      {
         StringBuffer buffer = new StringBuffer("{");
         if(o[0].getText().equals(ON))
            buffer.append("Oscar, ");
         if(o[1].getText().equals(ON))
            buffer.append("Priya, ");
         if(o[2].getText().equals(ON))
            buffer.append("Tomas, ");
         if(o[3].getText().equals(ON))
            buffer.append("Greta, ");
         if(buffer.length() > 1)
            return buffer.toString().substring(0,buffer.length()-2)+"}";
         else
            return "{ }";
      }
   }

   private class SubsetsAnimation extends Animation
   {

      public SubsetsAnimation(ControlPanel controlPanel)
      {
         super(controlPanel,500);
         // The parts are listed in the order they play, and each one relies on the panel state
         // left by the parts before it.
         setPartArray(new AnimationPart[]{new Part0(),new Part1(),new Part2(),new Part3(),new Part4(),new Part5(),new Part6(),new Part7(),new Part8(),new Part9()});
      }

      private class Part0 implements AnimationPart
      {
          public void animate()
          {  
            details.setContent("Four students (n=4) are planning to work on a linear algebra " +
                 "project. We are counting the number of possible project groups with " +
                 "Oscar, Priya, Tomas, and Greta as the potential project members. " +
                 "Notice that we are also counting the number of subsets of a set of size 4.\n\n" +
                 "These possibilities are first counted using the left-hand side of the " +
                 "identity. The possible groups of students are listed on the left according " +
                 "to their size.");
         }
      }

      private class Part1 implements AnimationPart
      {
          public void animate()
          {            
            details.append("There is 1 way that no one can work on the project. " +
                 "It is the empty set.",SET_MARK | NEWLINES | SCROLL);
            // Parts 1 to 5 each reveal the subset rows of one size together with its binomial
            // label, then add one separator line and repaint so it is drawn.
            sp.committee[0].setVisible(true);
            sp.combinations[0].setVisible(true);
            sp.lineIndex++;
            sp.repaint();
         }
      }

      private class Part2 implements AnimationPart
      {
          public void animate()
          {            
            details.append("There are 4 ways that just 1 student can work on the project.",SET_MARK | NEWLINES | SCROLL);
            sp.committee[1].setVisible(true);
            sp.committee[2].setVisible(true);
            sp.committee[3].setVisible(true);
            sp.committee[4].setVisible(true);
            sp.combinations[1].setVisible(true);
            sp.lineIndex++;
            sp.repaint();
         }
      }

      private class Part3 implements AnimationPart
      {
          public void animate()
          {            
            details.append("There are 6 ways that a pair of students can work on the project.",SET_MARK | NEWLINES | SCROLL);
            sp.committee[5].setVisible(true);
            sp.committee[6].setVisible(true);
            sp.committee[7].setVisible(true);
            sp.committee[8].setVisible(true);
            sp.committee[9].setVisible(true);
            sp.committee[10].setVisible(true);
            sp.combinations[2].setVisible(true);
            sp.lineIndex++;
            sp.repaint();
         }
      }

      private class Part4 implements AnimationPart
      {
          public void animate()
          {            
            details.append("There are 4 ways that a group of 3 students can work on the project.",SET_MARK | NEWLINES | SCROLL);
            sp.committee[11].setVisible(true);
            sp.committee[12].setVisible(true);
            sp.committee[13].setVisible(true);
            sp.committee[14].setVisible(true);
            sp.combinations[3].setVisible(true);
            sp.lineIndex++;
            sp.repaint();
         }
      }

      private class Part5 implements AnimationPart
      {
          public void animate()
          {            
            details.append("There is only 1 way that all 4 students can work on the project together.",SET_MARK | NEWLINES | SCROLL);
            sp.committee[15].setVisible(true);
            sp.combinations[4].setVisible(true);
            sp.lineIndex++;
            sp.repaint();
         }
      }

      private class Part6 implements AnimationPart
      {
          public void animate()
          {            
            details.append("Thus, there are a total of",SET_MARK | NEWLINES);
            // The sum is appended as a math expression between two text pieces. Only the last
            // piece passes SCROLL.
            details.append(MathSymbol.getTextSymbol("1 + 4 + 6 + 4 + 1 = 16").toMathExpression(18f));
            details.append("subsets that can be formed from these 4 students.",SCROLL);
         }
      }

      private class Part7 implements AnimationPart
      {
          public void animate()
          {            
            // Showing the name headers and turning on the vertical lines sets up the per-person
            // count that Part8 then animates.
            for(int i = 0; i < 4; i++)
               sp.students[i].setVisible(true);
            sp.peopleLines = true;
            sp.repaint();
            details.append("Now we will count this number using the right-hand side of " +
                "the theorem based on which students work on the project. For each listed " +
                "group, a highlighted dot appears under the students' name if that student " +
                "is working on the project.",SET_MARK | NEWLINES | SCROLL);
         }
      }

      /**
       * Colors the subset text of a row, and for each member in that subset also colors that
       * member's marker and name header. Names of members not in the row keep their current color.
       */
      public void colorRow(int row, Color color)
      {
         sp.committee[row].setForeground(color);
         for(int j = 0; j < 4; j++)
            if(sp.onoff[row][j].getText().equals(ON))
            {
              sp.onoff[row][j].setForeground(color);
              sp.students[j].setForeground(color);
            }
      }

      private class Part8 implements AnimationPart
      {
          public void animate()
          {   
            // For each row, the previous row is reset to black before the current row turns blue.
            // This also resets the names that row turned blue, so only the current members' names
            // stay highlighted. The row's markers are then revealed and sleep() pauses between
            // rows.
            for(int i = 0; i < sp.onoff.length; i++)
            {
               if(i>0) colorRow(i-1,Color.black);
               colorRow(i,Color.blue);
               for(int j = 0; j < 4; j++)
                  sp.onoff[i][j].setVisible(true);
               sleep();
            }
            // The loop never resets the last row it highlights, so row 15 is set back to black
            // here.
            colorRow(15,Color.black);
            
            details.append("Each student either does or does not work on the project. " +
                "Since those are the only 2 options for each of the 4 students, there are " +
                "a total of",SET_MARK | NEWLINES);
            details.append(MathSymbol.getTextSymbol("2 \u00D7 2 \u00D7 2 \u00D7 2 = 16").toMathExpression(18f));
            details.append("different project groups that can be chosen from these 4 students.",SCROLL);
         }
      }

      private class Part9 implements AnimationPart
      {
          public void animate()
          {         
            details.append("It is clear in this example that the theorem holds true,",SET_MARK | NEWLINES);
            details.append(new MathExpression(new MathSymbol[]{MathSymbol.getSummationSymbol("r = 0", "4", MathSymbol.getBinomialCoefficient("4", "r"), "Sum of C(4,r) with r = {0,...,4}"), MathSymbol.getTextSymbol("="), MathSymbol.getSuperscript("2", "4")},18f),SCROLL);
         }
      }
   }
}
