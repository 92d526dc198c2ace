import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The name entry's letter cycle at its turning points, its cursor wrap, and where a new score goes. */
public class NameEntryRulesTest
{
    @Test
    public void lettersCycleThroughSpaceAndDigitsAndATieDoesNotDisplace()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        MenuScreen menu = (MenuScreen) Phone.screen(midlet);
        HighScore.Entry[] list = midlet.fHs.list;
        for (int i = 0; i < 8; i++)
            list[i].score = 80 - i * 10;
        menu.LastHighscore = "A0ZZ";
        menu.HighScores(70); // ties with the second entry
        Phone.waitFor(() -> Phone.menuState(midlet) == 3);
        assertEquals(70, list[1].score);
        assertEquals(70, list[2].score);
        assertEquals("A0ZZ", list[2].nick);

        String cycle = "";
        int[] keys = {Canvas.DOWN, Canvas.DOWN, Canvas.UP, Canvas.UP, Canvas.RIGHT, Canvas.DOWN, Canvas.UP,
                Canvas.LEFT, Canvas.LEFT, Canvas.UP};
        for (int key : keys)
        {
            Phone.pressAction(midlet, key);
            cycle += list[2].nick + (int) menu.option + ",";
        }
        assertEquals(" 0ZZ0,90ZZ0, 0ZZ0,A0ZZ0,A0ZZ1,AZZZ1,A0ZZ1,A0ZZ0,A0ZZ3,A0Z03,", cycle);
        Phone.pressAction(midlet, Canvas.FIRE);
        Phone.waitFor(() -> Phone.menuState(midlet) == 1);

        menu.HighScores(10); // beats none
        Phone.waitFor(() -> Phone.menuState(midlet) == 1);
        assertEquals(20, list[7].score); // the list is left as it was
    }
}
