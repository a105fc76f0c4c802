/*
 * Defines four constants for the possible states of a job.
 */
package unnamed;

public enum JobState {
    QUEUED,
    RUNNING,
    FINISHED,
    FAILED
}
