package app.result;

import android.content.Intent;

import androidx.fragment.app.H;

public abstract class ResultContract {
    public abstract Intent createIntent(H context, Object input);

    /**
     * The default supplies no synchronous result; subclasses may override.
     */
    public SynchronousResult getSynchronousResult(H context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
