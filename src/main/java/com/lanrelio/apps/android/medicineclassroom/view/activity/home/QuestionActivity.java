/*
 * Shows a set of exam questions as swipeable pages and lets the user answer them, reveal the
 * analysis, comment, collect a question and manage the wrong-question book. The pages come from
 * one of two server calls, chosen by the launch extras: one question set fetched by id, or the
 * user's wrong-question list for a parent subject. Either response goes to setQuestionViews, which
 * inflates one page per Subject and tags each page with its Subject. The pager listener keeps
 * currentPage up to date, and every toolbar action reads the page at that index and its tag to
 * find the question it acts on. Choice answers are checked on the device: a right answer moves the
 * pager on, and a wrong one reveals the analysis and, outside wrong-list mode, records the
 * question as wrong. A tap on a comment goes through EventBus back to this activity, which then
 * opens the bottom editor.
 */
package com.lanrelio.apps.android.medicineclassroom.view.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lanrelio.apps.android.medicineclassroom.R;
import com.lanrelio.apps.android.medicineclassroom.api.RestService;
import com.lanrelio.apps.android.medicineclassroom.api.ServiceBuilder;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.CommunityItemResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Exam;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamComment;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamCommentResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.ExamDetailResult;
import com.lanrelio.apps.android.medicineclassroom.api.model.Subject;
import com.lanrelio.apps.android.medicineclassroom.common.UserInfo;
import com.lanrelio.apps.android.medicineclassroom.data.dao.AbstractCallback;
import com.lanrelio.apps.android.medicineclassroom.data.model.home.SelectionInfo;
import com.lanrelio.apps.android.medicineclassroom.utils.ToastUtil;
import com.lanrelio.apps.android.medicineclassroom.view.BottomEditText;
import com.lanrelio.apps.android.medicineclassroom.view.activity.BaseActivity;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ExamCommentAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.ExamCommentEvent;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.QuestionViewPagerAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.adapter.SelectionListAdapter;
import com.lanrelio.apps.android.medicineclassroom.view.dialog.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuestionActivity extends BaseActivity {
    private ViewPager questionViewPager;
    private ArrayList<View> questionViewList;
    private QuestionViewPagerAdapter mViewPagerAdapter;
    private LayoutInflater mLayoutInflater;

    private Button btnCollect;
    private Button btnAnalysis;
    private Button btnAsk;
    private Button btnQuestionCard;
    private Button btnCalculator;
    private Button btnMyQuesiton;
    private Button btnCanceMyQuesiton;

    private MyDialog myDialog;
    /**
     * Index of the selected pager page, set only by onPageSelected; it starts at 0, which matches
     * the first page after a fresh adapter is set.
     */
    private int currentPage;
    private BottomEditText bottomEditText;
    private RestService service;
    /**
     * Non-null only in wrong-list mode. It decides which list is fetched, shows the cancel button,
     * stops new wrongs being recorded, and is passed on when the activity restarts itself.
     */
    private Subject parent;
    private String questionId;
    /**
     * From the detail response in question mode, or an empty Exam in wrong-list mode; collectWrong
     * reads its subject id.
     */
    private Exam currentExam;
    private String questionParentId;

    /**
     * Recreated on each showAnswer call and filled by fetchExamComment for the page that is
     * currently shown.
     */
    private ExamCommentAdapter mAdapter;
    private ListView lstvCommentResource;

    private SelectionListAdapter selectionAdapter;
    /**
     * Maps an option position to its answer letter when a selection is turned into an answer
     * string, so it covers option positions 0 through 13.
     */
    private static String[] INDEX_STR = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }
    /**
     * Reads the launch extras and binds the views. The inflater and dialog are created before
     * setEvent because the fetches it starts show the dialog and later inflate the pages.
     */
    private void init() {
        setContentView(R.layout.activity_question);
        EventBus.getDefault().register(this);

        questionId = this.getIntent().getStringExtra("questionId");
        parent = (Subject) this.getIntent().getSerializableExtra("parent");
        questionParentId = this.getIntent().getStringExtra("questionParentId");
        questionId = this.getIntent().getStringExtra("questionId");

        // Every request below goes through this service, so it must be set before setEvent starts
        // any fetch.
        service = ServiceBuilder.getInstance().getRestService();

        setView();

        mLayoutInflater = LayoutInflater.from(this);
        myDialog = new MyDialog();

        setEvent();
    }

    private void setView() {
        questionViewPager = (ViewPager) findViewById(R.id.viewPager4Question);
        btnCollect = (Button) findViewById(R.id.btnCollect4Question);
        btnAnalysis = (Button) findViewById(R.id.btnAnalysis4Question);
        btnAsk = (Button) findViewById(R.id.btnAsk4Question);
        btnQuestionCard = (Button) findViewById(R.id.btnQuesitonCard4Question);
        btnCalculator = (Button) findViewById(R.id.btnCalculator4Question);
        btnMyQuesiton = (Button) findViewById(R.id.btnMyQuesiton);
        btnCanceMyQuesiton = (Button) findViewById(R.id.btnCanceMyQuesiton);
        bottomEditText = (BottomEditText) findViewById(R.id.bottomEditText);
    }

    /**
     * Starts the data load for whichever extras were given and wires the listeners. If both extras
     * are present, both fetches run, and the response that arrives last rebuilds the pages.
     */
    private void setEvent() {
        if(questionId != null){
            fetchQuestionDetail(questionId);
        }
        if(parent != null){
            fetchErrorQuestionList(parent.getType_id());
        }
        // Only the selected position matters here; scroll progress and state changes are ignored.
        questionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btnCollect.setOnClickListener(onCollectClickListener);
        btnAnalysis.setOnClickListener(onAnalysisClickListener);
        btnAsk.setOnClickListener(onAskClickListener);
        btnQuestionCard.setOnClickListener(onQuestionCardClickListener);
        btnCalculator.setOnClickListener(onCalculatorClickListener);
        btnMyQuesiton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The cancel-wrong button is hidden by default and is shown only when the questions come
        // from the wrong list.
        if(parent != null){
            btnCanceMyQuesiton.setVisibility(View.VISIBLE);
        }
        btnCanceMyQuesiton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelWrong(true);
            }
        });

        // The send button on the bottom editor rejects empty text with a toast. Otherwise it posts
        // the text as a comment on the current page's question, found through the Subject tag.
        bottomEditText.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bottomEditText.getContentStr())) {
                    ToastUtil.shortShow(QuestionActivity.this, "请输入评论内容");
                } else {
                    if (questionViewList == null || questionViewList.get(currentPage) == null) {
                        return;
                    }
                    View view = questionViewList.get(currentPage);
                    Subject exam = (Subject) view.getTag();
                    commentPost(true, exam.getExamitem_id(), bottomEditText.getContentStr());
                }
            }
        });
    }

    /**
     * Posts a comment of type "examitem" for the logged-in user under the given question id. A
     * missing body or a code other than "200" is sent to onFailure, so every error ends in one
     * log-and-toast path.
     */
    private void commentPost(boolean isShowDialog, String parent_id, String content) {
        Call<CommentResult> call = service.commentPost(parent_id, "examitem", UserInfo.getUserInfo().getUser_id(), content);
        call.enqueue(new Callback<CommentResult>() {
            @Override
            public void onResponse(Call<CommentResult> call, Response<CommentResult> response) {
                if (response.body() == null) {
                    // Wrapping the response in HttpException lets onFailure show the HTTP error
                    // text, just as it would for a network failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (!"200".equals(response.body().getCode())) {
                    onFailure(call, new Exception(response.body().getMsg()));
                    return;
                }
                // The toast and the editor hiding are skipped once the activity is flagged as
                // destroyed, because the response may arrive after the user has left.
                if (!isDestroy) {
                    ToastUtil.shortShow(QuestionActivity.this, "评论成功");
                    bottomEditText.hideBottom();
                }
            }

            @Override
            public void onFailure(Call<CommentResult> call, Throwable t) {
                Log.e("Http_log", String.valueOf(t.getMessage()));
                if (!isDestroy) {
                    ToastUtil.shortShow(QuestionActivity.this, t.getMessage());
                }
            }
        });
    }


    /**
     * Bookmarks the question on the current page with a collect request of type "exam".
     * AbstractCallback takes the dialog flag and the loading text and splits the result into
     * success or a failure message.
     */
    private void collect(boolean isShowDialog) {
        if (questionViewList == null || questionViewList.get(currentPage) == null) {
            return;
        }
        View view = questionViewList.get(currentPage);
        final Subject exam = (Subject) view.getTag();

        Call<CommunityItemResult> call = service.collectNews(exam.getExamitem_id(), UserInfo.getUserInfo().getUser_id(), "exam", "s");
        call.enqueue(new AbstractCallback<CommunityItemResult>(isShowDialog, this, "正在收藏...") {
            @Override
            public void onResponseSuccess(Response<CommunityItemResult> response) {
                ToastUtil.shortShow(QuestionActivity.this, "收藏成功");
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(QuestionActivity.this, msg);
                }
            }
        });
    }

    /**
     * Records the given question in the user's "wrong" book under currentExam's subject id. It
     * returns early when there are no pages, just like the other page actions.
     */
    private void collectWrong(String id, boolean isShowDialog){
        if (questionViewList == null || questionViewList.get(currentPage) == null) {
            return;
        }
        View view = questionViewList.get(currentPage);
        final Subject tag = (Subject) view.getTag();
        Call<CommunityItemResult> call = service.collectExam(currentExam.getSubject_id(), id, UserInfo.getUserInfo().getUser_id(), "wrong", "s");
        call.enqueue(new AbstractCallback<CommunityItemResult>(isShowDialog, this, "正在收藏...") {
            @Override
            public void onResponseSuccess(Response<CommunityItemResult> response) {
                ToastUtil.shortShow(QuestionActivity.this, "已记录到错题本");
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                // The server's message for a repeated operation is not shown, so answering an
                // already recorded question wrong again adds no toast.
                if (!isDestroy && !"不能重复操作".equals(msg)) {
                    ToastUtil.shortShow(QuestionActivity.this, msg);
                }
            }
        });
    }

    /**
     * Removes the current page's question from the wrong book. On success the activity restarts
     * itself with only the parent extra, so the new instance loads the shortened wrong list, and
     * this instance finishes.
     */
    private void cancelWrong(boolean isShowDialog) {
        if (questionViewList == null || questionViewList.get(currentPage) == null) {
            return;
        }
        View view = questionViewList.get(currentPage);
        final Subject exam = (Subject) view.getTag();
        Call<CommunityItemResult> call = service.cancelExam(exam.getExamitem_id(), UserInfo.getUserInfo().getUser_id(), "wrong", "s");
        call.enqueue(new AbstractCallback<CommunityItemResult>(isShowDialog, this, "正在取消...") {
            @Override
            public void onResponseSuccess(Response<CommunityItemResult> response) {
                ToastUtil.shortShow(QuestionActivity.this, "已取消该错题");
                Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
                intent.putExtra("parent", parent);
                startActivityForResult(intent, 101);
                finish();
            }

            @Override
            public void onResponseFailure(String msg) {
                Log.e("Http_log", msg);
                if (!isDestroy) {
                    ToastUtil.shortShow(QuestionActivity.this, msg);
                }
            }
        });
    }

    private View.OnClickListener onCollectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            collect(true);
        }
    };

    private View.OnClickListener onAnalysisClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAnswer(null);
        }
    };

    /**
     * Hides the current page's analysis and toggles the bottom comment editor, so the two are not
     * shown together.
     */
    private View.OnClickListener onAskClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (questionViewList == null || questionViewList.get(currentPage) == null) {
                return;
            }

            LinearLayout llayoutAnalysis = (LinearLayout) questionViewList.get(currentPage).findViewById(R.id.llayoutAnswer4ItemQuestionPage);

            llayoutAnalysis.setVisibility(View.GONE);
            bottomEditText.switchViewVisibility();
        }
    };

    /**
     * The question-card and calculator buttons only hide the analysis with INVISIBLE, which keeps
     * its space in the layout, unlike the GONE used by the ask button.
     */
    private View.OnClickListener onQuestionCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (questionViewList == null || questionViewList.get(currentPage) == null) {
                return;
            }

            LinearLayout llayoutAnalysis = (LinearLayout) questionViewList.get(currentPage).findViewById(R.id.llayoutAnswer4ItemQuestionPage);

            llayoutAnalysis.setVisibility(View.INVISIBLE);
        }
    };

    private View.OnClickListener onCalculatorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (questionViewList == null || questionViewList.get(currentPage) == null) {
                return;
            }

            LinearLayout llayoutAnalysis = (LinearLayout) questionViewList.get(currentPage).findViewById(R.id.llayoutAnswer4ItemQuestionPage);

            llayoutAnalysis.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Toggles the analysis and comment block of the current page. Passing "true" forces it open
     * even when it is already visible, which is how a wrong answer reveals it; null from the
     * analysis button toggles it. Each time the block opens, a new comment adapter is attached and
     * the comments are fetched again.
     */
    private void showAnswer(String isShowAnswer) {
        if (questionViewList == null || questionViewList.get(currentPage) == null) {
            return;
        }

        View view = questionViewList.get(currentPage);
        final Subject exam = (Subject) view.getTag();

        LinearLayout llayoutAnalysis = (LinearLayout) view.findViewById(R.id.llayoutAnswer4ItemQuestionPage);
        LinearLayout llCommentList = (LinearLayout) view.findViewById(R.id.llCommentList);
        TextView tvLookAllComment = (TextView) view.findViewById(R.id.tvLookAllComment);
        // The listener is set again on every call, so "see all comments" always opens the comment
        // screen for this page's Subject.
        tvLookAllComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuestionActivity.this, QuestionCommentActivity.class);
                intent.putExtra("subject", exam);
                startActivity(intent);
            }
        });

        // Example: the analysis is visible and the button passes null, so the block closes. The
        // same state with "true" keeps it open and reloads the comments.
        if (llayoutAnalysis.getVisibility() == View.VISIBLE && !"true".equalsIgnoreCase(isShowAnswer)) {
            llayoutAnalysis.setVisibility(View.GONE);
            llCommentList.setVisibility(View.GONE);
        } else {
            llayoutAnalysis.setVisibility(View.VISIBLE);
            llCommentList.setVisibility(View.VISIBLE);

            lstvCommentResource = (ListView) view.findViewById(R.id.lstvCommentResource);

            service = ServiceBuilder.getInstance().getRestService();
            mAdapter = new ExamCommentAdapter(this, null);
            mAdapter.setOnCommentInfoListener(new ExamCommentAdapter.OnCommentInfoListener() {
                @Override
                public void OnClickComment(View v, ExamComment comment) {

                    // The comment tap is posted on EventBus with op code 4112, and
                    // onEventMainThread in this activity answers it by showing the bottom editor.
                    EventBus.getDefault().post(new ExamCommentEvent(comment, 4112));

                }
            });
            lstvCommentResource.setAdapter(mAdapter);

            fetchExamComment(true, exam.getExamitem_id());
        }
    }

    /**
     * An empty question id shows a toast and sends no request. On success the adapter's items are
     * replaced with the returned list.
     */
    private void fetchExamComment(boolean isShowDialog, String examItemId) {
        if (TextUtils.isEmpty(examItemId)) {
            ToastUtil.shortShow(this, "试题信息不全");
        } else {
            Call<ExamCommentResult> call = service.fetchExamComment(examItemId);
            call.enqueue(new AbstractCallback<ExamCommentResult>(isShowDialog, this, "正在获取评论...") {

                @Override
                public void onResponseSuccess(Response<ExamCommentResult> response) {

                    mAdapter.setItems(response.body().getList());
                }

                @Override
                public void onResponseFailure(String msg) {
                    Log.e("Http_log", msg);
                    if (!isDestroy) {
                        ToastUtil.shortShow(QuestionActivity.this, msg);
                    }
                }
            });
        }
    }

    private void initData() {

    }
    /**
     * Question mode: fetches one exam by id. The loading dialog is dismissed first in both
     * callbacks, so it never stays on screen. A missing body or a code other than "200" shows an
     * error toast and leaves the pages unchanged.
     */
    private void fetchQuestionDetail(String examId){
        myDialog.createLoadingDialog(this, false, "正在获取专业列表").show();
        Call<ExamDetailResult> call = service.fetchExamDetail(examId);
        call.enqueue(new Callback<ExamDetailResult>() {
            @Override
            public void onResponse(Call<ExamDetailResult> call, Response<ExamDetailResult> response) {
                myDialog.dismiss();
                if(response.body() == null || !response.body().getCode().equalsIgnoreCase("200") ){
                    Toast.makeText(QuestionActivity.this, "获取科目列表出错", Toast.LENGTH_LONG).show();
                    return;
                }

                // Stored before the list check, so collectWrong has an exam even when the list is
                // empty and no pages are built.
                currentExam = response.body().getItem();
                List<Subject> examList = response.body().getSubjectlist();
                if(examList == null || examList.size() == 0){
                    return;
                }

                setQuestionViews(examList);

            }

            @Override
            public void onFailure(Call<ExamDetailResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(QuestionActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Wrong-list mode: fetches the user's "wrong" entries under the parent's type id. It shares
     * the detail result type, but the pages come from getList instead of getSubjectlist.
     */
    private void fetchErrorQuestionList(String parentId){
        myDialog.createLoadingDialog(this, false, "正在获取专业列表").show();
        Call<ExamDetailResult> call = service.fecthMyWrongListByParentId(UserInfo.getUserInfo().getUser_id(), "wrong", "s", parentId);
        call.enqueue(new Callback<ExamDetailResult>() {
            @Override
            public void onResponse(Call<ExamDetailResult> call, Response<ExamDetailResult> response) {
                myDialog.dismiss();
                if(response.body() == null || !response.body().getCode().equalsIgnoreCase("200") ){
                    Toast.makeText(QuestionActivity.this, "获取科目列表出错", Toast.LENGTH_LONG).show();
                    return;
                }

                currentExam = new Exam();
                currentExam.setExam_id(currentExam.getExam_id());
                List<Subject> examList = response.body().getList();
                if(examList == null || examList.size() == 0){
                    return;
                }
                setQuestionViews(examList);
            }

            @Override
            public void onFailure(Call<ExamDetailResult> call, Throwable t) {
                myDialog.dismiss();
                System.out.println("fail");
                Toast.makeText(QuestionActivity.this, "网络出错", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces all pages: one inflated view per Subject, tagged with that Subject so the button
     * handlers can find the question on a page. Type "0" is a choice question with an option list;
     * any other type shows the blank layout, with placeholder text as the answer and the stored
     * answer in the analysis slot.
     */
    private void setQuestionViews(final List<Subject> examList){
        questionViewList = new ArrayList<View>();

        if(examList != null) {
            int n = examList.size();
            for (int i = 0; i < n; ++i) {
                final int currentQuestionIndex;
                // A final copy of the loop index, so the answer listener created in this pass
                // knows which page it belongs to.
                currentQuestionIndex = i;
                final Subject exam = examList.get(i);
                View view = mLayoutInflater.inflate(R.layout.view_item_question_page, null);
                view.setTag(exam);

                questionViewList.add(view);

                TextView txtvIndex = (TextView) view.findViewById(R.id.txtvIndex4ItemQuestionPage);
                TextView txtvProgress = (TextView) view.findViewById(R.id.txtvProgress4ItemQuestionPage);
                TextView txtvTitle = (TextView) view.findViewById(R.id.txtvTitle4ItemQuestionPage);
                final ListView lstvSelection = (ListView) view.findViewById(R.id.lstvSelection4ItemQuestionPage);
                LinearLayout llayoutBlank = (LinearLayout) view.findViewById(R.id.llayoutBlank4ItemQuestionPage);
                LinearLayout llayoutAnalysis = (LinearLayout) view.findViewById(R.id.llayoutAnswer4ItemQuestionPage);
                TextView txtvAnswer = (TextView) view.findViewById(R.id.txtvAnswer4ItemQuestionPage);
                TextView txtvAnalysis = (TextView) view.findViewById(R.id.txtvAnalysis4ItemQuestionPage);

                // INVISIBLE keeps the hidden part's space, so both kinds of question lay out the
                // same. The analysis starts GONE until showAnswer opens it.
                if (exam.getType().equalsIgnoreCase("0")) {
                    lstvSelection.setVisibility(View.VISIBLE);
                    llayoutBlank.setVisibility(View.INVISIBLE);
                } else {
                    lstvSelection.setVisibility(View.INVISIBLE);
                    llayoutBlank.setVisibility(View.VISIBLE);
                }
                llayoutAnalysis.setVisibility(View.GONE);
                txtvIndex.setText("" + (i + 1));
                // Example: the third of five questions shows "3" and "3/5".
                txtvProgress.setText(i + 1 + "/" + n);
                txtvTitle.setText(exam.getContent());

                if(exam.getType().equalsIgnoreCase("0")){
                    txtvAnswer.setText(exam.getAnswer());
                    txtvAnalysis.setText(exam.getAnalysis());

                    JsonParser parser = new JsonParser();
                    String selectionStr = exam.getSelects();
                    // Options JSON may carry "$$hashKey" fields; rename them before parsing
                    selectionStr = selectionStr.replace("$$hashKey", "hashKey").trim();
                    try {
                        // Each element of the options array is turned back into a string and
                        // mapped by Gson onto SelectionInfo. A parse error is caught below, which
                        // leaves this page without an option adapter but still builds the
                        // remaining pages.
                        JSONArray jsonArray = new JSONArray(selectionStr);
                        Gson gson = new Gson();
                        List<SelectionInfo> selectionList = new ArrayList<SelectionInfo>();
                        for(int k = 0, m = jsonArray.length(); k < m; ++k) {
                            JSONObject element = (JSONObject) jsonArray.get(k);
                            SelectionInfo selectionInfo = gson.fromJson(element.toString(), SelectionInfo.class);
                            selectionList.add(selectionInfo);
                        }
                        selectionAdapter = new SelectionListAdapter(this, selectionList);
                        selectionAdapter.setOnSelectAnswerListener(new SelectionListAdapter.OnSelectAnswerListener() {
                            @Override
                            public void OnSelectAnswer(View v, Subject subject) {
                                // Runs only while the question is unanswered. The selected
                                // positions are joined as letters, each followed by a comma, and
                                // compared with the stored answer plus a comma.
                                if(!exam.isAnswered()){
                                    String selectAnswer = new String();
                                    List<Boolean> selectList = subject.getSelectList();
                                    if(selectList != null){
                                        for(int i = 0; i < selectList.size(); ++i){
                                            boolean isSelect = selectList.get(i).booleanValue();
                                            if(isSelect){
                                                selectAnswer += INDEX_STR[i] + ",";
                                            }
                                        }
                                    }

                                    String trueAnswer = exam.getAnswer() + ",";
                                    // Example: for an answer "A,C" the target is "A,C,". Selecting
                                    // A then C gives "A,C,", which is equal, so the question is
                                    // marked answered and the pager moves on, wrapping from the
                                    // last page back to the first.
                                    if(selectAnswer.equalsIgnoreCase(trueAnswer)){
                                        exam.setAnswered(true);
                                        if( currentQuestionIndex == examList.size() - 1 ){
                                            questionViewPager.setCurrentItem(0);
                                        }
                                        else{
                                            questionViewPager.setCurrentItem(currentQuestionIndex + 1);
                                        }
                                    }
                                    // Example: with the target "A,C,", a selection of "A," is a
                                    // substring, so the listener waits for more picks. A selection
                                    // of "B," is not, so the question is marked wrong, the
                                    // analysis is forced open and, outside wrong-list mode, the
                                    // question is recorded. An empty selection counts as a
                                    // substring and does nothing.
                                    if(!trueAnswer.contains(selectAnswer)){
                                        exam.setAnswered(true);
                                        showAnswer("true");
                                        if(parent == null){
                                            collectWrong(exam.getExamitem_id(), false);
                                        }
                                    }
                                }
                            }
                        });
                        lstvSelection.setAdapter(selectionAdapter);
                        // Taps go to the adapter only while the question is unanswered, so once it
                        // is marked answered the options can no longer be changed.
                        lstvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if(!exam.isAnswered()){
                                        ((SelectionListAdapter)lstvSelection.getAdapter()).setItemSelect(position);
                                }
                            }
                        });
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                }
                else{
                    txtvAnswer.setText("请参考分析");
                    txtvAnalysis.setText(exam.getAnswer());
                }
            }
        }
        // A new pager adapter on every rebuild, so the pager shows the pages the buttons act on.
        mViewPagerAdapter = new QuestionViewPagerAdapter(questionViewList);
        // Every page stays attached: a right answer moves the pager from inside an option list's
        // layout pass, and a page removed during that pass would break the pager's layout.
        questionViewPager.setOffscreenPageLimit(questionViewList.size());
        questionViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Unregisters from EventBus, pairing with the register call in init, so the bus holds no
     * reference to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers ExamCommentEvent to this method on the main thread. Only op code 4112,
     * which showAnswer's comment listener posts, opens the bottom editor.
     */
    public void onEventMainThread(ExamCommentEvent examCommentEvent) {
        if (examCommentEvent.getOperCode() == 4112) {
            bottomEditText.show();
        }
    }
}
