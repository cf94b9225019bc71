/*
 * Lists score statistics per student for a teacher, page by page, reusing the score record
 * screen's layout. onCreate shows a progress dialog, sends page 1 through the presenter and wires
 * up refresh and load-more, which reset or advance the shared page counter. onSuccess appends each
 * page to the list backing the adapter. Tapping a row opens GoalRecordActivity with that row's
 * user_id in the "id" extra, which GoalRecordActivity reads when the identity is teacher.
 */
package com.elvivan.venda.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.qbw.customview.RefreshLoadMoreLayout;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.OrderListData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.center.adapter.RecordStatisticsAdapter;
import com.elvivan.venda.center.view.CenterPresenter;
import com.elvivan.venda.center.view.CenterView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecordStatisticsActivity extends BaseActivity implements CenterView.View, View.OnClickListener {
    private CenterView.Presenter mPresenter;
    private RecyclerView recyclerView;
    private ArrayList<OrderListData.DataBean.ListBean>orderListData;
    private RecordStatisticsAdapter adapter;
    private RefreshLoadMoreLayout refreshLayout;
    /**
     * 1-based page counter shared by the first load, refresh, load-more and onFail.
     */
    private int page=1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses GoalRecordActivity's layout, so the list and refresh views are found under
        // the goalrecord_recyclerView and refreshLayout ids.
        setContentView(R.layout.activity_goal_record);
        initTitle();
        initView();
    }

    private void initTitle(){
        findViewById(R.id.back).setOnClickListener(this);
        TextView tv=findViewById(R.id.window_title);
        tv.setText(R.string.integralStatistics);
    }

    private void initView(){
        mPresenter=new CenterPresenter(this,this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直排列
        recyclerView = findViewById(R.id.goalrecord_recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        orderListData = new ArrayList<>();
        adapter=new RecordStatisticsAdapter(R.layout.item_goal_record,orderListData,this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i=new Intent(RecordStatisticsActivity.this,GoalRecordActivity.class);
                // The id is converted to a string under the "id" key, which is the key
                // GoalRecordActivity reads with getStringExtra.
                i.putExtra("id",""+orderListData.get(position).getUser_id());
                startActivity(i);
            }
        });

        recyclerView.setAdapter(adapter);

        progressShow(this,getResources().getString(R.string.loading));
        // First request, page 1. It is sent before refreshLayout is assigned below, and onSuccess
        // and onFail both call into refreshLayout.
        mPresenter.getOrderListT(SpConstantKt.getUserId(),SpConstantKt.getClassId(),SpConstantKt.getClassRoomId(),""+page);

        refreshLayout=findViewById(R.id.refreshLayout);
        RefreshLoadMoreLayout.Config config=new RefreshLoadMoreLayout.Config(new RefreshLoadMoreLayout.CallBack() {
            @Override
            public void onRefresh() {
                page=1;
                // onSuccess appends, so the old rows are dropped first and the new page 1 replaces
                // them.
                orderListData.clear();
                adapter.notifyDataSetChanged();
                mPresenter.getOrderListT(SpConstantKt.getUserId(),SpConstantKt.getClassId(),SpConstantKt.getClassRoomId(),""+page);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request. After page 3 has loaded, this asks for "4".
                page++;
                mPresenter.getOrderListT(SpConstantKt.getUserId(),SpConstantKt.getClassId(),SpConstantKt.getClassRoomId(),""+page);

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
        LogUtil.e("---积分统计----"+new Gson().toJson(result));
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        OrderListData data=(OrderListData)result;
        // Pages accumulate here; only onRefresh empties the list.
        orderListData.addAll(data.getData().getList());
        adapter.notifyDataSetChanged();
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
