package com.belnelia.doctorstudio;

public final class Manifest {
  /**
   * Permission name strings under the com.belnelia.doctorstudio.tumor prefix.
   */
  public static final class permission {
    /** Allows an application to receive MiPush messages. */
    public static final String MIPUSH_RECEIVE = "com.belnelia.doctorstudio.tumor.permission.MIPUSH_RECEIVE";
    public static final String JPUSH_MESSAGE = "com.belnelia.doctorstudio.tumor.permission.JPUSH_MESSAGE";
  }
}
