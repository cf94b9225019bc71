/*
 * Builds a vertical layout in code, with a title row over a ListView of the names from list. The
 * names are copied once in list order, so a row's position also indexes list. A tap looks the
 * entry up again by that position, passes it to the listener set through setOnClickBottomListener
 * and then closes the dialog.
 */
package com.elvivan.venda.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvivan.venda.api.CommonListData;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of CommonListData names. Tapping a row reports its position, id and name to the
 * listener and closes the dialog.
 */
public class CommonListDialog extends Dialog {

    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {
        void onPositiveClick(int position, String id, String name);
    }

    public CommonListDialog(Context context, final List<CommonListData> list, String title) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp in pixels, for example 48 at a density of 3.0.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        List<String> names = new ArrayList<>();
        // An empty list gives a dialog with only the title.
        for (CommonListData data : list) {
            names.add(data.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onClickItemListener != null) {
                    // Reads list at tap time while the rows show the copied names, so the caller
                    // must leave list unchanged while the dialog is open.
                    CommonListData data = list.get(position);
                    onClickItemListener.onPositiveClick(position, data.getId(), data.getName());
                }
                // Closes even with no listener set, so a tap always ends the dialog.
                dismiss();
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Must come before setContentView, as Android refuses window features once content is set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(root);
    }

    public CommonListDialog setOnClickBottomListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
        return this;
    }
}
