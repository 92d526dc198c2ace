/*
 * Checks the boot sequence by the pixel at 88, 10: black first, then the loading screen in state
 * 7, then the title in state 1. It also checks that the title's bar starts on option 0, wraps both
 * ways, and follows key 8 as DOWN.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Black screen, loading screen, then the title menu with its wrapping bar. */
public class StartTest
{
    @Test
    public void startShowsBlackThenLoadingThenTitleMenuWithWrappingBar()
    {
        TryfidFightersMIDlet midlet = Phone.boot("memory");
        assertEquals(0x000000, Phone.pixel(midlet, 88, 10));
        Phone.waitFor(() -> Phone.menuState(midlet) == 7);
        assertEquals(0x5A1414, Phone.pixel(midlet, 88, 10));
        Phone.waitFor(() -> Phone.menuState(midlet) == 1);
        assertEquals(0x141E5A, Phone.pixel(midlet, 88, 10));

        assertEquals(0, ((MenuScreen) Phone.screen(midlet)).option);
        // The bar for option 0 is at y 80. Options are 20 pixels apart, so option 5 is at 80 + 5 ×
        // 20 = 180.
        assertEquals(0xFCFF9C, Phone.pixel(midlet, 2, 80));
        // UP from option 0 wraps to 5, and DOWN from 5 wraps back to 0.
        Phone.pressAction(midlet, Canvas.UP);
        assertEquals(5, ((MenuScreen) Phone.screen(midlet)).option);
        assertEquals(0xFCFF9C, Phone.pixel(midlet, 2, 180));
        Phone.pressAction(midlet, Canvas.DOWN);
        assertEquals(0, ((MenuScreen) Phone.screen(midlet)).option);
        // Key 8 moves the bar down as DOWN does.
        Phone.press(midlet, Canvas.KEY_NUM8);
        assertEquals(1, ((MenuScreen) Phone.screen(midlet)).option);
    }
}
