/*
 * Shows an on-screen joystick that moves a simulated location and feeds it to the position
 * manager. A touch starts a handler loop that runs every 100 ms. Each run turns the knob's offset
 * from centre into a step in x and y plus a heading, stores the result as the current location and
 * relays it. Releasing stops the loop and recentres the knob. changeFacility steps through the
 * facilities of all venues and moves the location to the first level of the chosen one.
 */
package com.brabevel.core.map.ui.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.internal.GeofenceManagerImpl;
import com.brabevel.core.management.internal.PositionManagerImpl;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Level;
import com.brabevel.core.management.models.Venue;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.positioning.model.CalculatedLocation;
import com.brabevel.core.venue.VenueFacilityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This view displays a small joystick.
 * By moving the pin you manipulate the location fed to the position manager.
 */
public class PinJoystickView extends View {

    private static final float BASE_SPEED = 0.0025f;

    private final Paint touchPaint;

    private final Paint bgPaint;

    /**
     * Stays null in edit mode or when no Pointr instance exists, and then no position is ever
     * relayed.
     */
    private PositionManagerImpl positionManager;

    private GeofenceManagerImpl geofenceManager;

    private int width, height;

    private Handler touchHandler = new Handler();

    private PointF touch = new PointF();

    private Point center = new Point();

    /**
     * Radius of the background circle and the bound the knob is clamped to. It is set in
     * onSizeChanged.
     */
    private int joystickRadius;

    /**
     * Index of current facility
     */
    int facilityIndex = 0;

    /**
     * The current location of the pin locator
     */
    private CalculatedLocation current = new CalculatedLocation(0.5f, 0.5f);

    /**
     * Reposts itself before doing its work, so each run schedules the next one until
     * removeCallbacks ends the loop.
     */
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            touchHandler.postDelayed(this, 100);
            CalculatedLocation location = getNewCoordinates();
            relayPosition(location);
        }
    };

    public PinJoystickView(Context context) {
        this(context, null);
    }

    public PinJoystickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinJoystickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchPaint.setStyle(Paint.Style.FILL);
        touchPaint.setColor(0x551179f0);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0x551179f0);

        // Each early return below skips the final copy, leaving current at its initial (0.5, 0.5)
        // value.
        if (!isInEditMode()) {
            Pointr pointr = Pointr.getPointr();

            if (pointr == null)
                return;

            positionManager = (PositionManagerImpl) pointr.getPositionManager();
            geofenceManager = (GeofenceManagerImpl) pointr.getGeofenceManager();

            if (pointr.getConfigurationManager() == null || geofenceManager == null)
                return;

            if (pointr.getMapManager() == null)
                return;

            current = current.copy(null, null, null, null, null, null, null, null, null, 0.015f);
        }
    }

    private void relayPosition(CalculatedLocation loc) {
        // A location without a level is dropped. The initial location is therefore only relayed
        // once switchFacility or setPosition has given it a level.
        if (positionManager != null && loc.getLevel() != null) {
            positionManager.feedExternalLocation(loc);
        }
    }

    private void switchFacility(Facility facility) {
        // Takes the facility's first level, so the facility needs at least one level. The change
        // is relayed at once.
        current = current.copy(null, null, null, null, null, facility, (Level) facility.getLevels().get(0));
        relayPosition(current);
    }

    /**
     * Gets the current position (coordinate)
     *
     * @return the current position as a coordinate
     */
    public CalculatedLocation getPosition() {
        return current;
    }

    public void setPosition(CalculatedLocation location) {
        current = location;
        if (positionManager != null && current.getLevel() != null) {
            positionManager.feedExternalLocation(current);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing before posting keeps a repeated down event from starting a second loop.
                touchHandler.removeCallbacks(handlerRunnable);
                touchHandler.post(handlerRunnable);
                break;

            case MotionEvent.ACTION_MOVE:
                // Only move events update the knob. After a down event alone the knob stays
                // centred, and each tick returns current unchanged.
                touch.set(event.getX(), event.getY());

                invalidate();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                touchHandler.removeCallbacks(handlerRunnable);
                // Recentres the knob once the loop has been removed.
                touch.set(width / 2, height / 2);
                invalidate();
                break;

            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 400 by 300 view gives a minimum of 300, half of that is 150, and 150 * 0.75 =
        // 112.5, truncated to 112 px.
        joystickRadius = (int) ((Math.min(w, h) / 2) * 0.75);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = resolveSizeAndState(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec, 1);
        height = resolveSizeAndState(getSuggestedMinimumHeight() + getPaddingBottom() + getPaddingTop(), heightMeasureSpec, 1);

        // Every measure pass puts the centre and the knob back in the middle of the view.
        center.set(width / 2, height / 2);
        touch.set(center.x, center.y);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the background
        canvas.drawCircle(width / 2, height / 2, joystickRadius, bgPaint);

        // Clamping happens while drawing, so ticks read the clamped knob position only after a
        // redraw.
        normalizeTouch();

        // Draw the touch point
        canvas.drawCircle(touch.x, touch.y, 50, touchPaint);
    }

    /**
     * Normalizes the touch position so that it stays within the radius of the joystick.
     */
    private void normalizeTouch() {
        // Calculate the distance from the center to the touch point with pythagorean theorem
        double pitDistance = Math.sqrt((touch.x - center.x) * (touch.x - center.x) + (touch.y - center.y) * (touch.y - center.y));
        // The border of the joystick is hit, so the movement has to be brought back
        if (pitDistance > joystickRadius) {
            // Scales the offset to length joystickRadius. For example, centre (200,200), radius
            // 100 and touch (400,200) give a distance of 200 and a new touch point of (300,200).
            touch.x = (float) (((touch.x - center.x) * joystickRadius / pitDistance) + center.x);
            touch.y = (float) (((touch.y - center.y) * joystickRadius / pitDistance) + center.y);
        }
    }

    private CalculatedLocation getNewCoordinates() {
        float curX = current.getX();
        float curY = current.getY();

        // The step is the offset divided by the half-size times BASE_SPEED. For example, an offset
        // of 150 px with center.x 200 adds 150 / 200 * 0.0025 = 0.001875 to x per tick.
        float newX = curX + (touch.x - center.x) / (center.x) * BASE_SPEED;
        float newY = curY + (touch.y - center.y) / (center.y) * BASE_SPEED;

        // With no offset, the stored location is returned as it is and no heading is computed.
        if (touch.x - center.x == 0 && touch.y - center.y == 0) {
            return current;
        }

        // Gives a heading measured clockwise from straight up. Up gives atan2 -90°, plus 360 and
        // 90 makes 360, and mod 360 gives 0. Right gives 0 + 450 mod 360 = 90.
        double angle = Math.atan2((touch.y - center.y), (touch.x - center.x));
        angle = Math.toDegrees(angle);
        angle += 360;
        angle = (angle + 90) % 360;

        // The heading is truncated to whole degrees before conversion to radians. The type is set
        // to indoor and the orientation accuracy class to high, and the remaining fields come from
        // the previous location.
        current = new CalculatedLocation(newX, newY, current.getLatitude(), current.getLongitude(), current.getVenue(),
                current.getFacility(), current.getLevel(), CalculatedLocation.LocationType.INDOOR, current.getState(), current.getAccuracy(),
                (float) Math.toRadians((int) angle), current.getOrientationAccuracy(), CalculatedLocation.OrientationAccuracyClass.HIGH);

        return current;
    }

    /**
     * Any direction other than "down" moves forward, and direction must not be null.
     */
    public void changeFacility(String direction) {

        if (Pointr.getPointr() != null) {
            VenueFacilityManager venueFacilityManager = Pointr.getPointr().getVenueFacilityManager();
            if (venueFacilityManager == null) {
                Plog.w("VenueFacilityManager is null. Can't change facility");
                return;
            }
            List<Venue> venues = new ArrayList<>(venueFacilityManager.getVenues());
            if (venues.isEmpty()) {
                Plog.v("Venue list is empty. Can't change facility");
                return;
            }
            // Facilities are listed in venue order, then in each venue's own order.
            List<Facility> facilities = new ArrayList<>();
            for (Venue venue : venues) {
                facilities.addAll(venue.getFacilities());
            }
            if (facilities.isEmpty()) {
                Plog.w("Facilities for venue " + venues.get(0) + " is empty. Can't change facility");
                return;
            }
            // With a single facility, that facility is selected and facilityIndex is left
            // untouched.
            if (facilities.size() < 2) {
                Plog.v("There is only one available facility. Swithcing to that facility");
                switchFacility(facilities.get(0));
                return;
            }

            // The index stays within 0 and size - 1. At either end a warning is logged and the
            // same facility is selected again.
            if (direction.equals("down")) {
                if (facilityIndex == 0) {
                    Plog.w("Cannot decrement more");
                } else {
                    facilityIndex--;
                }
            } else {
                if (facilityIndex == facilities.size() - 1) {
                    Plog.w("Cannot increment more");
                } else {
                    facilityIndex++;
                }
            }
            switchFacility(facilities.get(facilityIndex));
        } else {
            Plog.w("Pointr is null. Did you call Pointr.with(). Can't change facility");
        }

    }
}
