/*
 * The two states a loading view can show: waiting or error.
 */
package com.brabevel.core.map.widget.loading

enum class LoadingState{
    WAITING,
    ERROR
}
