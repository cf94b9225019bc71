/*
 * Shows the user's sign-in list one page at a time and opens SignActivity for entries whose states
 * allow it. initFragment registers with EventBus, labels the title, builds the presenter and
 * adapter, requests page 1, and sets up pull-to-refresh and load-more. Each page that arrives in
 * onSuccess is appended to signListData, which is the list the adapter shows. A
 * "sign_list_refresh" event, posted by SignActivity after a sign-in, clears that list and reloads
 * it from page 1.
 */
package com.elvivan.venda.sign.student;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qbw.customview.RefreshLoadMoreLayout;
import com.elvivan.venda.R;
import com.elvivan.venda.api.SignListDataS;
import com.elvivan.venda.base.BaseFragment;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.sign.student.adapter.SignListAdapter;
import com.elvivan.venda.sign.view.SignPresenter;
import com.elvivan.venda.sign.view.SignView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class SignStudentFragment extends BaseFragment implements SignView.View {

    private RecyclerView recyclerView;
    /**
     * The adapter receives this same list object, so changes made here appear after
     * notifyDataSetChanged. Replacing the list with a new one would leave the adapter showing the
     * old one.
     */
    private ArrayList<SignListDataS.DataBean> signListData;
    private SignListAdapter adapter;
    private SignView.Presenter mPresenter;
    /**
     * This is the page last requested, sent as a string. It starts at 1, and only load-more raises
     * it.
     */
    private int page = 1;
    private RefreshLoadMoreLayout refreshLayout;

    @Override
    protected void initFragment() {
        // This registration is paired with the unregister in onDestroy. Without it,
        // signListRefresh would receive no events.
        EventBus.getDefault().register(this);
        initTitle();
        // initView must run before initData, because initData calls mPresenter, which initView
        // creates.
        initView();
        initData();
        initRefreshLayout();
    }

    private void initData() {
        progressShow(context, getResources().getString(R.string.loading));
        mPresenter.getSignListS(SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),SpConstantKt.getClassId(),page + "");
    }

    private void initTitle() {
        rootView.findViewById(R.id.back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tv_actionBar)).setText(R.string.sign);
    }

    private void initView() {
        mPresenter = new SignPresenter(context, this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = rootView.findViewById(R.id.sing_recyclerview);
        recyclerView.setLayoutManager(manager);

        signListData = new ArrayList<>();
        adapter = new SignListAdapter(R.layout.item_signlist, signListData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignListDataS.DataBean dataBean = signListData.get(position);
                // Only entries with sign_state 2 whose sign_user state is 1 open SignActivity. A
                // tap on any other row does nothing.
                if (dataBean.getSign_state() == 2 && dataBean.getSign_user().getSign_user_state() == 1) {
                    Intent intent = new Intent(getContext(), SignActivity.class);
                    // A sign_type of 1 sends "1", which SignActivity shows as the one-tap layout.
                    // Every other value sends "hand", which shows the pattern layout.
                    if (dataBean.getSign_type() == 1) {
                        intent.putExtra("type", "1");
                    } else {
                        intent.putExtra("type", "hand");
                    }
                    // The ids are turned into strings because SignActivity reads them with
                    // getStringExtra.
                    intent.putExtra("signid", dataBean.getSign_id() + "");
                    intent.putExtra("class", dataBean.getClass_name());
                    intent.putExtra("classroomid", dataBean.getClassroom_id() + "");
                    startActivity(intent);
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        RefreshLoadMoreLayout.Config config = new RefreshLoadMoreLayout.Config(new RefreshLoadMoreLayout.CallBack() {
            @Override
            public void onRefresh() {
                // Clearing before the request matters because onSuccess appends. Without it, page
                // 1 would be listed twice. The adapter is told at once, so no row of the old list
                // stays on screen to be tapped or bound.
                page = 1;
                signListData.clear();
                adapter.notifyDataSetChanged();
                progressShow(context, getResources().getString(R.string.loading));
                mPresenter.getSignListS(SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),SpConstantKt.getClassId(),page + "");
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFail gives it back if the load fails.
                page += 1;
                progressShow(context, getResources().getString(R.string.loading));
                mPresenter.getSignListS(SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),SpConstantKt.getClassId(),page + "");
            }
        });
        refreshLayout.init(config);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_signlist;
    }


    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object t) {
        progressCancel();
        // Both stop calls run whichever gesture started the request, so neither indicator is left
        // spinning.
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        // The cast holds because getSignListS is the only presenter call this fragment makes. The
        // operation itself is not checked.
        SignListDataS data = (SignListDataS) t;
        signListData.addAll(data.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String e) {
        progressCancel();
        // Only a load-more asks for a page after 1, so the next load-more asks for this page again.
        if (page > 1) {
            page -= 1;
        }
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        showMessage(e);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signListRefresh(NormalEvent event) {
        // Every NormalEvent posted on the bus reaches this method, so the message is checked.
        // Other keys, such as "notice_list_refresh", are ignored here.
        if ("sign_list_refresh".equals(event.getMessage())) {
            signListData.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            mPresenter.getSignListS(SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),SpConstantKt.getClassId(),page + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering when the fragment is destroyed keeps the bus from holding on to it and
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
