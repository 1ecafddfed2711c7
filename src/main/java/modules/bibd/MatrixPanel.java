/*
 * Shows a numeric matrix as a Swing grid of labels, with a ring of label cells around it: a row
 * label on each side of every row, a column label above and below every column, and a corner label
 * at the bottom right. Bracket lines can be painted around the entries. setMatrix does all the
 * building: it drops the previous inner panel, builds a new GridLayout panel, and records the
 * entry labels and the two-sided label arrays, which the setters and colouring methods then change
 * in place. removeRow and removeColumn rebuild through setMatrix, so the left and top labels carry
 * over while the right and bottom labels start blank again.
 */
package modules.bibd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Line2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class MatrixPanel extends JPanel {

    /**
     * The caller's array is stored without copying by setMatrix, and getEntry reads straight from
     * it.
     */
    double[][] m;
    JLabel[][] mLabel;
    /**
     * The first index is the side: rowLabel[0] holds the left labels and rowLabel[1] the right
     * ones, and colLabel holds the top labels at [0] and the bottom labels at [1]. The side
     * argument of the label and colour methods selects this index.
     */
    JLabel[][] rowLabel;
    JLabel[][] colLabel;
    JLabel cornerLabel;
    int rows;
    int columns;
    GridLayout matrixLayout;
    boolean brackets;

    private JPanel mPanel;

    public MatrixPanel(double[][] m) {
        // The casts select the JLabel[] constructor, because a bare null would match both
        // four-argument constructors and would not compile.
        this(m, true, (JLabel[]) null, (JLabel[]) null);
    }

    public MatrixPanel(int rows, int columns) {
        this(new double[rows][columns], true, (JLabel[]) null, (JLabel[]) null);
    }

    public MatrixPanel(double[][] m, JLabel[] rowLabel, JLabel[] colLabel) {
        this(m, true, rowLabel, colLabel);
    }

    public MatrixPanel(double[][] m, boolean brackets, JLabel[] rowLabel, JLabel[] colLabel) {
        this.brackets = brackets;

        setMatrix(m, rowLabel, colLabel, true);
    }

    public MatrixPanel(double[][] m, boolean brackets, String[] rowLabel, String[] colLabel) {
        this.brackets = brackets;

        setMatrix(m, rowLabel, colLabel, true);
    }

    /**
     * Both arrays must be non-null, since their lengths are read here. They should have at least
     * as many entries as the matrix has rows and columns, because the JLabel[] version indexes
     * them up to those counts.
     */
    public void setMatrix(double[][] m, String[] rowLabel, String[] colLabel, boolean add) {
        JLabel[] newRowLabel = new JLabel[rowLabel.length];
        JLabel[] newColLabel = new JLabel[colLabel.length];
        for (int i = 0; i < rowLabel.length; i++) {
            newRowLabel[i] = new JLabel(rowLabel[i]);
        }
        for (int i = 0; i < colLabel.length; i++) {
            newColLabel[i] = new JLabel(colLabel[i]);
        }
        setMatrix(m, newRowLabel, newColLabel, add);
    }

    public void setMatrix(final double[][] m, JLabel[] rowLabel, JLabel[] colLabel, boolean add) {
        JPanel newMPanel;

        // The old panel is emptied and removed from this component, and the new one is attached
        // only when add is true.
        if (mPanel != null) {
            mPanel.removeAll();
            remove(mPanel);
        }

        this.m = m;
        rows = this.m.length;
        // The column count comes from the first row, so m needs at least one row, and every row is
        // assumed to hold at least this many entries.
        columns = this.m[0].length;

        if (brackets) {
            // The grid adds one row and one column of label cells on every side. A 2x3 matrix gets
            // 4 rows by 5 columns, which the add calls below fill with exactly 20 components in
            // row-major order.
            newMPanel = new JPanel(matrixLayout = new GridLayout(rows + 2, columns + 2, 12, 10)) {
                @Override
                public void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    Graphics2D g2 = (Graphics2D) g;
                    GridLayout layout = (GridLayout) getLayout();
                    int offset;
                    int vOffset;
                    // offset is the pitch of one grid column (cell width plus gap), so x = offset
                    // falls at the left edge of the first entry column. For example, a width of
                    // 500 with 5 columns gives (500+12)/5 = 102. vOffset works the same way
                    // vertically, so the brackets span only the entry rows.
                    offset = (getWidth() + layout.getHgap()) / layout.getColumns();
                    vOffset = (getHeight() + layout.getVgap()) / layout.getRows();

                    g2.setStroke(new BasicStroke(2.0f));
                    g2.setColor(Color.BLACK);
                    g2.draw(new Line2D.Float(offset, vOffset, offset, getHeight() - vOffset));
                    // These 5-pixel ticks point inward at the ends of each vertical line to form
                    // the bracket corners.
                    g2.draw(new Line2D.Float(offset, vOffset, offset + 5, vOffset));
                    g2.draw(new Line2D.Float(offset, getHeight() - vOffset, offset + 5, getHeight() - vOffset));
                    g2.draw(new Line2D.Float(getWidth() - offset, vOffset, getWidth() - offset, getHeight() - vOffset));
                    g2.draw(new Line2D.Float(getWidth() - offset, vOffset, getWidth() - offset - 5, vOffset));
                    g2.draw(new Line2D.Float(getWidth() - offset, getHeight() - vOffset, getWidth() - offset - 5, getHeight() - vOffset));
                }
            };

        } else {
            newMPanel = new JPanel(matrixLayout = new GridLayout(rows + 2, columns + 2, 12, 10));
        }

        // Missing labels are shown as blank labels
        if (rowLabel == null) {
            rowLabel = new JLabel[rows];
            for (int i = 0; i < rows; i++) {
                rowLabel[i] = new JLabel();
            }
        }
        if (colLabel == null) {
            colLabel = new JLabel[columns];
            for (int i = 0; i < columns; i++) {
                colLabel[i] = new JLabel();
            }
        }

        // Set up our labels
        this.rowLabel = new JLabel[2][rows];
        this.colLabel = new JLabel[2][columns];
        // The caller's label objects become the left and top sides and are realigned in place. The
        // right and bottom sides are always new blank labels, so any text set on them is lost on
        // the next setMatrix.
        this.rowLabel[0] = rowLabel;
        this.colLabel[0] = colLabel;
        for (int i = 0; i < rows; i++) {
            this.rowLabel[1][i] = new JLabel();
        }
        for (int i = 0; i < columns; i++) {
            this.colLabel[1][i] = new JLabel();
        }

        // Set up our matrix labels
        mLabel = new JLabel[rows][columns];

        // Add components to the GridLayout in order
        newMPanel.add(new JLabel());

        // Column Labels (Top)
        for (int j = 0; j < columns; j++) {
            this.colLabel[0][j].setHorizontalAlignment(SwingConstants.CENTER);
            newMPanel.add(this.colLabel[0][j]);
        }

        newMPanel.add(new JLabel());

        // Matrix and side labels
        for (int i = 0; i < rows; i++) {

            // i-th Row Label (Left)
            this.rowLabel[0][i].setHorizontalAlignment(SwingConstants.CENTER);
            newMPanel.add(this.rowLabel[0][i]);

            // Entries of i-th row
            for (int j = 0; j < columns; j++) {
                // Whole values drop the fractional part: 3.0 shows as "3" and 2.5 as "2.5". A
                // value beyond int range fails this test because the cast saturates, so 1e10 shows
                // as "1.0E10".
                if ((int) m[i][j] == m[i][j]) {
                    newMPanel.add(mLabel[i][j] = new JLabel((int) m[i][j] + "", SwingConstants.CENTER));
                } else {
                    newMPanel.add(mLabel[i][j] = new JLabel(m[i][j] + "", SwingConstants.CENTER));
                }
            }

            // i-th Row Label (Right)
            this.rowLabel[1][i].setHorizontalAlignment(SwingConstants.CENTER);
            newMPanel.add(this.rowLabel[1][i]);
        }

        // Corner
        newMPanel.add(new JLabel());

        // Column Labels (Bottom)
        for (int j = 0; j < columns; j++) {
            this.colLabel[1][j].setHorizontalAlignment(SwingConstants.CENTER);
            newMPanel.add(this.colLabel[1][j]);
        }

        // The bottom-right cell is the only corner kept in a field, for setCornerLabel.
        newMPanel.add(cornerLabel = new JLabel());

        // Allow access to the displayed JPanel
        mPanel = newMPanel;

        // Add JPanel to the JComponent (this)
        if (add) {
            // validate lays out the newly attached panel and repaint redraws it, which matters
            // when this component is already on screen.
            add(mPanel);
            validate();
            repaint();
        }
    }

    public void setRowLabels(String[] newLabels) {
        // Only the left labels change. newLabels needs at least rows entries, and any extra
        // entries are ignored.
        for (int i = 0; i < rowLabel[0].length; i++) {
            rowLabel[0][i].setText(newLabels[i]);
        }
    }

    public void setColumnLabels(String[] newLabels) {
        // Only the top labels change. newLabels needs at least columns entries.
        for (int i = 0; i < colLabel[0].length; i++) {
            colLabel[0][i].setText(newLabels[i]);
        }
    }

    public void setRowLabel(int side, int index, String newLabel) {
        rowLabel[side][index].setText(newLabel);
    }

    public void setRowLabel(int side, int index, int newLabel) {
        setRowLabel(side, index, newLabel + "");
    }

    public void setColumnLabel(int side, int index, String newLabel) {
        colLabel[side][index].setText(newLabel);
    }

    public void setColumnLabel(int side, int index, int newLabel) {
        setColumnLabel(side, index, newLabel + "");
    }

    public void setCornerLabel(String newLabel) {
        cornerLabel.setText(newLabel);
    }

    public void setCornerLabel(int newLabel) {
        setCornerLabel(newLabel + "");
    }

    public double getEntry(int i, int j) {
        return m[i][j];
    }

    public void colorRowLabel(int side, int i, Color newColor) {
        rowLabel[side][i].setForeground(newColor);
    }

    public void colorColumnLabel(int side, int i, Color newColor) {
        colLabel[side][i].setForeground(newColor);
    }

    /**
     * With sides true, the left and right labels of the row take the same colour.
     */
    public void colorRow(int row, Color newColor, boolean sides) {
        for (int j = 0; j < columns; j++) {
            mLabel[row][j].setForeground(newColor);
        }
        if (sides) {
            colorRowLabel(0, row, newColor);
            colorRowLabel(1, row, newColor);
        }
    }

    public void colorRow(int row, Color newColor) {
        colorRow(row, newColor, false);
    }

    public void colorColumn(int col, Color newColor, boolean sides) {
        for (int i = 0; i < rows; i++) {
            mLabel[i][col].setForeground(newColor);
        }
        if (sides) {
            colorColumnLabel(0, col, newColor);
            colorColumnLabel(1, col, newColor);
        }
    }

    public void colorColumn(int col, Color newColor) {
        colorColumn(col, newColor, false);
    }

    public void colorEntry(int row, int col, Color newColor) {
        mLabel[row][col].setForeground(newColor);
    }

    /**
     * index must lie in 0..rows-1, and at least two rows are needed, because setMatrix reads
     * newM[0]. The remaining row arrays are shared with the old matrix. setMatrix attaches the new
     * panel only when addToPanel is true.
     */
    public void removeRow(int index, boolean addToPanel) {
        double[][] newM = new double[rows - 1][columns];
        // With rows = 4 and index = 1, this copies row 0, and the next call copies rows 2 and 3
        // into positions 1 and 2.
        System.arraycopy(m, 0, newM, 0, index);
        System.arraycopy(m, index + 1, newM, index, newM.length - index);
        JLabel[] newRowLabel = new JLabel[rows - 1];
        System.arraycopy(rowLabel[0], 0, newRowLabel, 0, index);
        System.arraycopy(rowLabel[0], index + 1, newRowLabel, index, newRowLabel.length - index);
        // The existing top labels are passed on, so their text and colours survive. The right,
        // bottom and corner labels come back blank.
        setMatrix(newM, newRowLabel, colLabel[0], addToPanel);
    }

    public void removeColumn(int index, boolean addToPanel) {
        double[][] newM = new double[rows][columns - 1];
        for (int i = 0; i < rows; i++) {
            newM[i] = new double[columns - 1];
            System.arraycopy(m[i], 0, newM[i], 0, index);
            // With columns = 5 and index = 2, this moves entries 3 and 4 into positions 2 and 3 of
            // the new row.
            System.arraycopy(m[i], index + 1, newM[i], index, newM[i].length - index);
        }
        JLabel[] newColLabel = new JLabel[columns - 1];
        System.arraycopy(colLabel[0], 0, newColLabel, 0, index);
        System.arraycopy(colLabel[0], index + 1, newColLabel, index, newColLabel.length - index);
        // The left row labels are reused, keeping their text and colours across the rebuild.
        setMatrix(newM, rowLabel[0], newColLabel, addToPanel);
    }
    
    public int getRows() {
        return rows;
    }
    
    public int getColumns() {
        return columns;
    }    
}
