/*
 * Jumps the scroll to the map's end, then clears each wave by hand until the stage completes.
 * After the first two waves the state is 5; after the third it is 4. A key then starts level 1,
 * whose map is checked against tile ranges differing from level 0's.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** After the map's end and a few more waves the stage is complete, and a key starts the next. */
public class StageCompleteTest
{
    @Test
    public void stageCompletesAfterTheMapEndsAndMoreWavesThenTheNextLevelGetsANewMap()
    {
        TryfidFightersMIDlet midlet = Phone.title();
        GameScreen game = Phone.play(midlet);
        // Keeps level 0's map to compare with the next level's.
        int[][] pipes = (int[][]) Phone.get(GameScreen.class, "map");
        assertEquals(3, Phone.gameInt("readyCountdown")); // (level / 3) + 3
        synchronized (game)
        {
            // Setting the scroll to its limit ends the map at once.
            Phone.set(GameScreen.class, "scrollOffset", Phone.gameInt("scrollLimit"));
        }
        int waves = 0;
        // The count of 10 stops the loop if the stage never completes.
        while (Phone.gameState() != 4 && waves < 10)
        {
            synchronized (game)
            {
                Phone.freezeEnemies();
                // A count of 0 stands for a passed wave; a new count above 0 shows that the next
                // wave has come.
                Phone.set(GameScreen.class, "activeEnemyCount", 0); // the wave has passed
            }
            waves++;
            Phone.waitFor(() -> Phone.gameInt("activeEnemyCount") > 0);
            assertEquals(waves < 3 ? 5 : 4, Phone.gameState());
        }
        // Exactly three waves follow the map's end.
        assertEquals(3, waves);

        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(1, GameScreen.level);
        assertEquals(1, Phone.gameState()); // GET READY
        int[][] parts = (int[][]) Phone.get(GameScreen.class, "map");
        // Every level 0 tile is at least 12 and some fall in 20 to 35. Every level 1 tile is at
        // most 11 and some are below 11.
        assertTrue(Arrays.stream(pipes).flatMapToInt(Arrays::stream).allMatch(t -> t >= 12));
        assertTrue(Arrays.stream(pipes).flatMapToInt(Arrays::stream).anyMatch(t -> t >= 20 && t <= 35));
        assertTrue(Arrays.stream(parts).flatMapToInt(Arrays::stream).allMatch(t -> t <= 11));
        assertTrue(Arrays.stream(parts).flatMapToInt(Arrays::stream).anyMatch(t -> t < 11));
    }
}
