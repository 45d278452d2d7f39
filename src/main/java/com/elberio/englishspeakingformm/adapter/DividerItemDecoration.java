/*
 * Draws a divider drawable after each child of a RecyclerView: below rows in vertical mode, or to
 * the right of columns in horizontal mode. It also gives rows alternating backgrounds. The
 * drawable comes from the theme's listDivider attribute and is read once in the constructor.
 * getItemOffsets reserves room equal to the drawable's intrinsic size, and onDraw paints the
 * drawable into that gap. The orientation from setOrientation picks both the offset and the
 * drawing routine.
 */
package com.elberio.englishspeakingformm.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elberio.englishspeakingformm.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Context context;
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // The TypedArray is read only at index 0, which matches the single entry in ATTRS, and is
        // recycled right away.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
        this.context = context;
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayout constants pass; anything else throws before the field changes,
        // so onDraw can treat every non-vertical value as horizontal.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (orientation == LinearLayout.VERTICAL) {
            // Space is added only on the bottom or right edge, so no gap appears before the first
            // item.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }

        // getChildAdapterPosition can return -1 for a view being removed; -1 % 2 is -1 in Java, so
        // such a view gets item_background, while positions 0, 2, 4 get item_background_alt.
        int position = parent.getChildAdapterPosition(view);

        view.setBackgroundResource(position % 2 == 0 ? R.drawable.item_background_alt : R.drawable.item_background);
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's bottom margin, is one intrinsic height tall
            // and spans the parent's width inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This mirrors drawVertical: the divider sits past each child's right margin and fills
            // the parent's height inside its padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
