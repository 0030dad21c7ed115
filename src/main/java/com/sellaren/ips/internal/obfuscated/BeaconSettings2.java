/*
 * Subclass of AesMessage that declares only a private enum. The enum maps each kind of beacon
 * setting to the one-byte sub-ID, 0x01 to 0x04, that tells the settings apart at runtime.
 */
package com.sellaren.ips.internal.obfuscated;

public class BeaconSettings2  extends AesMessage {
    /**
     * Sub-ID to distinguish the used setting at runtime
     */
    private enum SettingType {
        IOS_WAKEUP_MESSAGE_SETTING((byte) 0x01),
        NAME_MESSAGE_STATUS((byte) 0x02),
        IBEACON_MESSAGE_STATUS((byte) 0x03),
        ROTATING_ID_SETTINGS((byte) 0x04);

        /**
         * The actual byte code
         */
        private byte code;

        /**
         * Private constructor for enum code initialization
         *
         * @param code the corresponding byte code
         */
        SettingType(byte code) {
            this.code = code;
        }
    }




}
