/*
 * Binds each question of a test to a row: a title with a type label, and a nested vertical list of
 * its answers. The ask flag given at construction decides whether the label also carries the
 * question's score.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.TestDetailData;

import java.util.List;

public class TestDetailTAdapter extends BaseQuickAdapter<TestDetailData.DataBean,BaseViewHolder> {
    private Context context ;
    private boolean ask ;
    public TestDetailTAdapter(Context context,int layoutResId, @Nullable List<TestDetailData.DataBean> data ,boolean ask) {
        super(layoutResId, data);
        this.context = context ;
        this.ask = ask ;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TestDetailData.DataBean item) {
        // With ask true the label shows only the type; otherwise the score from getFraction goes
        // inside it. Example: type 3, title "Q1" and fraction 5 give "Q1(多选)" with ask true and
        // "Q1(多选5分)" with ask false.
        if (ask){
            // Types 3 and 4 have their own labels, and every other type value falls to the "(单选)"
            // label.
            if (item.getQuestions().getQuestions_type()==3){
                ((TextView)helper.getView(R.id.testTitle)).setText(item.getQuestions().getQuestions_title()+"(多选)");

            }else if (item.getQuestions().getQuestions_type()==4){
                ((TextView)helper.getView(R.id.testTitle)).setText(item.getQuestions().getQuestions_title()+"(判断)");

            }else{
                ((TextView)helper.getView(R.id.testTitle)).setText(item.getQuestions().getQuestions_title()+"(单选)");

            }
        }else{
            if (item.getQuestions().getQuestions_type()==3){
                ((TextView)helper.getView(R.id.testTitle)).setText(item.getQuestions().getQuestions_title()+"(多选"+item.getFraction()+"分)");

            }else if (item.getQuestions().getQuestions_type()==4){
                ((TextView)helper.getView(R.id.testTitle)).setText(item.getQuestions().getQuestions_title()+"(判断"+item.getFraction()+"分)");

            }else{
                ((TextView)helper.getView(R.id.testTitle)).setText(item.getQuestions().getQuestions_title()+"(单选"+item.getFraction()+"分)");

            }
        }
        // A new layout manager and child adapter are made on every bind, so a recycled row's
        // nested list is replaced by the current question's answers. mContext is the context kept
        // by BaseQuickAdapter, not the context field.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        RecyclerView secondRv = helper.getView(R.id.item_recyclerView);
        TestDetailTChildAdapter childAdapter = new TestDetailTChildAdapter(R.layout.item_test_detail_item, item.getQuestions().getAnswer());
        secondRv.setLayoutManager(linearLayoutManager);
        secondRv.setAdapter(childAdapter);
    }


}
