/*
 * Lets the user complete one sign-in, either with a single tap or by drawing a pattern, depending
 * on the "type" extra. Both routes call the presenter's userSignS with the sign id, the stored
 * user id, the current gesture string and the classroom id. For USER_SIGN_S, onSuccess posts
 * "sign_list_refresh" and closes the screen. onFail only shows the message.
 */
package com.elvivan.venda.sign.student;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.elvivan.venda.R;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.sign.view.SignPresenter;
import com.elvivan.venda.sign.view.SignView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SignActivity extends BaseActivity implements SignView.View, View.OnClickListener {

    private SignView.Presenter mPresenter;

    private PatternLockView falseLockView;
    private PatternLockView lockView;
    private RelativeLayout oneKeySign;
    private RelativeLayout handSign;
    private String gesture;
    private String signType;
    private String signId;
    private String className;
    private TextView tvClassName;
    private String classRoomId;
    private String muGesture = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_detail);
        initTitle();
        initView();
        intiData();
    }

    private void initTitle() {
        findViewById(R.id.back).setOnClickListener(this);
        // These keys are the ones SignStudentFragment fills. All four are read as strings, so that
        // fragment converts its numbers to strings before sending.
        signType = getIntent().getStringExtra("type");
        className = getIntent().getStringExtra("class");
        signId = getIntent().getStringExtra("signid");
        classRoomId = getIntent().getStringExtra("classroomid");
        oneKeySign = findViewById(R.id.oneKeySign);
        handSign = findViewById(R.id.rl_handSign);
        // "1" shows the one-tap layout and "hand" shows the pattern layout. Any other value leaves
        // both layouts with their layout-file visibility.
        if ("1".equals(signType)) {
            ((TextView) findViewById(R.id.tv_actionBar)).setText(R.string.onekey);
            oneKeySign.setVisibility(View.VISIBLE);
            handSign.setVisibility(View.GONE);
        } else if ("hand".equals(signType)) {
            ((TextView) findViewById(R.id.tv_actionBar)).setText(R.string.handSign);
            oneKeySign.setVisibility(View.GONE);
            handSign.setVisibility(View.VISIBLE);
        }
        oneKeySign.setOnClickListener(this);
    }

    private void initView() {
        tvClassName = findViewById(R.id.tv_className);
        tvClassName.setText(className);
        mPresenter = new SignPresenter(this, this);
        falseLockView = findViewById(R.id.falsePatternLock);
        // falseLockView gets x60 dots and lockView gets x25 dots. Only lockView has a listener, so
        // only patterns drawn on it are sent.
        falseLockView.setDotNormalSize((int) getResources().getDimension(R.dimen.x60));
        falseLockView.setDotSelectedSize((int) getResources().getDimension(R.dimen.x60));

        lockView = findViewById(R.id.pattern_lock_view);
        lockView.setDotNormalSize((int) getResources().getDimension(R.dimen.x25));
        lockView.setDotSelectedSize((int) getResources().getDimension(R.dimen.x25));
        lockView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // The string is reset first so that a second attempt, after a failed sign, does
                // not append to the old digits.
                muGesture = "";
                for (int i = 0; i < pattern.size(); i++) {
                    // Each digit is the dot id plus one, added as ints before the string join. For
                    // example, dots with ids 0, 4 and 8 give "159".
                    String id = pattern.get(i).getId() + 1 + "";
                    muGesture += id;
                }
                progressShow(SignActivity.this, getResources().getString(R.string.loading));
                // The progress shown just above is closed in onSuccess or in onFail. Both sign
                // routes send "2" as the last argument.
                mPresenter.userSignS(signId, SpConstantKt.getUserId(), muGesture, classRoomId,"2");
            }

            @Override
            public void onCleared() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.oneKeySign) {
            progressShow(this, getResources().getString(R.string.loading));
            // The one-tap route sends muGesture as it stands. That is the empty string it starts
            // with, unless a pattern was completed.
            mPresenter.userSignS(signId, SpConstantKt.getUserId(), muGesture, classRoomId,"2");
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object t) {
        progressCancel();
        // Progress is closed for any operation, but only USER_SIGN_S shows the message, posts the
        // refresh and finishes.
        if (operation.equals(BaseOperation.USER_SIGN_S)) {
            showMessage("签到成功");
            // SignStudentFragment subscribes to this message and reloads its list from page 1.
            EventBus.getDefault().post(new NormalEvent("sign_list_refresh"));
            finish();
        }
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String e) {
        progressCancel();
        showMessage(e);
    }

    private void intiData() {

    }
}
