/*
 * Holds one menu entry's layout state: an optional view, a fixed index, a selection flag, a
 * position (left, top, column, row) with a width, an optional list of nested items and a handler.
 * Selection and alpha are passed on to the view when there is one. getHandler can hide a stored
 * handler without clearing it.
 */
package com.zalvilor.android.browser.view;

import android.view.View;

import com.zalvilor.android.browser.view.QuickMenu.ItemHandler;

import java.util.ArrayList;
import java.util.List;

public class LayoutItem {
    private View view;
    private boolean selected;
    private int index;
    private float left;
    private float top;
    private float width;
    private int column;
    private int row;
    private List<LayoutItem> children;
    private ItemHandler handler;
    private boolean useHandler;

    public LayoutItem(View view, int index) {
        this.view = view;
        this.index = index;
        this.useHandler = true;
        setWidth(getWidth());
        setAlpha(getAlpha());
    }

    public LayoutItem(View view, int index, ItemHandler itemHandler) {
        this.view = view;
        this.index = index;
        this.handler = itemHandler;
        this.useHandler = true;
    }

    /**
     * True once addChild has been called. The list is created lazily and nothing here removes it,
     * so getChildren returns null until the first child is added.
     */
    public boolean hasChildren() {
        return children != null;
    }

    public List<LayoutItem> getChildren() {
        return children;
    }

    public void addChild(LayoutItem childItem) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(childItem);
    }

    public void setAlpha(float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public float getAlpha() {
        if (view != null) {
            return view.getAlpha();
        }
        // With no view, the item reports itself as fully opaque.
        return 1.0f;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setUseHandler(boolean useHandler) {
        this.useHandler = useHandler;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Width is not set here. getRight adds this left to the last setWidth value, e.g. left 40 and
     * width 120 give 160.
     */
    public void setBounds(float left, float top, int column, int row) {
        this.left = left;
        this.top = top;
        this.column = column;
        this.row = row;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return left + width;
    }

    public float getTop() {
        return top;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public boolean hasHandler() {
        return handler != null;
    }

    public View getView() {
        return view;
    }

    public void setHandler(ItemHandler handler) {
        this.handler = handler;
    }

    /**
     * hasHandler only reports whether a handler is stored. This method also returns null while
     * setUseHandler(false) is in effect, so a stored handler with useHandler false yields null.
     */
    public ItemHandler getHandler() {
        return useHandler ? handler : null;
    }
}
