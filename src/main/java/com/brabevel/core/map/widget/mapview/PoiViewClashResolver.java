/*
 * Decides which POI icons and labels on the map stay shown so that none overlap. Each resolve pass
 * rebuilds the list of accepted icons and a cache of each POI's icon and label rectangles, rotated
 * by the current map angle. It accepts icons greedily in drawable order, then places each label at
 * the first free side. The selected POI is handled first and shown with a bottom label. A
 * scale-change listener registered at construction reruns the pass after the next layout.
 */
package com.brabevel.core.map.widget.mapview;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.dataaccess.models.poi.ZoomLevel;
import com.brabevel.core.map.ui.MapDrawable;
import com.brabevel.core.map.ui.PoiView;
import com.brabevel.core.map.widget.drawable.MapDrawableHandler;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.positioning.model.PositioningTypes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PoiViewClashResolver {
    /**
     * Weak references, so the resolver never keeps the map view or drawable handler alive. Each
     * use re-reads them and returns early or falls back once they are cleared.
     */
    private final WeakReference<PTRMapCanvas> map;
    private final WeakReference<MapDrawableHandler> mapDrawableHandler;

    /**
     * Snapshot of one POI's icon rectangle and its three possible label rectangles, taken once per
     * pass so every overlap check in that pass uses the same geometry.
     */
    class PoiViewRects {
        PoiView poiView;
        Rect iconRect;
        Rect rightRect;
        Rect bottomRect;
        Rect leftRect;

        public PoiViewRects(PoiView poiView, float angle) {
            this.poiView = poiView;
            iconRect = poiView.getIconHitRect();
            rightRect = poiView.getLabelHitRect(PoiView.LabelLocation.right);
            bottomRect = poiView.getLabelHitRect(PoiView.LabelLocation.bottom);
            leftRect = poiView.getLabelHitRect(PoiView.LabelLocation.left);

            // At angle 0 the hit rects are used as the view reports them; otherwise each is moved
            // with getRotatedRect around the view's pivot point.
            if (angle != 0) {
                Point pivot = poiView.getPivotPoint();
                iconRect = getRotatedRect(iconRect, pivot, angle);
                rightRect = getRotatedRect(rightRect, pivot, angle);
                bottomRect = getRotatedRect(bottomRect, pivot, angle);
                leftRect = getRotatedRect(leftRect, pivot, angle);
            }
        }

        /**
         * Returns null for any location other than right, bottom and left.
         */
        public Rect getLabelRect(PoiView.LabelLocation labelLocation) {
            switch (labelLocation) {
                case right:
                    return rightRect;
                case bottom:
                    return bottomRect;
                case left:
                    return leftRect;
            }

            return null;
        }
    }

    /**
     * selectedView, visibleIcons and poiViewRectsMap are rebuilt by every resolve call, and the
     * private checks below expect resolve to have filled them.
     */
    private PoiView selectedView = null;
    private List<PoiView> visibleIcons;
    private Map<PoiView, PoiViewRects> poiViewRectsMap;
    /**
     * Set from outside; resolve looks up its view by identifier to decide which POI gets priority.
     */
    private Poi selectedPoi;

    public PoiViewClashResolver(PTRMapCanvas map, MapDrawableHandler mapDrawableHandler) {
        this.map = new WeakReference<>(map);
        this.mapDrawableHandler = new WeakReference<>(mapDrawableHandler);
        attachMapViewObservers();
    }

    /**
     * Runs a pass with no rotation, so all rects are compared as the views report them.
     */
    public void resolve() {
        resolve(0f);
    }

    public void resolve(float angle) {

        // The invalid-orientation sentinel is treated as no rotation rather than as a real angle.
        if (angle == PositioningTypes.INVALID_ORIENTATION) {
            angle = 0;
        }

        MapDrawableHandler mapDrawableHandler = this.mapDrawableHandler.get();
        if (mapDrawableHandler == null) {
            Plog.v("MapDrawable reference is cleared, won't take any action");
            return;
        }

        // Raw collection of the handler's drawables; entries that are not PoiView are skipped in
        // the loop below.
        Collection mapDrawables = mapDrawableHandler.getMapDrawableMap().values();

        // Both are replaced rather than cleared, so results from the previous pass are dropped;
        // the capacity is only a size hint.
        visibleIcons = new ArrayList<>(mapDrawables.size()/2);
        poiViewRectsMap = new HashMap<>();

        View selectedPoiView = null;
        ZoomLevel zoomLevel = getCurrentZoomLevel();
        selectedPoiView = getCurrentlySelectedPoiView();

        // The selected view goes in first so every later icon is tested against its icon and
        // bottom label, and every later label against its icon.
        setSelectedView(selectedPoiView);

        if (selectedView != null) {
            selectedView.setIconVisible();
            visibleIcons.add(selectedView);
            poiViewRectsMap.put(selectedView, new PoiViewRects(selectedView, angle));
            selectedView.setLabelVisible(PoiView.LabelLocation.bottom);
        }

        Plog.v("Number of Pois to filter is = " + mapDrawables.size());
        // Icons are accepted greedily in the collection's iteration order: a POI whose icon
        // overlaps one accepted earlier is hidden, so order decides which of two clashing POIs
        // wins.
        for (View view : (Collection<View>) mapDrawables) {
            if (!(view instanceof PoiView)) {
                continue;
            }

            PoiView poiView = (PoiView) view;

            // Already added above; skipping it keeps it from appearing twice in visibleIcons.
            if (poiView == selectedView) {
                continue;
            }

            // POIs outside their zoom range are hidden and get no rect entry, so no later check
            // compares against them.
            if (!checkPOICanBeVisible(poiView, zoomLevel)) {
                poiView.setIconInvisible();
                continue;
            }

            // Must be stored before canIconOfPOIBeVisible runs, because it reads this POI's rects
            // from the map.
            poiViewRectsMap.put(poiView, new PoiViewRects(poiView, angle));

            if (canIconOfPOIBeVisible(poiView)) {
                poiView.setIconVisible();
                visibleIcons.add(poiView);
            } else {
                poiView.setIconInvisible();
            }
        }

        Plog.v("visibleMarker count=" + visibleIcons.size());

        // Second pass places labels only for accepted icons, trying bottom, then right, then left.
        for (PoiView poiView : visibleIcons) {
            if (poiView == selectedView) {
                continue;
            }

            // A hidden label is shown at the first side that fits; if none fits it stays hidden.
            if (!poiView.labelVisible) {
                // label is not visible
                if (canLabelOfPOIBeVisibleAt(poiView, PoiView.LabelLocation.bottom, angle)) {
                    poiView.setLabelVisible(PoiView.LabelLocation.bottom);
                } else if (canLabelOfPOIBeVisibleAt(poiView, PoiView.LabelLocation.right, angle)) {
                    poiView.setLabelVisible(PoiView.LabelLocation.right);
                } else if (canLabelOfPOIBeVisibleAt(poiView, PoiView.LabelLocation.left, angle)) {
                    poiView.setLabelVisible(PoiView.LabelLocation.left);
                }
            } else {
                // label is visible
                PoiView.LabelLocation labelLocation = poiView.getLabelLocation();
                // A shown label keeps its side while that side still fits, so labels do not move
                // on every pass. Otherwise the same bottom, right, left order is tried, and the
                // label is hidden if no side fits.
                if (!canLabelOfPOIBeVisibleAt(poiView, labelLocation, angle)) {
                    // label cannot be visible at its current location
                    if (canLabelOfPOIBeVisibleAt(poiView, PoiView.LabelLocation.bottom, angle)) {
                        poiView.setLabelVisible(PoiView.LabelLocation.bottom);
                    } else if (canLabelOfPOIBeVisibleAt(poiView, PoiView.LabelLocation.right, angle)) {
                        poiView.setLabelVisible(PoiView.LabelLocation.right);
                    } else if (canLabelOfPOIBeVisibleAt(poiView, PoiView.LabelLocation.left, angle)) {
                        poiView.setLabelVisible(PoiView.LabelLocation.left);
                    } else {
                        poiView.setLabelInvisible();
                    }
                }
            }
        }
    }

    /**
     * Rejects the icon if it overlaps the selected POI's bottom label or the icon of any POI
     * accepted so far in this pass. For example, of two POIs whose icons overlap, the one reached
     * first in the loop keeps its icon.
     */
    private boolean canIconOfPOIBeVisible(PoiView poiView) {
        PoiViewClashResolver.PoiViewRects poiViewRects_a = poiViewRectsMap.get(poiView);

        Rect iconRect_a = poiViewRects_a.iconRect;

        if (selectedView != null) {
            PoiViewClashResolver.PoiViewRects poiViewRects_b = poiViewRectsMap.get(selectedView);
            Rect labelRect_b = poiViewRects_b.getLabelRect(PoiView.LabelLocation.bottom);
            if (Rect.intersects(iconRect_a, labelRect_b)) {
                return false;
            }
        }

        for (PoiView poiView_b : visibleIcons) {
            if (poiView_b == poiView) {
                continue;
            }
            if (poiView_b.iconVisible) {
                PoiViewClashResolver.PoiViewRects poiViewRects_b = poiViewRectsMap.get(poiView_b);
                Rect iconRect_b = poiViewRects_b.iconRect;
                if (Rect.intersects(iconRect_a, iconRect_b)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Checks the candidate label rect against the strips beyond the view edges, then against the
     * icons and shown labels of other accepted POIs. Labels of POIs not yet reached in the label
     * pass are compared at the side they had after the previous pass.
     */
    private boolean canLabelOfPOIBeVisibleAt(PoiView poiView, PoiView.LabelLocation labelLocation, float angle) {
        PoiViewClashResolver.PoiViewRects poiViewRects_a = poiViewRectsMap.get(poiView);

        Rect labelRect_a = poiViewRects_a.getLabelRect(labelLocation);
        if (isViewIntersectsBoundaries(labelRect_a, angle)) {
            return false;
        }

        for (PoiView poiView_b : visibleIcons) {
            if (poiView_b == poiView) {
                continue;
            }

            if (!poiView_b.iconVisible) {
                continue;
            }

            PoiViewClashResolver.PoiViewRects poiViewRects_b = poiViewRectsMap.get(poiView_b);

            Rect iconRect_b = poiViewRects_b.iconRect;
            if (Rect.intersects(labelRect_a, iconRect_b)) {
                return false;
            }

            if (poiView_b.labelVisible) {
                Rect labelRect_b = poiViewRects_b.getLabelRect(poiView_b.getLabelLocation());
                if (Rect.intersects(labelRect_a, labelRect_b)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Builds a 200-pixel strip just outside each edge of the map view, each moved with
     * getRotatedRect around the view's centre, and returns true once the label rect overlaps one.
     * When the map reference is cleared it reports no overlap, so only other POIs then limit
     * labels.
     */
    public boolean isViewIntersectsBoundaries(Rect labelRect_a, float angle) {
        PTRMapCanvas map = this.map.get();
        if (map == null) {
            Plog.v("MapCanvas reference is cleared, returning false for isViewIntersectsBoundaries");
            return false;
        }

        int height = map.getHeight();
        int width = map.getWidth();

        Rect rectLeft = getRotatedRect(
                new Rect(-200, 0, 0, height),
                new Point(width / 2, height / 2),
                angle);
        if (labelRect_a.intersect(rectLeft)) {
            return true;
        }

        Rect rectRight = getRotatedRect(
                new Rect(width, 0, width + 200, height),
                new Point(width / 2, height / 2),
                angle);
        if (labelRect_a.intersect(rectRight)) {
            return true;
        }

        Rect rectBottom = getRotatedRect(
                new Rect(0, height, width, height + 200),
                new Point(width / 2, height / 2),
                angle);
        if (labelRect_a.intersect(rectBottom)) {
            return true;
        }

        Rect rectTop = getRotatedRect(
                new Rect(0, -200, width, 0),
                new Point(width / 2, height / 2),
                angle);
        if (labelRect_a.intersect(rectTop)) {
            return true;
        }

        return false;
    }

    /**
     * Rotates the top-left and bottom-right corners about r by angle, then about the origin by
     * -angle. The two opposite rotations leave the rect's size unchanged apart from int truncation
     * and only shift it, by r rotated by -angle minus r.
     */
    private Rect getRotatedRect(Rect rect, Point r, float angle) {
        Point o = new Point(0, 0);

        Point p1 = new Point(rect.left, rect.top);
        Point p2 = rotatePoint(r, p1, angle);
        p2 = rotatePoint(o, p2, -angle);

        Point p3 = new Point(rect.right, rect.bottom);
        Point p4 = rotatePoint(r, p3, angle);
        p4 = rotatePoint(o, p4, -angle);

        Rect rect2 = new Rect(p2.x, p2.y, p4.x, p4.y);
        return rect2;
    }

    /**
     * Plain 2D rotation of p about r by angle degrees, with +x turning toward +y; results are cast
     * to int, so they truncate toward zero. Example: p=(10,0), r=(0,0), angle 90 gives (0,10).
     */
    private Point rotatePoint(Point r, Point p, float angle) {
        double t = Math.toRadians(angle);

        int px = p.x - r.x;
        int py = p.y - r.y;

        int px2 = (int) (Math.cos(t) * px - Math.sin(t) * py);
        int py2 = (int) (Math.sin(t) * px + Math.cos(t) * py);

        px2 += r.x;
        py2 += r.y;

        return new Point(px2, py2);
    }

    /**
     * Does not run a pass at once; resolve runs after the next global layout of the map view.
     */
    public void resolveWithRefresh() {
        resolveOnLayoutChange();
    }

    public Poi getSelectedPoi() {
        return selectedPoi;
    }

    public void setSelectedPoi(Poi selectedPoi) {
        this.selectedPoi = selectedPoi;
    }

    /**
     * Anything that is not a PoiView, including null, clears the selection for this pass.
     */
    private void setSelectedView(View view) {
        if (view instanceof PoiView) {
            selectedView = (PoiView) view;
        } else {
            selectedView = null;
        }
    }

    /**
     * Returns null when no POI is selected, the handler is cleared, or the handler has no drawable
     * under the POI's identifier.
     */
    private View getCurrentlySelectedPoiView() {
        if (selectedPoi == null) {
            return null;
        }

        MapDrawableHandler mapDrawableHandler = this.mapDrawableHandler.get();
        if (mapDrawableHandler == null) {
            Plog.v("MapDrawable reference is cleared, returning null for getCurrentlySelectedPoiView");
            return null;
        }

        View view = (View) mapDrawableHandler.getMapDrawableMap().get(selectedPoi.getIdentifier());
        return view;
    }

    /**
     * Falls back to mid when the map reference is cleared.
     */
    private ZoomLevel getCurrentZoomLevel() {
        PTRMapCanvas map = this.map.get();
        if (map == null) {
            Plog.v("MapCanvas reference is cleared, returning " + ZoomLevel.mid);
            return ZoomLevel.mid;
        }

        float currentScale = map.getDetailLevelManager().getScale();
        int zoomLevelValuesNumber = ZoomLevel.values().length;

        double logMinScale = Math.log(map.getEffectiveMinScale());
        double logMaxScale = Math.log(map.getMaxZoomScale());
        // Normalize the current scale on a log scale between the min and max scale,
        // then split that range into as many buckets as there are zoom levels
        int val = (int) ((Math.log(currentScale)-logMinScale) / (logMaxScale-logMinScale) * zoomLevelValuesNumber);

        // Values above ordinal 2 are capped at 2. Example: a scale equal to the effective minimum
        // gives val 0, and one equal to the max zoom scale gives the number of zoom levels, which
        // is then capped to 2.
        ZoomLevel zoomLevel;
        if (val > 2) {
            zoomLevel = ZoomLevel.fromOrdinal(2);
        } else {
            zoomLevel = ZoomLevel.fromOrdinal(val);
        }

        return zoomLevel;
    }

    /**
     * A POI counts as visible only when the zoom level's ordinal lies within its min and max zoom
     * levels, both inclusive. A cleared handler or a view with no drawable counts as not visible.
     */
    private boolean checkPOICanBeVisible(PoiView poiView, ZoomLevel zoomLevel) {
        MapDrawableHandler mapDrawableHandler = this.mapDrawableHandler.get();
        if (mapDrawableHandler == null) {
            Plog.v("MapDrawable reference is cleared, returning false for checkPOICanBeVisible");
            return false;
        }

        MapDrawable mapDrawable = mapDrawableHandler.getMapDrawableFromView(poiView);
        if (mapDrawable == null) {
            return false;
        }

        Poi poi = (Poi) mapDrawable;
        ZoomLevel maxZoomLevel = poi.getMaxZoomLevel();
        ZoomLevel minZoomLevel = poi.getMinZoomLevel();


        if (zoomLevel.ordinal() >= minZoomLevel.ordinal() && zoomLevel.ordinal() <= maxZoomLevel.ordinal()) {
            return true;
        }

        return false;
    }

    /**
     * Each scale change schedules a resolve for after the next layout pass.
     */
    private void attachMapViewObservers() {
        PTRMapCanvas map = this.map.get();
        if (map == null) {
            Plog.v("MapCanvas reference is cleared, won't take any action");
            return;
        }

        map.addScaleChangeListener((scale) -> {
            // A refresh must be done in the end after each map scale change
            resolveOnLayoutChange();
            return null;
        });
    }

    /**
     * Registers a one-shot layout listener, so each call causes at most one resolve. Two calls
     * before one layout pass register two listeners and run the pass twice.
     */
    private void resolveOnLayoutChange() {
        PTRMapCanvas map = this.map.get();
        if (map == null) {
            Plog.v("MapCanvas reference is cleared, won't take any action");
            return;
        }

        map.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                PTRMapCanvas map = PoiViewClashResolver.this.map.get();
                if (map == null) {
                    Plog.v("MapCanvas reference is cleared, won't take any action");
                    return;
                }
                // Removed before resolve runs, so layout changes that resolve causes do not call
                // it again.
                map.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                resolve();
            }
        });
    }
}
