/*
 * Checks Rect.Overlap at its edges, which are exclusive.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Rect.Overlap, on which every hit and pick-up rests: edges are exclusive. */
public class RectTest
{
    @Test
    public void boxesThatOnlyTouchDoNotOverlap()
    {
        Rect box = new Rect(10, 10, 10, 10);
        // The box spans 10 to 20 on each axis. A box starting at 20, or ending at 10, only shares
        // an edge.
        assertFalse(box.Overlap(new Rect(20, 10, 5, 5)));
        assertFalse(box.Overlap(new Rect(5, 10, 5, 5)));
        assertFalse(box.Overlap(new Rect(10, 20, 5, 5)));
        assertFalse(box.Overlap(new Rect(10, 5, 5, 5)));
        // Starting at 19, or ending at 11, overlaps by one pixel, which counts.
        assertTrue(box.Overlap(new Rect(19, 19, 5, 5)));
        assertTrue(box.Overlap(new Rect(6, 6, 5, 5)));
    }
}
