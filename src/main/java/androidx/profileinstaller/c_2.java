package androidx.profileinstaller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Three-stage chain keyed by b: 0 posts stage 1 on the main looper, 1 hands stage 2 to a
 * background executor.
 */
public final class c_2 implements Runnable {
  public final int b;
  public final Context c;

  public c_2(Context context, int paramInt) {
    this.b = paramInt;
    this.c = context;
  }

  public c_2(ProfileInstallerInitializer initializer, Context context) {
    this.b = 0;
    this.c = context;
  }

  @Override
  public final void run() {
    switch (this.b) {
      case 0: {
        // Delay the install by 5 to 6 seconds on the main looper
        Handler handler = ProfileInstallerInitializer.Handler28Impl.a(Looper.getMainLooper());
        // nextInt(1000) yields 0 to 999, so the total delay is 5000 to 5999 ms.
        int delay = new Random().nextInt(Math.max(1000, 1));
        handler.postDelayed(new c_2(this.c, 1), delay + 5000);
        return;
      }
      case 1:
        // Core size 0 with zero keep-alive lets the single worker thread end once idle.
        new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new c_2(this.c, 2));
        return;
      // Any value other than 0 or 1 performs the install.
      default:
        ProfileInstaller.b(this.c, new b(), ProfileInstaller.a, false);
        return;
    }
  }
}
