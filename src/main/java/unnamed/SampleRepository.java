/*
 * Wraps the Room DAO for samples: the constructor gets the database singleton and its DAO, then
 * builds one LiveData of all samples that every observer shares. Inserts run on a background
 * AsyncTask. Reading the current list, updating and deleting call the DAO directly on the caller's
 * thread.
 */
package unnamed;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.gartaza.seizario2.sampledatabase.SampleRoomDatabase;

import java.util.List;

/** Recorded sensor samples in Room (`sample_table`). */
public class SampleRepository {
    public SampleDao dao;
    public LiveData<List<Sample>> allSamples;
    public List<Sample> samples;
    /**
     * Counts insert calls, not finished inserts. It goes up before the task runs, so an insert
     * that later fails is still counted.
     */
    public int saveCount = 0;

    public SampleRepository(Application application) {
        SampleRoomDatabase db = SampleRoomDatabase.getDatabase(application);
        dao = db.sampleDao();
        allSamples = dao.getAllSamples();
    }

    public LiveData<List<Sample>> getAllSamples() {
        return allSamples;
    }

    public List<Sample> getCurrentSamples() {
        // Each call runs the query again and replaces the cached list in samples.
        samples = dao.getSamples();
        return samples;
    }

    public void insert(Sample sample) {
        saveCount++;
        new SaveTask(dao).execute(sample);
    }

    public void update(Sample sample) {
        dao.update(sample);
    }

    public void delete(Sample sample) {
        dao.delete(sample);
    }

    public static class SaveTask extends AsyncTask<Sample, Void, Void> {
        public SampleDao mAsyncTaskDao;

        public SaveTask(SampleDao dao) {
            mAsyncTaskDao = dao;
        }

        @Override
        public Void doInBackground(final Sample... params) {
            // Only the first argument is inserted, and insert always passes exactly one sample.
            mAsyncTaskDao.insert(params[0]);
            return null;
        }
    }
}
