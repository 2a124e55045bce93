/*
 * Places the video views of a conference inside a given container. New views are inserted behind
 * existing children, and layout clears the first remote view's margins. It also sizes the local
 * preview to a 3:4 box about a quarter of the display height and pins it near the bottom right,
 * above a group named "button_layout" inside a group named "layout". Dispatch goes through a
 * main-looper handler, window bounds of the first TextureView are offered to callers, and the
 * container tree is dumped to the debug log.
 */
package com.galvemex.remotesupport.manager.ds.conference;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.galvemex.remotesupport.common.utils.Manager;

import fm.icelink.IAction2;

import java.util.List;

public class LayoutManager extends fm.icelink.LayoutManager<View> {
    //
    // Constants
    //

    private static final String TAG = LayoutManager.class.getSimpleName();
    /**
     * Fraction of the display height used as the target height of the local preview.
     */
    private static final float LOCAL_VIEW_HEIGHT_RATIO = 0.25f;
    /**
     * Aspect units for the preview, 3 wide by 4 high, scaled by a whole-number multiple in layout.
     */
    private static final Size videoSize = new Size(3, 4);

    //
    // Fields
    //

    private final ViewGroup container;
    private final Handler handler;

    //
    // Constructors
    //

    public LayoutManager(
            final ViewGroup container) {
        this.container = container;
        // Bound to the main looper, so actions posted in dispatchToMainThread run on the UI
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    //
    // Methods
    //

    @Override
    protected void addView(final View view) {
        Manager.Log.i(TAG, "addView() view=" + view);
        // Index 0 puts the new view first in drawing order, beneath the children already in the
        // container.
        container.addView(view, 0);
    }

    @Override
    protected void dispatchToMainThread(
            final IAction2<Object, Object> action,
            final Object sender,
            final Object args) {
        handler.post(() -> {
            Manager.Log.i(TAG, "dispatchToMainThread()");
            action.invoke(sender, args);
        });
    }

    /**
     * Requires both a local view and at least one remote view before it changes any views. Their
     * layout params must be RelativeLayout.LayoutParams, or the casts throw.
     */
    @Override
    public void layout() {
        Manager.Log.i(TAG, "layout()");

        // Skip when the container is not attached to a display.
        Display display = container.getDisplay();
        // getDisplay returns null while the container is not attached to a window.
        if (display == null) {
            return;
        }

        // Get display size.
        Point displayPoint = new Point();
        display.getSize(displayPoint);
        Size displaySize = new Size(displayPoint.x, displayPoint.y);

        // Scale local video view size.
        float localViewSizeScale = displaySize.getHeight() * LOCAL_VIEW_HEIGHT_RATIO;
        // Example: a display height of 1000 gives 250, then 250 / 4 = 62.5, which rounds to 63.
        // The result is a 189 x 252 preview, and height 1920 gives exactly 360 x 480.
        int localViewSizeScaleMultiple = Math.round(localViewSizeScale / videoSize.getHeight());
        Size localViewSize = new Size((int) videoSize.getWidth() * localViewSizeScaleMultiple, (int) videoSize.getHeight() * localViewSizeScaleMultiple);

        Manager.Log.i(TAG, "layout() displaySize=" + displaySize + " localViewSize=" + localViewSize);

        // Get views.
        View localView = getLocalView();
        List<View> remoteViews = getRemoteViews();

        // Get layout and button layout and calculate positions.
        int _16dp = convertDpToPixel(16);
        int localViewX = _16dp;
        int localViewY = _16dp;
        ViewGroup layout = getViewGroupWithResourceEntryName("layout");
        ViewGroup buttonLayout = getViewGroupWithResourceEntryName("button_layout");
        if (layout != null && buttonLayout != null) {
            Manager.Log.i(TAG, "layout() space=" + _16dp + " layout=" + layout + " buttonLayout=" + buttonLayout);

            // Example: a 1080 x 1920 layout with a 200 px button bar, 48 px spacing and a 360 x
            // 480 preview gives X = 1080 - 24 - 360 = 696. Y = 1920 - 200 - 48 - 480 = 1192.
            // Without both groups, the preview stays 16dp from the top left.
            localViewX = layout.getWidth() - (_16dp / 2) - localViewSize.getWidth();
            localViewY = layout.getHeight() - buttonLayout.getHeight() - _16dp - localViewSize.getHeight();
        } else {
            Manager.Log.w(TAG, "layout() space=" + _16dp + " layout=" + layout + " buttonLayout=" + buttonLayout);
        }

        Manager.Log.i(TAG, "layout() localViewX=" + localViewX + " localViewY=" + localViewY);

        // Set the remote view size and position.
        if (localView != null && remoteViews != null && remoteViews.size() > 0) {
            View remoteView = remoteViews.get(0);
            Manager.Log.i(TAG, "layout() remoteView=" + remoteView);
            RelativeLayout.LayoutParams remoteViewLayoutParams = (RelativeLayout.LayoutParams) remoteView.getLayoutParams();
            // Only the first remote view is adjusted, and any further remote views keep their
            // params.
            remoteViewLayoutParams.setMargins(0, 0, 0, 0);
            remoteView.setLayoutParams(remoteViewLayoutParams);

            // Set the local view size.
            Manager.Log.i(TAG, "layout() localView=" + localView);
            // Sets the preview's bounds immediately, then the margins below move it to the
            // computed position.
            localView.layout(0, 0, localViewSize.getWidth(), localViewSize.getHeight());

            // Set the local view position.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localView.getLayoutParams();
            layoutParams.setMargins(localViewX, localViewY, 0, 0);
            localView.setLayoutParams(layoutParams);
        }

        //  Log.
        logContainer();
    }

    @Override
    public void removeView(final View view) {
        Manager.Log.i(TAG, "removeView() view=" + view);
        // The tree is logged before removal, so the dump still shows the removed view.
        logContainer();
        container.removeView(view);
    }

    public Rect getLocalVideoViewRectOnWindow() {
        // Returns null when no TextureView exists anywhere under the container.
        return getRectOnWindow(container, TextureView.class);
    }

    //
    // Private methods
    //

    private Rect getRectOnWindow(final ViewGroup container, final Class viewClass) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                Rect rect = getRectOnWindow((ViewGroup) child, viewClass);
                if (rect != null) {
                    return rect;
                }
            } else if (viewClass.isInstance(child)) {
                int[] localVideoViewXY = new int[2];
                child.getLocationInWindow(localVideoViewXY);
                return new Rect(localVideoViewXY[0], localVideoViewXY[1], localVideoViewXY[0] + child.getWidth(), localVideoViewXY[1] + child.getHeight());
            }
        }
        return null;
    }

    private int convertDpToPixel(final float dp) {
        final float density = container.getResources().getDisplayMetrics().densityDpi;
        // densityDpi divided by 160 gives pixels per dp, rounded to the nearest pixel.
        return Math.round(dp * density / 160.0f);
    }

    private boolean isViewGroupWithResourceEntryName(final ViewGroup container, final String resourceEntryName) {
        int viewId = container.getId();
        // Views with no id never match.
        if (viewId != View.NO_ID) {
            return resourceEntryName.equals(container.getResources().getResourceEntryName(viewId));
        } else {
            return false;
        }
    }

    /**
     * Checks the group itself first, then its child groups depth first, returning the first match.
     */
    private ViewGroup getViewGroupWithResourceEntryName(final ViewGroup container, final String resourceEntryName) {
        if (isViewGroupWithResourceEntryName(container, resourceEntryName)) {
            return container;
        } else {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof ViewGroup) {
                    ViewGroup found = getViewGroupWithResourceEntryName((ViewGroup) child, resourceEntryName);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }

    private ViewGroup getViewGroupWithResourceEntryName(final String resourceEntryName) {
        // The search starts at the container's parent, so sibling groups of the container are
        // found too. It returns null when the parent is not a view group.
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
            return getViewGroupWithResourceEntryName((ViewGroup) parent, resourceEntryName);
        } else {
            return null;
        }
    }

    private void logContainer() {
        StringBuilder sb = new StringBuilder();
        addViewGroup(sb, container, 0);
        Manager.Log.d(TAG, sb.toString());
    }

    /**
     * level is the nesting depth, and plain child views are printed with their parent group's
     * level.
     */
    private void addViewGroup(final StringBuilder sb, final ViewGroup container, final int level) {
        int[] xy = new int[2];
        container.getLocationInWindow(xy);
        sb.append("\n");
        sb.append(level);
        sb.append(" viewgroup=");
        sb.append(container);
        sb.append(" x=");
        sb.append(xy[0]);
        sb.append(" y=");
        sb.append(xy[1]);
        sb.append(" w=");
        sb.append(container.getWidth());
        sb.append(" h=");
        sb.append(container.getHeight());
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                addViewGroup(sb, (ViewGroup) child, level + 1);
            } else {
                int[] childXY = new int[2];
                child.getLocationInWindow(childXY);
                sb.append("\n");
                sb.append(level);
                sb.append(" view=");
                sb.append(child);
                sb.append(" x=");
                sb.append(childXY[0]);
                sb.append(" y=");
                sb.append(childXY[1]);
                sb.append(" w=");
                sb.append(child.getWidth());
                sb.append(" h=");
                sb.append(child.getHeight());
            }
        }
    }
}
