/*
 * Hosts the teacher's main screen, where a radio group switches one container among four fragments
 * that are created once and kept in fields. Before it shows the home, roll-call or center
 * fragment, it posts a NormalEvent with a fixed message so that subscribed fragments can refresh.
 * The back key pops the fragment back stack when it has entries; otherwise it takes two presses
 * within two seconds to close the app.
 */
package com.elvivan.venda.home.teacher;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.elvivan.venda.R;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.center.TeacherCenterFragment;
import com.elvivan.venda.course.CourseFragment;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.sign.teacher.SignTeacherFragment;
import com.elvivan.venda.util.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public class HomeTeacherActivity extends BaseActivity {
    private FragmentManager manager = getSupportFragmentManager();
    private RadioGroup mRadioGroup;
    private HomeTeacherFragment homeTeacherFragment;
    private CourseFragment courseFragment;
    private SignTeacherFragment signFragment;
    private TeacherCenterFragment teacherCenterFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_teacher);
        initView();
        initData();

        PermissionUtil.checkPermission(this);
    }

    private void initView() {
        mRadioGroup = findViewById(R.id.radioGroup);
    }

    private void initData() {
        // Each fragment is created only while its field is still null, so the same instance is
        // reused on every switch.
        if (homeTeacherFragment == null) {
            homeTeacherFragment = new HomeTeacherFragment();
        }
        if (courseFragment == null) {
            courseFragment = CourseFragment.newInstance("1");
        }
        if (signFragment == null) {
            signFragment = new SignTeacherFragment();
        }
        if (teacherCenterFragment == null) {
            teacherCenterFragment = new TeacherCenterFragment();
        }
        // Home is shown first, and the listener is attached only afterwards, so this first display
        // posts no refresh event.
        smartFragmentReplace(R.id.container, homeTeacherFragment);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
                switch (checkedRadioButtonId) {
                    case R.id.radioHome:
                        // The event is posted before the switch; HomeTeacherFragment handles
                        // "refresh_home" on the main thread and reloads its header.
                        EventBus.getDefault().post(new NormalEvent("refresh_home"));
                        smartFragmentReplace(R.id.container, homeTeacherFragment);
                        break;
                    case R.id.radioResources:
                        smartFragmentReplace(R.id.container, courseFragment);
                        break;
                    case R.id.radioRollCall:
                        EventBus.getDefault().post(new NormalEvent("sign_list_refresh"));
                        smartFragmentReplace(R.id.container, signFragment);
                        break;
                    case R.id.teacherCenter:
                        EventBus.getDefault().post(new NormalEvent("center_refresh"));
                        smartFragmentReplace(R.id.container, teacherCenterFragment);
                        break;
                    default:
                        break;
                }
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (manager.getBackStackEntryCount() != 0) {
                manager.popBackStack();
            } else {
                exitApp(2000);
            }
            // Returning true consumes the back key, so the default handling never runs; every
            // other key falls through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the prompt; it starts at 0, so the first press
     * always prompts.
     */
    private long firstTime;

    /**
     * 双击退出
     *
     * @param delayMills 延时
     */
    private void exitApp(long delayMills) {
        // With delayMills 2000, a press at T prompts and stores T. A press at T+1500 gives 1500 <
        // 2000 and calls finishAll, while a press at T+2500 prompts again and restarts the window.
        if (System.currentTimeMillis() - firstTime >= delayMills) {
            showMessage("再按一次退出程序");
            firstTime = System.currentTimeMillis();
        } else {
            finishAll();
        }
    }
}
