package pelretia.popularfreeringtones.bestfreeringtones.libs.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread, in the order they were given.
 */
public class MainThreadExecutor implements Executor {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        // Always posts, even from the main thread, so the task never runs inside the caller.
        mHandler.post(command);
    }

    /**
     * Drops the tasks not yet run.
     */
    public void onDestroy() {
        // A null token removes every pending task of this handler.
        mHandler.removeCallbacksAndMessages(null);
    }
}
