/*
 * Moves the single child up or down as the finger drags past either scroll edge, showing a header
 * or footer hint. On release it either snaps back or fires onRefresh or onLoadMore.
 * dispatchTouchEvent handles each move before the child sees it, calls setOffset while dragging,
 * and leaves release() to act on the final offset. release and the delayed finish runnable are the
 * only places that change state, so from the start of a refresh or load until 500 ms after its
 * finish call, moves go straight to the child. setOffset is the only writer of offset, the child's
 * translation and the hints' visibility and text.
 */
package com.lanrelio.apps.android.medicineclassroom.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one scrolling child. Pulled down at its top it refreshes, pulled up at its bottom it loads
 * more; the caller ends either with refreshFinish or loadmoreFinish and a result: 0 done, 1 failed,
 * 6 nothing more.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * FAIL and NO_MORE are result codes passed to refreshFinish and loadmoreFinish; any other
     * value, such as 0, shows success.
     */
    private static final int FAIL = 1;
    private static final int NO_MORE = 6;
    /**
     * IDLE, REFRESHING and LOADING are the values of state. REFRESHING and FAIL share the value 1,
     * but the two are never compared.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /**
     * Trigger distance in pixels, 60 dp at the display density (for example 180 px at density
     * 3.0). It is both the pull needed to start an action and the height of each hint.
     */
    private final int trigger;
    /**
     * Child 0 as it stood at inflate time, read before the hints are inserted, so it is the
     * layout's own content and not a hint.
     */
    private View content;
    private TextView header;
    private TextView footer;
    private OnRefreshListener listener;
    private int state = IDLE;
    /**
     * Y of the previous event, so that each move applies only its own delta.
     */
    private float lastY;
    /**
     * Current translation of content: positive when pulled down to refresh, negative when pulled
     * up to load more, and zero at rest.
     */
    private float offset;
    /**
     * Set once this gesture has begun moving the content; from then on the child has been sent a
     * cancel and receives no further events of the gesture.
     */
    private boolean dragging;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The int cast truncates: at density 2.625, 60 × 2.625 = 157.5 gives 157 px.
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before addHint, because each hint is inserted at index 0, which would push the
        // content to a later index.
        content = getChildAt(0);
        header = addHint(Gravity.TOP);
        footer = addHint(Gravity.BOTTOM);
    }

    private TextView addHint(int gravity) {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setVisibility(GONE);
        // Index 0 places the hint beneath content in drawing order, so it shows only where content
        // has moved away. Its height is trigger, and gravity pins it to the top or bottom edge, so
        // a pull of exactly trigger reveals it fully.
        addView(hint, 0, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, gravity));
        return hint;
    }

    /**
     * Must be set before the user can pull past trigger, because release calls the listener
     * without a null check.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halved, so the content moves half as far as the finger: a 100 px drag moves it
                // 50 px, and reaching a 180 px trigger takes a 360 px drag.
                float dy = (ev.getY() - lastY) / 2;
                // Updated even while busy, so the first move after the state returns to IDLE does
                // not jump by the distance moved in the meantime.
                lastY = ev.getY();
                if (state != IDLE) {
                    break;
                }
                // Continues a pull-down, or starts one only when the finger moves down and the
                // child cannot scroll further up. Math.max clamps at 0, so reversing stops at rest
                // instead of turning into a pull-up within one move: offset 10 with dy -30 gives
                // 0.
                if (offset > 0 || offset == 0 && dy > 0 && !content.canScrollVertically(-1)) {
                    setOffset(Math.max(0, offset + dy));
                } else if (offset < 0 || offset == 0 && dy < 0 && !content.canScrollVertically(1)) {
                    setOffset(Math.min(0, offset + dy));
                } else if (!dragging) {
                    break;
                }
                // On the first move that pulls, the child receives a copy of the event as
                // ACTION_CANCEL, so it ends its own handling of the gesture, such as a pressed
                // state.
                if (!dragging) {
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // The copy comes from obtain, so it is recycled here; ev itself belongs to the
                    // caller.
                    cancel.recycle();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that dragged is finished here; one that never pulled reaches the
                // child as usual. A cancel also releases, so an interrupted pull still snaps back
                // or triggers.
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void release() {
        // The comparison uses the halved offset, so with trigger 180 the finger must travel 360
        // px. The offset is then set to exactly trigger, so the header stays fully shown during
        // the refresh.
        if (offset >= trigger) {
            // state is set before setOffset, so setOffset leaves the hint text alone and the busy
            // text set next is kept.
            state = REFRESHING;
            setOffset(trigger);
            header.setText("正在刷新...");
            listener.onRefresh(this);
        } else if (-offset >= trigger) {
            state = LOADING;
            setOffset(-trigger);
            footer.setText("正在加载...");
            listener.onLoadMore(this);
        } else {
            // A short pull in either direction snaps back to 0 with state still IDLE.
            setOffset(0);
        }
    }

    private void setOffset(float value) {
        offset = value;
        content.setTranslationY(value);
        header.setVisibility(value > 0 ? VISIBLE : GONE);
        footer.setVisibility(value < 0 ? VISIBLE : GONE);
        // Hint text follows the offset only while idle; during a refresh or load, the busy or
        // result text set elsewhere is kept.
        if (state == IDLE) {
            // Both texts are set on every call even though at most one hint is visible, so each is
            // already correct when it appears.
            header.setText(value >= trigger ? "释放立即刷新" : "下拉刷新");
            footer.setText(-value >= trigger ? "释放立即加载" : "上拉加载更多");
        }
    }

    public void refreshFinish(int result) {
        // Any result other than FAIL shows success, NO_MORE included.
        finish(header, result == FAIL ? "刷新失败" : "刷新成功");
    }

    public void loadmoreFinish(int result) {
        finish(footer, result == FAIL ? "加载失败" : result == NO_MORE ? "没有更多了" : "加载成功");
    }

    private void finish(TextView hint, String text) {
        // The text shows at once and the reset runs 500 ms later on the view's thread. state is
        // not checked, so a call while idle still schedules a reset, and two quick calls each
        // schedule their own.
        hint.setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // IDLE is set before setOffset(0), so setOffset hides both hints and rewrites them
                // to their idle pull texts.
                state = IDLE;
                setOffset(0);
            }
        }, 500);
    }

    /**
     * Both callbacks run from release() during touch handling. The implementer must later call
     * refreshFinish or loadmoreFinish, or the layout stays busy and never drags again.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
