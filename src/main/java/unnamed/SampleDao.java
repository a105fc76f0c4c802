/*
 * Declares the sample table's operations; both reads return rows by sample_date, newest first.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/** Room DAO for `sample_table`; SampleDao_Impl implements it. */
public interface SampleDao {
    long insert(Sample sample);

    void update(Sample sample);

    void delete(Sample... samples);

    void deleteAll();

    List<Sample> getSamples();

    LiveData<List<Sample>> getAllSamples();
}
