/*
 * Splits a raw advertising scan record into its length-prefixed structures and turns each one into
 * a typed AdField. parseScanRecord walks the bytes and hands each structure, type byte first, to
 * parseAdField. parseAdField tries a fixed chain of type checks and takes the first one that
 * matches. Manufacturer structures go on to the companion, which branches on the two-byte company
 * id. The key map given at construction is shared by both frame parsers, and the result holds one
 * entry for each structure that fits inside the record.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdFieldParser {
    public static final Companion companion = new Companion(null);
    /**
     * Both frame parsers are built over the same key map instance, so they see the same keys.
     */
    private final SellarenFrameParser keyStorageFirst;
    private final SellarenServiceDataParser keyStorageSecond;

    public AdFieldParser() {
        this(null, 1, null);
    }

    /**
     * When bit 0 of defaultMask is set, keyStorage is replaced by a new empty HashMap. The
     * no-argument constructor passes mask 1, so it always starts with no keys.
     */
    public AdFieldParser(Map keyStorage, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? (Map) new HashMap<>() : keyStorage);
    }

    public AdFieldParser(Map<Integer, ? extends SensorKey> keyStorage) {
        Intrinsics.checkNotNullParameter(keyStorage, "keyStorage");
        keyStorageFirst = new SellarenFrameParser((Map) keyStorage);
        keyStorageSecond = new SellarenServiceDataParser((Map) keyStorage);
    }

    /**
     * Returns the structures in record order. A zero length byte stops the walk, which is how
     * padding after the last structure ends it. A structure whose declared length runs past the
     * end of the array is skipped rather than truncated, and because i then passes the end, the
     * loop ends as well.
     */
    public final List<AdField> parseScanRecord(byte[] scanRecord) {
        Intrinsics.checkNotNullParameter(scanRecord, "scanRecord");
        List<AdField> scanRecords = (List) new ArrayList<>();
        int i = 0;
        // Each AD structure is a length byte followed by that many bytes of type and data
        while (i < scanRecord.length) {
            byte fieldLength = scanRecord[i];
            // Masking makes the length unsigned, so a byte of 0x80 gives 128 and never a negative
            // step.
            int nextFieldOffset = fieldLength & 0xFF;
            if (nextFieldOffset <= 0) {
                break;
            }
            // The step covers the length byte itself plus the structure. Example: a record 02 01
            // 06 at i = 0 gives length 2 and data = {01, 06}, and i moves to 3.
            int nextFieldOffset2 = nextFieldOffset + 1;
            if (nextFieldOffset2 + i <= scanRecord.length) {
                byte[] data = Arrays.copyOfRange(scanRecord, i + 1, nextFieldOffset2 + i);
                Intrinsics.checkNotNullExpressionValue(data, "Arrays.copyOfRange(scanR\u2026+ 1, i + nextFieldOffset)");
                scanRecords.add(parseAdField(data));
            }
            i += nextFieldOffset2;
        }
        return scanRecords;
    }

    /**
     * data always has at least one byte, its type, because parseScanRecord only calls this with a
     * non-zero length. The first matching check wins, so order matters where types share a byte: a
     * structure that EddystoneUidAdField accepts also has type byte 22 and would otherwise be
     * caught by the ServiceData16BitAdField branch.
     */
    private final AdField parseAdField(byte[] data) {
        if (FlagsAdField.isFlags(data)) {
            FlagsAdField flags = FlagsAdField.parseFlags(data);
            Intrinsics.checkNotNullExpressionValue(flags, "Flags.fromBytes(data)");
            return (AdField) flags;
        }
        Object parseFields;
        AdField parsedField;
        if (SellarenServiceDataParser.isValid(data)) {
            parseFields = keyStorageSecond.parse(data);
            parsedField = (AdField) parseFields;
        } else if (SellarenFrameParser.isValid(data)) {
            parseFields = keyStorageFirst.parse(data);
            parsedField = (AdField) parseFields;
        } else if (EddystoneUidAdField.companion.isEddystoneUid(data)) {
            parseFields = EddystoneUidAdField.companion.parseEddystoneUid(data);
            parsedField = (AdField) parseFields;
        } else if (ManufacturerSpecificAdField.companion.isManufacturerData(data)) {
            // This may return null, for example for the vendor id with an unknown sub-type, and
            // then ends up as an UnknownAdField below.
            parsedField = companion.parseManufacturer(data);
        } else if (CompleteLocalNameAdField.isCompleteLocalName(data)) {
            parseFields = CompleteLocalNameAdField.parseCompleteLocalName(data);
            parsedField = (AdField) parseFields;
        } else if (LocalShortenedNameAdField.isLocalShortenedName(data)) {
            parseFields = LocalShortenedNameAdField.parseLocalShortenedName(data);
            parsedField = (AdField) parseFields;
        } else if (IncompleteServiceUuids16BitAdField.isIncompleteServiceUuids16Bit(data)) {
            parseFields = IncompleteServiceUuids16BitAdField.parseIncompleteServiceUuids16Bit(data);
            parsedField = (AdField) parseFields;
        } else if (ServiceData32BitAdField.companion.isServiceData32Bit(data)) {
            parseFields = ServiceData32BitAdField.companion.parseServiceData32Bit(data);
            parsedField = (AdField) parseFields;
        } else if (TxPowerAdField.companion.isTxPower(data)) {
            parseFields = TxPowerAdField.companion.parseTxPower(data);
            parsedField = (AdField) parseFields;
        } else if (ServiceData16BitAdField.companion.isServiceData16Bit(data)) {
            parseFields = ServiceData16BitAdField.companion.parseServiceData16Bit(data);
            parsedField = (AdField) parseFields;
        } else {
            parsedField = null;
        }
        // Fields of no known type, or that failed to parse, are kept as raw data
        return parsedField != null ? parsedField : (AdField) new UnknownAdField(data);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns null when data is not manufacturer-specific. Otherwise the company id picks the
         * result. The id held by AppleManufacturerAdField goes to parseAppleOrIBeacon, and the
         * vendor id goes to parseVendorPayload, which may return null. Any other id keeps the
         * generic ManufacturerSpecificAdField.
         */
        public final AdField parseManufacturer(byte[] data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ManufacturerSpecificAdField manufacturerData = ManufacturerSpecificAdField.companion.parseManufacturerData(data);
            if (manufacturerData != null) {
                return isAppleCompanyId(manufacturerData.getManufacturerId()) ? parseAppleOrIBeacon(manufacturerData.getData()) : isVendorCompanyId(manufacturerData.getManufacturerId()) ? parseVendorPayload(manufacturerData.getData()) : (AdField) manufacturerData;
            }
            return null;
        }

        private final boolean isAppleCompanyId(byte[] manificationId) {
            // Compares only the first two id bytes against the two stored company id bytes.
            return manificationId[0] == AppleManufacturerAdField.companion2.getAppleCompanyId()[0] && manificationId[1] == AppleManufacturerAdField.companion2.getAppleCompanyId()[1];
        }

        // Manufacturer id 0x01BC, least significant byte first
        private final boolean isVendorCompanyId(byte[] manificationId) {
            return manificationId[0] == (byte) 188 && manificationId[1] == (byte) 1;
        }

        /**
         * mdData is the payload after the company id. Its first byte selects the sub-type, and
         * only the bytes after it are passed on. An empty payload, or a sub-type that matches
         * neither check, yields null.
         */
        private final AdField parseVendorPayload(byte[] mdData) {
            Object parseSellarenAdField;
            if (mdData.length < 1) {
                return null;
            }
            byte firstItem = mdData[0];
            byte[] mdData2 = Arrays.copyOfRange(mdData, 1, mdData.length);
            if (SellarenVoltageAndTemperatureAdField.isZero(firstItem)) {
                parseSellarenAdField = SellarenVoltageAndTemperatureAdField.parse(mdData2);
            } else if (!IdentifierVoltageTemperatureAdField.isIdentifierAdField(firstItem)) {
                return null;
            } else {
                parseSellarenAdField = IdentifierVoltageTemperatureAdField.parseIdentifierAdField(mdData2);
            }
            return (AdField) parseSellarenAdField;
        }

        /**
         * The first two payload bytes must be 2 and 21, and the bytes after them go to
         * parseIBeacon. If the prefix differs, or that parse returns null because there are too
         * few bytes, the whole payload, prefix included, is wrapped in an AppleManufacturerAdField
         * instead.
         */
        private final AdField parseAppleOrIBeacon(byte[] mdData) {
            if (mdData.length >= 2 && IBeaconAdField.isIBeaconPrefix(new byte[]{mdData[0], mdData[1]})) {
                IBeaconAdField iBeacon = IBeaconAdField.parseIBeacon(Arrays.copyOfRange(mdData, 2, mdData.length));
                if (iBeacon != null) {
                    return (AdField) iBeacon;
                }
            }
            return (AdField) new AppleManufacturerAdField(mdData);
        }
    }
}
