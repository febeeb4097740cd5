/*
 * Checks that a block dispatched from another thread through MainHandler's main dispatcher runs on
 * the main looper.
 */
package dispatch;

import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import kotlin.coroutines.EmptyCoroutineContext;

@RunWith(RobolectricTestRunner.class)
public class MainHandlerTest {

    @Test
    public void dispatcherRunsWorkOnTheMainLooper() throws Exception {
        // A one-element array, so the lambda can set the result.
        Looper[] ranOn = {null};
        Thread worker = new Thread(() -> MainHandler.INSTANCE.getMainDispatcher()
                .dispatch(EmptyCoroutineContext.INSTANCE, () -> ranOn[0] = Looper.myLooper()));
        worker.start();
        worker.join();
        // This runs the tasks queued on the main looper, and it comes after the join so the
        // dispatch call has already finished.
        ShadowLooper.idleMainLooper();
        assertSame(Looper.getMainLooper(), ranOn[0]);
    }
}
