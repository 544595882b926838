/*
 * Holds the custom permission name used for JPush message delivery as a constant.
 */
package com.dordavex.mainmodule;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.dordavex.qiya.driver.permission.JPUSH_MESSAGE";
  }
}
