/*
 * Callback interface with one method, onLaidOut, that takes no arguments.
 */
package com.jalralio.tileview.view;

public interface ViewDrawingCallbacks {
    void onLaidOut();
}
