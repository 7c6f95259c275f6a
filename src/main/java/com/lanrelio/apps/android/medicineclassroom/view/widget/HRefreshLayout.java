/*
 * A pull-to-refresh container that places a header above its top edge and a footer below its
 * content, then scrolls itself to reveal them. onInterceptTouchEvent takes a vertical drag from
 * the first child only when that child is a RecyclerView that can't scroll further that way, or
 * while the opposite refresh is showing. onTouchEvent then moves the layout, tracks mStatus, and
 * on release either settles at the refresh offset and calls the listener or springs back to zero.
 * Both touch methods share mLastY for per-event deltas, and the host ends a refresh with
 * refreshCompleted.
 */
package com.lanrelio.apps.android.medicineclassroom.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.utils.DisplayUtil;
import com.lanrelio.apps.android.medicineclassroom.utils.MedicineClassroomApplication;

public class HRefreshLayout extends ViewGroup {
    private final static String TAG = "HRefreshLayout";
    /**
     * Holds one of STATUS_NORMAL, STATUS_SLIDE_DOWN, STATUS_SLIDE_UP, STATUS_HEADER_REFRESH or
     * STATUS_FOOTER_REFRESH; only setStatus changes it.
     */
    private int mStatus;
    private final static int STATUS_NORMAL = 0;
    private final static int STATUS_SLIDE_DOWN = 1;

    private final static String STATUS_HEADER_NORMAL = "下拉刷新";
    private final static String STATUS_RELEASE_REFRESH = "松开刷新";
    private final static String STATUS_REFRESHING = "正在刷新";

    private final static int STATUS_SLIDE_UP = 2;
    private final static int STATUS_HEADER_REFRESH = 3;
    private final static int STATUS_FOOTER_REFRESH = 4;
    private final static String STATUS_FOOTER_NORMAL = "上拉刷新";
    private View mFooterView;
    private View mHeaderView;
    private Scroller mScroller;
    /**
     * Scroll distance (80dp in px) past which a release starts a refresh, and the offset the
     * layout is held at while refreshing.
     */
    private int mEffectiveHeaderHeight;
    /**
     * Height given to the header and footer, and the drag limit; integer math, e.g. 160 px
     * threshold gives 1600 / 6 = 266 px.
     */
    private int mMaxHeaderHeigght;
    /**
     * Last touch y seen by either touch method, used to turn absolute positions into per-event
     * deltas.
     */
    private int mLastY;
    /**
     * Rebuilt by onLayout as the summed height of the non-header, non-footer children, which is
     * where the footer is placed.
     */
    private int mContentHeight;
    private OnRefreshListener mOnRefreshListener;
    private int mMeasureHeight;
    private boolean mIsSupportAppBar;

    public HRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * This constructor sets up the header, footer, scroller and heights, also for the
     * one-argument one; the three-argument one leaves them null or zero.
     */
    public HRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStatus = STATUS_NORMAL;
        // Inflated with no root, so the layout's own root params are ignored; onFinishInflate
        // supplies the params when adding the view.
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.rv_item_loading_header, null);
        mFooterView = LayoutInflater.from(context).inflate(R.layout.rv_item_loading_footer, null);
        mScroller = new Scroller(context);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HRefreshLayout);
        mIsSupportAppBar = attributes.getBoolean(R.styleable.HRefreshLayout_supportAppBar, false);
        mMeasureHeight = 0;
        mEffectiveHeaderHeight = DisplayUtil.dip2px(MedicineClassroomApplication.getInstance(), 80);
        // Must run after mEffectiveHeaderHeight is set, since the limit is derived from it.
        mMaxHeaderHeigght = mEffectiveHeaderHeight * 10 / 6;
        mContentHeight = 0;
        mLastY = 0;
    }

    public HRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        Log.d(TAG, "onFinishInflate: ");
        super.onFinishInflate();
        // Header and footer are added after the XML children, so the content stays at index 0,
        // which onInterceptTouchEvent reads with getChildAt(0).
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mMaxHeaderHeigght);
        addView(mHeaderView, layoutParams);
        addView(mFooterView, layoutParams);
        // findViewById searches descendants, so these ids resolve inside the header and footer
        // just added.
        tv_item_loading_header = (TextView) findViewById(R.id.tv_item_loading_header);
        tv_item_loading_footer = (TextView) findViewById(R.id.tv_item_loading_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is overwritten below; the call is kept for the base measurement
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //将height相加
        mMeasureHeight = 0;
        //得到父控件总共能够要的宽高
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        //给每个子控件进行测量
        for (int i = 0; i < getChildCount(); i++) {
            //测量某个子控件
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // The sum includes the header and footer, each measured at mMaxHeaderHeigght, so the
            // measured height is the content height plus twice that value.
            mMeasureHeight += childView.getMeasuredHeight();
            Log.d(TAG, "onMeasure: " + i + childView.getClass().getName() + " mMeasureHeight" + mMeasureHeight);
        }
        Log.d(TAG, "onMeasure: measureWidth " + measureWidth + " measureHeight " + measureHeight);
        //根据子控件的测量结果设置setMeasuredDimension
        setMeasuredDimension(measureWidth, mMeasureHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //布局 纵向  从上至下
        mContentHeight = 0;
        Log.d(TAG, "onLayout: getChildCount()" + getChildCount());
        for (int j = 0; j < getChildCount(); j++) {
            Log.d(TAG, "onLayout: j " + j);
            View childView = getChildAt(j);
            if (childView == mHeaderView) {
                Log.d(TAG, "onLayout: HeaderView  " + 0 + " " + (0 - childView.getMeasuredHeight()) + " " + childView.getMeasuredWidth() + " " + 0);
                // The header sits at negative y, above the view's origin, and shows only while
                // scrollY is negative.
                childView.layout(0, 0 - childView.getMeasuredHeight(), childView.getMeasuredWidth(), 0);
            } else if (childView == mFooterView) {
                Log.d(TAG, "onLayout: FooterView  " + 0 + " " + mContentHeight + " " + childView.getMeasuredWidth() + " " + (mContentHeight + childView.getMeasuredHeight()));
                // Because the footer comes after all content children, mContentHeight already
                // holds their full height here, so the footer starts just below the content.
                childView.layout(0, mContentHeight, childView.getMeasuredWidth(), mContentHeight + childView.getMeasuredHeight());
            } else {
                Log.d(TAG, "onLayout: ContentView  " + 0 + " " + mContentHeight + " " + childView.getMeasuredWidth() + " " + (mContentHeight + childView.getMeasuredHeight()));
                childView.layout(0, mContentHeight, childView.getMeasuredWidth(), mContentHeight + childView.getMeasuredHeight());
                mContentHeight += childView.getMeasuredHeight();
                Log.d(TAG, "onLayout: j " + j + " mContentHeight " + mContentHeight);
            }
        }
        Log.d(TAG, "onLayout: mContentHeight " + mContentHeight + " getMeasuredHeight() " + getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // Coordinate relative to this view; a positive delta below means the finger moved down.
        int currentY = (int) ev.getY();
        Log.d(TAG, "onInterceptTouchEvent: currentY " + currentY);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 如果ACTION_DOWN，那么需要父容器同样也获得这样的事件才能完成一个完整的事件传递，所以这里直接返回false //不拦截
                intercepted = false;
                Log.d(TAG, "onInterceptTouchEvent: ACTION_DOWN currentY:" + currentY + " mLastY " + mLastY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int distanceY = currentY - mLastY;
                Log.d(TAG, "onInterceptTouchEvent: ACTION_MOVE currentY:" + currentY + " mLastY " + mLastY + " distanceY " + distanceY);
                //判断是否支持appbar共同滑动
                if (mIsSupportAppBar) {
                    //如果支持并且appbarlyaout打开
                    if (MedicineClassroomApplication.getInstance().getHomeFragmentAppbarLayoutState() == 2) {
                        View childView = getChildAt(0);
                        if (childView instanceof RecyclerView) {
                            if (distanceY > 0) {
                                // A downward drag is also taken while a footer refresh is showing,
                                // which keeps it from the list; onTouchEvent then ignores downward
                                // moves in that status.
                                if (!childView.canScrollVertically(-1) || mStatus == STATUS_FOOTER_REFRESH) {
                                    Log.d(TAG, "onInterceptTouchEvent: 已到列表顶部");
                                    intercepted = true;
                                    Log.d(TAG, "onInterceptTouchEvent: intercepted 下滑拦截");
                                }
                            } else if (distanceY < 0) {
                                // Mirror of the downward case: taken at the list bottom or while a
                                // header refresh is showing.
                                if (!childView.canScrollVertically(1) || mStatus == STATUS_HEADER_REFRESH) {
                                    Log.d(TAG, "onInterceptTouchEvent: 已到列表底部");
                                    intercepted = true;
                                    Log.d(TAG, "onInterceptTouchEvent: intercepted 上滑拦截");
                                }
                            }
                        }
                    }
                } else {
                    //如果不支持appbar共同滑动则不判断appbar状态，只判断列表是否到达边界
                    View childView = getChildAt(0);
                    if (childView instanceof RecyclerView) {
                        if (distanceY > 0) {
                            if (!childView.canScrollVertically(-1) || mStatus == STATUS_FOOTER_REFRESH) {
                                Log.d(TAG, "onInterceptTouchEvent: 已到列表顶部");
                                intercepted = true;
                                Log.d(TAG, "onInterceptTouchEvent: intercepted 下滑拦截");
                            }
                        } else if (distanceY < 0) {
                            if (!childView.canScrollVertically(1) || mStatus == STATUS_HEADER_REFRESH) {
                                Log.d(TAG, "onInterceptTouchEvent: 已到列表底部");
                                intercepted = true;
                                Log.d(TAG, "onInterceptTouchEvent: intercepted 上滑拦截");
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onInterceptTouchEvent: ACTION_UP currentY:" + currentY + " mLastY " + mLastY);
                intercepted = false;
                break;
            }
            default:
                break;
        }
        // Updated for every event, including ACTION_DOWN, so the first ACTION_MOVE delta is
        // measured from the down point.
        mLastY = currentY;
        Log.d(TAG, "onInterceptTouchEvent: ACTION_END currentY:" + currentY + " mLastY " + mLastY);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //统一处理事件
        int currentY = (int) event.getY();
        Log.d(TAG, "onTouchEvent: ");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d(TAG, "onTouchEvent: ACTION_DOWN mLastY " + mLastY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int distanceY = currentY - mLastY;
                Log.d(TAG, "onTouchEvent: ACTION_MOVE mLastY " + mLastY + " currentY " + currentY);
                // scrollBy with the negated delta makes scrollY negative, pulling the header into
                // view.
                if (distanceY > 0) {
                    //下滑
                    //当状态既不是上滑也不是底部刷新中时
                    if (mStatus != STATUS_FOOTER_REFRESH && mStatus != STATUS_SLIDE_UP) {
                        //不超过相对布局自身的最大高度的绝对值时候才可以滑动
                        if (Math.abs(getScrollY()) <= mMaxHeaderHeigght) {
                            scrollBy(0, -distanceY);
                            // During a header refresh the layout can still be dragged, but status
                            // and label stay as they are.
                            if (mStatus != STATUS_HEADER_REFRESH) {
                                setStatus(STATUS_SLIDE_DOWN);
                                if (Math.abs(getScrollY()) >= mEffectiveHeaderHeight) {
                                    setText(tv_item_loading_header, STATUS_RELEASE_REFRESH);
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "onTouchEvent: 禁止下滑");
                    }
                } else if (distanceY < 0) {

                    //上滑

                    if (mStatus != STATUS_HEADER_REFRESH && mStatus != STATUS_SLIDE_DOWN) {
                        //不超过相对布局自身的最大高度的绝对值时候才可以滑动
                        if (Math.abs(getScrollY()) <= mMaxHeaderHeigght) {
                            scrollBy(0, -distanceY);
                            if (mStatus != STATUS_FOOTER_REFRESH) {
                                setStatus(STATUS_SLIDE_UP);
                                if (Math.abs(getScrollY()) >= mEffectiveHeaderHeight) {
                                    setText(tv_item_loading_footer, STATUS_RELEASE_REFRESH);
                                }
                            }
                        }
                    } else {
                        Log.d(TAG, "onTouchEvent: 禁止上滑");
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                Log.d(TAG, "onTouchEvent: ACTION_UP mLastY " + mLastY + " currentY " + currentY);
                // Releases during a header refresh also land here, so the layout re-settles at the
                // refresh offset.
                if (mStatus == STATUS_SLIDE_DOWN || mStatus == STATUS_HEADER_REFRESH) {
                    //下滑手指抬起
                    if (Math.abs(getScrollY()) >= mEffectiveHeaderHeight) {
                        //滑动距离超过80dp
                        Log.d(TAG, "onTouchEvent: 下滑放开执行getScrollY()) >= mEffectiveHeight");
                        //松开刷新，高度需要偏移，所以进行平滑滑动
                        mScroller.startScroll(0, getScrollY(), 0, -(getScrollY() + mEffectiveHeaderHeight));
                        // Only the release that leaves STATUS_SLIDE_DOWN fires headerRefresh;
                        // later releases during the refresh only re-settle.
                        if (mStatus == STATUS_SLIDE_DOWN) {
                            setStatus(STATUS_HEADER_REFRESH);
                            setText(tv_item_loading_header, STATUS_REFRESHING);

                            //通知用户刷新数据
                            mOnRefreshListener.headerRefresh();
                        }
                    } else {
                        Log.d(TAG, "onTouchEvent: 下滑放开执行");
                        //松开时没有达到刷新的距离，平滑滑动到原点
                        mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
                        setStatus(STATUS_NORMAL);
                    }
                } else if (mStatus == STATUS_SLIDE_UP || mStatus == STATUS_FOOTER_REFRESH) {
                    //上滑手指抬起
                    Log.d(TAG, "onTouchEvent: 上滑放开 msatus " + mStatus + " Math.abs(getScrollY()) " + Math.abs(getScrollY()));
                    if (Math.abs(getScrollY()) >= mEffectiveHeaderHeight) {
                        Log.d(TAG, "onTouchEvent: 上滑放开执行Math.abs(getScrollY()) >= mEffectiveHeight");
                        // Ends at +mEffectiveHeaderHeight; e.g. scrollY 200 with threshold 160
                        // gives dy -40.
                        mScroller.startScroll(0, getScrollY(), 0, mEffectiveHeaderHeight - getScrollY());
                        if (mStatus == STATUS_SLIDE_UP) {
                            setStatus(STATUS_FOOTER_REFRESH);
                            setText(tv_item_loading_footer, STATUS_REFRESHING);

                            //通知用户刷新数据
                            mOnRefreshListener.footerRefresh();
                        }
                    } else {
                        Log.d(TAG, "onTouchEvent: 上滑放开执行");
                        mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
                        setStatus(STATUS_NORMAL);
                    }
                }
                break;
            }
            default:
                break;
        }
        mLastY = currentY;
        Log.d(TAG, "onTouchEvent: end mLastY " + mLastY + " currentY " + currentY);
        // Always true, so the gesture stays with this view once it reaches here.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Moves the layout to the Scroller's current step while an animation started by
        // startScroll is running.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
        }
        // Requests another frame every time, so computeScroll keeps being called and picks up any
        // scroll started later.
        postInvalidate();
    }

    private void setStatus(int status) {
        if (mStatus != status) {
            mStatus = status;
            Log.d(TAG, "setStatus: 设置状态 " + mStatus);
        }
    }

    /**
     * Looked up in onFinishInflate; null before that.
     */
    private TextView tv_item_loading_footer, tv_item_loading_header;

    private void setText(TextView tv, String text) {
        Log.d(TAG, "setText: 原文字 " + tv.getText());
        // Sets the text only when it differs from what is shown.
        if (!tv.getText().equals(text)) {
            tv.setText(text);
            Log.d(TAG, "setText: 设置文字 " + text);
        }
    }

    /**
     * A positive direction finishes the footer, a negative one the header, and zero does nothing;
     * the given text shows at once, then after 500 ms the layout scrolls back to 0, returns to
     * STATUS_NORMAL and restores the pull label.
     */
    public void refreshCompleted(int direction, String text) {
        if (direction > 0) {
            Log.d(TAG, "refreshSucceed: 底部刷新成功-复原");
            setText(tv_item_loading_footer, text);
            //底部刷新成功  将刷新的increase回复 就是将scrollTo
            postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
                            setStatus(STATUS_NORMAL);
                            setText(tv_item_loading_footer, STATUS_FOOTER_NORMAL);
                        }
                    }, 500
            );
        } else if (direction < 0) {
            Log.d(TAG, "headerRefreshSucceed: 头部刷新成功-复原");
            setText(tv_item_loading_header, text);
            //顶部刷新成功  将刷新的increase回复  就是将scrollTo
            postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            mScroller.startScroll(0, getScrollY(), 0, -getScrollY());
                            setStatus(STATUS_NORMAL);
                            setText(tv_item_loading_header, STATUS_HEADER_NORMAL);
                        }
                    }, 500
            );
        }
    }

    /**
     * onTouchEvent calls this listener as soon as a release passes the threshold.
     */
    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        Log.d(TAG, "setOnRefreshListener: ");
        this.mOnRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        void headerRefresh();

        void footerRefresh();
    }
}
