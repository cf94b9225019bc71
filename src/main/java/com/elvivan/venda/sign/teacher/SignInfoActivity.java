/*
 * Shows the students of one sign-in session to a teacher and lets the teacher end or abandon the
 * session, or correct one student's state once the session has ended. The launching intent
 * supplies the session id, the sign type and an optional status ("begin" or "end"). Together these
 * set the title, whether the bottom bar shows and whether rows react to taps. Requests go through
 * the SignPresenter created in initView, which answers through onSuccess or onFail keyed by
 * BaseOperation. A loading dialog is shown before each request and cancelled in both callbacks.
 */
package com.elvivan.venda.sign.teacher;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.CommonListData;
import com.elvivan.venda.api.SignInfoListData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.sign.teacher.adapter.SignInfoAdapter;
import com.elvivan.venda.sign.view.SignPresenter;
import com.elvivan.venda.sign.view.SignView;
import com.elvivan.venda.util.SpConstantKt;
import com.elvivan.venda.util.dialog.CommonListDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SignInfoActivity extends BaseActivity implements SignView.View, View.OnClickListener{
    private String signId;
    private TextView tvClassName,tvTime,tvAbanden,tvEnd;
    private LinearLayout llBottom;
    /**
     * The adapter is built on this same list instance, so filling or editing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private ArrayList<SignInfoListData.DataBean.SignStudentBean> signInfoListData;
    private SignInfoAdapter adapter;
    private String status,signType;
    private TextView mTitle;
    private SignView.Presenter mPresenter;
    private RecyclerView recyclerView;
    private ArrayList<CommonListData> stateList;
    /**
     * Row position and chosen state of the pending edit, saved when the request starts because the
     * success callback does not carry them.
     */
    private int editpos;
    private String editId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signinfo);
        initTitle();
        initView();
    }

    private void initTitle() {
        findViewById(R.id.back).setOnClickListener(this);
        mTitle = findViewById(R.id.tv_title);
    }

    private void initView() {
        tvClassName = findViewById(R.id.tv_className);
        tvTime = findViewById(R.id.tv_time);

        mPresenter = new SignPresenter(this,this);

        signType = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");//"end":签到已结束，可修改学生状态；"begin":签到进行中
        signId = getIntent().getStringExtra("id");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = findViewById(R.id.signinfo_recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        signInfoListData = new ArrayList<>();
        adapter = new SignInfoAdapter(R.layout.item_signinfo_list, signInfoListData);
        recyclerView.setAdapter(adapter);
        tvAbanden = findViewById(R.id.tv_abanden);
        tvEnd = findViewById(R.id.tv_end);
        llBottom = findViewById(R.id.ll_bottom);

        tvAbanden.setOnClickListener(this);
        tvEnd.setOnClickListener(this);

        if ("1".equals(signType)){
            mTitle.setText(R.string.onekey);
        }else if("2".equals(signType)){
            mTitle.setText(R.string.handSign);
        }
        // With no status extra, as when CreateSignActivity opens this screen, neither branch runs
        // and the bottom bar keeps its layout visibility.
        if ("end".equals(status)) {
            mTitle.setText("班级名称");
            llBottom.setVisibility(View.GONE);
        }else if ("begin".equals(status)){
            llBottom.setVisibility(View.VISIBLE);
        }

        progressShow(this, getResources().getString(R.string.loading));
        // Any type other than "1", including a missing one, loads the details as type "2".
        if ("1".equals(signType)){
            mPresenter.getSignInfoT(signId,"1",SpConstantKt.getClassRoomId(),SpConstantKt.getClassId());
        }else {
            mPresenter.getSignInfoT(signId,"2",SpConstantKt.getClassRoomId(),SpConstantKt.getClassId());
        }
        // Codes "1" to "7" match the user-state labels in SignListAdapter; the chosen id is later
        // parsed with Integer.valueOf into the row's sign_user_state.
        stateList = new ArrayList<>();
        stateList.add(new CommonListData("1","未签到"));
        stateList.add(new CommonListData("2","已签到"));
        stateList.add(new CommonListData("3","缺勤"));
        stateList.add(new CommonListData("4","事假"));
        stateList.add(new CommonListData("5","病假"));
        stateList.add(new CommonListData("6","迟到"));
        stateList.add(new CommonListData("7","早退"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Editing a student works only after the session has ended; in any other status a
                // tap does nothing.
                if (!"end".equals(status)) {
                    return;
                }
                CommonListDialog dialog = new CommonListDialog(SignInfoActivity.this,stateList,"选择类型");
                dialog.show();
                dialog.setOnClickBottomListener(new CommonListDialog.OnClickItemListener() {
                    @Override
                    public void onPositiveClick(int state,String id, String s) {
                        editpos = pos;
                        editId = id;
                        progressShow(SignInfoActivity.this, getResources().getString(R.string.loading));
                        // sign_user_id identifies the student's record on the server, while
                        // editpos keeps the row to patch when the result arrives.
                        mPresenter.editUserState(signInfoListData.get(pos).getSign_user_id()+"",id);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back){
            finish();
        }else if (v.getId() == R.id.tv_abanden){
            // "4" abandons and "3" ends the session; these are the sign_state values that
            // SignListAdapter shows as expired and completed.
            popConfirm("4");
        }else if (v.getId() == R.id.tv_end){
            popConfirm("3");
        }
    }

    private void popConfirm(String signState) {
        String message = "";
        if ("4".equals(signState)) {
            message = "是否放弃本次签到";
        }else if ("3".equals(signState)){
            message = "是否结束本次签到";
        }
        // Only the confirm button sends editSignState; the cancel listener is null, so cancelling
        // just closes the popup.
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public boolean onBackPressed() {
                        return true;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                })
                .asConfirm("", message,
                        "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                progressShow(SignInfoActivity.this, getResources().getString(R.string.loading));
                                mPresenter.editSignState(signId,signState);
                            }
                        }, null, false)
                .show();
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object o) {
        LogUtil.e("---qiandao----"+new Gson().toJson(o));
        // Cancelled before dispatch, so the loading dialog also closes for operations not handled
        // below.
        progressCancel();
        if (operation.equals(BaseOperation.EDIT_USER_STATE_T)){
            // Patches the row locally instead of reloading, e.g. choosing 事假 sets the state at
            // editpos to 4.
            signInfoListData.get(editpos).setSign_user_state(Integer.valueOf(editId));
            adapter.notifyDataSetChanged();
        }
        // finish() only schedules the close, so the event posted after it is still sent and lets
        // list screens reload the changed session.
        if (operation.equals(BaseOperation.EDIT_SIGN_STATE_T)){
            finish();
            EventBus.getDefault().post(new NormalEvent("sign_list_refresh"));
        }else if (operation.equals(BaseOperation.GET_SIGNINFO_T)){

            SignInfoListData signInfo = (SignInfoListData) o;
            // Only the first entry of the returned data is read; its students are appended to the
            // adapter's list, and its class name and creation time fill the header.
            signInfoListData.addAll(signInfo.getData().get(0).getSign_student());
            adapter.notifyDataSetChanged();

            tvClassName.setText(signInfo.getData().get(0).getClass_name());
            tvTime.setText(signInfo.getData().get(0).getCreate_time());
        }
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String message) {
        // The list is left unchanged on failure, and a student edit can be retried by tapping the
        // row again.
        progressCancel();
        showMessage(message);
    }
}
