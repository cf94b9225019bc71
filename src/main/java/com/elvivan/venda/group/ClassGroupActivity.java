/*
 * Runs a class group chat screen. Startup looks up the group by class and classroom id, then asks
 * for the first message page. Once that page is shown, a Runnable on mHandler polls every 2
 * seconds, using the newest loaded message's id as anchor. Scrolling near the top asks again using
 * the oldest loaded id, and sending posts the input text and then refreshes. Every reply returns
 * through onSuccess or onFail, where list replies are read by the shared type field. isLoading
 * keeps the poll and the upward fetch from starting while another request is pending.
 */
package com.elvivan.venda.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.ClassGroupData;
import com.elvivan.venda.api.ClassGroupForwardData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.group.adapter.ClassGroupAdapter;
import com.elvivan.venda.group.view.GroupPresenter;
import com.elvivan.venda.group.view.GroupView;
import com.elvivan.venda.util.SoftKeyBoardListener;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 班级群 *
 */
public class ClassGroupActivity extends BaseActivity implements GroupView.View, View.OnClickListener {

    private TextView mTitle;
    private RecyclerView recyclerView;
    private ClassGroupAdapter adapter;
    private GroupView.Presenter mPresenter;

    private EditText etInput;
    private RelativeLayout rlInputPart;
    /**
     * Handed to the adapter as its backing list, so listData and adapter.getData() are read
     * interchangeably below.
     */
    private ArrayList<ClassGroupData.DataBean> listData;
    private ProgressBar loading;
    /**
     * Set before each list request and read only when a reply arrives, so whichever request set it
     * last decides how the next list reply is handled.
     */
    private String type = "1"; //1第一次加载，2下拉分页，3刷新
    /**
     * Filled from the GET_CLASS_CHAT reply, and stays 0 until then. Every list request and every
     * send passes it as a string.
     */
    private int classGroupId;//班级群id
    private boolean isRunning;
    private Handler handler = new Handler();
    private boolean isFirst = true;
    /**
     * Carries the polling Runnable r, which keeps re-posting itself here until onDestroy clears
     * this handler.
     */
    private Handler mHandler = new Handler();

    /**
     * After the first load this is the last row index. Before a refresh appends rows it becomes
     * the old row count, which decides whether the view follows the bottom.
     */
    private int lastItemPosition; //最后一条数据的位置
    /**
     * Set by a send, a poll and an upward fetch. It is cleared when a list reply is handled, when
     * a refresh adds nothing, and on any failure.
     */
    private boolean isLoading; //是否处于获取最新数据中

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_group);

        // Order matters: initView builds the adapter and progress bar that initData and
        // initRefresh use.
        initTitle();
        initView();
        initData();
        initRefresh();
    }

    //刷新
    private void initRefresh() {
        // BaseQuickAdapter calls onUpFetch while rows up to position 2 from the top are bound,
        // that is, when the user scrolls near the oldest message.
        adapter.setUpFetchEnable(true);
        adapter.setStartUpFetchPosition(2);
        adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Waits while a refresh or send is pending: its reply is read by type, which this
                // would change. A later bind of the top rows asks again.
                if (isLoading) {
                    return;
                }
                adapter.setUpFetching(true);
                // The first row is the oldest loaded message, so its id anchors the request for
                // older ones.
                int id = adapter.getData().get(0).getClass_chat_id();
                type = "2";
                isLoading = true;
                loading.setVisibility(View.VISIBLE);
                mPresenter.getClassChatList(classGroupId + "", type, id + "");
            }
        });

    }

    private void initTitle() {
        findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        mTitle = findViewById(R.id.cc_title);
        mTitle.setText("班级群");
    }

    private void initView() {
        etInput = findViewById(R.id.et_input);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = findViewById(R.id.classGroup_recyclerView);
        loading = findViewById(R.id.loading);
        // Stacking from the end keeps the newest message at the bottom, and places a short list
        // against the input bar.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        listData = new ArrayList<>();
        adapter = new ClassGroupAdapter(R.layout.item_classgroup, listData);
        recyclerView.setAdapter(adapter);
        rlInputPart = findViewById(R.id.rl_inputPart);
        rlInputPart.setOnClickListener(this);

        setSoftKeyBoardListener();
    }

    private void initData() {
        mPresenter = new GroupPresenter(this, this);
        loading.setVisibility(View.VISIBLE);
        mPresenter.getClassChat(SpConstantKt.getClassId(), SpConstantKt.getClassRoomId());
    }

    private void setSoftKeyBoardListener() {
        SoftKeyBoardListener listener = new SoftKeyBoardListener(this);
        //软键盘显示隐藏的监听
        listener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Jumps to the newest row on both keyboard changes, so the latest message stays in
                // view as the list area resizes.
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }

            @Override
            public void keyBoardHide(int height) {
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == com.shuyu.gsyvideoplayer.lib.R.id.back) {
            finish();
        } else if (v.getId() == R.id.tv_send) {
            // The flag blocks polls from this point until the follow-up refresh is handled or
            // fails. The text is read before the field is cleared.
            isLoading = true;
            loading.setVisibility(View.VISIBLE);
            mPresenter.addClassChat(classGroupId + "", SpConstantKt.getUserId(), SpConstantKt.getClassRoomId(), etInput.getText().toString());
            etInput.setText("");
        } else if (v.getId() == R.id.right) {
            startActivity(new Intent(this, GroupMemberActivity.class));
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        // isLoading is left true here, so no poll starts before this refresh's reply.
        if (operation.equals(BaseOperation.ADD_CLASS_CHAT)) {
            // After a send, fetches messages newer than the last one loaded (all, for an empty list).
            int id = adapter.getData().isEmpty() ? 0 : adapter.getData().get(adapter.getData().size() - 1).getClass_chat_id();
            type = "3"; //刷新
            mPresenter.getClassChatList(classGroupId + "", type, id + "");
        }
        // On first entry type is still "1" and the anchor is empty, so this asks for the initial
        // page.
        if (operation.equals(BaseOperation.GET_CLASS_CHAT)) {
            Log.e("***", "1111111111111");
            ClassGroupForwardData classGroupForwardData = (ClassGroupForwardData) data;
            classGroupId = classGroupForwardData.getData().getClass_group_id();
            LogUtil.e("---classGroupId---" + classGroupId);
            mPresenter.getClassChatList(classGroupId + "", type, "");
        } else if (operation.equals(BaseOperation.GET_CLASS_CHAT_LIST)) {
            Log.e("***", "222222222222type" + type);
            ClassGroupData daraBean = (ClassGroupData) data;
            // The first page is appended whole, the view scrolls to its end, and polling starts
            // 300 ms later. For 20 messages lastItemPosition becomes 19.
            if ("1".equals(type)) {
                adapter.addData(daraBean.getData());
                loading.setVisibility(View.GONE);
                LogUtil.e("---adapter.getItemCount()-1----" + (adapter.getItemCount() - 1));
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                lastItemPosition = daraBean.getData().size()-1;  //初始化显示最新数据 记录最后一条数据位置
                LogUtil.e("----lastItemPosition----" + lastItemPosition);
                mHandler.postDelayed(r,300);
            } else if ("2".equals(type)) {
                // Up-fetching ends before the empty check, so the header state resets even when no
                // older rows remain.
                adapter.setUpFetching(false); //下拉完成
                loading.setVisibility(View.GONE);
                if (daraBean.getData().size() == 0) {
                    isLoading = false;
                    return;
                }
                // Inserting at index 0 puts the older page above the current rows, in the order
                // received.
                adapter.addData(0, daraBean.getData());
                isLoading = false;
            } else if ("3".equals(type)) { //刷新数据
                // Example: with 30 rows shown this is 30, the index the first new row will take.
                lastItemPosition = listData.size();
                Log.e("***", "lastItemPosition->" + lastItemPosition);
                // A send's refresh and a poll can ask from the same anchor; rows already shown are dropped.
                int newest = listData.isEmpty() ? 0 : listData.get(listData.size() - 1).getClass_chat_id();
                // Example: if the newest shown id is 105 and the reply holds 105, 106, 107, then
                // 105 is dropped and 106 and 107 are appended. Dropping stops at the first newer
                // id.
                while (!daraBean.getData().isEmpty() && daraBean.getData().get(0).getClass_chat_id() <= newest) {
                    daraBean.getData().remove(0);
                }
                if (daraBean.getData().size() == 0) {
                    isLoading = false;
                    return;
                }
                // The user was at the bottom when the last old row was the last one visible.
                if(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == lastItemPosition - 1){
                    adapter.addData(daraBean.getData());
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1); //滚动到最底部
                }else {
                    adapter.addData(daraBean.getData());
                    // Index 30 in the example is the first new row; scrolling there shows that
                    // something arrived without jumping the user to the bottom.
                    recyclerView.scrollToPosition(lastItemPosition); //滚动到最后查看的一个数据位置
                }
                // A spinner still showing, as one raised by a send, makes the list go to the
                // newest row whatever was chosen above, and the spinner is then hidden.
                if(loading.getVisibility() ==View.VISIBLE){
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);  //刚进入页面，出现发送圈圈
                    loading.setVisibility(View.GONE);
                }
                isLoading = false;
            }
        }
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String errorMsg) {
        // Any failure hides the spinner and ends the pending fetch or send, so polling and paging
        // up go on. A failed send is told, as its text has left the input. Only a failed group
        // lookup closes the screen, because no list request can be made without classGroupId.
        loading.setVisibility(View.GONE);
        isLoading = false;
        adapter.setUpFetching(false);
        if (operation.equals(BaseOperation.ADD_CLASS_CHAT)) {
            showMessage(errorMsg);
        }
        if (operation.equals(BaseOperation.GET_CLASS_CHAT)) {
            showMessage(errorMsg);
            finish();
        }
    }

    Runnable r = new Runnable() {
        @Override
        public void run() {
            // A tick that finds a request pending is skipped, not queued; the next try comes 2
            // seconds later.
            if (!isLoading) {  //轮询
                isLoading =true;
                // The anchor is the newest loaded message's id (0 while none is loaded).
                int id = adapter.getData().isEmpty() ? 0 : adapter.getData().get(adapter.getData().size() - 1).getClass_chat_id();
                type = "3";
                mPresenter.getClassChatList(classGroupId + "", type, id + "");
            }
            // The runnable re-posts itself on every tick, whether or not it sent a request, so
            // polling runs until its callbacks are removed.
            mHandler.postDelayed(this, 2000 );
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both handlers breaks the self-posting chain of r, which would otherwise keep
        // issuing list requests after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }
}
