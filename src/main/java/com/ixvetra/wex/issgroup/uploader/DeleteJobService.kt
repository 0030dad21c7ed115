/*
 * Deletes the file whose path is in the job extras when the scheduler stops the job; starting the
 * job does nothing.
 */
package com.ixvetra.wex.issgroup.uploader

import android.app.job.JobParameters
import android.app.job.JobService

import java.io.File

class DeleteJobService: JobService() {
    companion object {
        const val EXTRAS_FILE_PATH = "EXTRA_FILE_PATH"
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // delete file on stop
        val filePath = requireNotNull(params.extras.getString(EXTRAS_FILE_PATH))
        File(filePath)
                .delete()

        // Returning false asks the scheduler not to reschedule the stopped job.
        return false
    }

    override fun onStartJob(params: JobParameters): Boolean {
        // True tells the scheduler the job is still running after this call returns.
        return true
    }
}
