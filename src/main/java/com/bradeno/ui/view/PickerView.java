/*
 * Draws a list of strings stacked around the vertical centre, five rows per view height, with the
 * selected item centred. A drag shifts offset; once it passes half a row, selected moves by whole
 * rows, clamped to the list, and offset is corrected by the same amount, so the text follows the
 * finger. Release or cancel snaps offset to zero and reports the selection by text and by index.
 */
package com.bradeno.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scroll wheel of texts. When a drag ends, the centred item is selected and both
 * callbacks of the listener run; setData and setSelected select without calling back.
 */
public class PickerView extends View {

    /**
     * Both methods run on each release, text first.
     */
    public interface onSelectListener {
        void onSelect(PickerView view, String text);

        void onSelect(PickerView view, int index);
    }

    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private onSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<String> data) {
        // Copies the list so later changes by the caller do not reach the wheel; null becomes
        // empty.
        this.data = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        // Out-of-range indexes, including every index on an empty list, are ignored.
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    private float rowHeight() {
        // getHeight is 0 before layout; the max with 1 keeps row height, and the divisions by it,
        // above zero.
        return Math.max(1, getHeight()) / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centre = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centre + (i - selected) * row + offset;
            // Skips rows lying more than one row beyond the top or bottom edge.
            if (y < -row || y > getHeight() + row) {
                continue;
            }
            // Closeness falls from 1 at the centre toward 0 at the edges, scaling text from 0.55
            // to 0.35 of a row. E.g. height 200 gives rows of 40 and centre 100; a row at y 60 has
            // closeness about 0.6 and text size about 18.8.
            float closeness = Math.max(0, 1 - Math.abs(y - centre) / (centre + 1));
            paint.setTextSize(row * (0.35f + 0.2f * closeness));
            // Dark only for the selected row at rest; during a drag every row is grey.
            paint.setColor(i == selected && offset == 0 ? Color.parseColor("#262626") : Color.parseColor("#999999"));
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // E.g. rows of 40 and a drag down of 25: offset 25, steps round(-0.625) = -1, so
                // selected drops by one and offset becomes -15. At a list end next equals
                // selected, so offset keeps growing until release.
                int steps = Math.round(-offset / rowHeight());
                if (steps != 0) {
                    int next = Math.max(0, Math.min(data.size() - 1, selected + steps));
                    offset += (next - selected) * rowHeight();
                    selected = next;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                // Called on each release so the view reports a click.
                performClick();
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(this, data.get(selected));
                    listener.onSelect(this, selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
