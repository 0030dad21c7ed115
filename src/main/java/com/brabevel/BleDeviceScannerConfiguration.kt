package com.brabevel

/**
 * Defines the values from device configuration.
 */
data class BleDeviceScannerConfiguration(
  val uuidBeacon: String,
  val uuidService: String,
  val uuidCharDeviceId: String,
  val uuidCharRssiAtOneMeter: String,
  var scanDuration: Float,
  var silenceDuration: Float,
  var sanityCycleThreshold: Int,
  val gattConnectionReadFailureCount: Int,
  val gattServiceDiscoveryFailureCount: Int
)
