/*
 * Two device operating systems; the constants carry no JSON name annotations.
 */
package com.sellaren.ips.internal.lib.dto;

public enum DeviceOsDto {
    ANDROID,
    IOS
}
