/*
 * Serves one radio's levels from the byte block that RadioLevelFileReader builds. bufferIndex
 * gives each link's block offset, and levels follow a 6-byte header as big-endian 16-bit values
 * divided by 100. getLevelAt maps a distance along a link onto the point grid from RadioLinkInfo
 * and interpolates linearly between neighbours. It returns -150 for anything outside the data.
 * getMaxLevel scans a link's raw values.
 */
package com.sellaren.ips.internal.obfuscated;
import com.koloboke.collect.map.IntIntMap;

import java.nio.ByteBuffer;
import java.util.BitSet;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class RadioLevelTable implements RadioLevels {
    private final IntIntMap bufferIndex;
    private final BitSet links;
    private final Map<Integer, RadioLinkInfo> radioLinkInfos;
    /**
     * Tolerance that lets distances a hair below 0, or past the last point, still hit the end
     * points.
     */
    private final double epsilon;
    private final double noSignalLevel;
    private final ByteBuffer buffer;

    public RadioLevelTable(byte[] radioLevelsBytes,
                              IntIntMap bufferIndex,
                              BitSet links,
                              Map<Integer, RadioLinkInfo> radioLinkInfos) {
        Intrinsics.checkNotNullParameter(radioLevelsBytes, "radioLevelsBytes");
        Intrinsics.checkNotNullParameter(bufferIndex, "bufferIndex");
        Intrinsics.checkNotNullParameter(links, "links");
        Intrinsics.checkNotNullParameter(radioLinkInfos, "radioLinkInfos");
        this.bufferIndex = bufferIndex;
        this.links = links;
        this.radioLinkInfos = radioLinkInfos;
        this.epsilon = 1.0E-12D;
        this.noSignalLevel = -150.0D;
        // ByteBuffer.wrap is big-endian, matching the file layout. Reads use absolute offsets.
        ByteBuffer byteBuffer = ByteBuffer.wrap(radioLevelsBytes);
        this.buffer = byteBuffer;
    }

    private final double readLevel(int linkId, int index) {
        // Levels start after the 6-byte link header, 2 bytes each
        int base = this.bufferIndex.get(linkId) + 6;
        int bufferPos = base + index * 2;
        // A raw -7550 becomes -75.5.
        double level = buffer.getShort(bufferPos)/100.0D;
        return level;
    }

    /**
     * Unscaled value, so getMaxLevel compares shorts and divides only once.
     */
    private final short readRawLevel(int linkId, int index) {
        int base = this.bufferIndex.get(linkId) + 6;
        int bufferPos = base + index * 2;
        return buffer.getShort(bufferPos);
    }

    private final boolean isLinkAvailable(int linkId) {
        return this.bufferIndex.containsKey(linkId);
    }

    @Override
    public double getMaxLevel(int linkId) {
        RadioLinkInfo linkInfo = this.radioLinkInfos.get(linkId);
        if(linkInfo != null) {
            // Starts at the lowest short, so a link with zero points reports -327.68.
            short maxLevel = -32768;
            int numPoints = linkInfo.getNumberOfPoints();

            for (int i = 0; i < numPoints; ++i) {
                short level = this.readRawLevel(linkId, i);
                if (level > maxLevel) {
                    maxLevel = level;
                }
            }

            double result = maxLevel/100.0D;
            return result;
        } else {
            return this.noSignalLevel;
        }
    }

    /**
     * The link and its point grid come from the link info. With none, zero points, zero interval
     * or no block for the link, the result is -150.
     */
    public double getLevelAt(int linkId, double distance, boolean ignoreErrorLevels) {
        RadioLinkInfo linkInfo = this.radioLinkInfos.get(linkId);
        if(linkInfo != null) {
            int numPoints = linkInfo.getNumberOfPoints();
            double interval = linkInfo.getDistanceInterval();
            int maxPoints = numPoints - 1;
            // For example, 5 points at interval 2.0 give maxPoints 4 and maxDistance 8.0.
            double maxDistance = (double)maxPoints*interval;
            double indexDbl = distance/interval;
            // Computed before the checks. With interval 0 it is infinite or NaN, but the interval
            // check returns before it is used.
            int index = (int)Math.floor(indexDbl);
            if(numPoints != 0) {
                if(interval == 0.0D) {
                    return this.noSignalLevel;
                }

                if(!this.isLinkAvailable(linkId)) {
                    return this.noSignalLevel;
                }

                double epsilon = this.epsilon;
                // Clearly negative distances have no signal.
                if(distance < -epsilon) {
                    return this.noSignalLevel;
                }

                // Distances from -1e-12 up to 0 read the first point.
                if(distance <= 0 || index <= -1) {
                    return this.readLevel(linkId, 0);
                }

                // More than epsilon past the last point has no signal.
                if(distance > epsilon + maxDistance) {
                    return this.noSignalLevel;
                }

                // index below maxPoints keeps index + 1 in range; distances at or past maxDistance
                // fall through to the last point.
                if(!(distance >= maxDistance) && index < maxPoints) {
                    double level = this.readLevel(linkId, index);
                    double nextLevel = this.readLevel(linkId, index + 1);
                    // Distance 3.0 at interval 2.0 gives indexDbl 1.5, index 1 and fraction 0.5.
                    double fraction = indexDbl - (double)index;
                    // A zero fraction returns the stored point as is, even a no-signal value.
                    // Otherwise a neighbour at or below -150 gives -150 unless ignoreErrorLevels,
                    // in which case it is blended in.
                    if(fraction <= 0.0D) {
                        return level;
                    } else if(fraction >= 1.0D) {
                        return nextLevel;
                    } else if(!ignoreErrorLevels && (level <= this.noSignalLevel || nextLevel <= this.noSignalLevel)) {
                        return this.noSignalLevel;
                    }

                    double remainder = 1.0D - fraction;
                    // For example, -70 and -80 at fraction 0.5 give -75.
                    fraction = remainder * level + nextLevel * fraction;
                    return fraction;
                }

                // For example, distance 8.0, or up to 8.0 plus epsilon, reads point 4.
                return this.readLevel(linkId, maxPoints);
            } else {
                return this.noSignalLevel;
            }
        } else {
            return this.noSignalLevel;
        }
    }

    @Override
    public double getLevelAt(LinkId linkId, double distance, boolean ignoreErrorLevels) {
        Intrinsics.checkNotNullParameter(linkId, "linkId");
        return this.getLevelAt(linkId.getLinkNumber(), distance, ignoreErrorLevels);
    }

    @Override
    public BitSet getLinks() {
        // The shared set itself; BufferedRadioSource clones it before clearing bits.
        return this.links;
    }
}
