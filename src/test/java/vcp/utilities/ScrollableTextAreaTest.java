/*
 * Checks that ScrollableTextArea splits content at an escaped bracketed identity, keeping the
 * multi-line text before it and the text after it.
 */
package vcp.utilities;

import static org.junit.Assert.assertEquals;
import static vcp.Gui.*;

import java.util.List;

import javax.swing.JTextArea;

import org.junit.Test;

public class ScrollableTextAreaTest {

    @Test
    public void textOverSeveralLinesBeforeAnIdentityIsKept() throws Exception {
        ScrollableTextArea area = onEdt(ScrollableTextArea::new);
        onEdt(() -> { area.setContent("first line\nsecond \\[modules.binomial.Identity\\] after"); return null; });
        List<JTextArea> texts = findAll(area, JTextArea.class, t -> true);
        // Three children are expected, but only the first two text areas found are checked: the
        // text before and after the identity.
        assertEquals(3, area.getComponentCount());
        assertEquals("first line\nsecond ", texts.get(0).getText());
        assertEquals(" after", texts.get(1).getText());
    }
}
