package com.brabevel.core.management

/**
 * Marker super-interface of every manager listener, so one advertiser can hold any of them.
 */
interface PTRListener
