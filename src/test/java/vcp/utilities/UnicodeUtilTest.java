package vcp.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;

import org.junit.Test;

public class UnicodeUtilTest {

    @Test
    public void fixStringNamesTheCharactersTheFontLacks() {
        Font font = new Font("Serif", Font.PLAIN, 1);
        assertFalse(font.canDisplay('\u13A0'));
        assertEquals("a[CHEROKEE LETTER A]b", UnicodeUtil.fixString("a\u13A0b", font));
        assertEquals("ab", UnicodeUtil.fixString("ab", font));
        // U+0378 is unassigned, so the data file has no name for it; the name after it is found.
        String fixed = UnicodeUtil.fixString("a\u0378\u13A0b", font);
        assertTrue(fixed, fixed.startsWith("a[") && fixed.endsWith("][CHEROKEE LETTER A]b"));
    }

    @Test
    public void sansFontsAreFound() throws Exception {
        assertTrue(UnicodeUtil.getGreekFont(UnicodeUtil.SANS).canDisplay('\u03BB'));
    }
}
