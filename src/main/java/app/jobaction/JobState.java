/*
 * The lifecycle JobController moves a job through, from Pending to Complete.
 */
package app.jobaction;

public enum JobState {
    Pending, Running, RunningAsync, Complete
}
