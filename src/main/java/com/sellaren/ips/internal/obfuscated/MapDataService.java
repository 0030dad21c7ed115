/*
 * Loads the network map for a map key: it asks the repository to download the map file, picks a
 * reader by the file's extension, and returns the base sub-map of the building map that reader
 * produced. The error handler is passed to the loader used for the "sln" and "slr" formats.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.io.FilesKt;

import java.io.File;

public final class MapDataService implements ResourceLoader {
   private final MapRepository mapFileResolver;
   private final ErrorEventHandler grayLogger;

   @Override
   public NetworkMap loadMap(String mapKey) throws MapLoadException, EventException, JsonException {
      Intrinsics.checkParameterIsNotNull(mapKey, "mapKey");
      File slnrMap = this.mapFileResolver.downloadMap(mapKey, MapVersionEntry.MapType.SLNR);
      BuildingMap buildingMap;
      // The map format is chosen by the file extension.
      String extension = FilesKt.getExtension(slnrMap);
      // The case labels are String hash codes of the extensions, and the equals checks keep other
      // extensions with the same hash out.
      switch(extension.hashCode()) {
      case 109535542:
         if (extension.equals("slrt1")) {
            // The "slrt1" format is read as an archive rather than through the loader used below.
            buildingMap = (new RadioMapArchive(slnrMap)).getBuildingMap();
            Intrinsics.checkExpressionValueIsNotNull(buildingMap, "buildingMap");
            return buildingMap.getBaseSubMap();
         }
         break;
      case 113973:
         if (extension.equals("sln")) {
            // "sln" and "slr" files go through the same checked loader.
            buildingMap = (new SlrMapLoader(this.grayLogger)).readMapChecked(slnrMap);
            Intrinsics.checkExpressionValueIsNotNull(buildingMap, "buildingMap");
            return buildingMap.getBaseSubMap();
         }
         break;
      case 113977:
         if (extension.equals("slr")) {
            buildingMap = (new SlrMapLoader(this.grayLogger)).readMapChecked(slnrMap);
            Intrinsics.checkExpressionValueIsNotNull(buildingMap, "buildingMap");
            return buildingMap.getBaseSubMap();
         }
      }

      // Any other extension, including a file with no extension, ends in an
      // IllegalArgumentException without a message.
      throw new IllegalArgumentException();
   }

   public MapDataService(MapRepository mapHandler, ErrorEventHandler grayLogger) {
      Intrinsics.checkParameterIsNotNull(mapHandler, "mapHandler");
      Intrinsics.checkParameterIsNotNull(grayLogger, "grayLogger");
      this.mapFileResolver = mapHandler;
      this.grayLogger = grayLogger;
   }
}
