/*
 * Wraps android.util.Log behind one static threshold shared by all calls. Each level method prints
 * only when LOG_LEVEL is strictly greater than its own constant, so raising LOG_LEVEL enables more
 * levels. setLogLevel and isActived change the threshold for every later call.
 */
package com.belrinix.sdk.utils;

import android.util.Log;

public class LogUtil {  
  /**
   * Starting at 6, above VERBOSE (5), all five levels print until changed; 0 silences every level.
   */
  private static int LOG_LEVEL = 6;  
  private static final int VERBOSE = 5;  
  private static final int DEBUG = 4;  
  private static final int INFO = 3;  
  private static final int WARN = 2;  
  private static final int ERROR = 1;  
   
  /** 
   * 设置打印级别 
   * @param isActived 
   */ 
  public static void isActived(boolean isActived) 
  {
      if (isActived) {
          // VERBOSE + 1 = 6 is the smallest value that lets v() pass its strict greater-than
          // check.
          setLogLevel(VERBOSE + 1);
      } else {
          setLogLevel(0);
      }  
  } 
  /** 
   * 设置打印级别 
   * @param level 
   */ 
  public static void setLogLevel(int level)  
  {  
      LOG_LEVEL = level;  
  }   
   
  public static void v(String tag, String msg) 
  {  
      if (LOG_LEVEL > VERBOSE)  
      {  
          Log.v(tag, msg);  
      }  
  }  
   
  public static void d(String tag, String msg)  
  {  
      if (LOG_LEVEL > DEBUG)   
      {  
         Log.d(tag, msg);  
      }  
  }  
   
   
  public static void i(String tag, String msg)  
  {  
      if (LOG_LEVEL > INFO)   
      {  
          Log.i(tag, msg);  
      }  
  }  
   
   
  public static void w(String tag, String msg)  
  {  
      if (LOG_LEVEL > WARN)   
      {  
          Log.w(tag, msg);  
      }  
  }  
   
   
  public static void e(String tag, String msg) 
  {  
      // Errors still print at LOG_LEVEL 2; only values of 1 or below suppress them.
      if (LOG_LEVEL > ERROR)   
      {  
          Log.e(tag, msg);  
      }  
  }  
}
