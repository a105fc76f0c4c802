/*
 * exportDB reads every event through EventRoomDatabase's DAO, then writes them to the file that
 * exportFile picks. A failure in either step returns false. csv escapes each text field, while the
 * duration is written as it is.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.gartaza.seizario2.journaldatabase.EventRoomDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes the journal as DBShare.csv for ListViewLog to share by mail: on Android 10 and later in
 * the app's external cache directory, before that in the external storage root (where ListViewLog
 * looks for it). One header line, then one row per entry, newest first.
 */
public class DatabaseExporter {
    public static final String FILE_NAME = "DBShare.csv";
    public final Context context;

    public DatabaseExporter(Context context) {
        this.context = context;
    }

    public File exportFile() {
        // On Android 10 (Q) and later the file goes to the app's own external cache directory,
        // which needs no storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(context.getExternalCacheDir().getAbsolutePath(), FILE_NAME);
        }
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath(), FILE_NAME);
    }

    /**
     * @return true when the file was written
     */
    public boolean exportDB() {
        List<SeizureEvent> events;
        try {
            // Any error while reading the database is reported as false before a file is opened.
            events = EventRoomDatabase.getDatabase(context).eventDao().getEvents();
        } catch (Exception e) {
            return false;
        }
        File file = exportFile();
        // try-with-resources closes the writer even when a write throws; FileOutputStream
        // truncates an existing DBShare.csv.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("Type,Date,Time,Seizure Type,Duration,Intensity,Triggers,Location,Notes\n");
            for (SeizureEvent e : events) {
                out.write(csv(e.getEventType()) + "," + csv(e.getEventDate()) + "," + csv(e.getEventTime()) + ","
                        + csv(e.getszrType()) + "," + e.getszrDuration() + "," + csv(e.getszrIntensity()) + ","
                        + csv(e.getTriggers()) + "," + csv(e.getEventLocation()) + "," + csv(e.getEventNote()) + "\n");
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** One CSV field: quoted when it holds a comma, a quote or a line break. */
    public static String csv(String value) {
        // null becomes an empty field, which keeps the column count.
        if (value == null) {
            return "";
        }
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            // Inner quotes are doubled: a"b becomes "a""b", and a,b becomes "a,b".
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }
}
