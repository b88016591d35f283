package androidx.fragment;

public final class R {
  public static final class anim {}
  public static final class animator {}
  public static final class id {}
  public static final class styleable {
    public static final int[] a = { 
      0x01010003, 0x010100d0, 0x010100d1, 0x7f0403e8
    };
    
    public static final int[] b = { 
      0x01010003, 0x010100d1
    };
  }
}
