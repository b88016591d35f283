package androidx.navigation.common;

public final class R {
  public static final class attr {}
  
  public static final class styleable {
    public static final int[] a = { 
      0x010100d0, 0x7f040188, 0x7f0401c8, 0x7f0401d5, 0x7f040293, 0x7f0403bd, 0x7f0403be, 0x7f0403bf, 
      0x7f0403c0, 0x7f0403c1, 0x7f0403ef
    };
    
    public static final int[] b = { 
      0x01010003, 0x010101ed, 0x7f040041, 0x7f04038e
    };
    
    public static final int[] c = { 
      0x010104ee, 0x7f040002, 0x7f040347, 0x7f040529
    };
    
    public static final int[] d = { 
      0x7f040443
    };
    
    public static final int[] e = { 
      0x01010001, 0x010100d0, 0x7f0403f5
    };
  }
}
