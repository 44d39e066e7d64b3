/*
 * Checks two defaults of the result classes. A ResultContract that overrides only createIntent and
 * parseResult gives no synchronous result. SynchronousResult.synchronize blocks while another
 * thread holds the monitor of its value field.
 */
package app.result;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    private volatile boolean released;

    @Test
    public void noSynchronousResultByDefaultAndSynchronizeWaitsForTheLock() throws Exception {
        ResultContract contract = new ResultContract() {
            @Override
            public Intent createIntent(Context context, Object input) {
                return new Intent("demo.PICK");
            }

            @Override
            public Object parseResult(int resultCode, Intent intent) {
                return resultCode;
            }
        };
        assertNull(contract.getSynchronousResult(RuntimeEnvironment.getApplication(), "x"));

        SynchronousResult result = new SynchronousResult();
        CountDownLatch held = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (result.value) {
                held.countDown();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
                released = true;
            }
        }).start();
        // The latch makes sure the helper thread owns the lock before synchronize is called;
        // without it synchronize could take the lock first and return before released is set,
        // failing the last assertion.
        held.await();
        result.synchronize();
        assertTrue(released);
    }
}
