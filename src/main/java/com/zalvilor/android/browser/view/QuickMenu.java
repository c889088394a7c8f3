/*
 * onTouchEvent works as a small state machine over the shown flag. Only a down within edgeWidth of
 * the left side opens the menu, laid out at the touch's y. Moves and the up are ignored unless the
 * menu is shown. Each item pairs an adapter-built child with its handler, and onDraw draws the
 * layout only while shown.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zalvilor.android.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷菜单：在屏幕左边缘按下时弹出竖排菜单，滑动选择，松手执行选中项
 */
public class QuickMenu extends View {
    /**
     * Item width is three times item height; this ratio is passed to the layout on every down.
     */
    private static final float ITEM_WIDTH_RATIO = 3f;

    /** 菜单项被选中后执行的操作 */
    public interface ItemHandler {
        void onHandle();
    }

    private final AbstractMenuLayout layout;
    private final List<LayoutItem> items = new ArrayList<>();
    private final int edgeWidth;
    private boolean shown;
    private LayoutItem selected;

    /** labels 与 handlers 按位置一一对应 */
    public QuickMenu(Context context, String[] labels, ItemHandler... handlers) {
        super(context);
        layout = new VerticalMenuView(context);
        layout.setAdapter(new ArrayAdapter<>(context, R.layout.quick_menu_item, labels));
        // Handlers must not outnumber labels, since each one takes the child at its index. Labels
        // beyond the handlers get no item, so itemAt finds nothing for them.
        for (int i = 0; i < handlers.length; i++) {
            items.add(new LayoutItem(layout.children.get(i), i, handlers[i]));
        }
        // 24 dp in pixels, for example 72 px at density 3.
        edgeWidth = (int) (24 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (event.getX() > edgeWidth) {
                // Returning false on the down means no later events of this gesture reach the
                // view.
                return false;
            }
            shown = true;
            layout.updateLayout(0, (int) event.getY(), true, ITEM_WIDTH_RATIO, getHeight());
        } else if (!shown) {
            return false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            select(itemAt(event));
        } else if (action == MotionEvent.ACTION_UP) {
            LayoutItem item = itemAt(event);
            select(null);
            shown = false;
            if (item != null) {
                item.getHandler().onHandle();
            }
        }
        invalidate();
        return true;
    }

    private LayoutItem itemAt(MotionEvent event) {
        // A touch to the right of the menu's content yields -1, so a release there closes the menu
        // without running any handler.
        int index = event.getX() < layout.left + layout.contentWidth
                ? layout.indexForPosition((int) event.getY()) : -1;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private void select(LayoutItem item) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = item;
        if (item != null) {
            item.setSelected(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown) {
            layout.onDraw(canvas);
        }
    }
}
