/*
 * Shows the current user's ranking for a quiz and the ranked list of participants. On creation it
 * reads the quiz id from the intent and asks the presenter for the result list by quiz id, user id
 * and class id. The success callback fills the header with the user's name, place, score and
 * avatar, then appends the list rows. The presenter is unsubscribed in onDestroy.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestResulteData;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailPresenter;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailView;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestOrderActivity extends BaseActivity implements View.OnClickListener ,TestDetailView.View{

    private TextView tvOrder,tvName,tvScore;
    private RoundedImageView imgHead;
    private RecyclerView recyclerView ;
    private TestOrderAdapter adapter;
    private List<TestResulteData.DataBean.ListBean> listData ;
    private String questionnaireId,quize_id ;
    private TestDetailView.Presenter mPresenter ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.orderlist);
        findViewById(R.id.back).setOnClickListener(this);
        initView();
    }

    private void initView(){
        mPresenter = new TestDetailPresenter(this,this);
        questionnaireId = getIntent().getStringExtra("id");
        quize_id = getIntent().getStringExtra("quize_id");
        tvName = findViewById(R.id.tv_name);
        tvOrder = findViewById(R.id.tv_order);
        tvScore = findViewById(R.id.tv_score);

        imgHead = findViewById(R.id.img_head);
        listData = new ArrayList<>();
        // The adapter holds listData itself, so onSuccess can append to it and notify.
        adapter = new TestOrderAdapter(R.layout.item_order_list ,listData);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = findViewById(R.id.order_recyclerView);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The request is sent last, after every view and the adapter are set up, so a callback
        // always finds them ready.
        mPresenter.getquizResultlist(quize_id,SpConstantKt.getUserId(), SpConstantKt.getClassId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation baseOperation, @NotNull Object data) {
        // The cast is made without checking the operation, since getquizResultlist is the only
        // request this screen sends.
        TestResulteData testResulteData = (TestResulteData) data ;
        tvName.setText(testResulteData.getData().getUser_name());
        // The empty-string prefix turns the numeric place and score into text. A bare int passed
        // to setText would be read as a string resource id.
        tvOrder.setText(""+testResulteData.getData().getNo());
        tvScore.setText(""+testResulteData.getData().getFraction());
        // Glide shows login_icon while the avatar loads and when loading fails.
        Glide.with(this)
                .load(testResulteData.getData().getUser_head_url())
                .placeholder(R.mipmap.login_icon)
                .error(R.mipmap.login_icon)
                .into(imgHead);

        // Rows are appended, so a repeated success would list the participants twice.
        listData.addAll(testResulteData.getData().getList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(@NotNull BaseOperation baseOperation, @NotNull String msg) {
        // The message is shown to the user, and the header and list keep what they had.
        showMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions once the screen is destroyed.
        mPresenter.unsubscribe();
    }
}
