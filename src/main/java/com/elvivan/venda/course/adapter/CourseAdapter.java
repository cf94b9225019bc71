/*
 * Feeds an ExpandableListView from two parallel lists: group titles, and one list of child titles
 * per group. Both must match the host's data in length and order, because click callbacks send
 * positions back to be resolved there. Row views are inflated only when no recycled view is
 * offered. A tap on a child title reaches goToCourseInfo on either a CourseActivity or a
 * CourseFragment, depending on the type string.
 */
package com.elvivan.venda.course.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.course.CourseActivity;
import com.elvivan.venda.course.CourseFragment;

import java.util.ArrayList;

public class CourseAdapter extends BaseExpandableListAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<String> mGroup;
    /**
     * Must hold one inner list for every group index, because getChildrenCount and getChildView
     * read it by group position.
     */
    private ArrayList<ArrayList<String>> mItemList;

    private Context mContext;
    /**
     * Only the exact value "activity" sends clicks to the Context cast as CourseActivity; any
     * other value uses the stored fragment.
     */
    private String type;
    /**
     * Cast to CourseFragment only when type is not "activity", so it goes unused for the activity
     * route.
     */
    Fragment courseFragment;

    public CourseAdapter(Context context, ArrayList<String> group,
                         ArrayList<ArrayList<String>> items, String type, Fragment courseFragment) {
        mContext = context;
        mGroup = group;
        mItemList = items;
        this.type = type;
        this.courseFragment = courseFragment;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mGroup.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mItemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroup.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mItemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds is false, so ids change whenever the lists
        // change.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids ignore the group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and the title is always set again below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expandable_parent, parent, false);
        }
        String groupName = mGroup.get(groupPosition);
        TextView tv = convertView.findViewById(R.id.tv_group);
        tv.setText(groupName);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String childName = mItemList.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_expandable_child, parent, false);
        }
        TextView tvChildName = convertView.findViewById(R.id.tv_title);
        View vLine = convertView.findViewById(R.id.v_line);
        // The divider is hidden under the last child of each group. Both branches set it, because
        // a recycled view may carry the other state.
        if (isLastChild) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind and replaces the old one. It captures this bind's
        // positions, so a recycled row reports its current item.
        tvChildName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("activity".equals(type)) {
                    ((CourseActivity) mContext).goToCourseInfo(groupPosition, childPosition);
                } else {
                    ((CourseFragment) courseFragment).goToCourseInfo(groupPosition, childPosition);
                }

            }
        });


        tvChildName.setText(childName);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take selection and click events.
        return true;
    }
}
