/*
 * Exception that records, for each candidate font, the characters it could not display, so callers
 * can pick the closest font.
 */
package vcp.utilities;

import java.awt.Font;

public class NoFontFoundException extends Exception {

  protected char[][] badChars;
  protected Font[] fonts;

  public NoFontFoundException(String message, Font[] f, char[][] c) {
    super (message);
    badChars = c;
    fonts = f;
  }

  public Font[] getFontList() {
    return fonts;
  }

  public char[] getBadChars(int fontIndex) {
    return badChars[fontIndex];
  }

  /**
   * Returns the index with the fewest bad characters; on a tie the earlier font wins. It needs at
   * least one font.
   */
  public int getBestFont() {
    int index = 0, minLength = badChars[0].length;
    for (int lcv = 1; lcv < badChars.length; lcv++)
      if (badChars[lcv].length < minLength) {
        minLength = badChars[lcv].length;
	index = lcv;
      }

    return index;
  }
  

}
