/*
 * Builds a 3-by-2 MatrixPanel with row and column labels on the event thread. It then removes a
 * row while asking for the new grid to be attached, and removes a column without asking. Each grid
 * is located by its exact number of child components.
 */
package modules.bibd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static vcp.Gui.*;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class MatrixPanelTest {

    /**
     * Returns the first panel, depth-first, with exactly this many children, or null if there is
     * none.
     */
    static JPanel grid(MatrixPanel p, int cells) {
        return find(p, JPanel.class, g -> g.getComponentCount() == cells);
    }

    @Test
    public void removingARowOrColumnAttachesTheNewGridOnlyWhenAsked() throws Exception {
        MatrixPanel p = onEdt(() -> new MatrixPanel(new double[][] { { 1, 2 }, { 3, 4.5 }, { 5, 6 } }, true,
                new String[] { "a", "b", "c" }, new String[] { "x", "y" }));
        // A grid has (rows + 2) × (columns + 2) cells, so 3 rows and 2 columns give 5 × 4 = 20.
        assertNotNull(grid(p, (3 + 2) * (2 + 2)));

        onEdt(() -> { p.removeRow(1, true); return null; });
        JPanel rows = grid(p, (2 + 2) * (2 + 2));
        assertNotNull(rows);
        // Row 1 held 3 and 4.5, so its 4.5 label is gone, while the label c of the former last row
        // remains.
        assertNull(find(rows, JLabel.class, l -> "4.5".equals(l.getText())));
        assertNotNull(find(rows, JLabel.class, l -> "c".equals(l.getText())));

        onEdt(() -> { p.removeColumn(0, false); return null; });
        assertEquals(1, p.getColumns());
        // The column count drops to 1, yet no attached grid of 4 × 3 = 12 cells exists, because
        // false was passed.
        assertNull(grid(p, (2 + 2) * (1 + 2)));
    }
}
