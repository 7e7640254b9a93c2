// Stand-in for androidx.recyclerview (AAR not served here): the members the app calls and overrides.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A list view: binds one view holder per adapter item, stacks the item views along the layout
 * manager's orientation and scrolls them. Holders are reused by view type when the data changes.
 */
public class RecyclerView extends ViewGroup {
    /**
     * Binds every adapter position into its own child view, lays the children out in one line
     * along the layout manager's orientation and scrolls them by drag, clamped to the content
     * length. Unlike androidx RecyclerView, it never recycles off-screen items and never animates
     * item changes or flings.
     */
    Adapter adapter;
    /** True while layout is suppressed: item changes are bound but not laid out until it clears. */
    public boolean L;
    LayoutManager layoutManager;
    final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver();
    private float lastTouch;
    private boolean dragging;
    private final int touchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** One item's view and its position in the adapter. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int itemViewType;
        RecyclerView owner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The adapter position this holder is bound to, or -1 when it is not bound. */
        public final int getAdapterPosition() {
            return owner == null ? -1 : position;
        }

        /** The position this holder shows (the deprecated getPosition), -1 when unbound. */
        public final int getPosition() {
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }
    }

    /** Supplies the items: makes holders per view type and binds them to positions. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<AdapterDataObserver> observers = new ArrayList<>();
        private boolean stableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1L;
        }

        public void setHasStableIds(boolean hasStableIds) {
            stableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return stableIds;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemChanged(position);
            }
        }
    }

    /** Places the item views: base of LinearLayoutManager and other layout managers. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** True when items stack top to bottom, false when they run left to right. */
        abstract boolean isVertical();

        public void requestLayout() {
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }

        /** The index-th item view shown, or null when unattached. */
        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }
    }

    final class AdapterDataObserver {
        void onChanged() {
            rebind();
        }

        void onItemChanged(int position) {
            if (position >= 0 && position < holders.size()) {
                ViewHolder h = holders.get(position);
                if (adapter.getItemViewType(position) == h.itemViewType) {
                    adapter.onBindViewHolder(h, position);
                    requestLayout();
                    return;
                }
            }
            rebind();
        }
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(observer);
        }
        for (ViewHolder h : holders) {
            h.owner = null;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(observer);
        }
        rebind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        scrollTo(0, 0);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The holder showing the item at this adapter position, or null. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    public void smoothScrollToPosition(int position) {
        ViewHolder h = findViewHolderForAdapterPosition(position);
        if (h == null) {
            return;
        }
        View v = h.itemView;
        if (vertical()) {
            // This jumps straight to the item's start, whereas androidx animates the scroll.
            scrollTo(0, clamp(v.getTop() - getPaddingTop(), maxScroll()));
        } else {
            scrollTo(clamp(v.getLeft() - getPaddingLeft(), maxScroll()), 0);
        }
    }

    private boolean vertical() {
        return layoutManager == null || layoutManager.isVertical();
    }

    // Rebinds every position, reusing the current holders of the same view type.
    void rebind() {
        HashMap<Integer, ArrayList<ViewHolder>> pool = new HashMap<>();
        for (ViewHolder h : holders) {
            h.position = -1;
            ArrayList<ViewHolder> list = pool.get(h.itemViewType);
            if (list == null) {
                pool.put(h.itemViewType, list = new ArrayList<>());
            }
            list.add(h);
        }
        holders.clear();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemCount();
        // A holder is created and bound for every position, not only the ones on screen as in
        // androidx. A large adapter therefore gets that many child views.
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ArrayList<ViewHolder> list = pool.get(type);
            ViewHolder h = list != null && !list.isEmpty() ? list.remove(0) : adapter.onCreateViewHolder(this, type);
            h.itemViewType = type;
            h.position = i;
            h.owner = this;
            if (h.itemView.getParent() != null) {
                ((ViewGroup) h.itemView.getParent()).removeView(h.itemView);
            }
            holders.add(h);
            // Bound before it is attached, as RecyclerView does: views that act on attach see
            // their row's data.
            adapter.onBindViewHolder(h, i);
            addView(h.itemView);
        }
        for (ArrayList<ViewHolder> list : pool.values()) {
            for (ViewHolder h : list) {
                h.owner = null;
            }
        }
        requestLayout();
    }

    @Override
    public void requestLayout() {
        if (!L) {
            super.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = vertical();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int along = 0;
        int across = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mh = lp.leftMargin + lp.rightMargin;
            int mv = lp.topMargin + lp.bottomMargin;
            if (vertical) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, padH + mh, lp.width), getChildMeasureSpec(unspecified, 0, lp.height));
                along += child.getMeasuredHeight() + mv;
                across = Math.max(across, child.getMeasuredWidth() + mh);
            } else {
                child.measure(getChildMeasureSpec(unspecified, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, padV + mv, lp.height));
                along += child.getMeasuredWidth() + mh;
                across = Math.max(across, child.getMeasuredHeight() + mv);
            }
        }
        int w = vertical ? across + padH : along + padH;
        int h = vertical ? along + padV : across + padV;
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cl = x + lp.leftMargin;
            int ct = y + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            if (vertical) {
                y = ct + child.getMeasuredHeight() + lp.bottomMargin;
            } else {
                x = cl + child.getMeasuredWidth() + lp.rightMargin;
            }
        }
        contentEnd = vertical ? y + getPaddingBottom() : x + getPaddingRight();
        scrollTo(vertical ? 0 : clamp(getScrollX(), maxScroll()), vertical ? clamp(getScrollY(), maxScroll()) : 0);
    }

    private int contentEnd;

    private int maxScroll() {
        return Math.max(0, contentEnd - (vertical() ? getHeight() : getWidth()));
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return vertical() && (direction < 0 ? getScrollY() > 0 : getScrollY() < maxScroll());
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return !vertical() && (direction < 0 ? getScrollX() > 0 : getScrollX() < maxScroll());
    }

    // Drags scroll the list once the finger has moved past the touch slop.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float pos = vertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = pos;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(pos - lastTouch) > touchSlop && maxScroll() > 0) {
                    dragging = true;
                    lastTouch = pos;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float pos = vertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = pos;
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastTouch - pos);
                lastTouch = pos;
                if (vertical()) {
                    scrollTo(0, clamp(getScrollY() + delta, maxScroll()));
                } else {
                    scrollTo(clamp(getScrollX() + delta, maxScroll()), 0);
                }
                return true;
            // Lifting the finger leaves the list where the drag ended. Unlike androidx, there is
            // no velocity tracking and no fling.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return vertical() ? new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
