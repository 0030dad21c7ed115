/*
 * Represents a point of interest whose data lives in a native object reached through the shared
 * pointer inherited from Location. Nearly every getter passes that pointer to a native method and
 * returns its result. The class also serves as a MapDrawable, supplying rotation, interaction and
 * zoom limits, and the zoom limits fall back to defaults when the native side returns null. A
 * default icon resource is chosen lazily, from the type string first and then from the name, and
 * cached in an instance field. Equality and hashing both come from the toString text, which is
 * built from the native getters.
 */
package com.brabevel.core.dataaccess.models.poi;

import com.brabevel.StringNormalizer;
import com.brabevel.core.R;
import com.brabevel.core.map.ui.MapDrawable;
import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Poi extends Location implements MapDrawable, Serializable {

    /**
     * Sentinel returned by both lookup methods when no keyword matches; getDefaultPoiImage
     * replaces it with the generic icon.
     */
    private static final int INVALID_IMAGE_ID = -999;
    /**
     * Marks that no lookup has run yet; any other value in defaultPoiImageId is treated as already
     * resolved.
     */
    private static final int INITIAL_IMAGE_ID = -888;

    /**
     * Cached icon resource id, starting at the not-yet-resolved sentinel; it is per instance, so
     * each Poi resolves its own.
     */
    private int defaultPoiImageId = INITIAL_IMAGE_ID;

    static {
        // Loads the native library once, when the class is initialised, before any native getter
        // below can run.
        System.loadLibrary("multiplatform");
    }

    /**
     * The pointer is handed to Location, which holds it as cppPtr, the handle every native call in
     * this class receives.
     */
    public Poi(CppSharedPtr ptr) {
        super(ptr);
    }

    public String getId() {
        return getId0(cppPtr);
    }

    public String getName() {
        return getName0(cppPtr);
    }

    public String getDescription() {
        return getDescription0(cppPtr);
    }

    public List<String> getKeywords() {
        return getKeywords0(cppPtr);
    }

    public String getType() {
        return getType0(cppPtr);
    }

    public boolean isPortal() {
        return getIsPortal0(cppPtr);
    }

    @Override
    public boolean isRotatable() {
        return getIsRotatable0(cppPtr);
    }

    @Override
    public boolean isInteractive() {
        return getIsInteractive0(cppPtr);
    }

    @Override
    public ZoomLevel getMinZoomLevel() {

        // When the native side gives no minimum, the widest level, out, is used; otherwise the
        // native method is called a second time and its value returned.
        if(getMinZoomLevel0(cppPtr) == null) {
            return ZoomLevel.out;
        }
        return getMinZoomLevel0(cppPtr);
    }

    @Override
    public ZoomLevel getMaxZoomLevel() {

        // A null maximum falls back to in, so a Poi with neither limit set is drawable across the
        // whole range from out to in.
        if(getMaxZoomLevel0(cppPtr) == null)
            return ZoomLevel.in;

        return getMaxZoomLevel0(cppPtr);
    }

    public Map<String, String> getExtraData() {
        return getExtraData0(cppPtr);
    }

    public List<Location> getRegion() {
        return getRegion0(cppPtr);
    }

    @Override
    public String getIdentifier() {
        // The map identifier is the same native id that getId returns.
        return getId0(cppPtr);
    }

    /**
     * Exposes the shared pointer itself, so callers can hand this Poi back to native code.
     */
    public CppSharedPtr getCppPoi() {
        return cppPtr;
    }

    public String getSearchType() {
        return getSearchType0(cppPtr);
    }

    public String getImageUrl() { return getImageUrl0(cppPtr); }

    public String getIconUrl() { return getIconUrl0(cppPtr); }

    /*
     * Returns the default drawable for this Poi, resolved lazily from its type and then its name,
     * falling back to the generic icon.
     * */
    public int getDefaultPoiImage() {
        // The lookup runs only on the first call; later calls skip it because the field no longer
        // holds the initial sentinel.
        if (defaultPoiImageId == INITIAL_IMAGE_ID) {
            findDefaultImageForPoi();
        }

        // If both the type and name lookups failed, the generic icon is stored, so the fallback is
        // cached too and the field never holds INVALID_IMAGE_ID after this call. A type containing
        // travelator yields 0, which is neither sentinel, so 0 is stored and returned.
        if (defaultPoiImageId == INVALID_IMAGE_ID) {
            defaultPoiImageId = R.drawable.icon_generic;
        }

        return defaultPoiImageId;
    }

    /**
     * Type takes priority: the name is checked only when the type lookup finds no keyword, so a
     * Poi whose normalized type contains lift gets the lift icon whatever its name.
     */
    private void findDefaultImageForPoi() {
        int poiImageId = decideOnIconImageBasedOnType(getType());

        if (poiImageId == INVALID_IMAGE_ID) {
            poiImageId = decideOnIconImageBasedOnName(getName());

        }
        defaultPoiImageId = poiImageId;
    }

    private int decideOnIconImageBasedOnName(String poiName) {
        // Branches test substrings of the normalized name from top to bottom, and the first hit
        // wins, so order decides overlaps. A normalized name containing both accessible and toilet
        // gets prm_toilets, and one containing coffee and shop gets coffee.
        String normalizedName = StringNormalizer.normalize(poiName);

        if (normalizedName.contains("busstop")) {
            return R.drawable.bus_stop;
        } else if (normalizedName.contains("arrival")) {
            return R.drawable.arrivals;
        } else if (normalizedName.contains("babychange")) {
            return R.drawable.baby_change;
        } else if (normalizedName.contains("accessible") || normalizedName.contains("disabled")) {
            return R.drawable.prm_toilets;
        } else if (normalizedName.equalsIgnoreCase("trolley")) {
            return R.drawable.trolley;
        } else if (normalizedName.contains("coffee") || normalizedName.contains("cafe")) {
            return R.drawable.coffee;
        } else if (normalizedName.contains("concierge") || normalizedName.contains("reception")
                || normalizedName.contains("information")) {
            return R.drawable.information;
        } else if (normalizedName.contains("carpark")) {
            return R.drawable.car_park;
        } else if (normalizedName.contains("dining") || normalizedName.contains("diner")
                || normalizedName.contains("food")) {
            return R.drawable.restaurant;
        } else if (normalizedName.contains("toilets") || normalizedName.contains("toilet")
                || normalizedName.contains("bathroom")) {
            return R.drawable.toilets;
        } else if (normalizedName.contains("entrance") || normalizedName.contains("exit")) {
            return R.drawable.entrance_left;
        } else if (normalizedName.contains("taxi") || normalizedName.contains("cab")) {
            return R.drawable.taxi_point;
        } else if (normalizedName.contains("canteen")) {
            return R.drawable.fast_food;
        } else if (normalizedName.contains("seminar")) {
            return R.drawable.conference_hall;
        } else if (normalizedName.contains("lecture")) {
            return R.drawable.lecture_hall;
        } else if (normalizedName.contains("vending")) {
            return R.drawable.vending_machine;
        } else if (normalizedName.contains("study")) {
            return R.drawable.study_area;
        } else if (normalizedName.contains("meeting")) {
            return R.drawable.meeting_room;
        } else if (normalizedName.contains("itzone") || normalizedName.contains("dropinit")
                || normalizedName.contains("itservices")) {
            return R.drawable.it_zone;
        } else if (normalizedName.contains("baby")) {
            return R.drawable.baby_change;
        } else if (normalizedName.contains("securitycontrol")) {
            return R.drawable.security_control;
        } else if (normalizedName.contains("passportcontrol")) {
            return R.drawable.security_control;
        } else if (normalizedName.contains("prayer")) {
            return R.drawable.chapel;
        } else if (normalizedName.contains("hotel")) {
            return R.drawable.hotel;
        } else if (normalizedName.contains("check-in")) {
            return R.drawable.check_in;
        } else if (normalizedName.contains("help")) {
            return R.drawable.help_desk;
        } else if (normalizedName.contains("custom")) {
            return R.drawable.security_control;
        } else if (normalizedName.contains("carpark")) {
            return R.drawable.car_park;
        } else if (normalizedName.contains("luggage")) {
            return R.drawable.luggage_reclaim;
        } else if (normalizedName.contains("seating")) {
            return R.drawable.seatings;
        } else if (normalizedName.contains("atm")) {
            return R.drawable.atm;
        } else if (normalizedName.contains("cash")) {
            return R.drawable.coin_machines;
        } else if (normalizedName.contains("information")) {
            return R.drawable.information;
        } else if (normalizedName.contains("internet")) {
            return R.drawable.internet_point;
        } else if (normalizedName.contains("post")) {
            return R.drawable.post_box;
        } else if (normalizedName.contains("telephone")) {
            return R.drawable.telephone;
        } else if (normalizedName.contains("ticket")) {
            return R.drawable.tickets;
        } else if (normalizedName.contains("alcohol") || normalizedName.contains("bar")) {
            return R.drawable.alcohol_store;
        } else if (normalizedName.contains("cocktail")) {
            return R.drawable.cocktail;
        } else if (normalizedName.contains("exchange")) {
            return R.drawable.currency;
        } else if (normalizedName.contains("fastfood")) {
            return R.drawable.fast_food;
        } else if (normalizedName.contains("gift")) {
            return R.drawable.gift;
        } else if (normalizedName.contains("store") || normalizedName.contains("shop")) {
            return R.drawable.store;
        } else if (normalizedName.contains("ramp")) {
            return R.drawable.ramp;
        }

        // No keyword matched; the caller then tries the name or falls back to the generic icon.
        return INVALID_IMAGE_ID;
    }

    private int decideOnIconImageBasedOnType(String poiType) {
        // As with names, the first matching substring wins. A normalized type containing toilets
        // is then checked for accessible or disable within the same branch, choosing prm_toilets
        // over plain toilets.
        String normalizedType = StringNormalizer.normalize(poiType);
        if (normalizedType.contains("toilets")) {
            if (normalizedType.contains("accessible") || normalizedType.contains("disable")) {
                return R.drawable.prm_toilets;
            }
            return R.drawable.toilets;
        } else if (normalizedType.contains("regular")) {
            return R.drawable.poi_marker;
        } else if (normalizedType.contains("lift") || normalizedType.contains("servicelift")) {
            return R.drawable.lift;
        } else if (normalizedType.contains("escalator")) {
            return R.drawable.escalator;
        } else if (normalizedType.contains("travelator")) {
            return 0;
        } else if (normalizedType.contains("stairs") || normalizedType.contains("angular") || normalizedType.contains("rotational")) {
            return R.drawable.stairs;
        } else if (normalizedType.contains("security")) {
            return R.drawable.security;
        } else if (normalizedType.contains("overlay") || normalizedType.contains("luggage") || normalizedType.contains("baggage")) {
            return R.drawable.luggage_reclaim;
        } else if (normalizedType.contains("securitycontrol")) {
            return R.drawable.security_control;
        } else if (normalizedType.contains("bordercontrol")) {
            return R.drawable.security_gate;
        } else if (normalizedType.contains("ramp")) {
            return R.drawable.ramp;
        } else if (normalizedType.contains("steps")) {
            return R.drawable.stairs;
        } else if (normalizedType.contains("train")) {
            return R.drawable.train;
        } else if (normalizedType.contains("food") || normalizedType.contains("restaurant") || normalizedType.contains("diner")) {
            return R.drawable.restaurant;
        } else if (normalizedType.contains("shop")) {
            return R.drawable.shopping_bag;
        } else if (normalizedType.contains("checkin")) {
            return R.drawable.check_in;
        }
        return INVALID_IMAGE_ID;
    }

    /**
     * Native accessors each read one field of the object behind the given pointer; the public
     * getters always pass the inherited cppPtr.
     */
    private native String getId0(CppSharedPtr ptr);

    private native List<String> getKeywords0(CppSharedPtr ptr);

    private native String getName0(CppSharedPtr ptr);

    private native String getDescription0(CppSharedPtr ptr);

    private native String getType0(CppSharedPtr ptr);

    private native boolean getIsPortal0(CppSharedPtr ptr);

    private native String getSearchType0(CppSharedPtr ptr);

    @Override
    public String toString() {

        // Extra data is included only when the map is non-null and non-empty; otherwise the
        // shorter form without extraData is returned.
        if (getExtraData() != null && getExtraData().size() > 0) {

            StringBuilder sb = new StringBuilder("Poi (name=" + this.getName() + "x=" + this.getX() + ",y=" + this.getY() + ",lvl=" + this.getLevel() + ",description=" + this.getDescription() + ",type=" + this.getType() + ",keywords=" + this.getKeywords() + ",icon URl=" + this.getIconUrl() + ",image URl=" + this.getImageUrl() + ",extraData={");
            // Each entry is written as key=value followed by a comma, and getExtraData is called
            // again for every lookup, crossing into native code each time.
            for (String key : getExtraData().keySet()) {
                sb.append(key);
                sb.append("=");
                sb.append(getExtraData().get(key));
                sb.append(",");
            }

            // Drops the trailing comma left by the loop, so entries a=1 and b=2, iterated in that
            // order, end as extraData={a=1,b=2}).
            StringBuilder extraDataString = new StringBuilder(sb.substring(0, sb.length() - 1));

            return extraDataString.append("})").toString();
        } else {
            return "Poi (name=" + this.getName() + "x=" + this.getX() + ",y=" + this.getY() + ",lvl=" + this.getLevel() + ",description=" + this.getDescription() + ",type=" + this.getType() + ",keywords=" + this.getKeywords() + ",icon URl=" + this.getIconUrl() + ",image URl=" + this.getImageUrl() + ")";
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two Pois are equal exactly when their toString texts match. Equality therefore compares
        // name, coordinates, level, description, type, keywords, URLs and extra data, but not the
        // id or the native pointer.
        if (obj instanceof Poi) {
            Poi poi = (Poi) obj;
            return poi.toString().equals(this.toString());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same text that equals compares, so equal Pois always get equal hash codes.
        return this.toString().hashCode();
    }


    private native String getImageUrl0(CppSharedPtr ptr);


    private native String getIconUrl0(CppSharedPtr ptr);

    private native boolean getIsRotatable0(CppSharedPtr ptr);

    private native boolean getIsInteractive0(CppSharedPtr ptr);

    private native ZoomLevel getMinZoomLevel0(CppSharedPtr ptr);

    private native ZoomLevel getMaxZoomLevel0(CppSharedPtr ptr);

    private native Map<String, String> getExtraData0(CppSharedPtr ptr);

    private native List<Location> getRegion0(CppSharedPtr ptr);
}
