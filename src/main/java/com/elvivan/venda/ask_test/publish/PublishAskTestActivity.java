/*
 * Lets a user publish a quiz, either an exam paper or a questionnaire, for the current class, or
 * change the end time of an existing one. The intent's type and isAdd extras choose the mode, and
 * onCreate reads them before building views and loading data. Requests go through the presenter,
 * which answers in onSuccess or onFail with an operation tag. Types load once at start; exam
 * papers load after a type is chosen, questionnaire papers when the paper row is tapped. A
 * successful publish or edit posts a refresh event for the matching list and closes the screen.
 */
package com.elvivan.venda.ask_test.publish;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.CommonListData;
import com.elvivan.venda.api.DictionaryData;
import com.elvivan.venda.api.PaperListData;
import com.elvivan.venda.ask_test.publish.view.PublishAskTestPresenter;
import com.elvivan.venda.ask_test.publish.view.PublishAskTestView;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.util.SpConstantKt;
import com.elvivan.venda.util.dialog.CommonListDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PublishAskTestActivity extends BaseActivity implements View.OnClickListener, PublishAskTestView.View {
    private LinearLayout llStartTime, llEndTime, llType, llPaper;
    private TextView tvStartTime, tvEndTime, tvType, tvPaper, tvCourse, tvClassRoom, tvClass, tvTestOrAsk;
    /**
     * dictionaryId and paperId stay empty until chosen in a dialog; questionnaireType goes with
     * every paper query and publish request.
     */
    private String dictionaryId = "", paperId = "", questionnaireType = "1";//调查问卷类型：1考试试卷;2调查问卷
    private TimePickerView timePicker;
    /**
     * Options for the type and paper dialogs; onSuccess clears and refills each list in place when
     * its data arrives.
     */
    private ArrayList<CommonListData> commonTypeList;
    private ArrayList<CommonListData> paperList;
    /**
     * Set just before setData opens the picker, so the shared selection callback knows which field
     * to fill.
     */
    private boolean isStartTime;
    /**
     * Null until a time is picked or, in edit mode, parsed from the start extra; both are read by
     * compare_date when publishing.
     */
    private Date dateStart, dateEnd;
    /**
     * isAdd "0" means edit mode; any other value, including a missing extra read as null, means
     * adding a new quiz.
     */
    private String type, isAdd = "1";
    private PublishAskTestView.Presenter mPresenter;
    /**
     * Id of the quiz being edited; only set in edit mode and sent with editquiz.
     */
    private String quizId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicsh_asktest);
        // initTitle must run first: it reads type and isAdd, which initView and initData then
        // depend on.
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        // A type other than ask or test leaves the title as laid out and questionnaireType at its
        // default "1".
        type = getIntent().getStringExtra("type");
        isAdd = getIntent().getStringExtra("isAdd");
        LogUtil.e("===type====" + type);
        //考试试卷type=test;问卷type=ask
        if ("ask".equals(type)) {
            ((TextView) findViewById(R.id.titleTxt)).setText(R.string.createQuestion);
            questionnaireType = "2";
        } else if ("test".equals(type)) {
            ((TextView) findViewById(R.id.titleTxt)).setText(R.string.createTestPaper);
            questionnaireType = "1";
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        llStartTime = findViewById(R.id.ll_startTime);
        llEndTime = findViewById(R.id.ll_endTime);
        tvStartTime = findViewById(R.id.tv_startTime);
        tvEndTime = findViewById(R.id.tv_endTime);
        llType = findViewById(R.id.ll_type);
        llPaper = findViewById(R.id.ll_paper);
        tvType = findViewById(R.id.tv_type);
        tvPaper = findViewById(R.id.tv_paper);
        tvClassRoom = findViewById(R.id.tv_classroom_name);
        tvCourse = findViewById(R.id.tv_course_name);
        tvClass = findViewById(R.id.tv_class_name);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        tvTestOrAsk = findViewById(R.id.tv_testOrAsk);
        //问卷隐藏类型
        if ("ask".equals(type)) {
            // Questionnaires have no type choice, so the row is removed from the layout and
            // dictionaryId stays empty.
            llType.setVisibility(View.GONE);
            tvTestOrAsk.setText("调查问卷");
        } else {
            llType.setVisibility(View.VISIBLE);
            tvTestOrAsk.setText("考试试卷");
        }

    }

    private void initData() {
        tvClassRoom.setText(SpConstantKt.getClassroomeName());
        tvCourse.setText(SpConstantKt.getCourseName());
        tvClass.setText(SpConstantKt.getClassName());
        commonTypeList = new ArrayList<>();
        paperList = new ArrayList<>();
        // The presenter reports back through this activity's onSuccess and onFail; the dictionary
        // request with "4" fills commonTypeList when GETDICTIONARY returns.
        mPresenter = new PublishAskTestPresenter(this, this);
        mPresenter.getDictionary("4");
        // In edit mode, only the end time can be changed. Other fields are shown from the intent,
        // and their arrows are hidden; the start is kept as dateStart for the check on publish.
        if ("0".equals(isAdd)) {
            tvStartTime.setText(getIntent().getStringExtra("start"));
            // A missing or unparsable start extra is caught here, leaving dateStart null.
            try {
                dateStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getIntent().getStringExtra("start"));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            tvEndTime.setText(getIntent().getStringExtra("end"));
            tvType.setText(getIntent().getStringExtra("sel_type"));
            tvPaper.setText(getIntent().getStringExtra("name"));
            llEndTime.setOnClickListener(this);
            findViewById(R.id.img_arrstart).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_arrtype).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_arrpaper).setVisibility(View.INVISIBLE);
            quizId = getIntent().getStringExtra("quizId");
        } else {
            LogUtil.e("--添加--");
            // When adding, all four rows respond: both time rows open the picker, and the type and
            // paper rows open dialogs.
            llEndTime.setOnClickListener(this);
            llStartTime.setOnClickListener(this);
            llType.setOnClickListener(this);
            llPaper.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_publish) {
            // compare_date returns 1 only when the start is later than the end, which blocks the
            // publish; for example a start of 10:00 and an end of 09:00 on the same day gives 1,
            // while equal times give 0 and pass.
            LogUtil.e("-----compare_date----" + compare_date(dateStart, dateEnd));
            if (compare_date(dateStart, dateEnd) == 1) {
                showMessage("截止时间不可小于开始时间");
                return;
            }
            if ("0".equals(isAdd)) {
                // Editing sends only the quiz id and the end-time text; start, type and paper are
                // left as they were.
                mPresenter.editquiz(quizId, tvEndTime.getText().toString());
            } else {
                // Times are sent as the displayed text in yyyy-MM-dd HH:mm:ss form, and paperId is
                // empty if no paper was picked.
                mPresenter.addQuiz(SpConstantKt.getClassId(), paperId, SpConstantKt.getUserId(), tvStartTime.getText().toString(),
                        tvEndTime.getText().toString(), questionnaireType);
            }
        } else if (v.getId() == R.id.ll_startTime) {
            isStartTime = true;
            setData();
        } else if (v.getId() == R.id.ll_endTime) {
            isStartTime = false;
            setData();
        } else if (v.getId() == R.id.ll_type) {
            // The dialog lists the types loaded at start; picking one stores its id, shows a
            // progress indicator and requests the papers of that type, and the indicator is closed
            // again in onSuccess or onFail.
            CommonListDialog dialog = new CommonListDialog(this, commonTypeList, "选择类型");
            dialog.show();
            dialog.setOnClickBottomListener(new CommonListDialog.OnClickItemListener() {
                @Override
                public void onPositiveClick(int index, String id, String name) {
                    tvType.setText(name);
                    dictionaryId = id;
                    progressShow(PublishAskTestActivity.this, "加载中");
                    if ("test".equals(type)) {
                        mPresenter.getPaperList(SpConstantKt.getUserId(), dictionaryId, questionnaireType, "1");//考试试卷
                    } else {
                        mPresenter.getPaperList(SpConstantKt.getUserId(), dictionaryId, questionnaireType, "1");
                    }

                }
            });
        } else if (v.getId() == R.id.ll_paper) {
            // For exams the dialog opens from the paper list already loaded for the chosen type,
            // so a type must be picked first.
            if ("test".equals(type)) {
                if (TextUtils.isEmpty(tvType.getText())) {
                    showMessage("请选择类型");
                    return;
                }
                CommonListDialog dialog = new CommonListDialog(this, paperList, "选择试卷");
                dialog.show();
                dialog.setOnClickBottomListener(new CommonListDialog.OnClickItemListener() {
                    @Override
                    public void onPositiveClick(int index, String id, String name) {
                        tvPaper.setText(name);
                        paperId = id;
                    }
                });
            } else {
                // For questionnaires the list is fetched on each tap, with empty dictionaryId and
                // last argument, and onSuccess opens the dialog once it arrives.
                mPresenter.getPaperList(SpConstantKt.getUserId(), dictionaryId, questionnaireType, "");
            }
        }
    }

    /**
     * Builds a new picker on every call; one selection callback serves both time rows, with
     * isStartTime deciding which date and text it sets.
     */
    public void setData() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and 11 is December.
        startDate.set(2020, 0, 2);
        endDate.set(2030, 11, 31);
        // The later setType call in the chain replaces the earlier one and hides the seconds
        // column; the picker opens at the current time within the range above.
        timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isStartTime) {
                    dateStart = date;
                    // With no seconds column, ":00" is appended so the text matches the yyyy-MM-dd
                    // HH:mm:ss form that edit mode parses.
                    tvStartTime.setText(getTime(date) + ":00");
                } else {
                    dateEnd = date;
                    tvEndTime.setText(getTime(date) + ":00");
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})// 默认全部显示
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(18)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleText("")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        timePicker.show();
    }

    /**
     * Formats to minute precision as yyyy-MM-dd HH:mm; a new formatter is made per call.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    @Override
    public void onSuccess(@org.jetbrains.annotations.NotNull BaseOperation baseOperation, @org.jetbrains.annotations.NotNull Object result) {

        // Each operation tag is checked in its own if, and one result matches at most one of them.
        if (baseOperation.equals(BaseOperation.EDIT_QUIZE)) {
            // The refresh key follows type; any other type posts nothing, but the screen still
            // closes.
            if ("test".equals(type)) {
                EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
            } else if ("ask".equals(type)) {
                EventBus.getDefault().post(new NormalEvent("ask_list_refresh", "1"));
            }
            finish();
        }
        if (baseOperation.equals(BaseOperation.PUBLISH_ASK_TEST)) {
            LogUtil.e("---发起成功---");
            if ("test".equals(type)) {
                EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
            } else if ("ask".equals(type)) {
                EventBus.getDefault().post(new NormalEvent("ask_list_refresh", "1"));
            }
            finish();
        }
        if (baseOperation.equals(BaseOperation.GETDICTIONARY)) {
            // The cast relies on the presenter passing DictionaryData for this tag; ids are turned
            // into strings for the dialog.
            DictionaryData dictionaryData = (DictionaryData) result;
            List<DictionaryData.DataBean> beanList = dictionaryData.getData();
            commonTypeList.clear();
            for (int i = 0; i < beanList.size(); i++) {
                CommonListData data = new CommonListData(beanList.get(i).getDictionary_id() + "", beanList.get(i).getDictionary_name());
                commonTypeList.add(data);
            }
        }
        if (baseOperation.equals(BaseOperation.PUBLISH_GET_PAPERLIST)) {
            LogUtil.e("---获取试卷---" + new Gson().toJson(result));
            // Closes the indicator shown when a type was picked; for questionnaires none was
            // shown.
            progressCancel();
            PaperListData data = (PaperListData) result;
            List<PaperListData.DataBean> dataList = data.getData();
            paperList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                CommonListData listData = new CommonListData(dataList.get(i).getQuestionnaire_id() + "", dataList.get(i).getQuestionnaire_name());
                paperList.add(listData);
            }
            // Only questionnaires open the dialog here, since their fetch starts from tapping the
            // paper row; exams open theirs on the tap itself.
            if ("ask".equals(type)) {
                CommonListDialog dialog = new CommonListDialog(this, paperList, "选择试卷");
                dialog.show();
                dialog.setOnClickBottomListener(new CommonListDialog.OnClickItemListener() {
                    @Override
                    public void onPositiveClick(int index, String id, String name) {
                        tvPaper.setText(name);
                        paperId = id;
                    }

                });
            }
        }

    }

    @Override
    public void onFail(@org.jetbrains.annotations.NotNull BaseOperation baseOperation, @org.jetbrains.annotations.NotNull String error) {
        // Any failure closes the progress indicator and shows the error text; values already
        // picked are kept.
        LogUtil.e("---onFail---" + error);
        progressCancel();
        showMessage(error);
    }

    /**
     * 比较两个时间的大小
     *
     * @param date1
     * @param date2
     * @return -1:date1在date2前;1:date1在date2后;0:一样
     */
    public int compare_date(Date date1, Date date2) {

        // If either date is null, getTime throws, the catch logs it and 0 is returned, so the
        // publish goes ahead; otherwise the dates are compared in milliseconds, where one minute
        // apart differs by 60000.
        Date dt1;
        Date dt2;

        try {
            dt1 = date1;
            dt2 = date2;
            if (dt1.getTime() > dt2.getTime()) {
                LogUtil.e("dt1 在dt2后");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                LogUtil.e("date1-->" + date1.getTime());
                LogUtil.e("date2-->" + date2.getTime());
                LogUtil.e("dt1" + dt1);
                LogUtil.e("dt2" + dt2);
                LogUtil.e("dt1 在dt2前");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}
