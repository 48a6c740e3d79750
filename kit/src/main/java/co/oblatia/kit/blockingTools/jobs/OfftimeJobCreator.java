/*
 * Maps each job tag to a new instance of its job class for the job library; an unknown tag returns
 * null, so no job is created for it.
 */
package co.oblatia.kit.blockingTools.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class OfftimeJobCreator implements JobCreator {
    @Override
    public Job create(@NonNull String s) {
        switch (s) {
            case EventJob.TAG:
                return new EventJob();
            case BackupJob.TAG:
                return new BackupJob();
            case StatsJob.TAG:
                return new StatsJob();
            case UpdateUsageStatsJob.TAG:
                return new UpdateUsageStatsJob();
            default:
                return null;
        }
    }
}
