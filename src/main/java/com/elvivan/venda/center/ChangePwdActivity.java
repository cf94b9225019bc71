/*
 * Screen for changing the logged-in user's password. Submitting checks that the old, new and
 * confirmation fields are each non-empty after trimming, in that order, then shows a loading popup
 * and passes all three with the stored user id to CenterPresenter.changePwd. Both passwords are
 * sent as typed, and their equality is not compared here. The presenter replies through onSuccess
 * or onFail, and both dismiss the popup. Success shows the reply's message and closes the screen.
 * Two toggle buttons switch the new and confirmation fields between masked and visible text.
 */
package com.elvivan.venda.center;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvivan.venda.R;
import com.elvivan.venda.api.CommentData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.center.view.CenterPresenter;
import com.elvivan.venda.center.view.CenterView;
import com.elvivan.venda.util.SpConstantKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangePwdActivity extends BaseActivity implements CenterView.View, View.OnClickListener {

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etReNewPwd;

    private CenterView.Presenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitiy_change_pwd);
        initTitle();
    }


    private void initTitle() {
        // The back button's id comes from the video player library's R class, and onClick compares
        // against the same constant.
        findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setOnClickListener(this);
        findViewById(R.id.saveAndCommit).setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_base_title)).setText(R.string.changepwd);
        etOldPwd = ((EditText) findViewById(R.id.et_oldPwd));
        etNewPwd = ((EditText) findViewById(R.id.et_newPwd));
        etReNewPwd = ((EditText) findViewById(R.id.et_reNewPwd));
        // The two new-password fields start masked, which matches the unchecked state the toggle
        // listeners expect.
        etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etReNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // This activity is both the presenter's context and its view, so replies come back through
        // onSuccess and onFail below.
        mPresenter = new CenterPresenter(ChangePwdActivity.this, ChangePwdActivity.this);
        ((ToggleButton) findViewById(R.id.togglePwd1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //设置EditText文本为可见的
                    etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置文本为隐藏的
                    etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        ((ToggleButton) findViewById(R.id.togglePwd2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //设置EditText文本为可见的
                    etReNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置文本为隐藏的
                    etReNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.shuyu.gsyvideoplayer.lib.R.id.back) {
            finish();
        } else if (view.getId() == R.id.saveAndCommit) {
            String oldPwd = etOldPwd.getText().toString().trim();
            String newPwd = etNewPwd.getText().toString().trim();
            String reNewPwd = etReNewPwd.getText().toString().trim();
            // The first empty field stops the submit with its own message. For example, with the
            // old password filled in and the new one blank, only the new-password prompt appears
            // and no request is sent.
            if ("".equals(oldPwd)) {
                showMessage("请填写旧密码");
                return;
            } else if ("".equals(newPwd)) {
                showMessage("请填写新密码");
                return;
            } else if ("".equals(reNewPwd)) {
                showMessage("请填写确认密码");
                return;
            }
            // The popup is opened before the request, and both reply paths close it with
            // progressCancel.
            progressShow(ChangePwdActivity.this,
                    getResources().getString(R.string.loading));
            mPresenter.changePwd(SpConstantKt.getUserId(), oldPwd, newPwd, reNewPwd);
        }
    }



    @Override
    public void onSuccess(@NotNull BaseOperation flag, @NotNull Object data) {
        progressCancel();
        // Every reply is cast to CommentData whatever the flag, because changePwd is the only
        // request this screen sends.
        CommentData result = (CommentData) data;
        showMessage(result.getMsg());
        // Closes the screen right after the toast, so the user returns to the previous page once
        // the change has succeeded.
        finish();
    }

    @Override
    public void onFail(@NotNull BaseOperation flag, @NotNull String err) {
        progressCancel();
        showMessage(err);
    }
}
