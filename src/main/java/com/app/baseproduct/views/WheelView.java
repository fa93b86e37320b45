/*
 * A ScrollView whose single column holds one TextView per row. setItems adds offset blank rows at
 * each end, and select scrolls to an item, colours it and tells the listener. After a touch ends,
 * the settle task polls the scroll position every 50 ms; once it stops, it rounds to the nearest
 * row and selects it. The view's height is fixed to 2·offset+1 rows, so the middle row is the
 * selected one.
 */
package com.app.baseproduct.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: a column of rows in a ScrollView, with offset blank rows above and below
 * so that the first and last items can reach the middle. The row in the middle is the selected one.
 * When a scroll or fling stops, the wheel snaps to the nearest row and reports it.
 */
public class WheelView extends ScrollView
{
    /**
     * Called on every select: from setItems, setSeletion and the end of each scroll, even when the
     * item is unchanged.
     */
    public interface OnWheelViewListener
    {
        /**
         * @param selectedIndex the row, counting the offset rows above the first item
         */
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Only the middle row gets the dark colour; every other row, blanks included, gets the light
     * grey.
     */
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    /**
     * The only child of the ScrollView; its children are rebuilt by setItems.
     */
    private final LinearLayout column;
    /**
     * 40 dp in pixels, e.g. 80 px at density 2. Row heights, scroll positions and the view's
     * height are all multiples of it.
     */
    private final int itemHeight;
    /**
     * Holds the offset blanks and the items, so an item at position p is at index p + offset.
     */
    private List<String> rows = new ArrayList<String>();
    /**
     * Rows are built from offset in setItems, so it must be set before setItems; onMeasure reads
     * it at once.
     */
    private int offset = 1;
    private int selection;// 选中项在items中的位置，不含偏移量
    /**
     * Scroll position at the last check, compared by settle to tell whether the wheel is still
     * moving.
     */
    private int lastScrollY;
    private OnWheelViewListener listener;

    private final Runnable settle = new Runnable()
    {
        @Override
        public void run()
        {
            // A fling goes on after the finger lifts, so the task checks again every 50 ms until
            // two reads match.
            if (getScrollY() != lastScrollY)
            {
                // 仍在滚动
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Adding half a row rounds to the nearest row. Example at 80 px rows: scrollY 130
            // gives (130 + 40) / 80 = 2, so item 2 is selected and the wheel snaps to 160.
            select((lastScrollY + itemHeight / 2) / itemHeight);
        }
    };

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Rows are sized in dp and then cast to whole pixels, so every row is the same height on a
        // given screen.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // ScrollView allows a single child, so all rows go into this column.
        addView(column);
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    /**
     * Selects the item at position (not counting the offset rows). Called before setItems, it is
     * kept until the items arrive.
     */
    public void setSeletion(int position)
    {
        // Stored even with no rows, so setItems can apply it once the list arrives.
        selection = position;
        // select needs rows to read from, so with none it waits for setItems.
        if (!rows.isEmpty())
        {
            select(position);
        }
    }

    public void setItems(List<String> items)
    {
        // Example: offset 1 and items [A, B, C] give rows ["", A, B, C, ""].
        rows = new ArrayList<String>();
        for (int i = 0; i < offset; i++)
        {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < offset; i++)
        {
            rows.add("");
        }
        // Old rows are removed, so calling setItems again replaces the list rather than adding to
        // it.
        column.removeAllViews();
        for (String row : rows)
        {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            text.setText(row);
            column.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // A new layout is needed for the new column height before any scroll can reach the lower
        // rows.
        requestLayout();
        // The stored selection is applied again and clamped to the new list, so a short list moves
        // it to its last item.
        select(selection);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener)
    {
        this.listener = listener;
    }

    /**
     * Makes the item at position (clamped to the items) the middle row: scrolls there, highlights
     * it and reports it.
     */
    private void select(int position)
    {
        // Clamps to the last item: 5 items with offset 1 give 7 rows and a highest position of 7 −
        // 2 − 1 = 4.
        selection = Math.max(0, Math.min(position, rows.size() - 2 * offset - 1));
        final int row = selection + offset;
        // Posted so the scroll runs after a pending layout; right after setItems the column has no
        // height yet.
        post(new Runnable()
        {
            @Override
            public void run()
            {
                // Scrolling to selection·itemHeight puts row selection at the top, so row
                // selection + offset is in the middle.
                smoothScrollTo(0, selection * itemHeight);
            }
        });
        // Colours are set at once, even though the scroll is posted to run later.
        for (int i = 0; i < column.getChildCount(); i++)
        {
            ((TextView) column.getChildAt(i)).setTextColor(i == row ? COLOR_SELECTED : COLOR_NORMAL);
        }
        if (listener != null)
        {
            // The listener gets the row index, which includes the blanks above the items, not the
            // item's position.
            listener.onSelected(row, rows.get(row));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // 显示选中项及上下各offset项
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Snapping starts only when the finger lifts; the wheel moves freely while the finger is
        // down.
        if (ev.getAction() == MotionEvent.ACTION_UP)
        {
            lastScrollY = getScrollY();
            postDelayed(settle, 50);
        }
        // Scrolling and flinging stay with ScrollView; the settle task only watches the result.
        return super.onTouchEvent(ev);
    }
}
