/*
 * Constant ids, zero through four, that data binding uses to name bindable variables.
 */
package com.mividor.sprayer;

public class BR {
  public static final int _all = 0;

  public static final int isGuest = 1;

  public static final int item = 2;

  public static final int job = 3;

  public static final int titleMessage = 4;
}
