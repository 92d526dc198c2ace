import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class TryfidFightersMIDlet extends MIDlet
{
    private MenuScreen menu;
    private GameScreen game;
    public MainResources fMainResources;
    private boolean soundOn;
    private int level;
    public HighScore fHs;
    public SoundManager fMusic;

    public TryfidFightersMIDlet()
    {
        System.getProperty("microedition.locale");
        System.getProperty("microedition.encoding");

        level = 0;

        System.err.println("test");
    }

    @Override
    public void startApp()
    {
        soundOn = false;
        Displayable currentScreen = Display.getDisplay(this).getCurrent();

        if (fMainResources == null)
        {
            fMainResources = new MainResources();
        }

        if (menu == null)
        {
            menu = new MenuScreen(this);
        }

        LoadOptions();

        if (fMusic == null)
        {
            fMusic = new SoundManager();
        }

        if (fHs == null)
        {
            fHs = new HighScore();
            fHs.Load();
        }

        if (currentScreen == null)
        {
            Display.getDisplay(this).setCurrent(menu);
            menu.Start();
        }
        else if (game != null && currentScreen == game)
        {
            game.resume();
        }
        else if (menu != null && currentScreen == menu)
        {
            menu.Start();
        }
    }

    @Override
    public void pauseApp()
    {
        if (game != null)
        {
            game.pause();
        }
    }

    @Override
    public void destroyApp(boolean unconditional)
    {
        fHs.Save();
        SaveOptions();

        System.gc();

        notifyDestroyed();
    }

    public void startGame(int numLives, int score)
    {
        if (game != null)
        {
            game.stop();
            game = null;
        }

        game = new GameScreen(this, level, numLives, score);
        game.start();

        Display.getDisplay(this).setCurrent(game);
    }

    public void startMenu()
    {
        switch (game.fEndState)
        {
            case '\0':
                System.err.println("GameBreakState");

                level = game.level;
                SaveGame(game.fLives, game.fScore); // lives, score, level

                level = 0;
                menu.Initialize();
                menu.Start();

                if (game != null)
                {
                    game.stop();
                    game = null;
                }

                Display.getDisplay(this).setCurrent(menu);
                break;
            case '\u0002':
                System.err.println("fGameOverState");

                level = 0;
                menu.HighScores(game.fScore);

                try
                {
                    RecordStore.deleteRecordStore("Save");
                }
                catch (Exception e)
                {
                }

                if (game != null)
                {
                    game.stop();
                    game = null;
                }

                Display.getDisplay(this).setCurrent(menu);
                break;
            default:
                break;
        }
    }

    public boolean GetSoundState()
    {
        return soundOn;
    }

    public void SetSoundState(boolean value)
    {
        soundOn = value;
    }

    public int LoadGame()
    {
        RecordStore recordStore = null;
        int tempScore = -1;

        try
        {
            recordStore = RecordStore.openRecordStore("Save", true);

            if (recordStore.getNumRecords() > 0)
            {
                // read level, lives and score from the byte array
                byte[] rmsData = recordStore.getRecord(1);
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(rmsData));

                // saved level
                level = inputStream.readInt();
                tempScore = inputStream.readInt() * 1000000;
                tempScore = tempScore + inputStream.readInt();
                inputStream.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            //close record store
            if (recordStore != null)
            {
                try
                {
                    recordStore.closeRecordStore();
                }
                catch (Exception ignored)
                {
                }
            }
        }

        return tempScore;
    }

    public void SaveGame(int lives, int score)
    {
        RecordStore recordStore = null;

        try
        {
            //delete previous stored record
            //if no such record exists, an exception is thrown
            try
            {
                RecordStore.deleteRecordStore("Save");
            }
            catch (Exception ex1)
            {
            }
            recordStore = RecordStore.openRecordStore("Save", true);

            //write the information into a byte array
            ByteArrayOutputStream outByteStream = new ByteArrayOutputStream();
            DataOutputStream outDataStream = new DataOutputStream(outByteStream);
            outDataStream.writeInt(level);
            outDataStream.writeInt(lives);
            outDataStream.writeInt(score);

            //store the byte array into the record store
            byte[] rmsData = outByteStream.toByteArray();
            recordStore.addRecord(rmsData, 0, rmsData.length);
        }
        catch (Exception e)
        {
        }
        finally
        {
            //close record store
            if (recordStore != null)
            {
                try
                {
                    recordStore.closeRecordStore();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    public boolean CanContinue()
    {
        try
        {
            RecordStore saveFile = RecordStore.openRecordStore("Save", false);
            saveFile.closeRecordStore();
        }
        catch (Exception ex)
        {
            return false;
        }

        return true;
    }

    public void SaveOptions()
    {
        try
        {
            RecordStore options = RecordStore.openRecordStore("options", false);

            if (options.getNumRecords() == 1)
            {
                byte[] data = new byte[1];

                if (soundOn)
                {
                    data[0] = 1;
                }
                else
                {
                    data[0] = 0;
                }

                RecordEnumeration rs = options.enumerateRecords(null, null, true);
                options.setRecord(rs.nextRecordId(), data, 0, data.length);
                options.closeRecordStore();
            }
        }
        catch (RecordStoreException e)
        {
        }

        try
        {
            RecordStore lastHighscore = RecordStore.openRecordStore("lasthighscore", false);

            if (lastHighscore.getNumRecords() == 1)
            {
                byte[] data = new byte[HighScore.nicklen];

                for (int i = 0; i < HighScore.nicklen; i++)
                {
                    data[i] = (byte) menu.LastHighscore.charAt(i);
                }

                RecordEnumeration rs = lastHighscore.enumerateRecords(null, null, true);
                lastHighscore.setRecord(rs.nextRecordId(), data, 0, data.length);
                lastHighscore.closeRecordStore();
            }
        }
        catch (RecordStoreException e)
        {
            // No highscores for us.
        }
    }

    public void LoadOptions()
    {
        try
        {
            RecordStore options = RecordStore.openRecordStore("options", true);

            if (options.getNumRecords() == 0)
            {
                // first time run - save the defaults
                byte[] data = new byte[1];
                data[0] = 1;
                soundOn = true;
                options.addRecord(data, 0, data.length);
            }
            else
            {
                byte[] optionsData;
                RecordEnumeration rs = options.enumerateRecords(null, null, true);
                optionsData = options.getRecord(rs.nextRecordId());

                if (optionsData.length == 1)
                {
                    if (optionsData[0] == 1)
                    {
                        soundOn = true;
                    }
                    else
                    {
                        soundOn = false;
                    }
                }
            }

            options.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
        }

        try
        {
            RecordStore lastHighscore = RecordStore.openRecordStore("lasthighscore", true);

            if (lastHighscore.getNumRecords() == 0)
            {
                // first time run - save the defaults
                byte[] data = new byte[HighScore.nicklen];
                String lastHighscoreText = "AAAA";
                data[0] = (byte) lastHighscoreText.charAt(0);
                data[1] = (byte) lastHighscoreText.charAt(1);
                data[2] = (byte) lastHighscoreText.charAt(2);
                data[3] = (byte) lastHighscoreText.charAt(3);

                lastHighscore.addRecord(data, 0, data.length);
            }
            else
            {
                byte[] lastHighscoreData;
                RecordEnumeration rs = lastHighscore.enumerateRecords(null, null, true);
                lastHighscoreData = lastHighscore.getRecord(rs.nextRecordId());

                if (lastHighscoreData.length == HighScore.nicklen)
                {
                    menu.LastHighscore = "";
                    for (int i = 0; i < HighScore.nicklen; i++)
                    {
                        menu.LastHighscore += (char) lastHighscoreData[i];
                    }
                }
            }

            lastHighscore.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
        }
    }
}
