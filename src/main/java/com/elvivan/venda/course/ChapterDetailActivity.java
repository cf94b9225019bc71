/*
 * Shows the files of one course chapter in a paged list and opens each file according to its type.
 * The chapter id from the intent and the current page go to CoursePresenter.getCourseFile.
 * onSuccess recomputes the page count and either replaces or appends rows, depending on the
 * mRequestType set by the load-more listener. A tap builds the file URL from httpType, then plays
 * video, downloads and opens audio or documents, or shows images. Downloads are saved under venda
 * on external storage, and each open reports a browse using the user_ciphertext that the GENERATE
 * response stores. Download callbacks move to the UI thread before they touch the progress dialog
 * or start activities.
 */
package com.elvivan.venda.course;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.venda.R;
import com.elvivan.venda.api.ChapterDetailData;
import com.elvivan.venda.api.GenerateInfo;
import com.elvivan.venda.api.download.DownloadListener;
import com.elvivan.venda.api.download.DownloadUtil;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.course.adapter.ChapterDetailAdapter;
import com.elvivan.venda.course.view.CoursePresenter;
import com.elvivan.venda.course.view.CourseView;
import com.elvivan.venda.http.Constant;
import com.elvivan.venda.util.SpConstantKt;
import com.elvivan.venda.video.VideoPlayerActivity;
import com.elvivan.venda.x5.PictureActivity;
import com.elvivan.venda.x5.X5Activity;
import com.elvivan.venda.x5.X5VideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChapterDetailActivity extends BaseActivity implements CourseView.View{
    private RecyclerView recyclerView;
    private ChapterDetailAdapter adapter;
    private ArrayList<ChapterDetailData.DataBean> chapterDetailData;
    private CourseView.Presenter mPresenter;
    /**
     * Chapter id from the "course_list_id" extra; it is 0 when the extra is absent, and it is sent
     * as a string on every page request.
     */
    private int courselistId;
    private String httpType;
    private String fileUrl;
    /**
     * Holds "" or "1"; "1" means the last video success callback found or wrote a local copy at
     * videoPath.
     */
    private String videoExists = "";
    private String videoPath = "";
    /**
     * Null until the GENERATE response arrives, so any browse call made before that passes null.
     */
    private String user_ciphertext;
    // 分页
    private int page = 1;
    /**
     * Paging state filled by onSuccess: count is the server's total, lastPage the remainder over a
     * page size of 10, and totalPage the number of pages.
     */
    private int count = 0;
    private int lastPage = 0;
    private int totalPage = 0;
    /**
     * Only the load-more listener changes this, and nothing in this class sets it back, so after
     * the first load-more every later GET_COURSEFILE response is appended.
     */
    private int mRequestType = Constant.TYPE_REFRESH;
    private TextView mTitle;
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapterdetail);
        initTitle();
        initView();
        // Runs after initView because the first response fills the adapter that initView creates.
        // The listeners set up in initView use mPresenter, which is only assigned here.
        initData();

    }

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(getIntent().getStringExtra("title"));

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        courselistId = getIntent().getIntExtra("course_list_id",0);
        httpType = SpConstantKt.getHttp_type();

        LogUtil.e("--getIntent---"+ courselistId);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);

        recyclerView = (RecyclerView) findViewById(R.id.chapter_recyclerView);
        recyclerView.setLayoutManager(mLayoutManager);
        chapterDetailData = new ArrayList<>();
        adapter = new ChapterDetailAdapter(R.layout.item_chapterdetail,chapterDetailData);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // For example, with count 23 there are 3 pages. Loads happen at pages 1→2 and 2→3,
                // and at page 3 loadMoreEnd stops further requests. With count 0, totalPage is 0
                // and loading ends at once.
                if (page < totalPage) {
                    page ++;
                    mRequestType = Constant.TYPE_LOAD_MORE;
                    mPresenter.getCourseFile(""+ courselistId,""+ page);
                    // Marks loading as complete as soon as the request is sent, not when its
                    // response arrives.
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        },recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For "1" the server gives a full URL. For "2" it gives a path that is joined to
                // the stored ip with "/index.php" removed. For any other value, fileUrl keeps the
                // value from the previous tap.
                if (httpType.equals("1")) {
                    fileUrl = chapterDetailData.get(position).getFile().getFile_url();
                } else if (httpType.equals("2")) {
                    fileUrl = SpConstantKt.getIp().replace("/index.php","") + chapterDetailData.get(position).getFile().getFile_url();
                }

                // Chooses a handler by the file's category string. Categories not listed here fall
                // to the default toast.
                switch (chapterDetailData.get(position).getFile().getFile_category()) {
                    case "mpeg":
                    case "rm":
                    case "mp4":
                    case "flv":
                        videoExists = "";
                        // Videos are saved without a progress dialog. The dialog is removed in the
                        // callbacks anyway, which does nothing when none is showing.
                        downloadVedioFile(fileUrl, chapterDetailData.get(position).getFile().getFile_name(),
                                chapterDetailData.get(position).getFile().getFile_category(), chapterDetailData.get(position).getFile().getFile_id()+"",
                                httpType, new downloadFileListener() {
                                    @Override
                                    public void success(String path) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeProgressDialog();
                                                videoExists = "1";
                                                videoPath = path;
                                            }
                                        });
                                    }
                                    @Override
                                    public void fail(String error) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeProgressDialog();
                                            }
                                        });

                                    }
                                });
                        // When a local copy already exists, success runs synchronously on this UI
                        // thread, so videoExists is "1" here and the local path is played.
                        // Otherwise the remote fileUrl is played unless success has already run.
                        if (videoExists.equals("")) {
                            startActivity(new Intent(ChapterDetailActivity.this, VideoPlayerActivity.class)
                                    .putExtra("videoUrl", fileUrl));
                        } else if (videoExists.equals("1")) {
                            startActivity(new Intent(ChapterDetailActivity.this,VideoPlayerActivity.class)
                                    .putExtra("videoUrl", videoPath));
                        }
                        break;

                    // mp3 files are downloaded first, but the player is given this file's URL rather
                    // than the local path; it is kept here because a later tap changes fileUrl.
                    case "mp3":
                        final String mp3Url = fileUrl;
                        downloadFile(fileUrl, chapterDetailData.get(position).getFile().getFile_name(),
                                chapterDetailData.get(position).getFile().getFile_category(), chapterDetailData.get(position).getFile().getFile_id()+"",
                                         httpType, new downloadFileListener() {
                                    @Override
                                    public void success(String path) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeProgressDialog();
                                                startActivity(new Intent(ChapterDetailActivity.this, X5VideoActivity.class)
                                                        .putExtra("videoUrl", mp3Url));
                                            }
                                        });
                                    }
                                    @Override
                                    public void fail(String error) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeProgressDialog();
                                            }
                                        });

                                    }
                                });
                        break;
                    case "docx":
                    case "pptx":
                    case "txt":
                    case "xlsx":
                    case "doc":
                    case "xls":
                    case "ppt":
                    case "pdf":
                        // Documents open in X5Activity from the local path passed under "path",
                        // not from the URL.
                        downloadFile(fileUrl, chapterDetailData.get(position).getFile().getFile_name(),
                                chapterDetailData.get(position).getFile().getFile_category(), chapterDetailData.get(position).getFile().getFile_id()+"",
                                      httpType, new downloadFileListener() {
                                    @Override
                                    public void success(String path) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeProgressDialog();
                                                Intent intent = new Intent(ChapterDetailActivity.this, X5Activity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("path", path);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    @Override
                                    public void fail(String error) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                removeProgressDialog();
                                            }
                                        });

                                    }
                                });
                        break;

                    case "swf":
                        // Shows a message saying swf files cannot be played on this device.
                        showMessage("手机端不支持播放swf文件，请到电脑端查看");
                        break;

                    case "jpg":
                    case "bmp":
                    case "png":
                        // Images are not downloaded. The browse is reported right away and
                        // PictureActivity loads the remote fileUrl.
                        mPresenter.browse(SpConstantKt.getUserId(), chapterDetailData.get(position).getFile().getFile_id() + "",
                                user_ciphertext, "1", SpConstantKt.getClassRoomId());
                        startActivity(new Intent(ChapterDetailActivity.this, PictureActivity.class)
                                .putExtra("url", fileUrl));
                        break;
                    default:
                        Toast.makeText(ChapterDetailActivity.this, "不支持的类型", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void initData() {
        mPresenter = new CoursePresenter(this,this);
        mPresenter.getCourseFile(""+ courselistId,""+ page);
        mPresenter.generate(SpConstantKt.getUserId());
    }

    @Override
    public void onSuccess(@NotNull BaseOperation operation, @NotNull Object data) {
        // Only GET_COURSEFILE and GENERATE carry data used here. A BROWSE result is ignored.
        if (operation.equals(BaseOperation.GET_COURSEFILE)) {
            ChapterDetailData json = (ChapterDetailData) data;
            LogUtil.e("----onSuccess--chapter-" + new Gson().toJson(json));
            count = json.getCount();
            // Worked example: count 23 gives 23/10 = 2 and 23%10 = 3, so totalPage becomes 3. With
            // count 20 the remainder is 0 and totalPage stays 2.
            totalPage = count / 10;
            lastPage = count % 10;
            if (lastPage > 0) {
                totalPage++;
            } else if (lastPage == 0) {
                totalPage = totalPage;
            }
            // A refresh replaces the list, and a load-more appends the new page's rows after the
            // existing ones.
            if (mRequestType != Constant.TYPE_LOAD_MORE) {
                chapterDetailData.clear();
            }
            chapterDetailData.addAll(json.getData());

            // Redraws the whole list, because the adapter shares the chapterDetailData instance
            // and sees the change directly.
            adapter.notifyDataSetChanged();

        } else if (operation.equals(BaseOperation.GENERATE)) {
            GenerateInfo generateInfo = (GenerateInfo) data;
            // Stored for later browse calls from taps and finished downloads.
            user_ciphertext = generateInfo.getUser_ciphertext();
        } else if (operation.equals(BaseOperation.BROWSE)) {

        }
    }
    @Override
    public void onFail(@NotNull BaseOperation operation, @NotNull String error) {
        // GENERATE and BROWSE failures are silent. Only a failed file-list request shows its
        // error.
        if (operation.equals(BaseOperation.GET_COURSEFILE)) {
            // A failed load-more gives its page back, so the next load-more asks for it again.
            if (mRequestType == Constant.TYPE_LOAD_MORE) {
                page--;
            }
            showMessage(error);
        } else if (operation.equals(BaseOperation.GENERATE)) {
        } else if (operation.equals(BaseOperation.BROWSE)) {

        }
    }

    /**
     * Saves the file as venda/<name>.<category> on external storage, or reuses a copy already there.
     * The view is recorded before the listener's success, and the progress dialog shows while the
     * download runs.
     */
    private void downloadFile(String url, String name,String category, String fileId, String httpType, downloadFileListener listener) {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        LogUtil.e("---url---" + url);
        LogUtil.e("---path---" + sdPath+"/venda/"+ name + "." + category);
        // Example: name "intro" with category "pdf" gives <external storage>/venda/intro.pdf. The
        // same string is built again as the download target.
        File file = new File(sdPath+"/venda/"+ name + "." + category);
        // name and category come from the server response. Names that resolve outside the venda
        // folder, for example through "..", are reported as failures and never written.
        if (!isInsideFolder(new File(sdPath + "/venda"), file)) {
            listener.fail("invalid file name");
            return;
        }
        // Any file already at that path is reused without contacting the server. Its absolute path
        // goes straight to success.
        if (!file.exists()) {
            DownloadUtil.download(url, sdPath+"/venda/"+ name + "." + category,httpType, new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(final int progress) {
                    // Progress updates can arrive off the UI thread, so the dialog update is
                    // posted. The dialog is created once and its message is replaced on each
                    // update.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is shown non-cancelable, so it stays until a success or
                            // fail callback removes it.
                            showProgressDialog("文件下载中..." + progress + "/100%", false);
                        }
                    });
                }

                @Override
                public void onFinish(String path) {
                    mPresenter.browse(SpConstantKt.getUserId(), fileId, user_ciphertext, "1", SpConstantKt.getClassRoomId());
                    listener.success(path);
                }

                @Override
                public void onFail(String error) {
                    // The error is passed on unchanged. The listener's fail only closes the dialog
                    // and does not show the error.
                    listener.fail(error);
                }
            });
        } else {
            mPresenter.browse(SpConstantKt.getUserId(), fileId, user_ciphertext, "1", SpConstantKt.getClassRoomId());
            listener.success(file.getAbsolutePath());
        }
    }

    /**
     * Works the same way as downloadFile, including the path check, reuse of an existing copy and
     * browse-before-success order, but progress updates show nothing.
     */
    private void downloadVedioFile(String url, String name,String category, String fileId, String httpType, downloadFileListener listener) {
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        LogUtil.e("---url---" + url);
        LogUtil.e("---path---" + sdPath+"/venda/"+ name + "." + category);
        File file = new File(sdPath+"/venda/"+ name + "." + category);
        if (!isInsideFolder(new File(sdPath + "/venda"), file)) {
            listener.fail("invalid file name");
            return;
        }
        if (!file.exists()) {
            DownloadUtil.download(url, sdPath+"/venda/"+ name + "." + category,httpType, new DownloadListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onFinish(String path) {
                    mPresenter.browse(SpConstantKt.getUserId(), fileId, user_ciphertext, "1", SpConstantKt.getClassRoomId());
                    listener.success(path);
                }

                @Override
                public void onFail(String error) {
                    listener.fail(error);
                }
            });
        } else {
            mPresenter.browse(SpConstantKt.getUserId(), fileId, user_ciphertext, "1", SpConstantKt.getClassRoomId());
            listener.success(file.getAbsolutePath());
        }
    }

    /**
     * Compares canonical paths, so "." and ".." are resolved first. The separator is appended so
     * that a sibling such as venda2/x does not count as inside venda. If either path cannot be
     * resolved, the file is treated as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The download helpers call success with a local file path, or fail with a message. The
     * implementations in this class post their work to the UI thread themselves.
     */
    private interface downloadFileListener {

        void success(String path);
        void fail(String error);
    }
    /**
     * Keeps one ProgressDialog per activity and updates its message and cancelable flag on every
     * call.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }
    /**
     * Does nothing when no dialog has been created or it is already hidden.
     */
    public void removeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
