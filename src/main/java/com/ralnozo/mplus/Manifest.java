package com.ralnozo.mplus;

public final class Manifest {
  public static final class permission {
    /**
     * Uses the application id com.ralnozo.mplustg, not the Java package com.ralnozo.mplus.
     */
    public static final String JPUSH_MESSAGE = "com.ralnozo.mplustg.permission.JPUSH_MESSAGE";
  }
}
