/*
 * Reads one radio's level table at a time from a zip file that is opened lazily on the first
 * lookup and kept open until close. getRadioLevels maps the radio id to its registry uid and reads
 * entry radio-levels/ plus that uid fully into memory. It records where each link's block starts
 * and wraps bytes, index, link set and the shared link-info map in a RadioLevelTable. close only
 * closes the zip if the lazy opener has run.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import com.koloboke.collect.map.IntObjMap;
import com.koloboke.collect.map.IntIntMap;
import kotlin.Pair;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.BitSet;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class RadioLevelFileReader implements RadioLevelReader {
    /**
     * Set inside the lazy opener, so close can tell whether the zip exists without forcing it
     * open.
     */
    private boolean zipOpened;
    private final QuantityContainerCore quantityContainer;
    private final IntObjMap<RadioLinkInfo> radioLinkInfos;
    private final Lazy zipFileLazy;

    public RadioLevelFileReader(File slrt1File,
                                QuantityContainerCore quantityContainerCore,
                                IntObjMap<RadioLinkInfo> radioLinkInfos) {
        Intrinsics.checkNotNullParameter(slrt1File, "slrt1File");
        Intrinsics.checkNotNullParameter(quantityContainerCore, "quantityContainerCore");
        Intrinsics.checkNotNullParameter(radioLinkInfos, "radioLinkInfos");
        this.quantityContainer = quantityContainerCore;
        this.radioLinkInfos = radioLinkInfos;
        this.zipFileLazy = LazyKt.lazy(  (Callback) (new Callback<ZipFile>() {
            @Override
            public final ZipFile invoke(){
                try {
                    RadioLevelFileReader.this.zipOpened = true;
                    // Mode 1 is ZipFile.OPEN_READ.
                    return new ZipFile(slrt1File, 1);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // Passes checked exceptions on unchanged
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }));
    }

    private final ZipFile getZipFile2() {
        Lazy lazy = this.zipFileLazy;
        KProperty property = zipFileProperties[0];
        return (ZipFile) lazy.getValue();
    }

    @Override
    public RadioLevels getRadioLevels(BeaconIdentity radioId) {
        Intrinsics.checkNotNullParameter(radioId, "radioId");
        // The entry name uses the uid from the registry's index lookup, not the radio id itself.
        int index = this.quantityContainer.lookupIndex(radioId).getUid();
        Pair entryAndStream = ZipEntries.openEntry(this.getZipFile2(), "radio-levels/" + index);
        ZipEntry entry = (ZipEntry) entryAndStream.getFirst();
        BufferedInputStream levelReader = (BufferedInputStream) entryAndStream.getSecond();
        Closeable levelReader2 = (Closeable) levelReader;
        Throwable cause = (Throwable) null;

        RadioLevels levels;
        try {
            // The whole entry is read into memory, with its size passed as the expected length.
            byte[] radioLevelsBytes = ByteStreamsKt.readBytes((InputStream) levelReader, (int) entry.getSize());
            // First four bytes hold the link count, big-endian. Masking with 255 stops negative
            // bytes from sign-extending into higher bits.
            int subMaps = (radioLevelsBytes[0] & 255) << 24 | (radioLevelsBytes[1] & 255) << 16 | (radioLevelsBytes[2] & 255) << 8 | (radioLevelsBytes[3] & 255) << 0;
            ObjectFactories.PrimitiveMapFactoryHolder holder = (ObjectFactories.PrimitiveMapFactoryHolder) null;
            IntIntMap bufferIndex = holder.factory().newUpdatableMap(subMaps);
            Intrinsics.checkNotNullExpressionValue(bufferIndex, "Koloboke.HashIntIntMaps.\u2026newUpdatableMap(numLinks)");
            BitSet links = new BitSet();
            int pos = 4;

            // Each entry: 4-byte link id, 2-byte point count, then 2 bytes per point
            for (int i = 0; i < subMaps; ++i) {
                int linkId = (radioLevelsBytes[pos] & 255) << 24 | (radioLevelsBytes[pos + 1] & 255) << 16 | (radioLevelsBytes[pos + 2] & 255) << 8 | (radioLevelsBytes[pos + 3] & 255) << 0;
                int countPos = pos + 4;
                // 16-bit big-endian point count for this link.
                short numPoints = (short) ((radioLevelsBytes[countPos] & 255) << 8 | (radioLevelsBytes[countPos + 1] & 255) << 0);
                // Maps the link to the start of its header. RadioLevelTable adds the 6 header
                // bytes to reach the levels.
                bufferIndex.put(linkId, pos);
                links.set(linkId);
                // Skips the 6-byte header and 2 bytes per point: a block at offset 4 with 3 points
                // ends at 4 + 6 + 6 = 16, where the next starts.
                pos += 2 * numPoints + 2 * 3;
            }

            // The table keeps the whole array, count header included, so the stored offsets stay
            // absolute.
            RadioLevelTable table = new RadioLevelTable(radioLevelsBytes, bufferIndex, links, (Map) this.radioLinkInfos);
            levels = (RadioLevels) table;
        } catch (Throwable exc) {
            try {
                throw exc;
            } finally {
                // Failure path: the stream is closed with the exception before it propagates.
                CloseableUtils.closeFinally(levelReader2, exc);
            }
        }

        CloseableUtils.closeFinally(levelReader2, cause);
        return levels;
    }

    @Override
    public void close() throws IOException {
        // Without this guard, reading the lazy value would open the zip just to close it.
        if (this.zipOpened) {
            this.getZipFile2().close();
        }
    }

    static final KProperty zipFileProperties[] = new KProperty[]{(KProperty) Reflection.property1((new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RadioLevelFileReader.class), "zipFile", "getZipFile()Ljava/util/zip/ZipFile;")))};
}
