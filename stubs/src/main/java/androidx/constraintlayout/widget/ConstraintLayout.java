// Stand-in for androidx.constraintlayout (AAR not served here): a plain anchor-based layout.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places each child by its side anchors (to the parent or to a sibling's side), with margins and
 * a bias when both sides are anchored. 0dp ("match constraint") fills the space between the
 * anchors. No chains, guidelines, ratios or barriers.
 */
public class ConstraintLayout extends ViewGroup {
    public static final int PARENT_ID = 0;
    static final int UNSET = -1;
    private static final String NS = "http://schemas.android.com/apk/res-auto";

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public int leftToLeft = UNSET, leftToRight = UNSET, rightToLeft = UNSET, rightToRight = UNSET;
        public int topToTop = UNSET, topToBottom = UNSET, bottomToTop = UNSET, bottomToBottom = UNSET;
        public float horizontalBias = 0.5f, verticalBias = 0.5f;
        // Resolved edges for the pass in progress.
        int left, top, right, bottom;
        boolean resolvedX, resolvedY;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Start and End are read here only when the Left or Right anchor is unset, and they
            // always act as left and right; real ConstraintLayout mirrors start and end for
            // right-to-left layouts.
            leftToLeft = anchor(attrs, "layout_constraintLeft_toLeftOf", "layout_constraintStart_toStartOf");
            leftToRight = anchor(attrs, "layout_constraintLeft_toRightOf", "layout_constraintStart_toEndOf");
            rightToLeft = anchor(attrs, "layout_constraintRight_toLeftOf", "layout_constraintEnd_toStartOf");
            rightToRight = anchor(attrs, "layout_constraintRight_toRightOf", "layout_constraintEnd_toEndOf");
            // Only the four side pairs are read; real ConstraintLayout also supports
            // layout_constraintBaseline_toBaselineOf, which this stub ignores.
            topToTop = anchor(attrs, "layout_constraintTop_toTopOf", null);
            topToBottom = anchor(attrs, "layout_constraintTop_toBottomOf", null);
            bottomToTop = anchor(attrs, "layout_constraintBottom_toTopOf", null);
            bottomToBottom = anchor(attrs, "layout_constraintBottom_toBottomOf", null);
            horizontalBias = attrs.getAttributeFloatValue(NS, "layout_constraintHorizontal_bias", 0.5f);
            verticalBias = attrs.getAttributeFloatValue(NS, "layout_constraintVertical_bias", 0.5f);
        }

        // "parent" is stored as the enum value 0, a sibling as its id.
        private static int anchor(AttributeSet attrs, String name, String alias) {
            int v = read(attrs, name);
            return v != UNSET || alias == null ? v : read(attrs, alias);
        }

        private static int read(AttributeSet attrs, String name) {
            String raw = attrs.getAttributeValue(NS, name);
            if (raw == null) {
                return UNSET;
            }
            int id = attrs.getAttributeResourceValue(NS, name, UNSET);
            return id != UNSET && id != 0 ? id : PARENT_ID;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int hm = lp.leftMargin + lp.rightMargin + getPaddingLeft() + getPaddingRight();
            int vm = lp.topMargin + lp.bottomMargin + getPaddingTop() + getPaddingBottom();
            child.measure(getChildMeasureSpec(widthMeasureSpec, hm, lp.width == 0 ? LayoutParams.MATCH_PARENT : lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vm, lp.height == 0 ? LayoutParams.MATCH_PARENT : lp.height));
        }
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(Math.max(getSuggestedMinimumWidth(), solve(true, -1)), widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(Math.max(getSuggestedMinimumHeight(), solve(false, -1)), heightMeasureSpec);
        setMeasuredDimension(w, h);
        // Children sized 0dp get the span between their anchors.
        solve(true, w);
        solve(false, h);
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && (lp.width == 0 || lp.height == 0)) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.right - lp.left), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, lp.bottom - lp.top), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        solve(true, r - l);
        solve(false, b - t);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(), lp.top + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Resolves one axis for every child. With size -1 (wrap content) the far parent anchors are
     * ignored and the needed size is returned.
     */
    private int solve(boolean horizontal, int size) {
        int n = getChildCount();
        int start = horizontal ? getPaddingLeft() : getPaddingTop();
        int end = size < 0 ? -1 : size - (horizontal ? getPaddingRight() : getPaddingBottom());
        for (int i = 0; i < n; i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (horizontal) {
                lp.resolvedX = false;
            } else {
                lp.resolvedY = false;
            }
        }
        int extent = start;
        // Each pass places the children whose anchors are placed; n passes cover any order.
        for (int pass = 0; pass <= n; pass++) {
            boolean progress = false;
            for (int i = 0; i < n; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (horizontal ? lp.resolvedX : lp.resolvedY) {
                    continue;
                }
                int lo1 = horizontal ? lp.leftToLeft : lp.topToTop;
                int lo2 = horizontal ? lp.leftToRight : lp.topToBottom;
                int hi1 = horizontal ? lp.rightToLeft : lp.bottomToTop;
                int hi2 = horizontal ? lp.rightToRight : lp.bottomToBottom;
                Integer lo = lo1 != UNSET ? edge(lo1, true, horizontal, start, end) : lo2 != UNSET ? edge(lo2, false, horizontal, start, end) : null;
                Integer hi = hi1 != UNSET ? edge(hi1, true, horizontal, start, end) : hi2 != UNSET ? edge(hi2, false, horizontal, start, end) : null;
                boolean waitsLo = (lo1 != UNSET || lo2 != UNSET) && lo == null;
                boolean waitsHi = (hi1 != UNSET || hi2 != UNSET) && hi == null && !(size < 0 && (hi1 == PARENT_ID || hi2 == PARENT_ID));
                if ((waitsLo || waitsHi) && pass < n) {
                    continue;
                }
                int m1 = horizontal ? lp.leftMargin : lp.topMargin;
                int m2 = horizontal ? lp.rightMargin : lp.bottomMargin;
                // A GONE child counts as zero length here with its ordinary margins; the
                // layout_goneMargin attributes that real ConstraintLayout applies around GONE
                // targets are never read by this stub.
                int len = child.getVisibility() == GONE ? 0 : horizontal ? child.getMeasuredWidth() : child.getMeasuredHeight();
                int pos;
                if (lo != null && hi != null) {
                    if ((horizontal ? lp.width : lp.height) == 0) {
                        len = Math.max(0, hi - m2 - lo - m1);
                    }
                    float bias = horizontal ? lp.horizontalBias : lp.verticalBias;
                    pos = lo + m1 + Math.round((hi - m2 - lo - m1 - len) * bias);
                } else if (hi != null) {
                    pos = hi - m2 - len;
                } else {
                    // A side with no anchor still gets its margin, measured from the parent's
                    // padded start; in real ConstraintLayout a margin has effect only on a side
                    // that is constrained.
                    pos = (lo != null ? lo : start) + m1;
                }
                if (horizontal) {
                    lp.left = pos;
                    lp.right = pos + len;
                    lp.resolvedX = true;
                } else {
                    lp.top = pos;
                    lp.bottom = pos + len;
                    lp.resolvedY = true;
                }
                extent = Math.max(extent, pos + len + m2);
                progress = true;
            }
            if (!progress && pass >= n) {
                break;
            }
        }
        return extent + (horizontal ? getPaddingRight() : getPaddingBottom());
    }

    // The coordinate of an anchor: the parent's inner edge, or a placed sibling's side (null if not yet placed).
    private Integer edge(int id, boolean nearSide, boolean horizontal, int start, int end) {
        if (id == PARENT_ID) {
            return nearSide ? start : (end < 0 ? null : end);
        }
        View v = findViewById(id);
        if (v == null || v.getParent() != this) {
            return nearSide ? start : (end < 0 ? null : end);
        }
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        if (!(horizontal ? lp.resolvedX : lp.resolvedY)) {
            return null;
        }
        return horizontal ? (nearSide ? lp.left : lp.right) : (nearSide ? lp.top : lp.bottom);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
