/*
 * Walks the title menu to About and checks that the credits screen changes page and goes back to
 * the title. Two UP presses from item 0 wrap to 5 and then to 4, which is About, so FIRE gives
 * state 6.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The two credits pages, cycled and left like the help. */
public class AboutTest
{
    @Test
    public void aboutCyclesTwoPagesAndReturns()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.pressAction(midlet, Canvas.UP);
        Phone.pressAction(midlet, Canvas.UP);
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(6, Phone.menuState(midlet));
        // With two pages, each key flips the page: DOWN 0→1, RIGHT 1→0, UP 0→1, LEFT 1→0.
        String pages = Phone.pages(midlet, Canvas.DOWN, Canvas.RIGHT, Canvas.UP, Canvas.LEFT);
        assertEquals("1010", pages);
        Phone.pixel(midlet, 0, 0); // paints the page
        Phone.press(midlet, Phone.SOFT_RIGHT);
        assertEquals(1, Phone.menuState(midlet));
    }
}
