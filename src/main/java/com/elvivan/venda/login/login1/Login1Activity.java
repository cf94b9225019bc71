/*
 * Shows the login form, or skips it when a stored user id exists and opens the home screen for the
 * saved identity or the selection screen. The student and teacher tiles write the identity to
 * preferences, and the presenter reads it when login is tapped. A login tap stores the server
 * address, shows a progress dialog and asks the presenter to log in. The presenter answers through
 * onSuccess or onFail, and both close the dialog. On success the returned profile fields go into
 * preferences and the selection screen opens.
 */
package com.elvivan.venda.login.login1;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.LoginInfo;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.home.student.HomeActivity;
import com.elvivan.venda.home.teacher.HomeTeacherActivity;
import com.elvivan.venda.login.login1.view.Login1Presenter;
import com.elvivan.venda.login.login1.view.Login1View;
import com.elvivan.venda.login.login_select.LoginSelectActivity;
import com.elvivan.venda.util.SpConstantKt;
import com.elvivan.venda.x5.WebViewActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 登录界面
 */
public class Login1Activity extends BaseActivity implements Login1View.View ,View.OnClickListener{

    private TextView mTopTitle;
    private TextView mRightText;
    private LinearLayout mLlStudent;
    private ImageView mIvStudent;
    private TextView mTvStudent;
    private LinearLayout mLlTeacher;
    private ImageView mIvTeacher;
    private TextView mTvTeacher;
    private TextView mLogin;
    /**
     * Created in initData; it must exist before the login tile can be tapped.
     */
    private Login1View.Presenter mPresenter;
    /**
     * etIp holds the server address that is saved on each login tap; onSuccess reads it back from
     * preferences to build the head image address.
     */
    private EditText etIp,etUserName,etPwd;
    private LinearLayout mIpPart;
    private ToggleButton tooglePwd;
    /**
     * userId is read once in initData; httpType is filled in onSuccess from the stored response
     * type.
     */
    private  String userId,httpType;
    private TextView tv_yinsi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initView(){
        // The back button is hidden because this screen is an entry point.
        findViewById(R.id.back).setVisibility(View.GONE);
        mTopTitle = findViewById(R.id.top_title);
        mRightText = findViewById(R.id.tv_right);
        mLlStudent = findViewById(R.id.ll_student);
        mIvStudent = findViewById(R.id.iv_student);
        mTvStudent = findViewById(R.id.tv_student);
        mLlTeacher = findViewById(R.id.ll_teacher);
        mIpPart = findViewById(R.id.part_ip);
        mIvTeacher = findViewById(R.id.iv_teacher);
        mTvTeacher = findViewById(R.id.tv_teacher);
        mLogin = findViewById(R.id.tv_login);
        tv_yinsi = findViewById(R.id.tv_yinsi);
        tv_yinsi.setOnClickListener(this);
        etIp = findViewById(R.id.et_ip);
        etUserName = findViewById(R.id.tv_userName);
        etPwd = findViewById(R.id.tv_pwd);

        tooglePwd = findViewById(R.id.togglePwd);
        //设置当前的状态让密码隐藏
        etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // Checked shows the password as plain text, and unchecked masks it again, so the starting
        // mask above matches an unchecked toggle.
        tooglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    LogUtil.e("----click1-------");
                }else{
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    LogUtil.e("----click2-------");
                }
            }
        });

    }

    private void initData(){
        // The activity is passed both as the context and as the view that receives the login
        // callbacks.
        mPresenter = new Login1Presenter(this,this);
        userId = SpConstantKt.getUserId();
        // Any id other than the empty string counts as logged in, so the form below is never set
        // up and the activity closes.
        if(!"".equals(userId)){//是否已经登录了，根据是否获取到userId来判断，为空表示未登录，否则表示已登录
           //判断上次选择的选项，学生，老师或者空
            if(SpConstantKt.getUsersSelected()){
                //根据上次的选择选择页面
                if("student".equals(SpConstantKt.getIdentity())){
                    startActivity(new Intent(this, HomeActivity.class));
                }else if("teacher".equals(SpConstantKt.getIdentity())){
                    startActivity(new Intent(this, HomeTeacherActivity.class));
                }
                // Finishing here keeps the login screen out of the back stack.
                finish();

            }else{
                //转到选择页面
                startActivity(new Intent(this, LoginSelectActivity.class));
                finish();
            }

        }else{  //如果userId为空，则证明未登录
            if(userId == null || "".equals(userId)){
                // Listeners are attached only in this logged-out path, so the tiles, the login
                // button and the IP toggle do nothing otherwise.
                mTopTitle.setText(getResources().getString(R.string.login));
                mRightText.setText(getResources().getString(R.string.look_for_ip));

                mLlStudent.setOnClickListener(this);
                mLlTeacher.setOnClickListener(this);
                mLogin.setOnClickListener(this);
                mRightText.setOnClickListener(this);
                mIpPart.setVisibility(View.GONE);

                // The student endpoint is used unless the teacher tile is tapped before logging
                // in.
                SpConstantKt.setIdentity("student");  //设置默认为学生
                // A stored address is shown again; with none stored, a default address is filled
                // in.
                if(SpConstantKt.getIp() == null || "".equals(SpConstantKt.getIp())){
                    etIp.setText("http://web.example");
                }else{
                    etIp.setText(SpConstantKt.getIp());
                }

            }
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        // Closes the progress dialog that was opened by the login tap.
        progressCancel();
        // The shown presenter calls onSuccess only with the LoginInfo it received for LOGIN, so
        // this cast matches it.
        LoginInfo loginInfo = (LoginInfo) data;
        SpConstantKt.setUserId(loginInfo.getData().getUser_id()+"");
        SpConstantKt.setSchoolName(loginInfo.getData().getUser_school_name()+"");
        SpConstantKt.setHttp_type(loginInfo.getType());

        //根据http类型设置头像地址
        httpType = SpConstantKt.getHttp_type();
        // Type "1" stores the head address unchanged. Type "2" treats it as relative: every
        // "/index.php" is removed from the stored server address, and the relative path is
        // appended. Any other type leaves the stored head address as it was.
        if(httpType.equals("1")){
            SpConstantKt.setHeadUrl(loginInfo.getData().getUser_head_url());
        }else if(httpType.equals("2")){
            SpConstantKt.setHeadUrl(SpConstantKt.getIp().replace("/index.php","")+loginInfo.getData().getUser_head_url());
        }

        SpConstantKt.setUserTrueName(loginInfo.getData().getName());
        SpConstantKt.setUserSex(loginInfo.getData().getUser_sex());
        SpConstantKt.setUserPhone(loginInfo.getData().getUser_phone());
        //登录成功去选择页面
        startActivity(new Intent(this,LoginSelectActivity.class));
    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String msg) {
        // The message is either the server's msg or the message of the exception.
        progressCancel();
        showMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_yinsi:
                // Opens the privacy document in the web view, which reads the address from the
                // "url" extra.
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("url","http://web-docs.example/#/app_file");
                startActivity(intent);
                break;
            case R.id.ll_student:
                // Each tile both stores the identity and swaps the backgrounds, icons and text
                // colours, so the selected tile shows white text on the selected background.
                SpConstantKt.setIdentity("student");
                mLlStudent.setBackgroundResource(R.drawable.client_sel);
                mIvStudent.setImageResource(R.mipmap.login_student_sel);
                mTvStudent.setTextColor(getResources().getColor(R.color.colorText_ffffff));
                mLlTeacher.setBackgroundResource(R.drawable.client_unsel);
                mIvTeacher.setImageResource(R.mipmap.login_teacher_un_sel);
                mTvTeacher.setTextColor(getResources().getColor(R.color.colorText_198bf6));
                break;
            case R.id.ll_teacher:
                SpConstantKt.setIdentity("teacher");
                mLlStudent.setBackgroundResource(R.drawable.client_unsel);
                mIvStudent.setImageResource(R.mipmap.login_student_un_sel);
                mTvStudent.setTextColor(getResources().getColor(R.color.colorText_198bf6));
                mLlTeacher.setBackgroundResource(R.drawable.client_sel);
                mIvTeacher.setImageResource(R.mipmap.login_teacher_sel);
                mTvTeacher.setTextColor(getResources().getColor(R.color.colorText_ffffff));
                break;
            case R.id.tv_right:
                // Switches the address section between hidden and visible and changes the label
                // text to match.
                if(mIpPart.getVisibility() == View.GONE){
                    mIpPart.setVisibility(View.VISIBLE);
                    mRightText.setText("隐藏IP");
                }else{
                    mIpPart.setVisibility(View.GONE);
                    mRightText.setText("查看IP");
                }
                break;
            case R.id.tv_login:
                // An empty address stops the login with a toast, and no request is sent; username
                // and password are not checked here.
                if(!"".equals(etIp.getText().toString())){
                    // Saved before the request so that onSuccess can build the head image address
                    // from it.
                    SpConstantKt.setIp(etIp.getText().toString());
                    progressShow(Login1Activity.this,getResources().getString(R.string.loading));
                    mPresenter.login(etUserName.getText().toString(),etPwd.getText().toString());
                    LogUtil.e("---ip---"+SpConstantKt.getIp());
                }else{
                    Toast.makeText(Login1Activity.this,"ip不可为空",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
