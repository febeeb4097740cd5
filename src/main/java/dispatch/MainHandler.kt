/*
 * Supplies a main-thread coroutine dispatcher backed by an asynchronous Handler; if building it
 * throws, mainDispatcher is null.
 */
package dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandler {

  val mainDispatcher: HandlerDispatcher? = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

  /**
   * On API 28 and up this calls Handler.createAsync by reflection. Below that it tries the
   * constructor that takes a looper, a callback and an async flag, and it falls back to a plain
   * Handler if that constructor is absent or async is false.
   */
  fun createHandler(looper: Looper, async: Boolean): Handler {
    if (async) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
      }
      try {
        return Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType).newInstance(looper, null, true)
      } catch (e: NoSuchMethodException) {
        // Fall back to the plain constructor.
      }
    }

    return Handler(looper)
  }

  @Volatile
  private var choreographer : Choreographer? = null
}
