/*
 * Defines an activity result: createIntent builds the launch Intent and parseResult maps the
 * result code and Intent to an output; getSynchronousResult returns null unless overridden.
 */
package app.result;

import android.content.Intent;

import android.content.Context;

public abstract class ResultContract {
    public abstract Intent createIntent(Context context, Object input);

    public SynchronousResult getSynchronousResult(Context context, Object input) {
        return null;
    }

    public abstract Object parseResult(int resultCode, Intent intent);
}
