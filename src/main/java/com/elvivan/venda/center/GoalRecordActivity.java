/*
 * Shows one user's paged score records for the current classroom, with a header row holding that
 * user's total score. onCreate builds the list and header, shows a progress dialog and asks the
 * presenter for page 1. Pull-to-refresh resets to page 1 and load-more asks for the next page. The
 * presenter answers through onSuccess, which appends the page and updates the header, or through
 * onFail. The user asked about is the "id" extra when the stored identity is "teacher", and the
 * stored user id otherwise.
 */
package com.elvivan.venda.center;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qbw.customview.RefreshLoadMoreLayout;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.GoalRecordData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.center.adapter.GoalRecordAdapter;
import com.elvivan.venda.center.view.CenterPresenter;
import com.elvivan.venda.center.view.CenterView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoalRecordActivity extends BaseActivity implements CenterView.View, View.OnClickListener {
    private CenterView.Presenter mPresenter;
    private RecyclerView recyclerView;
    private RefreshLoadMoreLayout refreshLayout;
    /**
     * The adapter is built over this same list instance, so every change to it must be followed by
     * notifyDataSetChanged to show up.
     */
    private ArrayList<GoalRecordData.DataBean.ListBean>goalRecordData;
    private GoalRecordAdapter adapter;
    private TextView tvUserScore;
    private String type;
    /**
     * 1-based page number, sent to the presenter as a string. Refresh sets it to 1, load-more adds
     * 1, and a failed load-more takes that 1 back.
     */
    private int page=1;
    /**
     * Set only for the teacher identity, from the "id" extra; RecordStatisticsActivity fills that
     * extra with a row's user_id.
     */
    private String tUserId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_record);
        initTitle();
        initView();
        // refreshLayout is only assigned here, after initView has already sent the first request,
        // and both onSuccess and onFail call into it.
        initRefreshLayout();
    }

    private void initView(){
        mPresenter=new CenterPresenter(this,this);

        recyclerView = findViewById(R.id.goalrecord_recyclerView);
        if ("teacher".equals(SpConstantKt.getIdentity())){//判断是否是老师进入查看积分记录
            tUserId = getIntent().getStringExtra("id");
            LogUtil.e("---userid----"+tUserId);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直排列

        recyclerView.setLayoutManager(layoutManager);

        goalRecordData = new ArrayList<>();
        adapter=new GoalRecordAdapter(R.layout.item_goal_record,goalRecordData,type);
        recyclerView.setAdapter(adapter);
        // The RecyclerView's parent is passed only to supply layout params; attachToRoot is false,
        // so the view is placed solely by addHeaderView.
        View v=LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_goal_record,((ViewGroup)recyclerView.getParent()),false);
        adapter.addHeaderView(v);
        tvUserScore = v.findViewById(R.id.tv_userScore);

        progressShow(this,getResources().getString(R.string.loading));
        if ("teacher".equals(SpConstantKt.getIdentity())){
            // First request, page 1, for the user id passed in by the teacher screen.
            mPresenter.getIntegralInfo(tUserId,SpConstantKt.getClassRoomId(),""+page);
        }else {
            mPresenter.getIntegralInfo(SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),""+page);

        }
    }

    private void initTitle(){
        findViewById(R.id.back).setOnClickListener(this);
        TextView tv=findViewById(R.id.window_title);
        tv.setText(R.string.goalrecord);
    }

    private void initRefreshLayout(){
        refreshLayout=findViewById(R.id.refreshLayout);
        RefreshLoadMoreLayout.Config config=new RefreshLoadMoreLayout.Config(new RefreshLoadMoreLayout.CallBack() {
            @Override
            public void onRefresh() {
                page=1;
                // onSuccess always appends, so the list is cleared first and the new page 1
                // replaces the old rows instead of duplicating them.
                goalRecordData.clear();
                adapter.notifyDataSetChanged();
                if ("teacher".equals(SpConstantKt.getIdentity())){
                    mPresenter.getIntegralInfo(tUserId,SpConstantKt.getClassRoomId(),""+page);
                }else {
                    mPresenter.getIntegralInfo(SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),""+page);
                }
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the request asks for the new page. For
                // example, after page 1 the first load-more asks for "2".
                page++;
                if ("teacher".equals(SpConstantKt.getIdentity())){
                    mPresenter.getIntegralInfo(tUserId,SpConstantKt.getClassRoomId(),""+page);
                }else {
                    mPresenter.getIntegralInfo(SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),""+page);
                }

            }
        });
        refreshLayout.init(config);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.back){
            finish();
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object result) {
        progressCancel();
        // Both indicators are stopped whichever gesture started the request, since the response
        // does not say which one it was.
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        GoalRecordData data=(GoalRecordData)result;
        LogUtil.e("---result---"+new Gson().toJson(data));
        // Rows accumulate across pages. A refresh that returns 10 rows, followed by a load-more
        // that returns 10 more, leaves 20 rows.
        goalRecordData.addAll(data.getData().getList());
        adapter.notifyDataSetChanged();
        // The total is rewritten on every page with the "分" suffix; only the latest response's
        // value is shown.
        tvUserScore.setText(data.getData().getUser_integral()+"分");
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String msg) {
        // A failed load-more gives its page back, so the next load-more asks for it again. A
        // refresh is always page 1.
        if (page > 1) {
            page--;
        }
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        progressCancel();
        showMessage(msg);
    }

}
