/*
 * Shows the questions of one test as a vertical list. The intent supplies the test id, a quiz id,
 * the title and an ask flag. The presenter is asked for the question details and is told the quiz
 * was read by the current user. When the detail result arrives, its items are appended to the list
 * the adapter was built on.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestDetailData;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailPresenter;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailView;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestDetailTActivity extends BaseActivity implements View.OnClickListener ,TestDetailView.View{
    private RecyclerView recyclerView ;
    private TestDetailTAdapter adapter;
    /**
     * This is the same list instance handed to the adapter in initView. onSuccess appends to it
     * and then notifies, so it must not be swapped for a new list.
     */
    private ArrayList<TestDetailData.DataBean> listData ;
    private TextView mTitle ;
    private String questionnaireId,quize_id ;
    private TestDetailView.Presenter mPresenter ;
    /**
     * Read from the "ask" extra, and false when absent. The adapter uses it to choose whether
     * titles show the score.
     */
    private boolean ask ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testdetail_t);
        // initView must run before initData, which calls mPresenter. initTitle must set mTitle
        // before initData writes the title.
        initTitle();
        initView();
        initData();
    }

    private void initTitle(){
        findViewById(R.id.back).setOnClickListener(this);
        mTitle = findViewById(R.id.toolbar_title);
    }

    private void initView(){
        ask = getIntent().getBooleanExtra("ask",false);
        mPresenter = new TestDetailPresenter(this,this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = findViewById(R.id.recyclerView);
        listData = new ArrayList<>();
        adapter = new TestDetailTAdapter(this,R.layout.item_test_detail,listData,ask);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void initData(){
        // Missing extras come back as null and are passed to the presenter unchanged.
        questionnaireId = getIntent().getStringExtra("id");
        quize_id = getIntent().getStringExtra("quize_id");
        mTitle.setText(getIntent().getStringExtra("title"));
        mPresenter.getTestDetailT(questionnaireId);
        mPresenter.quizRead(quize_id, SpConstantKt.getUserId());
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
        // Only the test detail result fills the list. Callbacks for any other operation return
        // here, before the cast to TestDetailData.
        if (baseOperation != BaseOperation.GET_TEST_DETAIL) return;
        List<TestDetailData.DataBean> dataList = ((TestDetailData)data).getData();
        // This appends rather than replaces, so a second detail result would add its questions
        // after the first set.
        listData.addAll(dataList);
        adapter.notifyDataSetChanged();

        LogUtil.e("----onSuccess----" + dataList.size());
    }

    @Override
    public void onFail(@NotNull BaseOperation baseOperation, @NotNull String msg) {
        // Failures are only logged; the list keeps whatever it already had.
        LogUtil.e("----onFail----" + msg);
    }
}
