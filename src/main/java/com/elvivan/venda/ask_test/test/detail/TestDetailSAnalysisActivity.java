/*
 * Shows a finished test's results one question at a time. On create it asks the presenter for the
 * user's analysis data, then steps through the returned list with previous and next buttons.
 * dataBeanList is shared with TestDetailSAnalysAdapter, and answerList is the adapter's item list.
 * For that reason changeQuiz refills answerList in place and hands quesNum to the adapter before
 * redrawing. Each page shows a numbered title with the question type, score and correct answers,
 * followed by the option rows and the analysis text. Leaving through back, the list button or
 * finish posts refresh events on EventBus.
 */
package com.elvivan.venda.ask_test.test.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.SubmitionBean;
import com.elvivan.venda.api.TestDetailDataS;
import com.elvivan.venda.api.TestResultFenxiInfo;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailPresenter;
import com.elvivan.venda.ask_test.test.detail.view.TestDetailView;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.util.SpConstantKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TestDetailSAnalysisActivity extends BaseActivity implements TestDetailView.View, View.OnClickListener {

    private TestDetailView.Presenter mPresenter;

    private TestDetailSAnalysAdapter adapter;
    private RecyclerView recyclerView;
    private List<TestDetailDataS.DataBean.QuestionsBeanX> questionList;
    private List<TestResultFenxiInfo.DataBean.QuestionsBean.AnswerBean> answerList;
    private ArrayList<SubmitionBean> submitionBeans;
    private int checkedPos;


    private List<Integer> checkedId = new ArrayList<>();
    private List<Boolean> mChecked = new ArrayList<>();
    private String questionnaireId;
    private String quize_id;
    private String type;
    private String title;
    private TextView backToList, tvAnalysis, tvScore;
    private RelativeLayout rlTestPart, rlDonePart, rlFinished;
    private TextView tvPreTest, tvUpTest, tvNextText;
    private List<TestResultFenxiInfo.DataBean> dataBeanList = new ArrayList<>();
    private String isend;
    private NestedScrollView svAnalysis;
    private TextView mTitle;
    private TextView tvQuizTitle, tvRanking;
    private TestDetailDataS.DataBean allData;
    private List<Integer> user_answerList, user_answerSort;
    private List<Integer> answer_idList, answer_idListSort;
    private HashSet<Integer> setAnswerList;
    private HashSet<Integer> setIdList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_detail);
        initTitle();
        initView();
        // The order matters. initTitle and initView find the views that initData then uses, such
        // as mTitle, svAnalysis and the three navigation buttons.
        initData();

    }

    private void initTitle() {
        findViewById(R.id.back).setOnClickListener(this);
        mTitle = findViewById(R.id.toolbar_name);
    }

    /**
     * Index into dataBeanList of the question on screen. It starts at 0 and only the previous and
     * next buttons change it.
     */
    private int quesNum = 0;


    private void initView() {
        questionList = new ArrayList<>();
        answerList = new ArrayList<>();
        submitionBeans = new ArrayList<>();


        user_answerList = new ArrayList<>();
        user_answerSort = new ArrayList<>();
        answer_idList = new ArrayList<>();
        answer_idListSort = new ArrayList<>();
        setAnswerList = new HashSet<>();
        setIdList = new HashSet<>();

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


        // The adapter receives these exact answerList and dataBeanList instances. Later code
        // therefore clears and refills them instead of replacing them.
        adapter = new TestDetailSAnalysAdapter(this, R.layout.item_test_detail_item, answerList, dataBeanList, quesNum);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        backToList.setOnClickListener(this);
        findViewById(R.id.tv_see_analysis).setOnClickListener(this);
        findViewById(R.id.tv_see_order).setOnClickListener(this);

        tvPreTest.setOnClickListener(this);
        tvNextText.setOnClickListener(this);
        tvUpTest.setOnClickListener(this);
    }

    private void initData() {
        mPresenter = new TestDetailPresenter(this, this);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // Only the "end" extra makes the analysis section visible and relabels the buttons as
        // previous, next and exit. Without it the layout's defaults stay.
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
        progressShow(this, "加载中");
        // A single request loads the page. The loading dialog opened just above is closed in both
        // onSuccess and onFail.
        mPresenter.getquizResultFenxi(quize_id, SpConstantKt.getUserId(), questionnaireId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back || v.getId() == R.id.backToList) {
            // Both list screens are told to refresh. finish() below posts test_list_refresh again,
            // so that event goes out twice on this path.
            EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
            EventBus.getDefault().post(new NormalEvent("ask_list_refresh", "1"));
            finish();

        } else if (v.getId() == R.id.tv_see_analysis) {
            // Opens the answer screen for the same questionnaire and quiz, with type "1" and isend
            // "end".
            Intent intent = new Intent(this, TestDetailSActivity.class);
            intent.putExtra("id", questionnaireId);
            intent.putExtra("quize_id", quize_id);
            intent.putExtra("type", "1");
            intent.putExtra("title", title);
            intent.putExtra("isend", "end");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_see_order) {
            Intent intent = new Intent(this, TestOrderActivity.class);
            intent.putExtra("id", questionnaireId);
            intent.putExtra("quize_id", quize_id);
            startActivity(intent);
        } else if (v.getId() == R.id.preTest) {
            //上一题
            quesNum--;
            // changeQuiz re-renders the question and resets button visibility. The previous button
            // is hidden at index 0 and the next button at the last index.
            changeQuiz();
        } else if (v.getId() == R.id.nextTest) {
            //下一题
            quesNum++;
            changeQuiz();
        } else if (v.getId() == R.id.upTest) {
            //退出
            finish();
        }
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        progressCancel();
        if (operation.equals(BaseOperation.TEST_RESULT_FEXI)) {
            TestResultFenxiInfo info = (TestResultFenxiInfo) data;
            if (dataBeanList != null) {
                // The list is cleared in place because the adapter holds a reference to it. After
                // a reload quesNum keeps its value.
                dataBeanList.clear();
            }
            dataBeanList.addAll(info.getData());
            adapter.setDataBean(dataBeanList);

            changeQuiz();
        }
    }

    private void changeQuiz() {
        // Every read in this method indexes dataBeanList with quesNum, so the whole page describes
        // one question.
        String quesTitle = dataBeanList.get(quesNum).getQuestions().getQuestions_title();
        String rightAnswer = "";
        for (int j = 0; j < dataBeanList.get(quesNum).getQuestions().getAnswer().size(); j++) {
            // is_true 2 marks a correct option, and the correct options' texts are joined with
            // "、". For example, options A(2), B(1), C(2) give "A、C、".
            if (dataBeanList.get(quesNum).getQuestions().getAnswer().get(j).getIs_true() == 2) {
                rightAnswer += dataBeanList.get(quesNum).getQuestions().getAnswer().get(j).getAnswer_content() + "、";
            }
        }
        // Drops the trailing "、": "A、C、" becomes "A、C"; with no correct option it stays "".
        String correctAnswer = rightAnswer.substring(0, Math.max(0, rightAnswer.length() - 1));
        // Type 3 is labelled multiple choice, type 4 true/false, and any other type single choice.
        // For example, at quesNum 2 a multiple choice question with correct answers A and C reads
        // "3、title(多选…分,正确答案：A、C)".
        if (dataBeanList.get(quesNum).getQuestions().getQuestions_type() == 3) {
            tvQuizTitle.setText((quesNum + 1) + "、" + quesTitle + "(多选" + dataBeanList.get(quesNum).getFraction() + "分,正确答案：" + correctAnswer + ")");
        } else if (dataBeanList.get(quesNum).getQuestions().getQuestions_type() == 4) {
            tvQuizTitle.setText((quesNum + 1) + "、" + quesTitle + "(判断" + dataBeanList.get(quesNum).getFraction() + "分,正确答案：" + correctAnswer + ")");
        } else {
            tvQuizTitle.setText((quesNum + 1) + "、" + quesTitle + "(单选" + dataBeanList.get(quesNum).getFraction() + "分,正确答案：" + correctAnswer + ")");
        }

        // On the first question the previous button is hidden. A list with only one question shows
        // exit instead of next.
        if (quesNum == 0) {
            tvPreTest.setVisibility(View.GONE);
            if (quesNum != dataBeanList.size() - 1) {
                tvUpTest.setVisibility(View.GONE);
                tvNextText.setVisibility(View.VISIBLE);
            } else {
                tvUpTest.setVisibility(View.VISIBLE);
                tvNextText.setVisibility(View.GONE);
            }
        }
        // Later questions show the previous button, and the last one shows exit instead of next.
        // With three questions, index 0 shows next only, index 1 shows previous and next, and
        // index 2 shows previous and exit.
        if (quesNum != 0) {
            tvPreTest.setVisibility(View.VISIBLE);
            if (quesNum == dataBeanList.size() - 1) {
                tvUpTest.setVisibility(View.VISIBLE);
                tvNextText.setVisibility(View.GONE);
            } else {
                tvNextText.setVisibility(View.VISIBLE);
                tvUpTest.setVisibility(View.GONE);
            }
        }

        // The options are refilled in place. setQuesNum comes before notifyDataSetChanged so that
        // convert compares them with the user answer of this same question.
        answerList.clear();
        answerList.addAll(dataBeanList.get(quesNum).getQuestions().getAnswer());

        adapter.setQuesNum(quesNum);
        adapter.notifyDataSetChanged();
        tvAnalysis.setText(dataBeanList.get(quesNum).getQuestions().getQuestions_analysis());

    }

    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String err) {
        // Closes the loading dialog opened in initData and shows the error text. The page stays on
        // its previous content.
        progressCancel();
        showMessage(err);
    }

    @Override
    public void finish() {
        super.finish();
        // Every way out, including the exit button, posts test_list_refresh. The event is sent
        // after super.finish().
        EventBus.getDefault().post(new NormalEvent("test_list_refresh", "1"));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
