/*
 * Saves a list with edge-case scores and nicks, loads it into a fresh HighScore, then overwrites
 * the record with one of the wrong length. Loading that record again keeps what was read before.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** HighScore's packing of nicks and 24-bit scores through the record store. */
public class HighScoreStoreTest
{
    @Test
    public void scoresKeepTheirHighBytesDropPast24BitsAndAWrongRecordIsLeftAlone() throws Exception
    {
        TryfidFightersMIDlet midlet = Phone.boot("memory");
        // The top byte's high bit is set, so the score must come back unsigned.
        midlet.fHs.list[0].score = 0x80FF80;
        midlet.fHs.list[0].nick = "A9 Z";
        // This score needs 25 bits; only the low 24 survive, so it reads back as 5.
        midlet.fHs.list[1].score = 0x1000005;
        midlet.fHs.Save();

        HighScore read = new HighScore();
        read.Load();
        assertEquals(0x80FF80, read.list[0].score);
        assertEquals("A9 Z", read.list[0].nick);
        assertEquals(5, read.list[1].score);
        assertEquals("XXXX", read.list[2].nick);

        RecordStore store = RecordStore.openRecordStore("highscores", false);
        // Ten bytes are not a whole list, and Load leaves the entries as they were.
        store.setRecord(1, new byte[10], 0, 10);
        store.closeRecordStore();
        read.Load();
        assertEquals(0x80FF80, read.list[0].score);
        assertEquals("A9 Z", read.list[0].nick);
    }
}
