/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): latitude and longitude to
 * facility coordinates, in the plainest form: the point projected on the facility's top edge (x)
 * and left edge (y), each edge running from 0 to 1.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.geofence.LatLon;
import com.brabevel.core.util.GeometryUtils;
import com.brabevel.core.util.Point2D;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GeometryUtils.class, isInAndroidSdk = false)
public class ShadowGeometryUtils {
    private static float along(LatLon point, LatLon from, LatLon to) {
        double edgeLat = to.getLatitude() - from.getLatitude();
        double edgeLon = to.getLongitude() - from.getLongitude();
        double pointLat = point.getLatitude() - from.getLatitude();
        double pointLon = point.getLongitude() - from.getLongitude();
        return (float) ((pointLat * edgeLat + pointLon * edgeLon) / (edgeLat * edgeLat + edgeLon * edgeLon));
    }

    @Implementation
    protected static Point2D getPointr2DCoordinatesFromLatLng0(LatLon currentLatLng, LatLon topLeft, LatLon topRight, LatLon bottomLeft) {
        return new Point2D(along(currentLatLng, topLeft, topRight), along(currentLatLng, topLeft, bottomLeft));
    }
}
