/*
 * Stretches or shortens every page scroll of a ViewPager. The constructor puts its own Scroller
 * into the pager's private scroller field by reflection. That Scroller multiplies each requested
 * duration by a factor that setScrollDurationFactor may change at any time, and it keeps the same
 * easing curve, so only the timing changes.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page scroll lasts its usual time multiplied by a factor that can be changed at
 * any time.
 */
public class ViewPagerCustomDuration extends ViewPager {

    /**
     * Shared with the pager through the reflected field. The factor is read at each scroll start,
     * so a change takes effect from the next scroll.
     */
    private final ScrollerCustomDuration scroller;

    public ViewPagerCustomDuration(Context context) {
        this(context, null);
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new ScrollerCustomDuration(context);
        try {
            // ViewPager keeps its Scroller private; swap in one that stretches each scroll.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field makes construction fail outright instead of leaving
            // the pager with its normal timing.
            throw new IllegalStateException(e);
        }
    }

    public void setScrollDurationFactor(double factor) {
        scroller.factor = factor;
    }

    private static class ScrollerCustomDuration extends Scroller {
        double factor = 1;

        ScrollerCustomDuration(Context context) {
            // ViewPager's own easing: a quintic ease-out.
            super(context, t -> {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            });
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 600 ms scroll with factor 2.5 lasts 1500 ms. The cast truncates, so a
            // factor of 0 gives a zero duration.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
