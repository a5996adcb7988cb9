/*
 * Saves and restores progress as one record in the "progress" record store: a started flag, the
 * level number, then one boolean per level. save adds the record the first time and overwrites
 * record 1 after that; load reads the same layout back into RailMazeCanvas.level and the shared
 * unlocked array, so both methods must keep the same field order.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved progress: the current level and which levels are unlocked, kept in one record.
 * load() fills the unlocked array in place, since the game screen holds on to it.
 */
public final class LevelProgress
{
    /**
     * load reads one flag per element of this array, so save must be given an array of the same
     * length for the record to read back in order.
     */
    public static boolean[] unlocked = new boolean[60];

    static
    {
        unlocked[0] = true;
    }

    public final void save(boolean started, int level, boolean[] levels)
    {
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(started);
            out.writeInt(level);
            for (int i = 0; i < levels.length; i++)
            {
                out.writeBoolean(levels[i]);
            }
            out.close();
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("progress", true);
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void load()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore("progress", true);
            if (store.getNumRecords() > 0)
            {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                // The started flag is read only to step past it; its value is not kept.
                in.readBoolean();
                RailMazeCanvas.level = in.readInt();
                for (int i = 0; i < unlocked.length; i++)
                {
                    unlocked[i] = in.readBoolean();
                }
                in.close();
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Level 1 stays open even when the record is missing, too short or unreadable.
        unlocked[0] = true;
    }
}
