/*
 * Keeps the sound flag as one byte in record 1 of the "settings" record store, 1 meaning on; the
 * constructor loads it at once, and setSound writes it back.
 */
package app;

import javax.microedition.rms.RecordStore;

/**
 * The sound setting, kept in a record store; on by default.
 */
public final class Settings
{
    public static boolean soundOn = true;

    public Settings(RailMazeCanvas game)
    {
        load();
    }

    public final void load()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0)
            {
                // Any byte other than 1 reads as off.
                soundOn = store.getRecord(1)[0] == 1;
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void setSound(boolean on)
    {
        try
        {
            byte[] data = {(byte) (on ? 1 : 0)};
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, 1);
            }
            else
            {
                store.setRecord(1, data, 0, 1);
            }
            store.closeRecordStore();
            // soundOn changes only after the write succeeds, so a failed save leaves the old
            // setting in effect.
            soundOn = on;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
