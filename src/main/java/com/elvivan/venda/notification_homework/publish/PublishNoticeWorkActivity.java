/*
 * Lets the user write and publish either a notice or a homework item for the class kept in
 * SpConstantKt, chosen by the "type" intent extra. onCreate creates the presenter, labels the
 * screen for that type, wires the views and shows the class name. The publish tap sends the form
 * through the presenter, which answers through onSuccess or onFail. On success the activity posts
 * a refresh event for the matching type on EventBus and closes.
 */
package com.elvivan.venda.notification_homework.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvivan.venda.R;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.util.SpConstantKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublishNoticeWorkActivity extends BaseActivity implements PublishNoticeWorkView.View {

    private TextView tvClass;
    private EditText etTitle;
    private EditText etContent;
    private TextView tvPublish;
    private PublishNoticeWorkView.Presenter mPresenter;
    private String type;
    private TextView tvTitle;
    private TextView tvContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicsh_noticework);
        mPresenter = new PublishNoticeWorkPresenter(this, this);
        // initTitle sets type, which the publish tap and onSuccess branch on. initView must run
        // before initData, because initData writes into tvClass and initView assigns it.
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        // For any type other than "notice" or "homework", the action bar and both labels keep
        // their layout values.
        type = getIntent().getStringExtra("type");
        if ("notice".equals(type)) {
            ((TextView) findViewById(R.id.tv_actionBar)).setText(R.string.createNotice);
            tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText("通知标题");
            tvContent = findViewById(R.id.tv_content);
            tvContent.setText("通知内容");
        } else if ("homework".equals(type)) {
            ((TextView) findViewById(R.id.tv_actionBar)).setText(R.string.createHomeWork);
            tvTitle = findViewById(R.id.tv_title);
            tvTitle.setText("作业标题");
            tvContent = findViewById(R.id.tv_content);
            tvContent.setText("作业内容");
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tvPublish = findViewById(R.id.tv_publish);
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress dialog opened here is closed in onSuccess or in onFail.
                progressShow(PublishNoticeWorkActivity.this, getResources().getString(R.string.loading));
                if ("notice".equals(type)) {
                    // The last two arguments fill the presenter's noticePublic and type parameters.
                    // The type is "1" for a notice and "2" for homework; both send "2" as
                    // noticePublic.
                    mPresenter.publish(etTitle.getText().toString(), etContent.getText().toString(), SpConstantKt.getUserId() + "",
                            SpConstantKt.getSchoolId(), SpConstantKt.getClassRoomId(), SpConstantKt.getClassId(), "2", "1");
                } else if ("homework".equals(type)) {
                    mPresenter.publish(etTitle.getText().toString(), etContent.getText().toString(), SpConstantKt.getUserId() + "",
                            SpConstantKt.getSchoolId(), SpConstantKt.getClassRoomId(), SpConstantKt.getClassId(), "2", "2");
                }
            }
        });
        // These are assigned after the listener is set. That is enough, because the listener reads
        // them only when a click arrives, and no click can arrive while onCreate is still running.
        tvClass = findViewById(R.id.tv_class);
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
    }

    private void initData() {
        // The publish call takes its school, classroom and class ids from the same SpConstantKt
        // store as this label.
        tvClass.setText(SpConstantKt.getClassName());
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object t) {
        progressCancel();
        showMessage("发布成功");
        if ("notice".equals(type)) {
            // The event's first argument names which list changed: "notice_list_refresh" or
            // "homework_list_refresh".
            EventBus.getDefault().post(new NormalEvent("notice_list_refresh", "1"));
        } else if ("homework".equals(type)) {
            EventBus.getDefault().post(new NormalEvent("homework_list_refresh", "1"));
        }
        finish();
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String e) {
        progressCancel();
        // The screen stays open on failure, so the title and content the user typed can be sent
        // again.
        showMessage(e);
    }
}
