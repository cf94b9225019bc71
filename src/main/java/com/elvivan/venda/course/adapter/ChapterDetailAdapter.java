/*
 * Binds each chapter file record to a row of a BaseQuickAdapter. It shows the file name, the
 * category text and the author, and picks an icon by matching the category against known file
 * extensions. The superclass inflates the given layout and calls convert once per item. Every
 * branch sets the icon, so a reused row never keeps the icon of an earlier item.
 */
package com.elvivan.venda.course.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvivan.venda.R;
import com.elvivan.venda.api.ChapterDetailData;

import java.util.List;

public class ChapterDetailAdapter extends BaseQuickAdapter<ChapterDetailData.DataBean, BaseViewHolder> {
    private Context context;

    /**
     * The layout passed in must hold the ids rl_background, img_head, tv_title, tv_type and
     * tv_author that convert looks up. The data list is handed straight to the superclass.
     */
    public ChapterDetailAdapter(int layoutResId, @Nullable List<ChapterDetailData.DataBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChapterDetailData.DataBean item) {
        RelativeLayout relativeLayout = helper.getView(R.id.rl_background);
        ImageView imgHead = helper.getView(R.id.img_head);
        // Each item must carry a file record. The category string is both the displayed type and
        // the icon key. Matching is exact and case-sensitive, so "pdf" gets the swf icon but "PDF"
        // falls through to the generic icon.
        String fileType = item.getFile().getFile_category();
        ((TextView) helper.getView(R.id.tv_title)).setText(item.getFile().getFile_name());
        ((TextView) helper.getView(R.id.tv_type)).setText(fileType);
        ((TextView) helper.getView(R.id.tv_author)).setText(item.getFile().getFile_author());
        //文件分类
        if ("doc".equals(fileType)) {
            // The "doc" and "docx" categories share the word icon.
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_word);
        } else if ("docx".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_word);
        } else if ("jpg".equals(fileType)) {
            // The "jpg", "png" and "bmp" categories share the image icon.
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_img);
        } else if ("png".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_img);
        } else if ("bmp".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_img);
        } else if ("mp4".equals(fileType)) {
            // The "mp4", "flv", "mpeg" and "rm" categories all map to the video icon.
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_video);
        } else if ("mp3".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_audio);
        } else if ("xls".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_execel);
        } else if ("xlsx".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_execel);
        } else if ("ppt".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_ppt);
        } else if ("pptx".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_ppt);
        } else if ("pdf".equals(fileType)) {
            // The "pdf" category reuses the swf icon rather than having one of its own.
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_swf);
        } else if ("flv".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_video);
        } else if ("swf".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_swf);
        } else if ("mpeg".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_video);
        } else if ("rm".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_video);
        } else if ("txt".equals(fileType)) {
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_txt);
        } else {
            // Any other value lands here, including null, because the constant-first equals calls
            // return false for it rather than throwing.
            imgHead.setBackgroundResource(R.mipmap.icon_coursetype_other);
        }
    }
}
