package callback;

import android.os.Handler;
import android.os.Message;

import app.result.SynchronousResult;

/**
 * Callback of the main-thread handler that a SynchronousResult makes (mode 1): each message waits
 * until no other thread holds the result's lock.
 */
public final class SynchronizeCallback implements Handler.Callback {
    public final SynchronousResult result;
    public final int mode;

    public SynchronizeCallback(SynchronousResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // mode is ignored. Returning true marks the message handled, so the Handler's own
        // handleMessage does not run.
        this.result.synchronize();
        return true;
    }
}
