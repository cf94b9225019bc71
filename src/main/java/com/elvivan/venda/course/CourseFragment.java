/*
 * Shows one course as a header (cover image, course name, teacher, chapter count) above an
 * expandable list of chapters and their sections. initFragment registers for EventBus events,
 * creates the presenter, shows a loading dialog and requests the stored course id; the presenter
 * answers through onSuccess or onFail, and both close the dialog. onSuccess replaces listData, and
 * initData rebuilds the title lists and installs a new CourseAdapter from it. Taps on section rows
 * come back through the adapter into goToCourseInfo, so listData must stay index-aligned with the
 * adapter's title lists.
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
import com.elvivan.venda.base.BaseFragment;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.course.adapter.CourseAdapter;
import com.elvivan.venda.course.view.CoursePresenter;
import com.elvivan.venda.course.view.CourseView;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class CourseFragment extends BaseFragment implements CourseView.View {
    /**
     * Read from the "idensty" argument; the value "1" labels the teacher with the user's stored
     * true name, and any other value uses the stored class teacher.
     */
    private String idensty;
    private ExpandableListView listView;
    private ArrayList<String> mGroupList;
    private ArrayList<ArrayList<String>> mItemSet;
    private CourseAdapter adapter;
    /**
     * Source of truth for positions: group i in the adapter is listData[i], and child j is that
     * entry's children[j].
     */
    private ArrayList<CourceListData.DataBean> listData = new ArrayList<>();
    private RoundedImageView imgHead;
    private TextView tvCourceName;
    private TextView tvTeacher;
    private TextView tvChapterNum;
    private CourseView.Presenter mPresenter;

    /**
     * The key "idensty" must match the one read back in initFragment.
     */
    public static CourseFragment newInstance(String idensty) {
        Bundle args = new Bundle();
        //传递参数
        args.putString("idensty", idensty);
        CourseFragment fragment = new CourseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course;
    }

    /**
     * Runs on the main thread; events with any other message are ignored. No loading dialog is
     * shown here, and the reply is rendered by onSuccess as on first load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHome(NormalEvent normalEvent) {
        /*------刷新页面-----*/
        if ("refresh_home".equals(normalEvent.getMessage())) {
            mPresenter.getCourseT(SpConstantKt.getCourseId());
        }
    }

    @Override
    protected void initFragment() {
        // Paired with the unregister in onDestroy, so events stop reaching a destroyed fragment.
        EventBus.getDefault().register(this);
        mPresenter = new CoursePresenter(context, this);
        progressShow(getContext(), getResources().getString(R.string.loading));
        // The request is sent before initView binds the views that onSuccess writes to, so the
        // result has to arrive after initFragment returns.
        mPresenter.getCourseT(SpConstantKt.getCourseId());
        if (getArguments() != null) {
            idensty = getArguments().getString("idensty");
        }
        initTitle();
        initView();
        // Installs an empty adapter so the list has one before any data arrives.
        initData();
    }

    private void initTitle() {
        //标题
        TextView tvTitle = rootView.findViewById(R.id.title);
        tvTitle.setText(R.string.resources);
        LinearLayout llBack = rootView.findViewById(R.id.back);
        llBack.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the group titles and child titles from listData, then installs a new adapter on
     * every call. On the first call listData is empty, so the list shows nothing. A group whose
     * children are null or empty adds an empty entry to mItemSet.
     */
    private void initData() {
        mGroupList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            mGroupList.add(listData.get(i).getCourse_list_name());
        }

        mItemSet = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            if (listData.get(i).getChildren() != null && listData.get(i).getChildren().size() > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (int j = 0; j < listData.get(i).getChildren().size(); j++) {
                    list.add(listData.get(i).getChildren().get(j).getCourse_list_name());
                }
                mItemSet.add(list);
            } else {
                mItemSet.add(new ArrayList<>());
            }
        }

        adapter = new CourseAdapter(context, mGroupList, mItemSet, "fragment", this);
        listView.setAdapter(adapter);
    }

    private void initView() {
        listView = rootView.findViewById(R.id.listView);
        imgHead = rootView.findViewById(R.id.image_head);
        tvCourceName = rootView.findViewById(R.id.tv_courseName);
        tvTeacher = rootView.findViewById(R.id.tv_teacher);
        tvChapterNum = rootView.findViewById(R.id.tv_chapterNum);
        /**
         * 没有子元素的组消费点击事件，不展开
         */
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only a null child list consumes the click. An empty but non-null list returns
                // false, so the group toggles open with no rows under it.
                if (listData.get(groupPosition).getChildren() == null) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        LogUtil.e("-----courseonSuccess----");
        progressCancel();
        // The operation argument is not checked, so every success is handled as a course list
        // reply.
        CourceListData courceListData = (CourceListData) data;
        List<CourceListData.DataBean> courceListDataData = courceListData.getData();
        CourceListData.DataContentBean courceListDataDataContent = courceListData.getData_content();
        // With null chapter data the old list and adapter stay in place, but the header below is
        // still refreshed from data_content.
        if (courceListDataData != null) {
            listData.clear();
            listData.addAll(courceListDataData);
            // initData has already set a fresh adapter, so the notify that follows goes to that
            // new adapter.
            initData();
            adapter.notifyDataSetChanged();
        }
        tvCourceName.setText(courceListDataDataContent.getCourse_name());
        // Counts top-level groups only. For example, three chapters holding five sections in total
        // show the label followed by "3".
        tvChapterNum.setText(getResources().getString(R.string.captcherNum) + listData.size());
        if (idensty.equals("1")) {
            tvTeacher.setText(getResources().getString(R.string.teacherName) + SpConstantKt.getUserTrueName());
        } else {
            tvTeacher.setText(getResources().getString(R.string.teacherName) + SpConstantKt.getClass_teacher());
        }
        //加载图片
        Glide.with(context)
                .load(courceListDataDataContent.getCourse_url())
                .error(R.mipmap.test_result_bg)
                .into(imgHead);
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String message) {
        // On failure the list and header keep whatever they last showed.
        showMessage(message);
        progressCancel();
    }

    public void goToCourseInfo(int groupPosition, int childPosition) {
        // Positions come straight from the adapter, so they index listData directly. The section's
        // id and name go to ChapterDetailActivity as the "course_list_id" and "title" extras.
        int course_list_id = listData.get(groupPosition).getChildren().get(childPosition).getCourse_list_id();
        String course_list_name = listData.get(groupPosition).getChildren().get(childPosition).getCourse_list_name();
        Intent intent = new Intent(context, ChapterDetailActivity.class);
        intent.putExtra("course_list_id", course_list_id);
        intent.putExtra("title", course_list_name);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
