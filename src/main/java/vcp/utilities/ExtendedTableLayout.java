/*
 * Subclasses TableLayout only to expose the pixel sizes held in its protected crSize array: index
 * 0 holds columns and index 1 holds rows.
 */
package vcp.utilities;

import info.clearthought.layout.TableLayout;

public class ExtendedTableLayout extends TableLayout {

  public ExtendedTableLayout(double [] columns, double [] rows) {
    super (columns, rows);
  }

  public ExtendedTableLayout(double [][] sizes) {
    super (sizes);
  }

  public int getRowPixels(int row) {
    return crSize[1][row];
  }

  public int getColumnPixels(int column) {
    return crSize[0][column];
  }

}
