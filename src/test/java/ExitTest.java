/*
 * Turns the sound off, plants a score and a last nick, then picks Exit. It then reads back the
 * three record stores that exit is expected to write.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit saves the high scores, the sound setting and the last nick, and ends the MIDlet. */
public class ExitTest
{
    @Test
    public void exitSavesHighScoresSoundAndLastNickThenEndsTheMIDlet() throws Exception
    {
        TryfidFightersMIDlet midlet = Phone.title();
        Phone.pressAction(midlet, Canvas.DOWN);
        Phone.pressAction(midlet, Canvas.DOWN);
        Phone.pressAction(midlet, Canvas.FIRE); // Sound Off
        midlet.fHs.list[0].score = 300;
        Phone.set(Phone.get(midlet, "menu"), "LastHighscore", "ZED9");
        // Three UPs from option 2 wrap through 1 and 0 to option 5, Exit.
        Phone.pressAction(midlet, Canvas.UP);
        Phone.pressAction(midlet, Canvas.UP);
        Phone.pressAction(midlet, Canvas.UP);
        Phone.pressAction(midlet, Canvas.FIRE); // Exit
        // The MIDlet's context is gone once the MIDlet has been destroyed.
        Phone.waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null);

        assertArrayEquals(new byte[] {0}, record("options"));
        assertEquals("ZED9", new String(record("lasthighscore"), "ISO-8859-1"));
        byte[] scores = record("highscores");
        // Each entry starts with its four nick bytes and then a three-byte big-endian score: 0, 1,
        // 44 is 1 × 256 + 44 = 300.
        assertArrayEquals(new byte[] {'X', 'X', 'X', 'X', 0, 1, 44}, java.util.Arrays.copyOf(scores, 7));
    }

    /**
     * Returns record 1 of the named store. Because create is false, opening a store that was never
     * written throws instead of making an empty one.
     */
    private static byte[] record(String name) throws Exception
    {
        RecordStore store = RecordStore.openRecordStore(name, false);
        byte[] data = store.getRecord(1);
        store.closeRecordStore();
        return data;
    }
}
