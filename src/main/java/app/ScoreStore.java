/*
 * Keeps up to five name and score pairs in an RMS record store, each record being a UTF string
 * followed by an int. The constructor opens the store and, when it holds no records, seeds five
 * placeholder entries. saveScore appends until there are five records and from then on overwrites
 * the record with the lowest score. loadScores reads all records into the static names and scores
 * arrays and sorts them highest first. Each public method opens the store into recordStore itself
 * and closes it before returning, and failures are only printed.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore
{
    private RecordStore recordStore;
    /**
     * Filled by loadScores and sorted by score, with names[i] belonging to scores[i]; both are
     * null until loadScores first runs.
     */
    public static int[] scores;
    public static String[] names;
    
    public ScoreStore(MainMenuCanvas canvas)
    {
        try
        {
            recordStore = RecordStore.openRecordStore("pkpvs001343", true);
        }
        catch (Exception e)
        {
        }
        // Kept apart because each seeding save opens the store into recordStore again.
        RecordStore opened = recordStore;
        seedDefaultScores();
        try
        {
            opened.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            // Where opens share one store and are not counted, as in the headless emulator, the
            // seeding saves have closed it already.
        }
    }
    
    private void seedDefaultScores()
    {
        // Only an empty store is seeded, with the names *****1 to *****5 and a score of 0 each.
        if (!hasRecords())
        {
            for (int i = 1; i <= 5; ++i)
            {
                saveScore("*****" + i, 0);
            }
            
        }
    }
    
    private boolean hasRecords()
    {
        try
        {
            if (recordStore.getNumRecords() <= 0)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        catch (RecordStoreException e)
        {
            System.out.println(e);
            e.printStackTrace();
        }
        // Reached when the count cannot be read, which is then treated as an empty store.
        return false;
    }
    
    public final void saveScore(String name, int score)
    {
        try
        {
            recordStore = RecordStore.openRecordStore("pkpvs001343", true);
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            dataOut.writeUTF(name);
            dataOut.writeInt(score);
            dataOut.flush();
            
            byte[] bytes = byteOut.toByteArray();
            
            // Below five records the entry is appended; at five or more it replaces the
            // lowest-scoring record. For example, with scores 50, 40, 30, 0 and 0, the new entry
            // overwrites one of the 0 records.
            if (recordStore.getNumRecords() < 5)
            {
                recordStore.addRecord(bytes, 0, bytes.length);
            }
            else
            {
                recordStore.setRecord(findLowestScoreRecord(), bytes, 0, bytes.length);
            }
            
            byteOut.reset();
            byteOut.close();
            dataOut.close();
            recordStore.closeRecordStore();
            
            return;
        }
        catch (Exception e)
        {
            System.out.println("Problen in Write Score DB=" + e);
        }
    }
    
    /**
     * Keeps the id of the smallest score seen. Because the test is <=, among equal scores the one
     * enumerated last wins. The id stays 0 when no record is read.
     */
    private int findLowestScoreRecord()
    {
        int minScore = Integer.MAX_VALUE;

        int minScoreRecordId = 0;
        try
        {
            // Reads the store that saveScore holds open: a close here would close it under
            // saveScore too, since the emulator counts no nested opens.
            RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, true);
            
            while (enumeration.hasNextElement())
            {
                int nextRecordId = enumeration.nextRecordId();
                ByteArrayInputStream byteIn = new ByteArrayInputStream(recordStore.getRecord(nextRecordId));
                DataInputStream dataIn = new DataInputStream(byteIn);
                String name = dataIn.readUTF();
                int score = dataIn.readInt();

                System.out.println("UserName = " + name);

                if (score <= minScore)
                {
                    minScore = score;
                    minScoreRecordId = nextRecordId;
                }
            }
        }
        catch (Exception e)
        {
            System.out.println("line no 272" + e);
            e.printStackTrace();
        }
        return minScoreRecordId;
    }
    
    public final void loadScores()
    {
        try
        {
            recordStore = RecordStore.openRecordStore("pkpvs001343", true);
            // Every record is copied into this one 100-byte buffer, so each record must fit.
            // writeUTF adds a two-byte length, so "*****1" takes 2 + 6 + 4 = 12 bytes and a name
            // can take up to 94 bytes.
            byte[] buffer = new byte[100];
            
            ByteArrayInputStream byteIn = new ByteArrayInputStream(buffer);
            DataInputStream dataIn = new DataInputStream(byteIn);
            
            scores = new int[recordStore.getNumRecords()];
            names = new String[recordStore.getNumRecords()];
            
            // Reads by id from 1 to the count, which relies on the ids being 1 to n, as they are
            // when records are only added and overwritten.
            for (int i = 1; i <= recordStore.getNumRecords(); ++i)
            {
                recordStore.getRecord(i, buffer, 0);
                names[i - 1] = dataIn.readUTF();
                scores[i - 1] = dataIn.readInt();
                
                // reset returns the stream to offset 0, where getRecord copies each record.
                byteIn.reset();
            }
            
            int j;
            // Exchange sort over the first five slots, highest first. For example, 10, 50, 30, 0,
            // 0 becomes 50, 10, 30, 0, 0 after i = 0 and 50, 30, 10, 0, 0 after i = 1. It indexes
            // up to 4, so at least five records must be loaded.
            for (int i = 0; i < 4; ++i)
            {
                for (j = i + 1; j < 5; ++j)
                {
                    if (scores[i] < scores[j])
                    {
                        int tmpScore = scores[i];
                        String tmpName = names[i];
                        scores[i] = scores[j];
                        names[i] = names[j];
                        scores[j] = tmpScore;
                        names[j] = tmpName;
                    }
                }
            }
            
            byteIn.close();
            dataIn.close();
            recordStore.closeRecordStore();
            
            return;
        }
        catch (Exception e)
        {
            System.out.println("Problen in Read Score DB=" + e);
        }
    }
}
