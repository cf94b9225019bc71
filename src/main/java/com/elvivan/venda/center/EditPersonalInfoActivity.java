/*
 * Screen for editing the user's profile. It fills name, sex, phone and avatar from stored
 * preferences and lets the user pick a sex from a two-item dialog. It can also replace the avatar
 * with a photo from PhotoUtils, which is compressed with Luban and uploaded through the presenter.
 * The URL returned by the upload is kept in imgUrl and sent with the trimmed fields on save. The
 * edit reply writes the returned profile back into preferences, posts a refresh event and closes
 * the screen. onSuccess tells the two replies apart by BaseOperation flag, and onActivityResult
 * forwards picker results to PhotoUtils so the photo flow can finish.
 */
package com.elvivan.venda.center;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.elvivan.commonlibs.util.util.PhotoUtils;
import com.elvivan.venda.R;
import com.elvivan.venda.api.CommonListData;
import com.elvivan.venda.api.EditUserData;
import com.elvivan.venda.api.UploadFileData;
import com.elvivan.venda.base.BaseActivity;
import com.elvivan.venda.base.BaseOperation;
import com.elvivan.venda.center.view.CenterPresenter;
import com.elvivan.venda.center.view.CenterView;
import com.elvivan.venda.event.NormalEvent;
import com.elvivan.venda.util.SpConstantKt;
import com.elvivan.venda.util.dialog.CommonListDialog;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class EditPersonalInfoActivity extends BaseActivity implements CenterView.View, View.OnClickListener {

    private CenterView.Presenter mPresenter;
    private TextView saveAndCommit;
    private RelativeLayout imgIcon;
    private RoundedImageView imgHead;
    private EditText tvName;
    private TextView tvSex;
    private EditText tvPhone;
    private RelativeLayout rlSex;
    /**
     * imgUrl stays null until an upload succeeds, so a save made before any upload passes null for
     * the image. httpType decides how the returned head path is stored after editing.
     */
    private String imgUrl, httpType;

    /**
     * Each entry pairs an id with a display label, but the dialog callback uses only the label.
     */
    private ArrayList<CommonListData> sexList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_info);
        // sexList is built after the views are wired, and it is ready before any click can open
        // the dialog.
        initTitle();
        initView();
        initData();
    }

    /**
     * 数据
     */
    private void initData(){
        sexList = new ArrayList<>();
        sexList.add(new CommonListData("1","男"));
        sexList.add(new CommonListData("2","女"));
    }

    /**
     * 标题
     */
    private void initTitle() {

        findViewById(com.shuyu.gsyvideoplayer.lib.R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_base_title)).setText(R.string.editCenter);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mPresenter = new CenterPresenter(EditPersonalInfoActivity.this, EditPersonalInfoActivity.this);
        httpType = SpConstantKt.getHttp_type();
        imgIcon = (RelativeLayout) findViewById(R.id.relativeIcon);
        imgHead = (RoundedImageView) findViewById(R.id.img_head);
        saveAndCommit = (TextView) findViewById(R.id.saveAndCommit);
        tvName = (EditText) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvPhone = (EditText) findViewById(R.id.tv_phone);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);



        tvName.setText(SpConstantKt.getUserTrueName());
        tvSex.setText(SpConstantKt.getUserSex());
        tvPhone.setText(SpConstantKt.getUserPhone());
        // Shows the avatar from the stored head URL. A newly uploaded image later replaces it in
        // onSuccess.
        Glide.with(EditPersonalInfoActivity.this).load(SpConstantKt.getHeadUrl())
                .into(imgHead);

        imgIcon.setOnClickListener(this);
        saveAndCommit.setOnClickListener(this);
        rlSex.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        // These checks are separate ifs on distinct ids, so exactly one branch matches a given
        // click.
        if(view.getId() == R.id.rl_sex){
            CommonListDialog dialog = new CommonListDialog(this, sexList, "选择类型");
            dialog.show();

            dialog.setOnClickBottomListener(new CommonListDialog.OnClickItemListener() {
                @Override
                public void onPositiveClick(int position, String id, String name) {
                    // Only the label goes into tvSex, and save sends tvSex's text, so the sex is
                    // submitted as the displayed label rather than its id.
                    tvSex.setText(name);
                }
            });
        }
        if (view.getId() == R.id.saveAndCommit) {
            progressShow(EditPersonalInfoActivity.this,
                    getResources().getString(R.string.loading));
            // The name and phone are trimmed, and the image is whatever imgUrl holds at this
            // moment.
            mPresenter.editUser(SpConstantKt.getUserId(), tvName.getText().toString().trim(), imgUrl, tvPhone.getText().toString().trim(), tvSex.getText().toString().trim());
        }
        if (view.getId() == com.shuyu.gsyvideoplayer.lib.R.id.back) {
            finish();
        }
        /**
         * 选择头像
         */
        else if ((view.getId() == R.id.relativeIcon)) {

            PhotoUtils.getInstance().photoDialogShow(EditPersonalInfoActivity.this, "icon.png", new PhotoUtils.PhotoCallBack() {
                @Override
                public void onSuccessListener(String imgPath) {

                    Luban.with(EditPersonalInfoActivity.this)
                            .load(imgPath)
                            .ignoreBy(100)//图片大小过滤
                            .filter(new CompressionPredicate() {
                                @Override
                                public boolean apply(String path) {
                                    // Empty paths and GIF files are excluded from compression.
                                    return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));//图片过滤
                                }
                            })
                            .setCompressListener(new OnCompressListener() { //设置回调
                                @Override
                                public void onStart() {


                                }

                                @Override
                                public void onSuccess(File file) {
                                    String imgPaths = file.getAbsolutePath();
                                    // This rebuilds the same file from its absolute path, and that
                                    // file is what gets uploaded.
                                    File compressedFile = new File(imgPaths);
                                    progressShow(EditPersonalInfoActivity.this,
                                            getResources().getString(R.string.loading));
                                    // The upload reply arrives in onSuccess with the UPLOAD_FILE
                                    // flag, which stores the URL and refreshes the avatar.
                                    mPresenter.uploadImg(compressedFile);


                                }

                                // When compression fails, nothing is uploaded and no message or
                                // popup appears.
                                @Override
                                public void onError(Throwable e) {
                                    // 当压缩过程出现问题时调用
                                }
                            }).setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {

                            // Every compressed output gets the same file name.
                            return "venda.png";
                        }
                    }).launch();

                }

                @Override
                public void onFailListener() {

                }
            });
        }

    }


    @Override
    public void onSuccess(@NotNull BaseOperation flag, @NotNull Object data) {
        progressCancel();
        // Upload replies only update imgUrl and the preview. Preferences change only after the
        // edit reply.
        if (flag.equals(BaseOperation.UPLOAD_FILE)) {
            UploadFileData result = (UploadFileData) data;
            imgUrl = result.getData();
            showMessage("图片上传成功");
            Glide.with(EditPersonalInfoActivity.this).load(imgUrl)
                    .into(imgHead);
        } else if (flag.equals(BaseOperation.EDIT_USER)) {
            EditUserData result = (EditUserData) data;
            SpConstantKt.setUserPhone(result.getData().getUser_phone());
            SpConstantKt.setUserSex(result.getData().getUser_sex());
            // Type "1" stores the returned head URL as it is. Type "2" treats it as a path: it
            // strips "/index.php" from the stored IP and prepends the result. For example, base +
            // "/index.php" becomes base, followed by the returned path.
            if ("1".equals(httpType)) {
                SpConstantKt.setHeadUrl(result.getData().getUser_head_url());
            } else if ("2".equals(httpType)) {
                // With any other httpType, the stored head URL is left unchanged.
                SpConstantKt.setHeadUrl(SpConstantKt.getIp().replace("/index.php", "") + result.getData().getUser_head_url());
            }
            SpConstantKt.setUserTrueName(result.getData().getName());
            showMessage("修改成功");
            // Tells other screens listening on EventBus to reload profile data before this screen
            // closes.
            EventBus.getDefault().post(new NormalEvent("center_refresh"));
            finish();

        }
    }

    @Override
    public void onFail(@NotNull BaseOperation flag, @NotNull String err) {
        progressCancel();
        showMessage(err);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, so a cancelled picker or camera leaves PhotoUtils
        // without a callback.
        if (resultCode == Activity.RESULT_OK) {
            PhotoUtils.getInstance().onActivityResult(EditPersonalInfoActivity.this,
                    requestCode, resultCode, data);
        }
    }

}
