/*
 * Shows the next routing instruction (text plus an icon) in a header bar and reports user clicks,
 * cancel presses and show/hide transitions to registered listeners. show() and hide() change
 * visibility only on a real transition, tracked with viewAnimationState, so DISPLAYED and
 * DISMISSED fire once per change. The enabled flag blocks show() but not hide().
 */
package com.brabevel.core.map.widget.route;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevel.DirectionIconMapper;
import com.brabevel.core.R;
import com.brabevel.core.map.interfaces.MapComponentView;
import com.brabevel.core.map.ui.PointrViewAnimationState;
import com.brabevel.core.map.widget.PTRFrameLayout;
import com.brabevel.core.pathfinding.model.PathDirection;

import java.util.List;

public class RouteHeaderView extends PTRFrameLayout<RouteHeaderView.Listener> implements MapComponentView {

    private final TextView currentDirectionTextView;
    private final ImageView currentDirectionImageView;
    /**
     * Records the last transition requested; once set it is never reset to UNDEFINED, only flipped
     * between SHOWING and HIDING.
     */
    private PointrViewAnimationState viewAnimationState = PointrViewAnimationState.UNDEFINED;

    /**
     * While false, show() does nothing, so the header stays hidden until re-enabled.
     */
    private boolean isComponentEnabled = true;

    public interface Listener {
        void onTurnByTurnHeaderViewEvent(RouteHeaderView view, RouteHeaderView.Event event);
    }

    public enum Event {
        CLICK,
        CANCEL,
        DISPLAYED,
        DISMISSED
    }

    public RouteHeaderView(Context context) {
        this(context, null);
    }

    public RouteHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RouteHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.view_navigation_header, attrs, defStyle);

        // root is the view the superclass builds from view_navigation_header, so both ids must
        // exist in that layout.
        currentDirectionTextView = root.findViewById(R.id.currentDirectionTextView);
        currentDirectionImageView = root.findViewById(R.id.current_direction_icon);

        // A tap anywhere on the header reports CLICK; the cancel button has its own listener and
        // reports CANCEL.
        root.setOnClickListener(view -> advertiseEvent(Event.CLICK));

        root.findViewById(R.id.cancelNavigationButton).setOnClickListener(view -> advertiseEvent(Event.CANCEL));
    }

    @Override
    public void toggleVisibility() {
        // A header already showing counts as visible, so a toggle right after show() hides it.
        if (getVisibility() == VISIBLE || viewAnimationState == PointrViewAnimationState.ANIM_STATE_SHOWING) {
            hide();
        }
        else {
            show();
        }
    }

    public void updateNextDirection(List<PathDirection> directions) {
        // An empty list leaves the previous text and icon on screen.
        if (directions.isEmpty()) {
            return;
        }
        PathDirection direction = directions.get(0);
        StringBuilder directionText = new StringBuilder().append(direction.getMessage());

        // Only a distance of exactly 0 drops the second line; otherwise it is rounded up, e.g.
        // 12.3 becomes "in 13 meters".
        if (direction.getDistanceInMeters() != 0) {
            directionText.append("\nin ").append((int) Math.ceil(direction.getDistanceInMeters())).append(" meters");
        }

        currentDirectionTextView.setText(directionText.toString());
        int drawableId = DirectionIconMapper.resolveDirectionIcon(direction.getDirectionType());
        currentDirectionImageView.setImageResource(drawableId);
    }

    public void show() {

        if (!isComponentEnabled) return;

        // Both checks keep a repeated show() from re-sending DISPLAYED.
        if (getVisibility() != VISIBLE && viewAnimationState != PointrViewAnimationState.ANIM_STATE_SHOWING) {
            viewAnimationState = PointrViewAnimationState.ANIM_STATE_SHOWING;
            setVisibility(VISIBLE);
            advertiseEvent(Event.DISPLAYED);
        }
    }

    public void hide() {
        if (getVisibility() == VISIBLE && viewAnimationState != PointrViewAnimationState.ANIM_STATE_HIDING) {
            viewAnimationState = PointrViewAnimationState.ANIM_STATE_HIDING;
            setVisibility(GONE);
            advertiseEvent(Event.DISMISSED);
        }
    }

    @Override
    public void setComponentEnabled(boolean enabled) {
        // Acts only on a change, so enabling an already enabled header does not force it visible.
        if (isComponentEnabled != enabled) {
            isComponentEnabled = enabled;

            if (isComponentEnabled) {
                show();
            }
            else {
                hide();
            }

        }
    }

    private void advertiseEvent(RouteHeaderView.Event event) {
        // Each listener receives this view together with the event.
        advertiserImpl.advertise(listener -> listener.onTurnByTurnHeaderViewEvent(this, event));
    }
}
