/*
 * Keeps an eight-entry table of nicknames and scores in memory and persists it as one record in
 * the "highscores" record store. Load opens the store with creation allowed: on first run it
 * writes the current table as the record, and later it unpacks that record into the list. Save
 * opens without creation and only overwrites when exactly one record exists, so it depends on an
 * earlier Load. Each entry packs to seven bytes: four nickname characters, then the score as three
 * big-endian bytes.
 */
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScore
{
    public static final int nicklen = 4;
    public static final int highscores = 8;

    public class Entry
    {
        public String nick;
        public int score;

        public Entry()
        {
            nick = "";
            score = 0;
        }
    }

    public Entry[] list;

    public HighScore()
    {
        list = new Entry[highscores];

        for (int i = 0; i < highscores; i++)
        {
            list[i] = new Entry();
            list[i].nick = "XXXX";
            // Pads each default nickname to nicklen characters, because packScores reads exactly
            // nicklen characters per entry.
            while(list[i].nick.length() < nicklen)
            {
                list[i].nick += ' ';
            }
            list[i].score = 0;
        }
    }

    public void NewEntry(int position)
    {
        list[position] = new Entry();
    }

    /**
     * Packs the high scores into a byte[] array so they can be stored on the
     * phone.
     * 
     * @return The high scores as byte[].
     */
    private byte[] packScores()
    {
        // Each entry takes nicklen (4) plus 3 score bytes, so eight entries make 56 bytes.
        byte[] buffer = new byte[7 * highscores];
        int index = 0;

        for (int i = 0; i < highscores; i++)
        {
            for (int q = 0; q < nicklen; q++)
            {
                buffer[index++] = (byte) list[i].nick.charAt(q);
            }
            // Only the low 24 bits are stored. For example, 70000 (0x011170) becomes the bytes
            // 0x01, 0x11 and 0x70.
            buffer[index++] = (byte) ((list[i].score >> 16) & 0xFF);
            buffer[index++] = (byte) ((list[i].score >> 8) & 0xFF);
            buffer[index++] = (byte) (list[i].score & 0xFF);
        }

        return buffer;
    }

    public void Save()
    {
        RecordStore highscores = null;
        try
        {
            highscores = RecordStore.openRecordStore("highscores", false);

            if (highscores.getNumRecords() == 1)
            {
                byte[] data = packScores();
                // The record id is taken from the enumeration rather than assumed.
                RecordEnumeration rs = highscores.enumerateRecords(null, null, true);
                highscores.setRecord(rs.nextRecordId(), data, 0, data.length);
            }
        }
        catch (RecordStoreException e)
        {
            // No highscores for us.
        }
        finally
        {
            // The store is closed on an error as well, so its open count does not grow.
            try
            {
                if (highscores != null)
                    highscores.closeRecordStore();
            }
            catch (RecordStoreException e)
            {
            }
        }
    }

    public void Load()
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore("highscores", true);

            if (store.getNumRecords() == 0)
            {
                // first time run - save the defaults
                byte[] data = packScores();
                store.addRecord(data, 0, data.length);
            }
            else
            {
                // load highscores
                byte[] highscoreData;
                RecordEnumeration rs = store.enumerateRecords(null, null, true);
                highscoreData = store.getRecord(rs.nextRecordId());

                // A record of any other length is ignored, and the current list stays as it is.
                if (highscoreData.length == 7 * highscores)
                {
                    int index = 0;

                    for (int i = 0; i < highscores; i++)
                    {
                        // The nickname is cleared first, because the loop below appends to it.
                        list[i].nick = "";
                        for (int q = 0; q < nicklen; q++)
                        {
                            list[i].nick += (char) highscoreData[index++];
                        }

                        // Masking with 0xFF stops sign extension. For example, byte 0x90 reads as
                        // 144, not -112.
                        list[i].score = ((highscoreData[index++] & 0xFF) << 16) |
                                ((highscoreData[index++] & 0xFF) << 8) | (highscoreData[index++] & 0xFF);
                    }
                }
            }
        }
        catch (RecordStoreException e)
        {
            // keep the current high scores
        }
        finally
        {
            try
            {
                if (store != null)
                    store.closeRecordStore();
            }
            catch (RecordStoreException e)
            {
            }
        }
    }
}
