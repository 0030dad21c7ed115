/*
 * Wraps a native geofence event held through a CppSharedPtr. No values are cached in Java, so
 * every getter, and equals, hashCode and toString as well, calls into the native library each
 * time. The static block loads the multiplatform library before any native method can run.
 * Equality and hashing use the same nine scalar and text values and leave out the linked geofence.
 */
package com.brabevel.core.dataaccess.models.geofence;

import com.brabevel.core.util.CppSharedPtr;

import java.io.Serializable;
import java.util.Objects;

public class GeofenceEvent implements Serializable {

    static{
        System.loadLibrary("multiplatform");
    }

    /**
     * The only state; it ties this object to the native event, and nothing in the class can
     * replace it.
     */
    private final CppSharedPtr nativeRef;

    /**
     * Private, so no Java code outside this class can construct an event.
     */
    private GeofenceEvent(CppSharedPtr ref) {
        this.nativeRef = ref;
    }

    public long getId(){
        return getId0(nativeRef);
    }

    public long getStartDateInMillis(){
        return getStartDateInMillis0(nativeRef);
    }

    public long getEndDateInMillis(){
        return getEndDateInMillis0(nativeRef);
    }

    public int getDwellTimeInSeconds(){
        return getDwellTimeInSeconds0(nativeRef);
    }

    public String getTitle(){
        return getTitle0(nativeRef);
    }

    public String getUrl(){
        return getUrl0(nativeRef);
    }

    public String getMessage(){
        return getMessage0(nativeRef);
    }

    public int getType(){
        return getType0(nativeRef);
    }

    public boolean isInternal(){
        return isInternal0(nativeRef);
    }

    /**
     * Builds a new Geofence wrapper around the returned native pointer on each call, so two calls
     * give distinct objects.
     */
    public Geofence getGeofence(){
        return new Geofence(getGeofence0(nativeRef));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass never equals a plain GeofenceEvent.
        if (o == null || getClass() != o.getClass()) return false;
        GeofenceEvent that = (GeofenceEvent) o;
        return getId() == that.getId() &&
                getStartDateInMillis() == that.getStartDateInMillis() &&
                getEndDateInMillis() == that.getEndDateInMillis() &&
                getDwellTimeInSeconds() == that.getDwellTimeInSeconds() &&
                getType() == that.getType() &&
                isInternal() == that.isInternal() &&
                Objects.equals(getTitle(), that.getTitle()) &&
                Objects.equals(getUrl(), that.getUrl()) &&
                Objects.equals(getMessage(), that.getMessage());
    }

    @Override
    public int hashCode() {
        // The hashed values match those compared in equals, so equal events get equal hashes; each
        // value is fetched from native code again.
        return Objects.hash(getId(), getStartDateInMillis(), getEndDateInMillis(), getDwellTimeInSeconds(), getTitle(), getUrl(), getMessage(), getType(), isInternal());
    }

    @Override
    public String toString() {
        // Unlike equals and hashCode, this also fetches and prints the linked geofence.
        return "GeofenceEvent{" +
                "geofence = " + getGeofence() +
                "id=" + getId() +
                ", startDateInMillis=" + getStartDateInMillis() +
                ", endDateInMillis=" + getEndDateInMillis() +
                ", dwellTimeInMillis=" + getDwellTimeInSeconds() +
                ", title='" + getTitle() + '\'' +
                ", url='" + getUrl() + '\'' +
                ", message='" + getMessage() + '\'' +
                ", type=" + getType() +
                ", isInternal=" + isInternal() +
                '}';
    }

    /**
     * Each native accessor receives the shared pointer explicitly and reads from the event it
     * refers to.
     */
    private native int getDwellTimeInSeconds0(CppSharedPtr ptr);

    private native long getEndDateInMillis0(CppSharedPtr ptr);

    private native CppSharedPtr getGeofence0(CppSharedPtr ptr);

    private native int getId0(CppSharedPtr ptr);

    private native String getMessage0(CppSharedPtr ptr);

    private native long getStartDateInMillis0(CppSharedPtr ptr);

    private native String getTitle0(CppSharedPtr ptr);

    private native int getType0(CppSharedPtr ptr);

    private native String getUrl0(CppSharedPtr ptr);

    private native boolean isInternal0(CppSharedPtr ptr);
}
