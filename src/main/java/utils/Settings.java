/*
 * Keeps game settings and high scores in static int arrays and persists them in MIDP record
 * stores. Each save deletes its named store, reopens it (creating it), and adds a single record
 * holding the ints as 4-byte values. Each load reads the ints back from the first record the store
 * enumerates; if the store is empty, the array is left as it was. addHighScore reloads the scores,
 * inserts roundResult[1] and saves them again, so callers only need to set roundResult first.
 */
package utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Settings {
    public static int[] roundResult = {0, 0};
    /**
     * Five values; these defaults survive loadSettings when the store has no record, because
     * readInts then returns without writing.
     */
    public static int[] settings = {0, 5, 10, 0, 0};
    /**
     * Slots 0..10 hold scores and slot 11 holds their average; after loadHighScores, -1 marks a
     * slot with nothing stored.
     */
    public static int[] highScores = new int[12];

    /**
     * Passing true creates the store when it does not exist; any failure is swallowed and yields
     * null.
     */
    private static RecordStore openStore(String name) {
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(name, true);
        } catch (Exception ignored) {
        }
        return recordStore;
    }

    private static void closeStore(RecordStore recordStore) {
        try {
            recordStore.closeRecordStore();
        } catch (Exception ignored) {
        }
    }

    private static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each int becomes 4 bytes, so the five settings make a 20-byte record. Each call adds a new
     * record, which is why both save methods delete the store first so that readInts finds this
     * record.
     */
    private static void writeInts(RecordStore recordStore, int count, int[] data) {
        try {
            ByteArrayOutputStream baos;
            DataOutputStream dos = new DataOutputStream(baos = new ByteArrayOutputStream());

            try {
                for (int i = 0; i < count; i++) dos.writeInt(data[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            byte[] bytes = baos.toByteArray();
            recordStore.addRecord(bytes, 0, bytes.length);
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first enumerated record is read. If it holds fewer than count*4 bytes, readInt
     * stops with an exception, so the earlier entries take stored values and the later ones keep
     * what they had.
     */
    private static void readInts(RecordStore recordStore, int count, int[] data) {
        try {
            RecordEnumeration recordEnum;
            if ((recordEnum = recordStore.enumerateRecords(null, null, true)).numRecords() <= 0) return;

            byte[] record = recordStore.getRecord(recordEnum.nextRecordId());
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(record));

            try {
                for (int i = 0; i < count; i++) data[i] = dis.readInt();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }

    public static void saveSettings() {
        // On the first save there is no store to delete; the exception is printed and saving goes
        // on.
        deleteStore("gameSettingsStore");

        RecordStore recordStore;
        writeInts(recordStore = openStore("gameSettingsStore"), 5, settings);

        closeStore(recordStore);

        System.out.println(" * Settings.SaveSettings(): Param[0]=  " + settings[0]);
        System.out.println(" * Settings.SaveSettings(): Param[1]=  " + settings[1]);
        System.out.println(" * Settings.SaveSettings(): Param[2]=  " + settings[2]);
        System.out.println(" * Settings.SaveSettings(): Param[3]=  " + settings[3]);
        System.out.println(" * Settings.SaveSettings(): Param[4]=  " + settings[4]);
    }

    public static void loadSettings() {
        RecordStore recordStore;
        readInts(recordStore = openStore("gameSettingsStore"), 5, settings);

        closeStore(recordStore);

        System.out.println(" * Settings.LoadSettings(): Param[0]=  " + settings[0]);
        System.out.println(" * Settings.LoadSettings(): Param[1]=  " + settings[1]);
        System.out.println(" * Settings.LoadSettings(): Param[2]=  " + settings[2]);
        System.out.println(" * Settings.LoadSettings(): Param[3]=  " + settings[3]);
        System.out.println(" * Settings.LoadSettings(): Param[4]=  " + settings[4]);
    }

    public static void saveHighScores() {
        deleteStore("gameHightStore");

        RecordStore recordStore;
        writeInts(recordStore = openStore("gameHightStore"), 12, highScores);

        closeStore(recordStore);
    }

    public static void loadHighScores() {
        // Pre-filling with -1 makes slots that the stored record does not cover read as free.
        for (int i = 0; i < 12; i++) highScores[i] = -1;

        RecordStore recordStore;
        readInts(recordStore = openStore("gameHightStore"), 12, highScores);

        closeStore(recordStore);
    }

    // Fills the first free slot; once slots 0..10 are full, drops the oldest entry
    // and stores the average of the eleven entries in slot 11.
    public static void addHighScore() {
        int i;
        loadHighScores();

        if (highScores[10] == -1) {
            for (i = 0; highScores[i] != -1; i++) {
            }
            // The new score always comes from roundResult[1].
            highScores[i] = roundResult[1];
        } else {
            // Shifts slots 1..10 down by one, overwriting slot 0.
            for (i = 0; i < 10; i++) highScores[i] = highScores[i + 1];

            highScores[10] = roundResult[1];

            int sum = 0;
            for (i = 0; i < 11; i++) sum += highScores[i];

            // Integer division truncates, e.g. a sum of 100 stores 9.
            highScores[11] = sum / 11;
        }

        saveHighScores();
    }
}
