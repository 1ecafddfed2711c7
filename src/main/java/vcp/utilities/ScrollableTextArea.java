/*
 * Stacks text areas and rendered math expressions as rows of a single-column table layout inside
 * its own scroll pane, keeping its height equal to the sum of the row heights. Content strings are
 * split on \[ClassName\] markers. Runs of text merge into the last text area when they can, and
 * each named class is instantiated as a MathExpression row. Flags from ScrollableTextAreaConstants
 * choose whether a scroll mark is taken before appending, whether the view jumps to it afterwards,
 * and whether a relayout runs. Viewport resize events keep the panel as wide as the visible area
 * so that text wraps to it.
 */
package vcp.utilities;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import vcp.mathnotation.MathExpression;
import vcp.platform.ModuleClassLoader;

public class ScrollableTextArea extends JPanel implements ComponentListener, 
    ScrollableTextAreaConstants, AdjustmentListener {
  
  /**
   * Rows in display order. The last row decides whether new text merges into it or starts a new
   * row.
   */
  protected Vector contents;

  protected TableLayout tl;

  /**
   * Content height taken by setScrollMark and later used by scrollToMark as the scroll bar value.
   */
  protected int scrollMark;

  protected JScrollPane sp;

  protected int debugNum=0;

  /**
   * A row that draws one MathExpression, with half the outer panel's font height as padding above
   * and below.
   */
  protected class ExpressionPanel extends JPanel {
    MathExpression expr;
    int margin;
    public ExpressionPanel(MathExpression e) {
      expr = e;
      margin = (int) (ScrollableTextArea.this.getFontMetrics(ScrollableTextArea.this.getFont()).getHeight()/2.0);
      setBackground(Color.WHITE);
    }

    /**
     * Measuring needs a Graphics, which exists only once the panel is attached, so the preferred
     * size is set here and not in the constructor.
     */
    public void addNotify() {
      super.addNotify();
      Graphics g = getGraphics();
      setPreferredSize(new Dimension((int) expr.getWidth(g), 
        (int) expr.getHeight(g) + margin*2));
      g.dispose();
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Centred against the outer panel's width. y lies half the expression height below the
      // panel's middle; for example, a height of 40 with an expression 20 high gives y = 30.
      float x = ScrollableTextArea.this.getWidth()/2f - (float) expr.getWidth(g)/2f;
      float y = (float) (getHeight()/2f + expr.getHeight(g)/2.0);
      expr.draw(g, x, y);
    }
  }

  public ScrollableTextArea(int verticalPolicy, int horizontalPolicy) {
    super();
    // One fill column and one fill row. Content rows are inserted before that trailing fill row.
    setLayout(tl=new TableLayout(new double[][]{{TableLayout.FILL},
    {TableLayout.FILL}}));
    try {
      setFont(UnicodeUtil.getAlphaNumberFont().deriveFont(14f));
    } catch (NoFontFoundException e) {
      setFont(new Font("Serif", Font.PLAIN, 14));
    }
    setBackground(Color.WHITE);

    // The panel wraps itself in its scroll pane, so callers add getJScrollPane() to their layout,
    // not this panel.
    sp = new JScrollPane(this, verticalPolicy, horizontalPolicy);
    sp.getVerticalScrollBar().getModel().setMaximum(Integer.MAX_VALUE);
    sp.getViewport().addComponentListener(this);
    sp.getVerticalScrollBar().addAdjustmentListener(this);
    contents = new Vector(5,2);

  }

  public ScrollableTextArea() {
    this(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }

  public void componentHidden(ComponentEvent e) {

  }

  public void componentMoved(ComponentEvent e) {

  }

  /**
   * Also called directly with null after rows change. The width follows the viewport so text
   * wraps; the height is the summed row heights.
   */
  public void componentResized(ComponentEvent e) {
    Dimension d = 
      new Dimension((int) Math.floor(sp.getViewport().getExtentSize().getWidth()), 
          getContentsHeight());
    setPreferredSize(d);
    setSize(d);
    invalidate();
    validate();
  }

  public void componentShown(ComponentEvent e) {

  }

  protected synchronized void add(String text) {
    debugNum++;
    // Consecutive text goes into the last text area, so text split around markers stays in one
    // wrapped block.
    if (contents != null && contents.size() > 0 && contents.get(contents.size()-1)
        instanceof JTextArea) {
      ((JTextArea) contents.get(contents.size()-1)).append(text);
      ((JTextArea) contents.get(contents.size()-1)).validate();
    } else {
      JTextArea tArea = new JTextArea(text);
      setTextAreaSettings(tArea);
      // The row index equals the current count, so with two rows the new one becomes row 2, just
      // above the fill row, and the constraint "0,2" places it there.
      tl.insertRow(contents.size(), TableLayout.PREFERRED);
      add(tArea, "0," + contents.size());
      contents.add(tArea);
      componentResized(null);
    }
    sp.invalidate();
    sp.validate();
    sp.repaint();
  }
  
  protected synchronized void add(MathExpression expr) {
    debugNum++;
    ExpressionPanel e = new ExpressionPanel(expr);
    tl.insertRow(contents.size(), TableLayout.PREFERRED);
    add(e, "0," + contents.size());
    contents.add(e);
    componentResized(null);
    sp.invalidate();
    sp.validate();
    sp.repaint();
  }

  // Text may embed \[ClassName\] markers naming MathExpression classes to display
  protected void addContent(String content, int flags) {
    // Group 1 is the text before an unescaped \[ and group 2 the class name up to the next
    // unescaped \]. Each group needs at least one character, and group 1 may span lines.
    Matcher m = Pattern.compile("(.*?[^\\\\])\\\\\\[(.*?[^\\\\])\\\\\\]", Pattern.DOTALL).matcher(content);
    int index = 0;
    while (m.find()) {
      // A doubled backslash before a bracket, as in a\\[b, is reduced to a single one, giving
      // a\[b.
      if (m.group(1).length() > 0) add(m.group(1).replaceAll("\\\\\\\\([\\[\\]])","\\\\$1"));
      try {
        try {
          // The normal class path is tried first, then the module class loader. The class must be
          // a MathExpression with an accessible no-argument constructor.
          add((MathExpression) 
            Class.forName(m.group(2)).newInstance());
        } catch (ClassNotFoundException e1) {
          add((MathExpression)
                new ModuleClassLoader().loadClass(m.group(2)).newInstance());
        }
      } catch (Exception e2) {
        // On any failure the marker is shown as plain text and the error is reported in a dialog.
        add("\\[" + m.group(2) + "\\]");
        ExceptionDialog.showExceptionDialog("Mathematical Expression Error",
          "This module's summary has a mathematical expression in it that cannot be displayed.", e2);
      }
      index = m.end();
    }

    // The text after the last marker, or the whole string if there was no marker, is added with
    // the same unescaping.
    if (content.substring(index).length() > 0) add(content.substring(index).replaceAll("\\\\\\\\([\\[\\]])","\\\\$1"));
  }

  public void clear() {
    contents = new Vector(5,2);
    removeAll();
    // A fresh layout is needed because the old one still holds the rows inserted for earlier
    // content.
    setLayout(tl = new TableLayout(new double[][] {{TableLayout.FILL}, {TableLayout.FILL}}));
    sp.getVerticalScrollBar().setValue(0);
  }

  public void setContent(String content, int flags) {
    clear();
    addContent(content, 0);
    if ((flags & NO_UPDATE) == 0) update();
  }

  public void setContent(String content) {
    setContent(content, 0);
  }

  public void setContent(MathExpression expr, int flags) {
    clear();
    add(expr);
    if ((flags & NO_UPDATE) == 0) update();
  }

  public void setContent(MathExpression expr) {
    setContent(expr, 0);
  }

  public synchronized void append(String content, int flags) {
    boolean lastIsText = false;
    if (contents != null && contents.size() > 0
        && contents.get(contents.size()-1) instanceof JTextArea)
      lastIsText = true;

    // When the last row is text, NEWLINES adds a line break here and another after the mark is
    // taken, so the new content starts after a blank line.
    if ((flags & NEWLINES) == NEWLINES && lastIsText) add("\n");

    if ((flags & SET_MARK) == SET_MARK)
      setScrollMark();

    // Saved so that without SCROLL the view stays where it was after rows are added.
    int scrollValue = sp.getVerticalScrollBar().getValue();


    if ((flags & NEWLINES) == NEWLINES && lastIsText) add("\n");

    addContent(content, flags);

    // When SET_MARK was also passed, the mark is the content height before this append, which is
    // the start of the new text.
    if ((flags & SCROLL) == SCROLL)
      scrollToMark();
    else
      sp.getVerticalScrollBar().setValue(scrollValue); 

    if ((flags & NO_UPDATE) == 0) update();
  }
  
  public void append(String content) {
    append(content, 0);
  }

  public synchronized void append(MathExpression expr, int flags) {
    if ((flags & SET_MARK) == SET_MARK)
      setScrollMark();
    add(expr);
    if ((flags & SCROLL) == SCROLL)
      scrollToMark();
    if ((flags & NO_UPDATE) == 0) update();
  }
  
  public void append(MathExpression expr) {
    append(expr, 0);
  }
  
  /**
   * Lays out the panel and the scroll pane before componentResized reads the row heights.
   */
  protected void update() {
    invalidate();
    validate();
    sp.invalidate();
    sp.validate();
    componentResized(null);
    sp.repaint();
  }

  public JScrollPane getJScrollPane() {
    return sp;
  }

  protected void setTextAreaSettings (JTextArea tArea) {
    tArea.setFont(getFont());
    tArea.setLineWrap(true);
    tArea.setWrapStyleWord(true);
    tArea.setEditable(false);
  }
      
  public void setMargins (int margin) {
    sp.setViewportBorder(new LineBorder(getBackground(),margin));
  }

  public void setScrollMark() {
    try {
      // The height is read on the event thread while this thread waits. If the wait fails, the
      // exception is ignored and the old mark stays.
      SwingUtilities.invokeAndWait(
          new Runnable() {
	    public void run() {
	      scrollMark=getContentsHeight();
            }
          }
      );
    } catch (Exception e) {}
  }

  /**
   * Sums the heights the rows have now, so a row not yet laid out adds zero.
   */
  public int getContentsHeight() {
    int h = 0;
    for (int index = 0; index < contents.size(); index++) {
      h += ((JComponent) contents.get(index)).getHeight();
    }
    return h;
  }

  public void scrollToMark() {
    update();
    update();
    // Setting the value through invokeLater makes it run after events already queued, once the
    // layout passes above have grown the panel.
    SwingUtilities.invokeLater(
        new Runnable() {
	  public void run() {
            sp.getVerticalScrollBar().getModel().setValue(scrollMark);
	    sp.invalidate();
	    sp.validate();
	    repaint();
          }
	}
    );
    repaint();
  }

  public void adjustmentValueChanged(AdjustmentEvent e) {
  }
}
