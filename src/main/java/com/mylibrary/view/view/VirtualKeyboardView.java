/*
 * Builds a vertical layout with a 收起 text row above a three-column grid of twelve keys. Each key
 * is a map with a single "name" entry, shown through SimpleAdapter. Callers attach their own click
 * handling through the getters and read a clicked key's text back from getValueList by position.
 */
package com.mylibrary.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 金额数字键盘：1-9、"."、0、删除共 12 键，顶部一行收起键盘
 */
public class VirtualKeyboardView extends LinearLayout {

    private final TextView layoutBack;
    private final GridView gridView;
    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        layoutBack = new TextView(context);
        layoutBack.setText("收起");
        layoutBack.setPadding(24, 16, 24, 16);
        addView(layoutBack);
        // This order fixes grid positions: 0-8 are 1-9, 9 is ".", 10 is 0 and 11 is 删除, so a click
        // position indexes straight into valueList.
        for (String key : new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "删除"}) {
            Map<String, String> map = new HashMap<>();
            map.put("name", key);
            valueList.add(map);
        }
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(new SimpleAdapter(context, valueList, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
        addView(gridView);
    }

    public TextView getLayoutBack() {
        return layoutBack;
    }

    public GridView getGridView() {
        return gridView;
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }
}
