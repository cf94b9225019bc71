/*
 * Shows a one-shot ranking list for the stored class and classroom, with no paging. For a student
 * it also shows a bottom panel holding the user's own name, rank, score and head image. Identity
 * decides the title, whether that panel is visible and which row layout the adapter uses. onCreate
 * sends a single presenter request, and onSuccess replaces the whole list with the response and
 * fills the panel.
 */
package com.elvivan.venda.center;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.OrderListData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.center.adapter.OrderListAdapter;
import com.elvivan.venda.center.view.CenterPresenter;
import com.elvivan.venda.center.view.CenterView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OrderListActivity extends BaseActivity implements CenterView.View, View.OnClickListener {
    private CenterView.Presenter mPresenter;
    private RecyclerView recyclerView;
    private ArrayList<OrderListData.DataBean.ListBean>orderListData;
    private OrderListAdapter adapter;
    private TextView tvName, tvOrder, tvScore;
    private RoundedImageView imgHead;
    private LinearLayout llBottomPart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        initTitle();
        initView();
    }

    private void initTitle(){
        findViewById(R.id.back).setOnClickListener(this);
        TextView tv=findViewById(R.id.window_title);
        // The bottom panel holds the current user's own rank. Students see it; teachers have it
        // hidden.
        llBottomPart = findViewById(R.id.ll_bottomPart);
        if ("student".equals(SpConstantKt.getIdentity())){//学生身份
            tv.setText(R.string.orderlist);//学生排行榜头部title
            llBottomPart.setVisibility(View.VISIBLE);
        }else if("teacher".equals(SpConstantKt.getIdentity())){
            tv.setText(R.string.integralStatistics);//老师查看积分统计记录
            llBottomPart.setVisibility(View.GONE);
        }

    }

    private void initView(){
        mPresenter=new CenterPresenter(this,this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//垂直排列
        recyclerView = findViewById(R.id.order_recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        orderListData = new ArrayList<>();
        // Teachers get the same row layout as the score record list; students get the ranking row
        // layout.
        if ("student".equals(SpConstantKt.getIdentity())){//到底是老师身份还是学生身份
            adapter=new OrderListAdapter(R.layout.item_order_list,orderListData,this);
        }else if("teacher".equals(SpConstantKt.getIdentity())){
            adapter=new OrderListAdapter(R.layout.item_goal_record,orderListData,this);
        }
        recyclerView.setAdapter(adapter);

        progressShow(this,getResources().getString(R.string.loading));
        // Single request with no page argument; the user, class and classroom ids come from stored
        // preferences.
        mPresenter.getOrderList(SpConstantKt.getUserId(),SpConstantKt.getClassId(),SpConstantKt.getClassRoomId());
        // These views are looked up after the request is sent; onSuccess writes into them.
        tvName = findViewById(R.id.tv_name);
        tvOrder = findViewById(R.id.tv_order);
        tvScore = findViewById(R.id.tv_score);
        imgHead = findViewById(R.id.img_head);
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
        LogUtil.e("--学生排行榜---"+new Gson().toJson(result));
        OrderListData data=(OrderListData)result;
        // Clearing before adding makes each response replace the list rather than extend it.
        orderListData.clear();
        orderListData.addAll(data.getData().getList());
        adapter.notifyDataSetChanged();
        tvName.setText(data.getData().getName());
        // The rank and score are turned into strings before being shown.
        tvOrder.setText(""+data.getData().getNo());
        tvScore.setText(""+data.getData().getUser_integral());
        // The login icon is shown while the head image loads and also if the load fails.
        Glide.with(this)
                .load(data.getData().getUser_head_url())
                .placeholder(R.mipmap.login_icon)//占位图
                .error(R.mipmap.login_icon)

                .into(imgHead);
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String msg) {
        // A failure leaves the list and panel as they were and only reports the message.
        progressCancel();
        showMessage(msg);
    }

}
