/*
 * Finds fonts that can show given character sets, and replaces characters a font cannot show with
 * their names from a bundled Unicode data file. Font lookup narrows preferred family lists to the
 * families installed on the system and returns the first font that covers the whole text. Failing
 * that, it throws NoFontFoundException with each candidate's missing characters. The math, Greek
 * and alphanumeric fonts are cached in static fields after their first successful lookup. Names
 * need initializeUnicodeData before getUnicodeData, and each initialization replaces the previous
 * set.
 */
package vcp.utilities;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;

public class UnicodeUtil {

  static public final int SERIF = 1;
  static public final int SANS = 2;

  /**
   * Same values as the style constants of java.awt.Font.
   */
  static public final int PLAIN = 0;
  static public final int ITALIC = 2;
  static public final int BOLD = 1;

  private static final String mathText = generateUnicodeString('\u2200', '\u228E');
  /**
   * Lower-case and upper-case Greek letters. The upper-case set comes from two ranges that leave
   * out U+03A2.
   */
  private static final String greekText = generateUnicodeString('\u03B1', '\u03C9') +
      generateUnicodeString('\u0391', '\u03A1') +
      generateUnicodeString('\u03A3', '\u03A9');

  /**
   * ASCII digits followed by superscript and subscript digits.
   */
  private static final String numberText = "1234567890\u2070\u00B9\u00B2\u00B3" +
      generateUnicodeString('\u2074', '\u2079') + 
      generateUnicodeString('\u2080', '\u2089');

  private static final String alphaNumberText = generateUnicodeString('\u0020', '\u007E') +
      generateUnicodeString('\u00A1', '\u00FF') + numberText + greekText;

  private static final String supplementalText =
    UnicodeUtil.generateUnicodeString('\u228F', '\u22FF');
  

  /**
   * Maps a code point to its name. It is null until the first initializeUnicodeData call, so
   * getUnicodeData needs that call first.
   */
  private static HashMap unicodeData;

  private static Font alphaNumberFont = null;
  private static Font greekFont = null;

  private static Font mathFont = null;

  /**
   * Returns the first font in array order that can display every character, recording each
   * rejected font's missing characters for the exception. An empty array throws with the "not
   * available" message.
   */
  public static Font getDisplayFont (String text, Font [] fonts) throws NoFontFoundException {
    char [][] badCharList = new char[fonts.length][];
    for (int lcv = 0; lcv < fonts.length; lcv++) {
      if (fonts[lcv].canDisplayUpTo(text) == -1)
        return fonts[lcv];

      badCharList[lcv] = getUndisplayableChars(text, fonts[lcv]);
    }

    throw new NoFontFoundException((fonts.length == 0 ? 
          "None of the passed fonts are available on the system" 
          : "None of the available fonts can display the entire requested set of characters"),
          fonts, badCharList);
  }

  public static Font getDisplayFont (String text, String[] familyName,
      String[] fontName) throws NoFontFoundException {
    
    String[] availableFontFamilyNames=
            GraphicsEnvironment.getLocalGraphicsEnvironment()
              .getAvailableFontFamilyNames();
    // Sorted so each requested family can be checked with a binary search.
    Arrays.sort(availableFontFamilyNames);

    // familyName and fontName are parallel arrays: an installed family adds the face name at the
    // same index. Fonts are made at size 1, and callers derive the size they need.
    Font[] fonts = new Font[fontName.length];
    int fontCount = 0;

    for (int fontNameIndex = 0; fontNameIndex < familyName.length; fontNameIndex++)
      if (Arrays.binarySearch(availableFontFamilyNames,
            familyName[fontNameIndex]) >= 0)
        fonts[fontCount++] = new Font(fontName[fontNameIndex],Font.PLAIN,1);
    
    // Trims to the fonts found, keeping their preference order.
    Font[] foundFonts = new Font[fontCount];
    System.arraycopy(fonts, 0, foundFonts, 0, fontCount);
   
    return getDisplayFont(text, foundFonts);
  }

  
  public static Font getDisplayFont(String text, int type) throws NoFontFoundException {
    if (type == SERIF) return getDisplayFont(text,
        new String [] {"Serif", "Lucida Bright", "Times New Roman", "Hiragino Mincho Pro", "Apple Symbols"}, 
        new String [] {"Serif", "Lucida Bright Regular", "Times New Roman", "HiraMinPro-W3", "Apple Symbols"} );
    else if (type == SANS) return getDisplayFont(text, new String [] {"SansSerif",
        "Lucida Sans", "Arial", "Hiragino Maru Gothic Pro", "Apple Symbols"}, 
        new String [] {"SansSerif", "Lucida Sans", "Arial", "HiraMaruPro-W4", "Apple Symbols"});
    else throw new IllegalArgumentException("Type is invalid: " + type);
  }

  public static Font getMathematicalFont() throws NoFontFoundException {
    return getMathematicalFont(SERIF);
  }

  public static Font getMathematicalFont (int type) throws NoFontFoundException {
    // Cached after the first success, so later calls return it whatever type they pass. A failure
    // leaves the cache empty, and the next call searches again.
    return mathFont == null ? (mathFont = getDisplayFont(mathText, type)) : mathFont;
  }

  public static Font getGreekFont () throws NoFontFoundException {
    return getGreekFont(SERIF);
  }

  public static Font getGreekFont (int type) throws NoFontFoundException {
    return greekFont == null ? (greekFont = getDisplayFont(greekText, type)) : greekFont;
  }

  public static Font getAlphaNumberFont () throws NoFontFoundException {
    return getAlphaNumberFont(SERIF);
  }

  public static Font getAlphaNumberFont (int type) throws NoFontFoundException {
    return alphaNumberFont == null ? (alphaNumberFont = getDisplayFont(alphaNumberText,type))
      : alphaNumberFont;
  }

  public static char [] getUndisplayableChars(String text, Font font) {
    StringBuffer s = new StringBuffer();
    int index = 0;
    char [] charArray = text.toCharArray();
    // canDisplayUpTo gives the first index from index onward that the font cannot show, or -1.
    // Each hit is recorded and the search resumes after it; for "aλb" with λ missing the result is
    // {'λ'}.
    while ((index = font.canDisplayUpTo(charArray,index,charArray.length)) >= 0)
      s.append(charArray[index++]);

    return s.toString().toCharArray();

  }

  private static String generateUnicodeString(int a, int b) {
    char A = (char) a;
    char B = (char) b;
    StringBuffer text = new StringBuffer();
    // Both ends are included: 'a' to 'c' gives "abc".
    for (char c = A; c <= B; text.append(c++));

    return text.toString();
  }

  public static void initializeUnicodeData(String chars) {
    initializeUnicodeData(chars.toCharArray());
  }

  public static void initializeUnicodeData(int start, int end) {
    // Both bounds are included, so equal bounds give a single code point.
    int [] arr = new int[end - start + 1];
    int lcv = start, index = 0;
    while (lcv <= end) {
      arr[index] = lcv; lcv++; index++;
    }
    initializeUnicodeData(arr);
  }

  public static void initializeUnicodeData(char [] chars) {
    int [] intArr = new int[chars.length];
    for (int lcv = 0; lcv < chars.length; lcv++) {
      intArr[lcv] = (int) chars[lcv];
    }
    initializeUnicodeData(intArr);
  }

  public static void initializeUnicodeData(int [] chars) {
    // Each call starts a new map, so names from an earlier call are dropped.
    unicodeData = new HashMap(chars.length);

    // Sorts the caller's array in place, so the file can be read forward once in step with the
    // requested code points.
    Arrays.sort(chars);

    try (BufferedReader b = new BufferedReader(new InputStreamReader(UnicodeUtil.class.getResourceAsStream("/vcp/utilities/UnicodeData.txt")))) {
      String [] split;
      String line = "";

      for (int lcv = 0; lcv < chars.length; lcv++) {
        // The file is read forward only once, so duplicates are skipped. A code point that the
        // file does not list by itself, such as one inside the CJK ideograph range, gets no name.
        if (lcv > 0 && chars[lcv] == chars[lcv - 1]) continue;
        // The data file is sorted by code point, so skip ahead to the first entry not below it
        while ((split = line.split(";")).length < 2 || Integer.parseInt(split[0], 16) < chars[lcv])
          if ((line = b.readLine()) == null) return;
        // A name is stored only on an exact match. The current line is kept for the next, larger
        // code point, and once the file ends the remaining code points get no name.
        if (Integer.parseInt(split[0], 16) == chars[lcv]) unicodeData.put(new Integer(chars[lcv]),split[1]);
      }
    } catch (IOException e) {
      // Names read before the error stay in the map.
      ExceptionDialog.showExceptionDialog("Unicode Data Error", 
        "There was an error loading the Unicode data.", e);
    }
  }

  public static String getUnicodeData(int c) {
    // Null for a code point that has no name or was not in the last initialization.
    return (String) unicodeData.get(new Integer(c));
  } 

  /**
   * Replaces each character the font cannot show with its bracketed name; a character with no name
   * becomes "[null]".
   */
  public static String fixString (String str, Font font) {
    char [] undisplayable = getUndisplayableChars(str, font);
    if (undisplayable.length > 0) {
      String fixed = str;

      UnicodeUtil.initializeUnicodeData(undisplayable);
      for (int lcv = 0; lcv < undisplayable.length; lcv++) {
        fixed = fixed.replaceAll(undisplayable[lcv] + "",
          "[" + getUnicodeData(undisplayable[lcv]) + "]");
      }
      return fixed;

    } else return str;
  }

  public static void main(String [] args) {
    System.out.println(fixString("This is text with broken characters like " +
          '\u03BB' + ". It can't display nice stuff: {v" + '\u2081' + ", v" + '\u2082' + "}.",
	  new Font ("Serif", Font.PLAIN, 1)));
  }

}
