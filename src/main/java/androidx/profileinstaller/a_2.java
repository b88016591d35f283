package androidx.profileinstaller;

/**
 * Stores the three values so the call can run later on whichever thread executes this Runnable.
 */
public final class a_2 implements Runnable {
    public final DeviceProfileWriter b;
    public final int c;
    public final Object d;
    
    public a_2(DeviceProfileWriter param1DeviceProfileWriter, int param1Int, Object param1Object) {
      this.b = param1DeviceProfileWriter;
      this.c = param1Int;
      this.d = param1Object;
    }
    
    @Override
    public final void run() {
      Object object = this.d;
      b.b.b(this.c, object);
    }
}
