package com.project.purse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.purse.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * 提现记录列表：金额、状态，及提交时间
 */
public class ShareWithDrawAdapter extends BaseAdapter {

    private final Context context;
    private final List<Map<String, Object>> list;

    public ShareWithDrawAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Map<String, Object> item = list.get(position);
        String status = "" + item.get("orderStatus");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText("提现 " + item.get("orderAmt") + "元  "
                + (status.equals("S") ? "成功" : status.equals("F") ? "失败" : "待处理"));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(Utils.getDateString("" + item.get("createDateTime")));
        return convertView;
    }
}
