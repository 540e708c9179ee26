/*
 * Lazily builds one shared holder of two background thread pools and a main-thread executor,
 * handed out through getInstance with double-checked locking. Both pools have a fixed size of
 * twice the processor count and unbounded queues, and they take their threads from one
 * background-priority factory. onDestroy shuts these down and clears the singleton, so the next
 * getInstance call builds everything again.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.executor;

import android.os.Process;

import pelretia.popularfreeringtones.bestfreeringtones.libs.utils.AppLog;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutorSupplier {
    public static final String TAG = AppExecutorSupplier.class.getSimpleName();
    private PriorityThreadFactory mBgThreadPriority;
    private ThreadPoolExecutor mForBackgroundTasks;
    private ThreadPoolExecutor mForLightWeightBackgroundTasks;
    private MainThreadExecutor mMainThreadExecutor;
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * volatile so that a thread passing the unlocked null check sees a fully constructed instance,
     * not a partly written one.
     */
    private static volatile AppExecutorSupplier sInstance;

    public static AppExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (AppExecutorSupplier.class) {
                // Checked again under the lock so that two threads that both saw null do not each
                // construct an instance.
                if (sInstance == null) {
                    sInstance = new AppExecutorSupplier();
                }
            }
        }
        return sInstance;
    }

    private AppExecutorSupplier() {
        AppLog.d(TAG, "===================>number core=" + NUMBER_OF_CORES);

        mBgThreadPriority = new PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND);

        // Core size equals max size and the queue has no bound, so the pool stays at 2×cores
        // threads (4 cores gives 8) and extra tasks wait in the queue; the 60 second keep-alive
        // only affects threads above core size, so it changes nothing here.
        mForBackgroundTasks = new ThreadPoolExecutor(NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), mBgThreadPriority);
        mForLightWeightBackgroundTasks = new ThreadPoolExecutor(NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), mBgThreadPriority);
        mMainThreadExecutor = new MainThreadExecutor();
    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return mForBackgroundTasks;
    }

    public ThreadPoolExecutor forLightWeightBackgroundTasks() {
        return mForLightWeightBackgroundTasks;
    }

    public Executor forMainThreadTasks() {
        return mMainThreadExecutor;
    }

    /**
     * Pools are shut down without being stopped, so running and queued tasks keep going and their
     * threads end afterwards. After this call getInstance builds a fresh instance with new pools.
     */
    public void onDestroy() {
        try {
            if (mBgThreadPriority != null) {
                mBgThreadPriority.onDestroy();
                mBgThreadPriority = null;
            }
            if (mMainThreadExecutor != null) {
                mMainThreadExecutor.onDestroy();
                mMainThreadExecutor = null;
            }
            if (mForLightWeightBackgroundTasks != null) {
                mForLightWeightBackgroundTasks.shutdown();
                mForLightWeightBackgroundTasks = null;
            }
            if (mForBackgroundTasks != null) {
                mForBackgroundTasks.shutdown();
                mForBackgroundTasks = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared outside the try, so the singleton is dropped even if a shutdown step throws.
        sInstance = null;
    }

}
