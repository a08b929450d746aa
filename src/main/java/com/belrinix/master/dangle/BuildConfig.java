package com.belrinix.master.dangle;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
