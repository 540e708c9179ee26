/*
 * Worker that the messaging service enqueues for data messages; doWork runs the private
 * scheduleJob step and then always reports success to WorkManager.
 */
package pelretia.popularfreeringtones.bestfreeringtones.firebasemsg;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {

	public MyWorker(
			Context context,
			WorkerParameters workerParams) {
		super(context, workerParams);
	}

	@Override
	public ListenableWorker.Result doWork() {
		scheduleJob();

		// Indicate whether the work finished successfully with the Result
		return ListenableWorker.Result.success();
	}
	private void scheduleJob() {
	}
}
