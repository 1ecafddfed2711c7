/*
 * Bit flags for ScrollableTextArea calls, combined with bitwise OR.
 */
package vcp.utilities;

public interface ScrollableTextAreaConstants {

  int SET_MARK = 1;
  int NEWLINES = 1 << 1;
  int NO_UPDATE = 1 << 2;
  int SCROLL = 1 << 3;

}
