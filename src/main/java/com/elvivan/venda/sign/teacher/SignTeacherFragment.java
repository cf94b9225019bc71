/*
 * Lists sign-in sessions page by page for the class room and class ids read from SpConstantKt, and
 * opens screens to create a session or inspect one. initFragment sets up the title, list and
 * header, asks SignPresenter for page 1, then wires pull-to-refresh and load-more to the same
 * presenter call. Every answer comes back through onSuccess or onFail, which append rows or step
 * the page back and stop both indicators. The page counter and signListData are shared by both
 * refresh paths, load-more and these callbacks; an EventBus message also resets them and reloads
 * from page 1.
 */
package com.elvivan.venda.sign.teacher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qbw.customview.RefreshLoadMoreLayout;
import com.elvivan.venda.R;
import com.elvivan.venda.api.SignListDataT;
import com.elvivan.venda.base.BaseFragment;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.sign.teacher.adapter.SignListTeacherAdapter;
import com.elvivan.venda.sign.view.SignPresenter;
import com.elvivan.venda.sign.view.SignView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * fragment  老师
 */

public class SignTeacherFragment extends BaseFragment implements SignView.View, View.OnClickListener {


    private SignView.Presenter mPresenter;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to SignListTeacherAdapter in initView, so adding to it or
     * clearing it and then notifying the adapter changes the rows on screen.
     */
    private ArrayList<SignListDataT.DataBean> signListData;
    private SignListTeacherAdapter adapter;
    private View headView;
    private RelativeLayout oneKeySign;
    private RelativeLayout handSign;
    /**
     * Last page number asked for, starting at 1: load-more raises it before asking, onFail lowers
     * it again, and both refresh paths set it back to 1.
     */
    private int page = 1;
    private RefreshLoadMoreLayout refreshLayout;

    @Override
    protected int getContentView() {
        return R.layout.fragment_signlist;
    }

    @Override
    protected void initFragment() {
        // The order matters: initView creates mPresenter and the adapter that initData and the
        // callbacks use, and refreshLayout must be set by initRefreshLayout before onSuccess or
        // onFail calls stopRefresh on it.
        initTitle();
        initView();
        initData();
        initRefreshLayout();
    }

    private void initTitle() {
        // The back id comes from the com.shuyu.gsyvideoplayer library's R class, so the fragment's
        // layout must hold a view with that id, or findViewById returns null and this line throws.
        rootView.findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.top_title)).setText(R.string.rollCall);
    }

    private void initView() {
        mPresenter = new SignPresenter(getContext(), this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = rootView.findViewById(R.id.sing_recyclerview);
        recyclerView.setLayoutManager(manager);
        signListData = new ArrayList<>();
        adapter = new SignListTeacherAdapter(R.layout.item_signlist, signListData);
        recyclerView.setAdapter(adapter);

        // status is "end" when sign_state is 3 and "begin" for any other state; type is "1" or "2"
        // matching sign_type, and no type extra is put for other values. For example sign_state 2
        // with sign_type 2 sends status "begin" and type "2".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), SignInfoActivity.class);
                if (signListData.get(position).getSign_state() == 3) {
                    intent.putExtra("status", "end");
                    if (signListData.get(position).getSign_type() == 1) {
                        intent.putExtra("type", "1");
                    } else if (signListData.get(position).getSign_type() == 2) {
                        intent.putExtra("type", "2");
                    }
                } else {
                    intent.putExtra("status", "begin");
                    if (signListData.get(position).getSign_type() == 1) {
                        intent.putExtra("type", "1");
                    } else if (signListData.get(position).getSign_type() == 2) {
                        intent.putExtra("type", "2");
                    }
                }
                // Concatenating with "" stores the id as a String extra rather than a number.
                intent.putExtra("id", signListData.get(position).getSign_id() + "");
                startActivity(intent);
            }
        });

        // Inflated against the RecyclerView's parent only for layout params and not attached,
        // because addHeaderView places it in the list.
        headView = LayoutInflater.from(context).inflate(R.layout.head_sign_list, (ViewGroup) recyclerView.getParent(), false);
        adapter.addHeaderView(headView);
        // The fragment listens on the header and on its two buttons; onClick acts only on the
        // buttons' ids, so a tap elsewhere on the header does nothing.
        headView.setOnClickListener(this);

        oneKeySign = headView.findViewById(R.id.oneKeySign);
        handSign = headView.findViewById(R.id.handSign);
        oneKeySign.setOnClickListener(this);
        handSign.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so signListRefresh can receive events
        // from initView until the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        progressShow(context, getResources().getString(R.string.loading));
        // page is still 1 here, so this loads the first page; the progress dialog shown first is
        // closed by onSuccess or onFail.
        mPresenter.getSignListT(SpConstantKt.getClassRoomId(), SpConstantKt.getClassId(), "" + page);
    }

    private void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Both callbacks request through getSignListT, so their answers arrive in onSuccess or
        // onFail, which stop both indicators.
        RefreshLoadMoreLayout.Config config = new RefreshLoadMoreLayout.Config(new RefreshLoadMoreLayout.CallBack() {
            @Override
            public void onRefresh() {
                // onSuccess appends rather than replaces, so the list must be emptied and the page
                // reset before page 1 is requested again. The adapter is told at once, so no row
                // of the old list stays on screen to be tapped or bound.
                page = 1;
                signListData.clear();
                adapter.notifyDataSetChanged();
                progressShow(context, getResources().getString(R.string.loading));
                mPresenter.getSignListT(SpConstantKt.getClassRoomId(), SpConstantKt.getClassId(), "" + page);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the response fills the next 10 rows
                // after those already shown; onFail gives it back if the load fails.
                page++;
                progressShow(context, getResources().getString(R.string.loading));
                mPresenter.getSignListT(SpConstantKt.getClassRoomId(), SpConstantKt.getClassId(), "" + page);
            }
        });
        refreshLayout.init(config);
    }

    @Override
    public void onClick(View v) {
        // Both buttons open CreateSignActivity and differ only in the type extra: "1" for
        // oneKeySign, "hand" for handSign.
        if (v.getId() == R.id.oneKeySign) {
            Intent intent = new Intent(getContext(), CreateSignActivity.class);
            intent.putExtra("type", "1");
            startActivity(intent);
        } else if (v.getId() == R.id.handSign) {
            Intent intent = new Intent(getContext(), CreateSignActivity.class);
            intent.putExtra("type", "hand");
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object t) {
        // The dialog and both indicators are stopped for every operation, before the operation is
        // checked.
        progressCancel();
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
        // Only list results change rows. Because rows are appended, a page 2 answer lands after
        // page 1's rows; an answer of another operation leaves the list as it is.
        if (operation.equals(BaseOperation.GET_SIGN_LIST_T)) {
            SignListDataT data = (SignListDataT) t;
            signListData.addAll(data.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String error) {
        progressCancel();
        // Only a load-more asks for a page after 1, so the next load-more asks for this page again.
        if (page > 1) {
            page--;
        }
        // Stopping both ends whichever of refresh or load-more made the request; rows already
        // shown stay.
        refreshLayout.stopRefresh();
        refreshLayout.stopLoadMore();
    }

    /**
     * Runs on the main thread because it changes the adapter's list. It acts only on the message
     * "sign_list_refresh" and resets as onRefresh does, but without showing the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signListRefresh(NormalEvent event) {
        if ("sign_list_refresh".equals(event.getMessage())) {
            signListData.clear();
            adapter.notifyDataSetChanged();
            page = 1;
            mPresenter.getSignListT(SpConstantKt.getClassRoomId(), SpConstantKt.getClassId(), "" + page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep this destroyed
        // fragment as a subscriber.
        EventBus.getDefault().unregister(this);
    }
}
