/*
 * Lets a teacher start a class sign-in, either with one tap or protected by a drawn pattern. The
 * intent extra "type" picks the mode: "1" shows the one-tap button, "hand" shows the pattern pad,
 * and "2" shows the button again with the confirmed pattern carried in the "pwd" extra. Drawing
 * the same pattern twice relaunches this screen in mode "2", so a pattern sign-in passes through
 * two instances of this screen. The button calls the presenter's addSign, and on success the
 * screen opens SignInfoActivity, posts a list refresh event and closes.
 */
package com.elvivan.venda.sign.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.google.gson.Gson;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.CommentDataData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.http.Constant;
import com.elvivan.venda.sign.CustomClickListener;
import com.elvivan.venda.sign.view.SignPresenter;
import com.elvivan.venda.sign.view.SignView;
import com.elvivan.venda.util.SpConstantKt;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateSignActivity extends BaseActivity implements SignView.View, View.OnClickListener{
    /**
     * Read from the launching intent and compared by value; a value other than "1", "hand" or "2"
     * changes no visibility or title in initView.
     */
    private String signType;
    /**
     * Pattern string passed in as the "pwd" extra by the pattern flow below; sent as the sign-in
     * password in mode "2".
     */
    private String signPwd;
    private SignView.Presenter mPresenter;
    private TextView mTitl;
    private boolean isFastClick = false;
    private TextView tvOneKeyPart;
    private LinearLayout llHandPart;
    private TextView tvNotice,tvClassName;
    private PatternLockView lockView;

    private int lockType = -1;//-1:初始化;0:已输入一次,待确认;1:二次校验通过
    /**
     * A mismatch does not clear this, so each retry is compared with the first pattern.
     */
    private String mPwd;//保存第一次输入的密码
    /**
     * Sent as addSign's page argument and never changed here, so every request asks for page 1
     * with Constant.LIMIT rows.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sign);
        initTitle();
        initView();
    }

    private void initTitle() {
        signType = getIntent().getStringExtra("type");
        signPwd = getIntent().getStringExtra("pwd");

        findViewById(R.id.back).setOnClickListener(this);
        mTitl = findViewById(R.id.tv_title);

    }

    private void initView() {
        mPresenter = new SignPresenter(this,this);
        tvOneKeyPart = findViewById(R.id.tv_onekey);
        llHandPart = findViewById(R.id.ll_hand);
        tvNotice = findViewById(R.id.tv_notice);
        tvClassName = findViewById(R.id.tv_className);
        lockView = findViewById(R.id.pattern_lock_view);

        tvClassName.setText(SpConstantKt.getClassName());
        if ("1".equals(signType)){
            tvOneKeyPart.setVisibility(View.VISIBLE);
            llHandPart.setVisibility(View.GONE);
            mTitl.setText(R.string.onekey);
        }else if("hand".equals(signType)){
            tvOneKeyPart.setVisibility(View.GONE);
            llHandPart.setVisibility(View.VISIBLE);
            mTitl.setText(R.string.handSign);
        }else if ("2".equals(signType)){
            tvOneKeyPart.setVisibility(View.VISIBLE);
            llHandPart.setVisibility(View.GONE);
            mTitl.setText(R.string.handSign);
        }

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
                // Each dot id is shifted by one and appended as decimal digits, e.g. dots with ids
                // 0, 4 and 8 give "159".
                String s = "";
                for (int i = 0; i < pattern.size(); i++) {
                    s += (pattern.get(i).getId() + 1);
                }

                if (lockType == -1) {
                    lockType = 0;
                    lockView.clearPattern();
                    tvNotice.setText("请再次输入签到手势");
                    mPwd = s;
                } else if (lockType == 0) {
                    // A match relaunches this activity with type "2" and the pattern as "pwd",
                    // then finishes this instance, so the new screen shows the button that submits
                    // the pattern.
                    if (s.equals(mPwd)) {
                        lockType = 1;
                        Intent intent = new Intent(getApplicationContext(),CreateSignActivity.class);
                        intent.putExtra("type","2");
                        intent.putExtra("pwd",mPwd);
                        startActivity(intent);
                        finish();
                    } else {
                        lockView.clearPattern();
                        showMessage("手势错误，请重新输入");
                    }
                }
            }

            @Override
            public void onCleared() {
            }
        });

        // onFastClick is empty, so taps that CustomClickListener routes there do nothing.
        tvOneKeyPart.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick(View v) {

                // isFastClick stays false: CustomClickListener itself drops a tap that comes
                // within a second of the last one sent.
                if (!isFastClick){
                    if ("1".equals(signType)){
                        mPresenter.addSign("1","",
                                SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),
                                SpConstantKt.getCourseId(),SpConstantKt.getClassId(),""+page,Constant.LIMIT);
                    }else {
                        // Any mode other than "1" submits type "2", with the pattern from the
                        // "pwd" extra as the password.
                        mPresenter.addSign("2",signPwd,
                                SpConstantKt.getUserId(),SpConstantKt.getClassRoomId(),
                                SpConstantKt.getCourseId(),SpConstantKt.getClassId(),""+page,Constant.LIMIT);
                    }
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back){
            finish();
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object o) {
        if (operation == BaseOperation.ADD_SIGN_ONKEY){
            LogUtil.e("---onekeySuccess---"+new Gson().toJson(o));
            CommentDataData commentData = (CommentDataData) o;
            Intent intent = new Intent(this, SignInfoActivity.class);
            // In mode "2" the returned data is turned into a String with ""+ because
            // SignInfoActivity reads "id" with getStringExtra; no "status" extra is passed.
            if ("1".equals(signType)){
                intent.putExtra("type",signType);
                intent.putExtra("id",commentData.getData());
            }else if ("2".equals(signType)){
                intent.putExtra("type",signType);
                intent.putExtra("id",""+commentData.getData());
            }
            startActivity(intent);
            LogUtil.e("---refresh---");
            // Lets any subscriber showing sign-in lists reload; this screen then finishes, so
            // going back from the info screen skips it.
            EventBus.getDefault().post(new NormalEvent("sign_list_refresh"));
            finish();
        }
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String message) {
        // Tapping again retries the request.
        showMessage("onekeyFail"+message);
    }
}
