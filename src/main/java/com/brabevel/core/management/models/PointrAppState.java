/*
 * Integer constants for the app's foreground or background state; 0 stands for unknown.
 */
package com.brabevel.core.management.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PointrAppState {
  int UNKNOWN = 0;
  int LAUNCHING = 1;
  int FOREGROUND = 2;
  int BACKGROUND = 3;
}
