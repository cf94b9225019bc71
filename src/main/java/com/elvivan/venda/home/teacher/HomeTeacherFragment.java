/*
 * Shows the teacher home page: a header with the course image, course name and teacher name read
 * from stored values, a chapter count loaded through HomeTeacherPresenter, and shortcuts to the
 * notice, homework, test, question, class group and statistics screens. initFragment sets the
 * title, then binds views and creates the presenter, then starts the load. A progress dialog stays
 * up until onSuccess or onFail cancels it. A "refresh_home" event re-reads the header values, and
 * onDestroy unregisters from EventBus and cancels the pending request.
 */
package com.elvivan.venda.home.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shuyu.gsyvideoplayer.lib.R;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.api.CourceListData;
import com.elvivan.venda.ask_test.AskTestActivity;
import com.elvivan.venda.base.BaseFragment;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.center.RecordStatisticsActivity;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.group.ClassGroupActivity;
import com.elvivan.venda.notification_homework.NotificationHomeworkActivity;
import com.elvivan.venda.util.SpConstantKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class HomeTeacherFragment extends BaseFragment implements HomeTeacherView.View, View.OnClickListener {

    private HomeTeacherView.Presenter mPresenter;
    private TextView tvNotice, tvHomework, testPaper, tvQuestion, tvClassGroup, tvIntegralStatistics, tvCourseName, tvTeacherName, captcherNum;
    private RoundedImageView imgHead;

    @Override
    protected void initFragment() {
        // initView must run before initData, because initData uses mPresenter and the views
        // initView looks up.
        initTitle();
        initView();
        initData();
    }

    @Override
    protected int getContentView() {
        return com.elvivan.venda.R.layout.fragment_home_teacher;
    }

    private void initTitle() {
        // The back and title ids come from the imported video player library R. Every other id
        // uses com.elvivan.venda.R explicitly, so changing the import changes which ids resolve.
        rootView.findViewById(R.id.back).setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.title)).setText(com.elvivan.venda.R.string.home);
    }

    private void initView() {
        // This registration is balanced by the unregister in onDestroy; without that unregister, a
        // destroyed fragment would still receive events.
        EventBus.getDefault().register(this);
        mPresenter = new HomeTeacherPresenter(getContext(), this);
        tvNotice = rootView.findViewById(com.elvivan.venda.R.id.tv_createNotice);
        tvHomework = rootView.findViewById(com.elvivan.venda.R.id.tv_createHomeWork);
        testPaper = rootView.findViewById(com.elvivan.venda.R.id.tv_createTestPaper);
        tvQuestion = rootView.findViewById(com.elvivan.venda.R.id.tv_createQuestion);
        tvClassGroup = rootView.findViewById(com.elvivan.venda.R.id.tv_class_group);
        tvIntegralStatistics = rootView.findViewById(com.elvivan.venda.R.id.tv_integralStatistics);
        imgHead = rootView.findViewById(com.elvivan.venda.R.id.image_head);
        tvCourseName = rootView.findViewById(com.elvivan.venda.R.id.tv_courseName);
        tvTeacherName = rootView.findViewById(com.elvivan.venda.R.id.tv_teacher);
        captcherNum = rootView.findViewById(com.elvivan.venda.R.id.tv_chapterNum);
        tvNotice.setOnClickListener(this);
        tvHomework.setOnClickListener(this);
        testPaper.setOnClickListener(this);
        tvQuestion.setOnClickListener(this);
        tvClassGroup.setOnClickListener(this);
        tvIntegralStatistics.setOnClickListener(this);
    }

    private void initData() {
        // The dialog shown here is closed in both onSuccess and onFail, whichever one the
        // presenter calls.
        progressShow(getContext(), "加载中");
        mPresenter.getCourseT(SpConstantKt.getCourseId());
        LogUtil.e("===SpConstantKt.getCourseId()===" + SpConstantKt.getCourseId());
        SpConstantKt.getCourseUrl();
        // The header comes from stored values rather than from the course list reply, so it is
        // filled even when the request fails.
        Glide.with(rootView).load(SpConstantKt.getCourseUrl()).into(imgHead);
        tvCourseName.setText(SpConstantKt.getCourseName());
        tvTeacherName.setText(getResources().getString(com.elvivan.venda.R.string.teacherName) + SpConstantKt.getUserTrueName());
    }

    /**
     * Every NormalEvent reaches this method, including the "sign_list_refresh" and
     * "center_refresh" events posted by HomeTeacherActivity. Only "refresh_home" is acted on, and
     * it repeats the header part of initData without a new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshHome(NormalEvent event) {
        if ("refresh_home".equals(event.getMessage())) {
            Glide.with(rootView).load(SpConstantKt.getCourseUrl()).into(imgHead);
            tvCourseName.setText(SpConstantKt.getCourseName());
            tvTeacherName.setText(getResources().getString(com.elvivan.venda.R.string.teacherName) + SpConstantKt.getUserTrueName());
        }
    }


    @Override
    public void onClick(View v) {

        // Notice and homework both open NotificationHomeworkActivity, and test and question both
        // open AskTestActivity; the "type" extra ("notice", "homework", "test" or "ask") is the
        // only difference between the two launches of each screen.
        if (v.getId() == com.elvivan.venda.R.id.tv_class_group) {
            startActivity(new Intent(context, ClassGroupActivity.class));
        } else if (v.getId() == com.elvivan.venda.R.id.tv_createNotice) {
            Intent intent = new Intent(context, NotificationHomeworkActivity.class);
            intent.putExtra("type", "notice");
            startActivity(intent);
        } else if (v.getId() == com.elvivan.venda.R.id.tv_createHomeWork) {
            Intent intent = new Intent(context, NotificationHomeworkActivity.class);
            intent.putExtra("type", "homework");
            startActivity(intent);
        } else if (v.getId() == com.elvivan.venda.R.id.tv_createTestPaper) {
            Intent intent = new Intent(context, AskTestActivity.class);
            intent.putExtra("type", "test");
            startActivity(intent);
        } else if (v.getId() == com.elvivan.venda.R.id.tv_createQuestion) {
            Intent intent = new Intent(context, AskTestActivity.class);
            intent.putExtra("type", "ask");
            startActivity(intent);
        } else if (v.getId() == com.elvivan.venda.R.id.tv_integralStatistics) {
            startActivity(new Intent(context, RecordStatisticsActivity.class));
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        // The dialog is cancelled before the switch, so even operations this screen ignores still
        // close it.
        progressCancel();
        switch (operation) {
            case GET_COURSELIST:
                CourceListData listData = (CourceListData) data;
                // The chapter count is the number of entries in the reply list: 12 entries display
                // the captcherNum text followed by 12, and an empty list shows 0.
                int size = listData.getData().size();
                captcherNum.setText(getResources().getString(com.elvivan.venda.R.string.captcherNum) + size);
                break;

            default:
                break;

        }

    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String errorInfo) {
        // Every failure, whether a non-zero code or a thrown error, ends here and passes its
        // message to showMessage.
        progressCancel();
        showMessage(errorInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the presenter's subscription keeps a course list reply from calling back into
        // this destroyed fragment.
        mPresenter.unsubscribe();
    }
}
