/*
 * Ends a game with a score that falls between two entries, then edits the nick in name entry and
 * confirms it. It checks where the score goes, which nick it starts with, and that fire both
 * remembers the nick and writes it to the record store.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** A score that beats an entry takes its place, the nick is edited and fire saves the list. */
public class NameEntryTest
{
    @Test
    public void newScoreTakesItsPlaceAndTheEditedNickIsSavedAndRemembered() throws Exception
    {
        TryfidFightersMIDlet midlet = Phone.title();
        HighScore.Entry[] list = midlet.fHs.list;
        // 100 stays above 50 and 20 falls below it, so the new score takes slot 1 and pushes TWOO
        // to slot 2.
        list[0].score = 100;
        list[1].nick = "TWOO";
        list[1].score = 20;
        GameScreen game = Phone.play(midlet);
        Phone.loseLastLife(game, 50);
        Phone.waitFor(() -> Phone.gameState() == 2);
        Phone.pressAction(midlet, Canvas.FIRE);
        Phone.waitFor(() -> Phone.screen(midlet) instanceof MenuScreen);
        assertEquals(50, list[1].score);
        assertEquals("AAAA", list[1].nick); // the last nick entered
        assertEquals("TWOO", list[2].nick);
        assertEquals(20, list[2].score);

        // DOWN turns the first A into a space, RIGHT moves to the second letter, and UP turns it
        // into B.
        Phone.pressAction(midlet, Canvas.DOWN);
        Phone.pressAction(midlet, Canvas.RIGHT);
        Phone.pressAction(midlet, Canvas.UP);
        assertEquals(" BAA", list[1].nick);
        Phone.pressAction(midlet, Canvas.FIRE);
        assertEquals(" BAA", Phone.get(midlet, "menu", "LastHighscore"));
        RecordStore store = RecordStore.openRecordStore("highscores", false);
        // Each entry takes seven bytes, four for the nick and three for the score, so entry 1's
        // nick starts at byte 7.
        assertEquals(" BAA", new String(store.getRecord(1), 7, 4, "ISO-8859-1"));
        store.closeRecordStore();
        Phone.waitFor(() -> Phone.menuState(midlet) == 1);
    }
}
