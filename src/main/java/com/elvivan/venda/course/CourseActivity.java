/*
 * Shows a course outline as an expandable list of sections and their sub-items, with the course
 * name, teacher and cover image above it. onCreate asks CoursePresenter for the course stored in
 * SpConstantKt. onSuccess appends the returned sections to listData, rebuilds the group and child
 * title lists in the same order, and sets a new adapter. goToCourseInfo maps a group and child
 * position back to listData and opens ChapterDetailActivity with that entry's course_list_id.
 */
package com.elvivan.venda.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.CourceListData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.course.adapter.CourseAdapter;
import com.elvivan.venda.course.view.CoursePresenter;
import com.elvivan.venda.course.view.CourseView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CourseActivity extends BaseActivity implements CourseView.View{
    private TextView tvCourceName;
    private TextView tvTeacher;
    private RoundedImageView imgHead;
    private ExpandableListView listView;
    private ArrayList<String> mGroupList;
    private ArrayList<ArrayList<String>> mItemSet;
    private CourseAdapter adapter;
    private CourseView.Presenter mPresenter;
    /**
     * Source for the titles shown and for goToCourseInfo. Group and child indexes in the adapter
     * match the indexes here.
     */
    private ArrayList<CourceListData.DataBean> listData = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        mPresenter = new CoursePresenter(this,this);
        // The request is sent before initView runs. onSuccess uses listView and the header views,
        // which initView assigns two lines later.
        mPresenter.getCourseS(SpConstantKt.getCourseId());
        initTitle();
        initView();
    }
    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.resources);

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void initData() {
        mGroupList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            mGroupList.add(listData.get(i).getCourse_list_name());
        }

        mItemSet= new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            ArrayList<String> set = new ArrayList<>();
            // A section whose children are null still gets an empty set, so mItemSet stays
            // index-aligned with mGroupList.
            for (int j = 0; listData.get(i).getChildren() != null && j < listData.get(i).getChildren().size(); j++) {
                set.add(listData.get(i).getChildren().get(j).getCourse_list_name());
            }
            mItemSet.add(set);
        }

        // A new adapter is built each time from the freshly built lists.
        adapter = new CourseAdapter(this,mGroupList,mItemSet,"activity",null);
        listView.setAdapter(adapter);

    }
    private void initView() {

        listView = (ExpandableListView) findViewById(R.id.listView);
        imgHead = (RoundedImageView) findViewById(R.id.image_head);
        tvCourceName = (TextView) findViewById(R.id.tv_courseName);
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);

    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        // Casts the result for every operation, because getCourseS is the only request this
        // activity makes.
        CourceListData json = (CourceListData) data;
        List<CourceListData.DataBean> dataBean = json.getData();
        CourceListData.DataContentBean dataContentBean = json.getData_content();

        if (dataBean != null) {
            // Each success appends to listData rather than replacing it, and the lists are rebuilt
            // from everything collected so far.
            listData.addAll(dataBean);
            initData();
        }
        tvCourceName.setText(dataContentBean.getCourse_name());
        tvTeacher.setText(dataContentBean.getUser_name().toString());
        Glide.with(this).load(dataContentBean.getCourse_url()).error(R.mipmap.test_result_bg).into(imgHead);
    }
    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String error) {
        showMessage(error);
    }
    public void goToCourseInfo(int groupPosition, int childPosition) {
        // 获取第groupPosition组第childPosition子项的数据
        int course_list_id = listData.get(groupPosition).getChildren().get(childPosition).getCourse_list_id();
        LogUtil.e("----course_list_id----" + course_list_id);

        Intent intent = new Intent(this, ChapterDetailActivity.class);
        intent.putExtra("course_list_id", course_list_id);
        startActivity(intent);
    }

}
