/*
 * Runs one quiz or questionnaire screen whose mode comes from the "type" extra. Mode "1" loads the
 * questions through the presenter and lets the user answer them one at a time, "2" only shows the
 * submitted panel, and "3" shows the finished panel with a score and ranking fetched from the
 * presenter. While answering, changeQuiz refills answerList with the current question's answer
 * beans, and each next or submit click turns the selected answers into a sorted comma-separated id
 * string, stores it in submitionBeans at the current index and sends it through the presenter.
 * Results come back in onSuccess or onFail, keyed by BaseOperation, and a successful submission
 * either advances quesNum or relaunches this activity in mode "2". When the end time lies in the
 * future, a background thread ticks a seconds counter on the UI thread and triggers the final
 * submit when it runs out.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.SubmitionBean;
import com.elvivan.venda.api.TestDetailDataS;
import com.elvivan.venda.api.TestResulteData;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailPresenter;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailView;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.util.SpConstantKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the View side of TestDetailView, receiving the presenter's callbacks, and as the single
 * click listener for back, navigation, analysis and ranking buttons.
 */
public class TestDetailSActivity extends BaseActivity implements TestDetailView.View, View.OnClickListener {

    private TestDetailView.Presenter mPresenter;
    private String quize_id;
    private TextView mTitle;
    private RecyclerView recyclerView;

    private TestDetailSAdapter adapter;
    /**
     * All questions of the loaded quiz in server order; quesNum indexes both this list and
     * submitionBeans, which gets one entry per question.
     */
    private List<TestDetailDataS.DataBean.QuestionsBeanX> questionList;
    /**
     * Answer beans of the question on screen. They are the same bean objects held in questionList,
     * so a sel flag set here is still there when the user navigates back.
     */
    private List<TestDetailDataS.DataBean.QuestionsBeanX.QuestionsBean.AnswerBean> answerList;
    /**
     * Scratch lists rebuilt on each next or submit click: user_answerList gets the ids of selected
     * answers and answer_idList the ids of answers whose is_true is 2; the *Sort lists hold the
     * same ids without duplicates, sorted ascending.
     */
    private List<Integer> user_answerList;
    private List<Integer> user_answerSort;
    private List<Integer> answer_idList;
    private List<Integer> answer_idListSort;

    private RelativeLayout rlTestPart;
    private RelativeLayout rlDonePart;
    private TextView tvNextText;
    private TextView tvPreTest;
    private TextView tvUpTest;
    private RelativeLayout rlFinished;
    private NestedScrollView svAnalysis;
    private TextView tvScore;
    private TextView tvQuizTitle;
    private TextView tvRanking;
    private TextView backToList;

    /**
     * Zero-based index of the question on screen; changeQuiz reads it, and the previous, next and
     * submit paths move it by one.
     */
    private int quesNum = 0;
    private int checkedPos;
    private List<Integer> checkedId = new ArrayList();
    private List<Boolean> mChecked = new ArrayList<>();
    private String type;//1-答题；2-已提交；3-查看成绩

    private String questionnaireId; //问卷ID
    private String title;

    private String isend;
    private String endTime;
    private TestDetailDataS.DataBean allData;
    private boolean ask;
    private TextView tvAnalysis;

    /**
     * Seen-sets used to drop repeated ids while copying into the *Sort lists, since add returns
     * false for an id already present.
     */
    private HashSet<Integer> setAnswerList;
    private HashSet<Integer> setIdList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);

        // The scratch lists are created before any click or presenter callback can reach the
        // handlers that use them.
        submitionBeans = new ArrayList<>();
        user_answerList = new ArrayList<>();
        user_answerSort = new ArrayList<>();
        answer_idList = new ArrayList<>();
        answer_idListSort = new ArrayList<>();
        setAnswerList = new HashSet<>();
        setIdList = new HashSet<>();

        // initTitle and initView must run first, because initData sets text and visibility on the
        // views they look up.
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        findViewById(R.id.back).setOnClickListener(this);
        mTitle = findViewById(R.id.title);
    }


    /**
     * Looks up the views and wires the answer list. The adapter receives the answerList and
     * questionList instances, and later code refills these in place rather than reassigning the
     * fields.
     */
    private void initView() {
        questionList = new ArrayList<>();
        answerList = new ArrayList<>();
        rlTestPart = findViewById(R.id.rl_testPart);
        rlDonePart = findViewById(R.id.rl_donePart);
        backToList = findViewById(R.id.backToList);
        rlFinished = findViewById(R.id.rl_finished);
        tvScore = findViewById(R.id.tv_score);
        tvQuizTitle = findViewById(R.id.tv_textTitle);
        tvRanking = findViewById(R.id.tv_ranking);
        tvPreTest = findViewById(R.id.preTest);
        tvNextText = findViewById(R.id.nextTest);
        tvUpTest = findViewById(R.id.upTest);
        svAnalysis = findViewById(R.id.sv_analysis);
        tvAnalysis = findViewById(R.id.tv_analysis);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new TestDetailSAdapter(TestDetailSActivity.this, R.layout.item_test_detail_item, answerList, questionList, quesNum);
        // Selection callback from the adapter. For type 3 (multiple choice, as changeQuiz labels
        // it) each tap toggles only that answer; for any other type, selecting an answer first
        // clears every selected one, so at most one stays "1".
        adapter.setOnItemClick(new TestDetailSAdapter.onItemClick() {
            @Override
            public void itemClick(String isSel, int position, int type) {
                if (type == 3) {
                    if (isSel.equals("1")) {
                        answerList.get(position).setSel("1");
                    } else if (isSel.equals("0")) {
                        answerList.get(position).setSel("0");
                    }
                } else {
                    if (isSel.equals("1")) {
                        for (int i = 0; i < answerList.size(); i++) {
                            if (answerList.get(i).getSel().equals("1")) {
                                answerList.get(i).setSel("0");
                            }
                        }
                        answerList.get(position).setSel("1");
                    } else if (isSel.equals("0")) {
                        answerList.get(position).setSel("0");
                    }
                    // The refresh is posted to the main looper so it runs after this click
                    // callback has returned rather than inside it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);

        backToList.setOnClickListener(this);
        findViewById(R.id.tv_see_analysis).setOnClickListener(this);
        findViewById(R.id.tv_see_order).setOnClickListener(this);
        tvPreTest.setOnClickListener(this);
        tvNextText.setOnClickListener(this);
        tvUpTest.setOnClickListener(this);
    }

    /**
     * Remaining seconds before auto-submit. It stays 0 when endTime is missing, unparsable or
     * already past, which keeps the countdown thread from starting.
     */
    private int secondsLeft;
    private long time;
    /**
     * Comma-joined, sorted ids of the answers selected for the current question, rebuilt on each
     * next or submit click and sent with its submission.
     */
    private String user_answer = "";
    private String answer_id = "";
    private String fraction = "";
    private int questions_id;
    /**
     * One SubmitionBean per question, at the same index as questionList. Entries are filled in as
     * questions are answered, and the whole list is serialized into answersJson on the final
     * submit.
     */
    private ArrayList<SubmitionBean> submitionBeans;
    private String answersJson = "";

    private void initData() {
        mPresenter = new TestDetailPresenter(this, this);
        // ask switches wording between questionnaire and exam, and changeQuiz leaves the point
        // value out of titles when it is set.
        ask = getIntent().getBooleanExtra("ask", false);
        if (ask)
            backToList.setText("返回问卷列表");
        else
            backToList.setText("返回考试列表");
        type = getIntent().getStringExtra("type");
        endTime = getIntent().getStringExtra("endTime");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        try {
            // endTime uses the pattern yyyy-MM-dd HH:mm:ss. For example, an end 90.5 seconds away
            // gives time 90500 ms and secondsLeft 90, since integer division drops the fraction. A
            // parse failure is only printed, leaving secondsLeft at 0.
            if (endTime != null && !endTime.equals("")) {
                Date endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime);
                time = endDate.getTime() - date.getTime();
                if (time > 0) {
                    secondsLeft = (int) (time / 1000);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();

        }
        title = getIntent().getStringExtra("title");
        // Review mode shows the analysis area and relabels the buttons as previous, next and exit.
        // isend stays null when the extra is absent, so every "end" check below is then false.
        if (getIntent().getStringExtra("isend") != null) {
            isend = getIntent().getStringExtra("isend");
            if ("end".equals(isend)) {
                svAnalysis.setVisibility(View.VISIBLE);
                tvPreTest.setText("上一个");
                tvNextText.setText("下一个");
                tvUpTest.setText("退出");
            }
        }

        mTitle.setText(title);

        questionnaireId = getIntent().getStringExtra("id");
        quize_id = getIntent().getStringExtra("quize_id");
        LogUtil.e(questionnaireId + "-" + SpConstantKt.getUserId() + "-" + SpConstantKt.getClassId());
        // Only mode "1" loads questions and mode "3" loads the result; mode "2" only switches
        // panels and makes no load request here.
        if ("1".equals(type)) {
            progressShow(this, getResources().getString(R.string.loading));
            mPresenter.getTestDetarlS(quize_id, questionnaireId);
        } else if ("2".equals(type)) {
            rlTestPart.setVisibility(View.GONE);
            rlDonePart.setVisibility(View.VISIBLE);
        } else if ("3".equals(type)) {
            rlTestPart.setVisibility(View.GONE);
            rlFinished.setVisibility(View.VISIBLE);
            progressShow(this, "加载中");
            mPresenter.getquizResultlist(quize_id, SpConstantKt.getUserId(), SpConstantKt.getClassId());
        }
        LogUtil.e("---quizeid---" + quize_id + "---userId---" + SpConstantKt.getUserId());
        // The read mark is sent in every mode, independently of the load calls above.
        mPresenter.quizRead(quize_id, SpConstantKt.getUserId());
    }

    @Override
    public void onClick(View v) {
        // Both back buttons ask the exam list and the questionnaire list to refresh before
        // closing; the finish override posts the exam list refresh once more.
        if (v.getId() == R.id.back || v.getId() == R.id.backToList) {
            EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
            EventBus.getDefault().post(new NormalEvent("ask_list_refresh", "1"));
            finish();
        } else if (v.getId() == R.id.tv_see_analysis) {
            // Opens the analysis screen in review mode (isend "end", type "1") and closes this
            // one.
            Intent intent = new Intent(TestDetailSActivity.this, TestDetailSAnalysisActivity.class);
            intent.putExtra("id", questionnaireId);
            intent.putExtra("quize_id", quize_id);
            intent.putExtra("type", "1");
            intent.putExtra("title", title);
            intent.putExtra("isend", "end");
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.tv_see_order) {
            // TestOrderActivity is opened on top without closing this screen.
            Intent intent = new Intent(TestDetailSActivity.this, TestOrderActivity.class);
            intent.putExtra("id", questionnaireId);
            intent.putExtra("quize_id", quize_id);
            startActivity(intent);
        } else if (v.getId() == R.id.preTest) {
            // changeQuiz hides the previous button on the first question, which keeps quesNum from
            // going below zero; going back neither saves nor submits anything.
            quesNum--;
            changeQuiz();
        } else if (v.getId() == R.id.nextTest) {

            // Results of the previous click are cleared so the lists describe only the question on
            // screen.
            if (user_answerList != null)
                user_answerList.clear();
            if (answer_idList != null)
                answer_idList.clear();
            if (setAnswerList != null)
                setAnswerList.clear();
            if (setIdList != null)
                setIdList.clear();
            if (user_answerSort != null)
                user_answerSort.clear();
            if (answer_idListSort != null)
                answer_idListSort.clear();
            // Selected answers are those with sel "1"; answers with is_true 2 are collected
            // separately, and both id sets go out with the submission.
            for (int i = 0; i < answerList.size(); i++) {
                if ("1".equals(answerList.get(i).getSel())) {
                    user_answerList.add(answerList.get(i).getAnswer_id());
                }
                if (2 == answerList.get(i).getIs_true()) {
                    answer_idList.add(answerList.get(i).getAnswer_id());
                }
            }
            // Without a selection the click stops here: nothing is stored, submitted or advanced.
            if (user_answerList.size() == 0) {
                showMessage("请先选择答案");
                return;
            }

            // Dedup keeps each id's first occurrence; for example, selections [15, 12, 15] become
            // [15, 12], and after the sort below [12, 15].
            for (Integer i : user_answerList) {
                if (setAnswerList.add(i)) {
                    user_answerSort.add(i);
                }
            }

            for (Integer i : answer_idList) {
                if (setIdList.add(i)) {
                    answer_idListSort.add(i);
                }
            }

            Collections.sort(user_answerSort);
            Collections.sort(answer_idListSort);

            // Each id is appended with a trailing comma and the last comma is then cut, so [12,
            // 15] gives "12,15" and an empty list gives an empty string.
            StringBuffer user_answer_Buffer = new StringBuffer();
            StringBuffer answer_id_Buffer = new StringBuffer();
            for (Integer x : user_answerSort) {
                user_answer_Buffer.append("").append(x).append(",");
            }
            for (Integer x : answer_idListSort) {
                answer_id_Buffer.append("").append(x).append(",");
            }
            user_answer = user_answer_Buffer.toString();
            answer_id = answer_id_Buffer.toString();

            if (user_answer.endsWith(",")) {
                user_answer = user_answer.substring(0, user_answer.length() - 1);
            }
            if (answer_id.endsWith(",")) {
                answer_id = answer_id.substring(0, answer_id.length() - 1);
            }
            Log.e("", user_answer);
            Log.e("", answer_id);

            Log.e("", user_answer);
            // The answer is recorded in the current question's slot of submitionBeans so the final
            // submit can send every answer at once.
            fraction = questionList.get(quesNum).getFraction();
            questions_id = questionList.get(quesNum).getQuestions_id();
            submitionBeans.get(quesNum).setAnswer_id(answer_id);
            submitionBeans.get(quesNum).setFraction(fraction);
            submitionBeans.get(quesNum).setQuestions_id("" + questions_id);
            submitionBeans.get(quesNum).setUser_answer(user_answer);
            // Outside review mode each answer is submitted right away, and quesNum only advances
            // in onSuccess after the request succeeds. The submit label is set in advance for when
            // the last question appears, and the empty last argument means no answers JSON is sent
            // from this path.
            if (!"end".equals(isend)) {
                progressShow(this, getResources().getString(R.string.loading));
                if (ask)
                    tvUpTest.setText("提交问卷");
                else
                    tvUpTest.setText("提交试卷");
                mPresenter.submission(quize_id, SpConstantKt.getUserId(), "" + questions_id, user_answer, SpConstantKt.getClassRoomId(), answer_id, fraction, "");
            } else {
                // In review mode nothing is sent; next only shows the following question, and
                // changeQuiz hides it on the last one.
                quesNum++;
                changeQuiz();
            }
        } else if (v.getId() == R.id.upTest) {
            // In review mode this button is labelled exit and just closes the screen.
            if ("end".equals(isend)) {
                finish();
            } else {
                // Same collection as the next button but with no empty-selection check, because
                // the countdown also runs this path when time runs out; an unanswered question is
                // then sent with an empty user_answer.
                if (user_answerList != null)
                    user_answerList.clear();
                if (answer_idList != null)
                    answer_idList.clear();
                if (setAnswerList != null)
                    setAnswerList.clear();
                if (setIdList != null)
                    setIdList.clear();
                if (user_answerSort != null)
                    user_answerSort.clear();
                if (answer_idListSort != null)
                    answer_idListSort.clear();
                for (int i = 0; i < answerList.size(); i++) {
                    if ("1".equals(answerList.get(i).getSel())) {
                        user_answerList.add(answerList.get(i).getAnswer_id());
                    }
                    if (2 == answerList.get(i).getIs_true()) {
                        answer_idList.add(answerList.get(i).getAnswer_id());
                    }
                }

                for (Integer i : user_answerList) {
                    if (setAnswerList.add(i)) {
                        user_answerSort.add(i);
                    }
                }

                for (Integer i : answer_idList) {
                    if (setIdList.add(i)) {
                        answer_idListSort.add(i);
                    }
                }

                Collections.sort(user_answerSort);
                Collections.sort(answer_idListSort);

                StringBuffer user_answer_Buffer = new StringBuffer();
                StringBuffer answer_id_Buffer = new StringBuffer();
                for (Integer x : user_answerSort) {
                    user_answer_Buffer.append("").append(x).append(",");
                }
                for (Integer x : answer_idListSort) {
                    answer_id_Buffer.append("").append(x).append(",");
                }
                user_answer = user_answer_Buffer.toString();
                answer_id = answer_id_Buffer.toString();

                if (user_answer.endsWith(",")) {
                    user_answer = user_answer.substring(0, user_answer.length() - 1);
                }
                if (answer_id.endsWith(",")) {
                    answer_id = answer_id.substring(0, answer_id.length() - 1);
                }
                Log.e("", user_answer);
                Log.e("", answer_id);
                fraction = questionList.get(quesNum).getFraction();
                questions_id = questionList.get(quesNum).getQuestions_id();
                SubmitionBean submitionBean = submitionBeans.get(quesNum);
                submitionBean.setAnswer_id(answer_id);
                submitionBean.setFraction(fraction);
                submitionBean.setQuestions_id("" + questions_id);
                submitionBean.setUser_answer(user_answer);
                // Every bean is serialized as a JSON array, including ones never filled that still
                // hold empty strings, and sent along with the current question's own fields.
                answersJson = new Gson().toJson(submitionBeans);
                progressShow(this, getResources().getString(R.string.loading));
                mPresenter.submission(quize_id, SpConstantKt.getUserId(), "" + questions_id, user_answer, SpConstantKt.getClassRoomId(), answer_id, fraction, answersJson);
            }
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        // The loading dialog shown before each request is dismissed for every result before
        // dispatching on the operation.
        progressCancel();
        if (operation.equals(BaseOperation.GET_TEST_RESULT)) {
            TestResulteData testResulteData = (TestResulteData) data;
            tvScore.setText("" + testResulteData.getData().getFraction());
            tvRanking.setText("" + testResulteData.getData().getNo());
        } else if (operation.equals(BaseOperation.GET_TEST_DETAILS)) {
            EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
            TestDetailDataS testDetailDataS = (TestDetailDataS) data;
            // State 2 is treated as a quiz that has already ended: the message says so and the
            // screen closes without showing questions.
            if (testDetailDataS.getState() == 2) {
                showMessage("考试已结束");
                finish();
                return;
            }
            allData = testDetailDataS.getData();
            questionList.addAll(testDetailDataS.getData().getQuestions());
            // 恢复已选择的答案

            String user_answer;
            // Restores earlier answers. For type 3, user_answer is split on commas and each answer
            // whose id matches a piece is marked selected, so "12,15" selects answers 12 and 15.
            // For other types the whole string must equal one answer id, and an empty string
            // selects nothing.
            for (int i = 0; i < questionList.size(); i++) {
                user_answer = questionList.get(i).getUser_answer();
                if (questionList.get(i).getQuestions().getQuestions_type() == 3) {
                    String[] q = user_answer.split(",");
                    List<TestDetailDataS.DataBean.QuestionsBeanX.QuestionsBean.AnswerBean> answer = questionList.get(i).getQuestions().getAnswer();
                    for (int j = 0; j < answer.size(); j++) {
                        String[] a = (answer.get(j).getAnswer_id() + "").split(",");
                        for (int k = 0; k < q.length; k++) {
                            for (int l = 0; l < a.length; l++) {
                                if (a[l].equals(q[k])) {
                                    answer.get(j).setSel("1");
                                }
                            }
                        }
                    }
                } else {
                    if (!("".equals(user_answer))) {
                        List<TestDetailDataS.DataBean.QuestionsBeanX.QuestionsBean.AnswerBean> answer = questionList.get(i).getQuestions().getAnswer();
                        for (int j = 0; j < answer.size(); j++) {
                            if (user_answer.equals(answer.get(j).getAnswer_id() + "")) {
                                answer.get(j).setSel("1");
                            }
                        }
                    }
                }
            }

            // The countdown starts only when the end time was still in the future at launch.
            if (secondsLeft > 0) {
                thread.start();
            }
            // One empty bean is created per question so that submitionBeans.get(quesNum) is valid
            // at every index the navigation can reach.
            for (int i = 0; i < questionList.size(); i++) {
                submitionBeans.add(new SubmitionBean("", "", "", ""));
            }
            // Shows the first question, since quesNum is still 0 here.
            changeQuiz();
        } else if (operation.equals(BaseOperation.SUBMMITION)) {
            // After the last question's submission, or after any submission once the countdown is
            // at zero or never ran, the screen is relaunched in mode "2" with an empty endTime.
            // Otherwise the next question is shown; for example, with 5 questions and time left,
            // submitting index 2 moves to index 3, while submitting index 4 ends the session.
            if (quesNum == questionList.size() - 1) {
                Intent intent = new Intent(TestDetailSActivity.this, TestDetailSActivity.class);
                intent.putExtra("id", questionnaireId);
                intent.putExtra("quize_id", quize_id);
                intent.putExtra("title", title);
                intent.putExtra("type", "2");
                intent.putExtra("ask", ask);
                intent.putExtra("endTime", "");
                startActivity(intent);
                finish();
            } else {
                if (secondsLeft <= 0) {
                    Intent intent = new Intent(TestDetailSActivity.this, TestDetailSActivity.class);
                    intent.putExtra("id", questionnaireId);
                    intent.putExtra("quize_id", quize_id);
                    intent.putExtra("title", title);
                    intent.putExtra("type", "2");
                    intent.putExtra("ask", ask);
                    intent.putExtra("endTime", "");
                    startActivity(intent);
                    finish();
                } else {
                    quesNum++;
                    changeQuiz();
                }
            }
        } else if (operation.equals(BaseOperation.TEST_RESULT_FEXI)) {
        }
    }

    /**
     * Redraws the screen for questionList[quesNum]. The title gets a 1-based number and a label
     * for type 3 (multiple), type 4 (true/false) or anything else (single), plus the point value
     * unless this is a questionnaire.
     */
    private void changeQuiz() {
        String questions_title = questionList.get(quesNum).getQuestions().getQuestions_title();
        String fraction = questionList.get(quesNum).getFraction();
        if (questionList.get(quesNum).getQuestions().getQuestions_type() == 3) {
            if (ask)
                tvQuizTitle.setText((quesNum + 1) + "、" + questions_title + "(多选）");
            else
                tvQuizTitle.setText((quesNum + 1) + "、" + questions_title + "(多选 " + fraction + "分）");
        } else if (questionList.get(quesNum).getQuestions().getQuestions_type() == 4) {
            if (ask)
                tvQuizTitle.setText((quesNum + 1) + "、" + questions_title + "(判断）");
            else
                tvQuizTitle.setText((quesNum + 1) + "、" + questions_title + "(判断 " + fraction + "分）");
        } else {
            if (ask)
                tvQuizTitle.setText((quesNum + 1) + "、" + questions_title + "(单选）");
            else
                tvQuizTitle.setText((quesNum + 1) + "、" + questions_title + "(单选 " + fraction + "分）");
        }

        // Button rules: previous is hidden only on the first question, and the last question shows
        // submit instead of next. With a single question both rules apply, so only submit is
        // visible.
        if (quesNum == 0) {
            tvPreTest.setVisibility(View.GONE);
            if (quesNum != questionList.size() - 1) {
                tvUpTest.setVisibility(View.GONE);
                tvNextText.setVisibility(View.VISIBLE);
            } else {
                tvUpTest.setVisibility(View.VISIBLE);
                tvNextText.setVisibility(View.GONE);
            }
        }

        if (quesNum != 0) {
            tvPreTest.setVisibility(View.VISIBLE);
            if (quesNum == questionList.size() - 1) {
                tvUpTest.setVisibility(View.VISIBLE);
                tvNextText.setVisibility(View.GONE);
            } else {
                tvNextText.setVisibility(View.VISIBLE);
                tvUpTest.setVisibility(View.GONE);
            }
        }
        // The current question's own bean objects are copied into answerList, so selection changes
        // made through answerList land directly in questionList.
        answerList.clear();
        answerList.addAll(questionList.get(quesNum).getQuestions().getAnswer());
        adapter.setQuesNum(quesNum);
        // The analysis text is updated on every question change; initData makes its container
        // visible only in review mode.
        tvAnalysis.setText(questionList.get(quesNum).getQuestions().getQuestions_analysis());
        adapter.notifyDataSetChanged();
    }


    /**
     * A failed request only hides the loading dialog and shows the error. quesNum and the stored
     * answers are unchanged, so pressing the button again retries the same question.
     */
    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String error) {
        progressCancel();
        showMessage(error);
    }

    /**
     * Single-choice selection by position, ignored in review mode. Every other answer is cleared
     * and the tapped one is set to "1" if it was "0", so tapping an already selected answer leaves
     * it selected.
     */
    public void itemClick(int position) {
        if ("end".equals(isend)) {
            return;
        }
        String isSelect = answerList.get(position).getSel();
        for (int i = 0; i < answerList.size(); i++) {
            if (i == position) {
                //当之前没有选中时，才需要设置position位置
                if ("0".equals(isSelect)) {
                    answerList.get(position).setSel("1");
                }
            } else {
                answerList.get(i).setSel("0");
            }
        }
        LogUtil.e("---answerList---" + answerList.toString());
        adapter.notifyDataSetChanged();
    }

    /**
     * Every close of this screen, including the relaunch after submission and the exit on state 2,
     * posts the exam list refresh after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
    }

    /**
     * The handler is created along with the activity on the UI thread, so runnableUi runs there
     * while CountThread only sleeps and posts.
     */
    private Handler handler = new Handler();
    private CountThread thread = new CountThread();

    /**
     * Posts one tick per second until secondsLeft reaches 0. An interrupt from onDestroy ends the
     * loop by returning from the sleep's catch block.
     */
    private class CountThread extends Thread {
        @Override
        public void run() {
            while (secondsLeft > 0) {
                handler.post(runnableUi);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Each tick decrements secondsLeft. On reaching 0 it calls the submit button's handler
     * directly, so the current question and the JSON of all answers are sent even when no answer
     * is chosen; for example, secondsLeft 3 gives three ticks, and the third one submits.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // 倒计时结束后自动提交
            secondsLeft--;
            if (secondsLeft <= 0) {
                onClick(tvUpTest);
            }
        }
    };


    /**
     * Stops the ticks at both ends: interrupting the thread ends its loop, and removing callbacks
     * drops a tick already queued, so no auto-submit runs after the screen is gone; the presenter
     * is then unsubscribed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        thread.interrupt();
        handler.removeCallbacks(runnableUi);
        mPresenter.unsubscribe();
    }
}
