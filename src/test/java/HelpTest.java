/*
 * Opens help from the title and checks that its three pages cycle both ways, that the third page
 * paints the bonus icons, and that fire and the right soft key both return to the title.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Three help pages, cycled both ways, the third with the bonus icons. */
public class HelpTest
{
    @Test
    public void helpCyclesThreePagesAndReturns()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        // From option 0, three UPs wrap through 5 and 4 to 3, Help.
        for (int i = 0; i < 3; i++)
            Phone.pressAction(midlet, Canvas.UP);
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(5, Phone.menuState(midlet));
        String pages = Phone.pages(midlet, Canvas.DOWN, Canvas.RIGHT, Canvas.DOWN, Canvas.UP, Canvas.LEFT);
        // DOWN and RIGHT step forward and UP and LEFT step back, wrapping over three pages: 1, 2,
        // 0, then back to 2 and 1.
        assertEquals("12021", pages);
        Phone.pressAction(midlet, Canvas.RIGHT);
        assertEquals(0x3CC83C, Phone.pixel(midlet, 12, 100)); // extra life icon
        assertEquals(0x3CC83C, Phone.pixel(midlet, 30, 190)); // second extra weapons icon
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(1, Phone.menuState(midlet));
        // Reopens help, to check that the right soft key also returns.
        Phone.pressAction(midlet, Canvas.FIRE);
        Phone.press(midlet, Phone.SOFT_RIGHT);
        assertEquals(1, Phone.menuState(midlet));
    }
}
