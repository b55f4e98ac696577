/*
 * Holds the app's messaging permission name as a compile-time constant.
 */
package com.sytavio;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sytavio.permission.C2D_MESSAGE";
  }
}
