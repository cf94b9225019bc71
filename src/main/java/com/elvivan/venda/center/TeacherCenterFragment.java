/*
 * Personal center screen for both identities, filled from stored preferences: name, sex, classroom
 * name and head image. The title depends on identity. The ranking and score record entries are
 * visible only to students. One click handler routes to change password, class selection, profile
 * editing, ranking, score records, or logout, which blanks the stored session fields and opens the
 * login screen. The fragment listens on the default EventBus for a "center_refresh" message to
 * re-read those preferences. It registers in initView and unregisters in onDestroy.
 */
package com.elvivan.venda.center;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.lib.R;
import com.elvivan.venda.base.BaseFragment;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.login.login1.Login1Activity;
import com.elvivan.venda.login.login_select.LoginSelectActivity;
import com.elvivan.venda.util.SpConstantKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherCenterFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvName,tvSex,tvClassRoomName;
    private RoundedImageView imgIcon;

    @Override
    protected int getContentView() {
        // The same layout is used for students and teachers; identity only changes the title and
        // which rows are visible.
        return com.elvivan.venda.R.layout.fragment_student_center;
    }

    @Override
    protected void initFragment() {
        initTitle();
        initView();
    }

    private void initTitle() {
        // The back arrow in the title bar is hidden on this screen.
        rootView.findViewById(R.id.back).setVisibility(View.GONE);
        if ("student".equals(SpConstantKt.getIdentity())) {
            ((TextView) rootView.findViewById(com.elvivan.venda.R.id.window_title)).setText(com.elvivan.venda.R.string.student_center);
        } else {
            ((TextView) rootView.findViewById(com.elvivan.venda.R.id.window_title)).setText(com.elvivan.venda.R.string.teacher_center);
        }
        rootView.findViewById(com.elvivan.venda.R.id.logout).setOnClickListener(this);
    }

    private void initView() {
        // This pairs with unregister in onDestroy; otherwise the default bus would keep a
        // reference to the fragment after it is gone.
        EventBus.getDefault().register(this);
        if ("student".equals(SpConstantKt.getIdentity())) {
            rootView.findViewById(com.elvivan.venda.R.id.linearOrder).setVisibility(View.VISIBLE);
            rootView.findViewById(com.elvivan.venda.R.id.linearGoal).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(com.elvivan.venda.R.id.linearOrder).setVisibility(View.GONE);
            rootView.findViewById(com.elvivan.venda.R.id.linearGoal).setVisibility(View.GONE);
        }
        // Listeners are set even on hidden rows; GONE views receive no clicks, so only students
        // can reach the ranking and score screens.
        rootView.findViewById(com.elvivan.venda.R.id.linearOrder).setOnClickListener(this);
        rootView.findViewById(com.elvivan.venda.R.id.linearGoal).setOnClickListener(this);
        rootView.findViewById(com.elvivan.venda.R.id.linearPwd).setOnClickListener(this);
        rootView.findViewById(com.elvivan.venda.R.id.linearChangeClass).setOnClickListener(this);
        rootView.findViewById(com.elvivan.venda.R.id.tv_center_edit).setOnClickListener(this);
        tvName = rootView.findViewById(com.elvivan.venda.R.id.name);
        tvSex = rootView.findViewById(com.elvivan.venda.R.id.sex);
        tvClassRoomName = rootView.findViewById(com.elvivan.venda.R.id.classRoomName);
        imgIcon = rootView.findViewById(com.lxj.xpopup.R.id.icon);
        tvName.setText(SpConstantKt.getUserTrueName());
        tvSex.setText(SpConstantKt.getUserSex());
        tvClassRoomName.setText(SpConstantKt.getClassroomeName());
        Glide.with(context).load(SpConstantKt.getHeadUrl()).into(imgIcon);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.elvivan.venda.R.id.linearPwd) {
            startActivity(new Intent(context, ChangePwdActivity.class));
        } else if (id == com.elvivan.venda.R.id.linearChangeClass) {
            Intent i = new Intent(context, LoginSelectActivity.class);
            // The class selection screen is opened with a "type" extra of "0".
            i.putExtra("type", "0");
            startActivity(i);
        }  else if (id == com.elvivan.venda.R.id.tv_center_edit) {
            startActivity(new Intent(context, EditPersonalInfoActivity.class));
        }  else if (id == com.elvivan.venda.R.id.linearOrder) {
            startActivity(new Intent(context, OrderListActivity.class));
        } else if (id == com.elvivan.venda.R.id.linearGoal) {
            startActivity(new Intent(context, GoalRecordActivity.class));
        } else if (id == com.elvivan.venda.R.id.logout) {
            // Logout blanks the stored class, classroom, course, school and user fields and clears
            // the selected flag. The identity value is not changed here.
            SpConstantKt.setClassId("");
            SpConstantKt.setClassName("");
            SpConstantKt.setClassRoomId("");
            SpConstantKt.setClassroomeName("");
            SpConstantKt.setCourseId("");
            SpConstantKt.setCourseName("");
            SpConstantKt.setSchoolId("");
            SpConstantKt.setSchoolName("");
            SpConstantKt.setUserId("");
            SpConstantKt.setUsersSelected(false);
            SpConstantKt.setUserTrueName("");
            SpConstantKt.setHeadUrl("");
            SpConstantKt.setCourseUrl("");
            SpConstantKt.setUserSex("");
            SpConstantKt.setUserPhone("");

            // The login screen is started before the host activity finishes, so the user lands on
            // login rather than a previous screen.
            startActivity(new Intent(context, Login1Activity.class));
            getActivity().finish();
        }
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void centerRefresh(NormalEvent msg) {
        // Any other message is ignored. This re-reads the same preferences as initView, picking up
        // values another screen has saved.
        if ("center_refresh".equals(msg.getMessage())) {
            tvName.setText(SpConstantKt.getUserTrueName());
            tvSex.setText(SpConstantKt.getUserSex());
            tvClassRoomName.setText(SpConstantKt.getClassroomeName());
            Glide.with(context).load(SpConstantKt.getHeadUrl()).into(imgIcon);
        }
    }

    @Override
    public void onDestroy() {
        // The bus registration from initView is released here, after the base class teardown.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }


}
