/*
 * Integer constants for application lifecycle states. They are used as a source-only annotation on
 * int values, so the annotation is discarded at compile time.
 */
package com.brabevel.core.management.models;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AppState {
  int UNKNOWN = 0;
  int LAUNCHING = 1;
  int ACTIVE = 2;
  int INACTIVE = 3;
  int LEAVING_ACTIVE = 4;
  int ENTERING_ACTIVE = 5;
  int WILL_TERMINATE = 6;
  int APP_VISIBLE_BEFORE_FOCUS = 7;
  int APP_VISIBLE_LOST_FOCUS = 8;
}
