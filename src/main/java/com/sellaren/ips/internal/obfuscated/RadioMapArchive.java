/*
 * Reads a radio map packed as a zip archive and serves its parts through lazily loaded properties:
 * the building map with its network graph, the quantity container, radio link infos, radio ids per
 * link and settings. Each loader opens its own ZipFile, reads one entry, and closes both the
 * stream and the file before returning, so no handle stays open between calls. The lazies use
 * LazyThreadSafetyMode.NONE, so each property must first be read from one thread at a time.
 * Loading radio ids per link pulls in the quantity container, and loading the building map pulls
 * in the network graph. Three caching loaders turn raw ints from the binary entries into LinkId,
 * OrderedInt and FloorNumber objects.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import com.koloboke.collect.map.hash.HashIntObjMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.io.ByteStreamsKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.Pair;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class RadioMapArchive implements RadioDataReader {
    /**
     * Kotlin property metadata for the five lazy properties, in the order buildingMap,
     * quantityContainerCore, radioLinkInfos, radioIdsByLink, settings; each getter indexes this
     * array by that position.
     */
    static final KProperty[] propertyRefs = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RadioMapArchive.class), "buildingMap", "getBuildingMap()Lcom/senionlab/slutilities/networkmap/BuildingMap;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RadioMapArchive.class), "quantityContainerCore", "getQuantityContainer()Lcom/senionlab/slutilities/radiomap/type/QuantityContainerCore;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RadioMapArchive.class), "radioLinkInfos", "getRadioLinkInfos()Lcom/koloboke/collect/map/hash/HashIntObjMap;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RadioMapArchive.class), "radioIdsByLink", "getRadioIdsByLink()Lcom/koloboke/collect/map/hash/HashIntObjMap;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RadioMapArchive.class), "settings", "getSettings()Lcom/senionlab/slutilities/util/Settings;"))};
    private final File dataFile;
    /**
     * Each lazy runs its supplier once and keeps the result; if the supplier throws, nothing is
     * stored and the next access loads again.
     */
    private final Lazy buildingMap = LazyKt.lazy(LazyThreadSafetyMode.NONE, new BuildingMapSupplier());
    private final Lazy quantityContainerCore = LazyKt.lazy(LazyThreadSafetyMode.NONE, new QuantityCoreSupplier());
    private final Lazy radioLinkInfos = LazyKt.lazy(LazyThreadSafetyMode.NONE, new RadioLinkInfosSupplier());
    private final Lazy radioIdsByLink = LazyKt.lazy(LazyThreadSafetyMode.NONE, new RadioIdsByLinkSupplier());
    private final Lazy settings = LazyKt.lazy(LazyThreadSafetyMode.NONE, new SettingsSupplier());
    /**
     * radioIdCache yields LinkId, linkIdCache yields OrderedInt and radioLinkCache yields
     * FloorNumber, as fixed by the factories passed in the constructor; only radioIdCache is
     * exposed, through getLinkLoader.
     */
    private final CachingLoader<LinkId> radioIdCache;
    private final CachingLoader<OrderedInt> linkIdCache;
    private final CachingLoader<FloorNumber> radioLinkCache;

    public RadioMapArchive(File file) {
        // Rejects a null file at once; the archive itself is not opened until a property is first
        // read.
        Intrinsics.checkNotNullParameter(file, "slrt1File");
        this.dataFile = file;
        this.radioIdCache = new CachingLoader<>(RadioIdFactory.instance);
        this.linkIdCache = new CachingLoader<>(LinkIdFactory.instance);
        this.radioLinkCache = new CachingLoader<>(RadioLinkFactory.instance);
    }

    private final BuildingMap loadBuildingMap() {
        // loadNetworkCore, called below, opens a second ZipFile on the same data file while this
        // one is still open.
        ZipFile openZipFile = openZipFile();
        // Holds the primary failure so that closeFinally can attach any close error to it as
        // suppressed; the inner stream closes before the zip file. Every loader below follows this
        // pattern.
        Throwable th2 = null;
        try {
            BufferedInputStream b = (BufferedInputStream) ZipEntries.openEntry(openZipFile, "building-map.json").getSecond();
            Throwable th3 = null;
            try {
                BuildingMap loadStream = BuildingMap.loadStream(b, true);
                loadStream.setNetwork(loadNetworkCore());
                Intrinsics.checkNotNullExpressionValue(loadStream, "buildingMap");
                Intrinsics.checkNotNullExpressionValue(loadStream, "zipFile.getEntryAndStrea…dingMap\n                }");
                return loadStream;
            } catch (Throwable th4) {
                th3 = th4;
                throw sneakyThrow(th4);
            } finally {
                CloseableKt.closeFinally(b, th3);
            }
        } catch (Throwable th5) {
            th2 = th5;
            throw sneakyThrow(th5);
        } finally {
            CloseableKt.closeFinally(openZipFile, th2);
        }
    }

    private final Settings loadSettings() {
        ZipFile openZipFile = openZipFile();
        Throwable th2 = null;
        try {
            BufferedInputStream b = (BufferedInputStream) ZipEntries.openEntry(openZipFile, "settings.json").getSecond();
            Throwable th3 = null;
            try {
                // Reads the whole entry as UTF-8 text before handing the string to the settings
                // JSON converter.
                Settings a = ((Settings.SettingsSerializer) null).fromJson(TextStreamsKt.readText((Reader) new InputStreamReader(b, Charsets.UTF_8)));
                return a;
            } catch (Throwable th4) {
                th3 = th4;
                throw sneakyThrow(th4);
            } finally {
                CloseableKt.closeFinally(b, th3);
            }
        } catch (Throwable th5) {
            th2 = th5;
            throw sneakyThrow(th5);
        } finally {
            CloseableKt.closeFinally(openZipFile, th2);
        }
    }

    /**
     * Decodes network-core.bin with a ByteBuffer in its default big-endian order: a link record
     * takes 21 bytes (4+1+8+4+4) and a node record takes 33 bytes (4+1+8+8+8+4).
     */
    private final NetworkGraphCore loadNetworkCore() {
        ZipFile openZipFile = openZipFile();
        Throwable th2 = null;
        try {
            Pair openEntry = ZipEntries.openEntry(openZipFile, "network-core.bin");
            ZipEntry c2 = (ZipEntry) openEntry.getFirst();
            BufferedInputStream b = (BufferedInputStream) openEntry.getSecond();
            Throwable th3 = null;
            try {
                // The entry's size only sets the initial buffer size; readBytes still reads the
                // stream to its end.
                ByteBuffer wrap = ByteBuffer.wrap(ByteStreamsKt.readBytes(b, (int) c2.getSize()));
                Intrinsics.checkNotNullExpressionValue(wrap, "bb");
                // Links: count, then id, type, length, start node and end node per link
                int i = wrap.getInt();
                // Keyed by LinkId; a repeated link id keeps the last record.
                HashMap hashMap = new HashMap(i);
                for (int i2 = 0; i2 < i; i2++) {
                    // Link ids come from getLinkLoader, while the endpoints and the node ids below
                    // both come from linkIdCache, so each link's endpoints are built by the same
                    // loader as the node map's keys.
                    LinkId linkId = (LinkId) getLinkLoader().get(wrap.getInt());
                    LinkType fromCode = LinkType.fromCode(wrap.get());
                    double d = wrap.getDouble();
                    OrderedInt orderedInt = this.linkIdCache.get(wrap.getInt());
                    OrderedInt orderedInt2 = this.linkIdCache.get(wrap.getInt());
                    // Example: the bytes 00000007, 02, an eight-byte 12.5, 00000003, 00000009 give
                    // link 7 of type code 2 and length 12.5, running from node 3 to node 9.
                    hashMap.put(linkId, new CoreLink(linkId, orderedInt, orderedInt2, d, fromCode));
                }
                // Nodes: count, then id, type, x, y, z and floor per node
                int i3 = wrap.getInt();
                HashMap hashMap2 = new HashMap(i3);
                for (int i4 = 0; i4 < i3; i4++) {
                    OrderedInt orderedInt3 = this.linkIdCache.get(wrap.getInt());
                    EntranceType fromCode2 = EntranceType.fromCode(wrap.get());
                    double x = wrap.getDouble();
                    double y = wrap.getDouble();
                    double z = wrap.getDouble();
                    FloorNumber floorNumber = (FloorNumber) this.radioLinkCache.get(wrap.getInt());
                    // The floor is read last in the record but goes into the position together
                    // with x, y and z.
                    Position2 position = new Position2(x, y, z, floorNumber);
                    hashMap2.put(orderedInt3, new NodeCore(orderedInt3, position, fromCode2));
                }
                // Bytes after the last node record are left unread; a truncated entry throws
                // BufferUnderflowException, which is rethrown after both closes.
                NetworkGraphCore networkGraphCore = new NetworkGraphCore(hashMap2, hashMap);
                return networkGraphCore;
            } catch (Throwable th4) {
                th3 = th4;
                throw sneakyThrow(th4);
            } finally {
                CloseableKt.closeFinally(b, th3);
            }
        } catch (Throwable th5) {
            th2 = th5;
            throw sneakyThrow(th5);
        } finally {
            CloseableKt.closeFinally(openZipFile, th2);
        }
    }

    private final QuantityContainerCore loadQuantityContainerCore() {
        ZipFile openZipFile = openZipFile();
        Throwable th2 = null;
        try {
            BufferedInputStream b = (BufferedInputStream) ZipEntries.openEntry(openZipFile, "quantities.json").getSecond();
            Throwable th3 = null;
            try {
                // The container read here is the one loadRadioIdsByLink uses to turn serialization
                // ids back into identities.
                QuantityContainerCore readObjectFromStream = (QuantityContainerCore) new QuantityContainerCore.Builder().readValue(b);
                Intrinsics.checkNotNullExpressionValue(readObjectFromStream, "QuantityContainerCore.Bu….readObjectFromStream(it)");
                QuantityContainerCore quantityContainerCore2 = readObjectFromStream;
                Intrinsics.checkNotNullExpressionValue(quantityContainerCore2, "zipFile.getEntryAndStrea…mStream(it)\n            }");
                return quantityContainerCore2;
            } catch (Throwable th4) {
                th3 = th4;
                throw sneakyThrow(th4);
            } finally {
                CloseableKt.closeFinally(b, th3);
            }
        } catch (Throwable th5) {
            th2 = th5;
            throw sneakyThrow(th5);
        } finally {
            CloseableKt.closeFinally(openZipFile, th2);
        }
    }

    private final HashIntObjMap<RadioLinkInfo> loadRadioLinkInfos() {
        ZipFile openZipFile = openZipFile();
        Throwable th2 = null;
        try {
            BufferedInputStream b = (BufferedInputStream) ZipEntries.openEntry(openZipFile, "radio-link-infos.bin").getSecond();
            Throwable th3 = null;
            try {
                // Reads the whole entry into memory and assembles big-endian fields by hand,
                // masking each byte with 255 so that it does not sign-extend.
                byte[] a = ByteStreamsKt.readBytes(b);
                // Big-endian link count, then 14-byte records: int id, short, double
                int i = ((a[0] & 255) << 24) + ((a[1] & 255) << 16) + ((a[2] & 255) << 8) + ((a[3] & 255) << 0);
                // Sized from the header count; a duplicate link id overwrites the earlier record,
                // and a count larger than the records present reads past the array and throws
                // ArrayIndexOutOfBoundsException.
                HashIntObjMap<RadioLinkInfo> d = ObjectFactories.IntObjMapFactoryHolder.factory().newMutableMap(i);
                Intrinsics.checkNotNullExpressionValue(d, "Koloboke.HashIntObjMaps.…<RadioLinkInfo>(numLinks)");
                int i2 = 0;
                while (i2 < i) {
                    // Record i starts at 4 + 14 * i; for i = 2 that is byte 32, with the short at
                    // byte 36 and the double at byte 38.
                    int i3 = 4 + (i2 * 14);
                    int i4 = ((a[i3] & 255) << 24) + ((a[i3 + 1] & 255) << 16) + ((a[i3 + 2] & 255) << 8) + ((a[i3 + 3] & 255) << 0);
                    int i5 = i3 + 4;
                    // The cast keeps the low 16 bits as a signed value, so the bytes FF FF read as
                    // -1.
                    short s = (short) (((a[i5] & 255) << 8) + ((a[i5 + 1] & 255) << 0));
                    int i6 = i5 + 2;
                    // The eight bytes are built into a long with 255L masks and then reinterpreted
                    // as a double by Double.longBitsToDouble.
                    d.put(i4, new RadioLinkInfo(i4, s, Double.longBitsToDouble(((a[i6] & 255L) << 56) + ((a[i6 + 1] & 255L) << 48) + ((a[i6 + 2] & 255L) << 40) + ((a[i6 + 3] & 255L) << 32) + ((a[i6 + 4] & 255L) << 24) + ((a[i6 + 5] & 255L) << 16) + ((a[i6 + 6] & 255L) << 8) + ((a[i6 + 7] & 255L) << 0))));
                    i2++;
                }
                return d;
            } catch (Throwable th4) {
                th3 = th4;
                throw sneakyThrow(th4);
            } finally {
                CloseableKt.closeFinally(b, th3);
            }
        } catch (Throwable th5) {
            th2 = th5;
            throw sneakyThrow(th5);
        } finally {
            CloseableKt.closeFinally(openZipFile, th2);
        }
    }

    private final HashIntObjMap<List<BeaconIdentity>> loadRadioIdsByLink() {
        ZipFile openZipFile = openZipFile();
        Throwable th2 = null;
        try {
            BufferedInputStream b = (BufferedInputStream) ZipEntries.openEntry(openZipFile, "radio-ids-by-links.bin").getSecond();
            Throwable th3 = null;
            try {
                // Reads the whole entry into memory; i is the read cursor and starts just past the
                // four-byte header.
                byte[] a = ByteStreamsKt.readBytes(b);
                int i = 4;
                // Big-endian link count, then per link: int id, short count, count shorts of serialization ids
                HashIntObjMap<List<BeaconIdentity>> e = ObjectFactories.IntObjMapFactoryHolder.factory().newMutableMap(((a[0] & 255) << 24) + ((a[1] & 255) << 16) + ((a[2] & 255) << 8) + ((a[3] & 255) << 0));
                Intrinsics.checkNotNullExpressionValue(e, "Koloboke.HashIntObjMaps.…st<QuantityId>>(numLinks)");
                // Each record takes 6 + 2n bytes for n ids; for example, link 5 with two ids moves
                // i from 4 to 14.
                while (i < a.length) {
                    int i2 = i + 1;
                    // i2 is one past the id's first byte, so the id spans a[i] to a[i2 + 2] and i4
                    // lands on the count.
                    int i3 = ((a[i] & 255) << 24) + ((a[i2] & 255) << 16) + ((a[i2 + 1] & 255) << 8) + ((a[i2 + 2] & 255) << 0);
                    int i4 = i2 + 3;
                    short s = (short) (((a[i4] & 255) << 8) + ((a[i4 + 1] & 255) << 0));
                    i = i4 + 2;
                    ArrayList arrayList = new ArrayList(s);
                    int i5 = 0;
                    while (i5 < s) {
                        short s2 = (short) (((a[i] & 255) << 8) + ((a[i + 1] & 255) << 0));
                        i += 2;
                        // The first pass through here loads quantities.json; each short becomes a
                        // SerializationId that the quantity container resolves to its identity.
                        arrayList.add(getQuantityContainer().lookupQuantity(new SerializationId(s2)));
                        i5++;
                    }
                    // A repeated link id replaces the earlier list.
                    e.put(i3, arrayList);
                }
                return e;
            } catch (Throwable th4) {
                th3 = th4;
                throw sneakyThrow(th4);
            } finally {
                CloseableKt.closeFinally(b, th3);
            }
        } catch (Throwable th5) {
            th2 = th5;
            throw sneakyThrow(th5);
        } finally {
            CloseableKt.closeFinally(openZipFile, th2);
        }
    }

    private final ZipFile openZipFile() {
        try {
            // Opens a new read-only handle on each call, which the caller's finally block closes;
            // an IOException from opening escapes unchecked.
            return new ZipFile(this.dataFile, ZipFile.OPEN_READ);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public BuildingMap getBuildingMap() {
        Lazy lazy = this.buildingMap;
        KProperty kProperty = propertyRefs[0];
        // The first call runs loadBuildingMap, and with it loadNetworkCore; later calls return the
        // cached map.
        return (BuildingMap) lazy.getValue();
    }

    @Override
    public Settings getSettings() {
        Lazy lazy = this.settings;
        KProperty kProperty = propertyRefs[4];
        // The first call reads settings.json; later calls return the cached value.
        return (Settings) lazy.getValue();
    }

    @Override
    public QuantityContainerCore getQuantityContainer() {
        Lazy lazy = this.quantityContainerCore;
        KProperty kProperty = propertyRefs[1];
        // The container is also loaded, if it is not loaded yet, by the first getRadioIdsByLink
        // call and by each getLevelReader call.
        return (QuantityContainerCore) lazy.getValue();
    }

    @Override
    public CachingLoader<LinkId> getLinkLoader() {
        // Created eagerly in the constructor, so every call returns the same loader.
        return this.radioIdCache;
    }

    @Override
    public HashIntObjMap<RadioLinkInfo> getRadioLinkInfos() {
        Lazy lazy = this.radioLinkInfos;
        KProperty kProperty = propertyRefs[2];
        // The first call decodes radio-link-infos.bin; getLevelReader also forces this load.
        return (HashIntObjMap) lazy.getValue();
    }

    @Override
    public HashIntObjMap<List<BeaconIdentity>> getRadioIdsByLink() {
        Lazy lazy = this.radioIdsByLink;
        KProperty kProperty = propertyRefs[3];
        // The first call decodes radio-ids-by-links.bin and loads the quantity container on the
        // way.
        return (HashIntObjMap) lazy.getValue();
    }

    @Override
    public RadioLevelReader getLevelReader() {
        // Builds a new reader on each call; arguments are evaluated left to right, so the quantity
        // container loads before the radio link infos.
        return new RadioLevelFileReader(this.dataFile, getQuantityContainer(), getRadioLinkInfos());
    }

    /** Rethrows the given throwable without declaring it as a checked exception. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable propagates unchanged; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /** Loads the building map on first access. */
    private final class BuildingMapSupplier extends Lambda implements Function0 {
        BuildingMapSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            return loadBuildingMap();
        }
    }

    /** Loads the quantity container on first access. */
    private final class QuantityCoreSupplier extends Lambda implements Function0 {
        QuantityCoreSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            return loadQuantityContainerCore();
        }
    }

    /** Loads the radio link infos on first access. */
    private final class RadioLinkInfosSupplier extends Lambda implements Function0 {
        RadioLinkInfosSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            return loadRadioLinkInfos();
        }
    }

    /** Loads the radio ids per link on first access. */
    private final class RadioIdsByLinkSupplier extends Lambda implements Function0 {
        RadioIdsByLinkSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            return loadRadioIdsByLink();
        }
    }

    /** Loads the settings on first access. */
    private final class SettingsSupplier extends Lambda implements Function0 {
        SettingsSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            return loadSettings();
        }
    }
}
