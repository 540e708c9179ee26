/*
 * Creates threads that lower their own priority to a given Android level before running the pool's
 * task. Each new thread is also remembered so onDestroy can interrupt it, but the field keeps only
 * the most recent one.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
    private final int mThreadPriority;

    private Thread mThread;

    public PriorityThreadFactory(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Runnable newRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Done inside run because setThreadPriority without a thread id changes the
                    // calling thread; a failure is printed and the task still runs.
                    Process.setThreadPriority(mThreadPriority);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

                runnable.run();
            }
        };
        // Overwrites the previous reference, so only the last created thread is reachable from
        // onDestroy.
        mThread = new Thread(newRunnable);
        return mThread;
    }

    public void onDestroy() {
        try {
            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
