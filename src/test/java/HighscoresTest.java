import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The highscore list opens from the title and fire or back returns. */
public class HighscoresTest
{
    @Test
    public void highscoresOpenFromTheTitleAndFireOrBackReturn()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.pressAction(midlet, Canvas.DOWN);
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(2, Phone.menuState(midlet));
        Phone.pixel(midlet, 0, 0); // paints the eight entries
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(1, Phone.menuState(midlet));
        Phone.pressAction(midlet, Canvas.FIRE);
        Phone.press(midlet, Phone.SOFT_RIGHT);
        assertEquals(1, Phone.menuState(midlet));
    }
}
