/*
 * Binds one row per name, showing the name and the value at the same index, and opens
 * ChangeuserActivity with both plus the row position when a row is tapped. The names and values
 * arrays are parallel, and values needs at least as many entries as names.
 */
package com.example.yujian.myapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.yujian.myapplication.Activity.ChangeuserActivity;
import com.example.yujian.myapplication.R;
import com.example.yujian.myapplication.utils.BaseRecycleviewAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 用户信息列表，点击进入修改页
 */
public class UserinfoItemAdapter extends BaseRecycleviewAdapter<String> {

    private Context mContext;
    private String[] mValues;

    public UserinfoItemAdapter(Context context, String[] names, String[] values) {
        super(context, Arrays.asList(names), R.layout.item_userinfo);
        mContext = context;
        mValues = values;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final int position, final List<String> names) {
        ((TextView) viewHolder.getView(R.id.userinfo_item_name)).setText(names.get(position));
        ((TextView) viewHolder.getView(R.id.userinfo_item_val)).setText(mValues[position]);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ChangeuserActivity.class);
                i.putExtra("fieldname", names.get(position));
                i.putExtra("fieldval", mValues[position]);
                // ChangeuserActivity maps this position onto its key array, so row order here must
                // follow that array: row 1 edits "realname".
                i.putExtra("position", position);
                mContext.startActivity(i);
            }
        });
    }
}
