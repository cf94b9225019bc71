/*
 * Abstract base for the app's fragments. It inflates the layout from getContentView once and keeps
 * it in rootView, so a later onCreateView returns the same view and initFragment runs only on the
 * first inflation. Each lifecycle callback is logged under the subclass's simple name. It also
 * provides helpers for two kinds of loading indicator, a reused toast, switching child fragments
 * and filling text fields. context and mInflater are set in onCreate, so helpers that rely on
 * them, such as showMessage, need onCreate to have run first.
 */
package com.elvivan.venda.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.elvivan.commonlibs.util.util.LogUtil;
import com.elvivan.commonlibs.util.util.ProgressDialogTool;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {


    protected View rootView;
    public String TAG;
    public LayoutInflater mInflater;
    public Context context;

    /**
     * The child last shown by smartFragmentReplace, which is hidden at the start of the next
     * switch.
     */
    private Fragment childFragment;

    /**
     * Only the popup from the most recent progressShow is kept, so progressCancel dismisses that
     * popup alone.
     */
    private LoadingPopupView loadingPopup;
    /**
     * Reused across calls, so a new message replaces the text of the toast already showing instead
     * of queuing another toast.
     */
    private Toast toast;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the first log call. onAttach runs before onCreate, so TAG is still null when
        // onAttach logs.
        TAG = getClass().getSimpleName();
        LogUtil.d(TAG, "onCreate:" + this);
        context = getActivity();
        mInflater = LayoutInflater.from(context);
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d(TAG,"onCreateView");
        // After onDestroyView the fragment still holds rootView. Coming back from the back stack
        // therefore reuses the old view and does not run initFragment again.
        if (rootView == null) {
            rootView = inflater.inflate(getContentView(), container, false);
            LogUtil.d(TAG,"initFragment");
            initFragment();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(TAG,"onActivityCreated");
    }


    //    加载框
    public void progressShow(Context mContext, String title) {

        // Each call builds and shows a new popup and overwrites the previous reference.
        loadingPopup = (LoadingPopupView) new XPopup.Builder(mContext)
                .asLoading(title).show();


    }
    //    关闭加载框
    public void progressCancel() {

        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }

    /**
     * 切换子fragment，已存在则显示，否则添加
     */
    public void smartFragmentReplace(int containerViewId, Fragment fragment) {

        FragmentManager childfm = getChildFragmentManager();

        FragmentTransaction ft = childfm.beginTransaction();

        //隐藏当前Fragment
        if (childFragment != null) {
            ft.hide(childFragment);
        }

        // The tag is the class's simple name, so two instances of the same class share one tag.
        // For example, after switching A, B, A, the second A finds the tag "A" and is shown rather
        // than added again.
        String tag = fragment.getClass().getSimpleName();
        if (childfm.findFragmentByTag(tag) != null) {
            ft.show(fragment);//如果已经存在则显示
        } else {
            ft.add(containerViewId, fragment, tag);//没有则创建
        }

        // Committing while allowing state loss lets the switch happen after the host has saved its
        // state, but the transaction is not restored if the host is recreated.
        ft.commitAllowingStateLoss();
        // Recorded after the commit so that the next call knows which child to hide.
        childFragment = fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(TAG,"onAttach");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG,"onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG,"onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG,"onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d(TAG,"onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG,"onDestroyView");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.d(TAG,"onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * 点击关闭
     */
    public void onBack(View v) {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }


    /**
     * 初始化Fragment
     */
    protected abstract void initFragment();

    /**
     * 获取Fragment 的布局 ID
     */
    protected abstract int getContentView();

    /**
     * 提示
     */
    public void showMessage(String message) {
        // Null or empty messages are ignored, so a failure callback with no text shows nothing.
        if (!TextUtils.isEmpty(message)) {
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            } else {
                toast.setText(message);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * Falls back to ifMessage only when message is empty. If both are empty, nothing is shown.
     */
    public void showMessage(String message, String ifMessage) {
        if (!TextUtils.isEmpty(message)) {
            showMessage(message);
        } else {
            showMessage(ifMessage);
        }
    }

    /**
     * Uses ProgressDialogTool, which is separate from the XPopup loading popup, so cancelProgress
     * and progressCancel each close only their own indicator.
     */
    public void showProgress() {
        ProgressDialogTool.getInstance().showDialog(getActivity());
    }

    public void cancelProgress() {
        ProgressDialogTool.getInstance().closeDialog();
    }

    public void openActivity(Class mClass) {
        startActivity(new Intent(getContext(), mClass));
    }

    /**
     * 设置value
     */
    public void setText(EditText editText, String value) {
        if (!TextUtils.isEmpty(value)) {
            editText.setText(value);
            // Moves the cursor to the end of the new text. For "abc" the selection becomes 3.
            editText.setSelection(value.length());
        } else {
            editText.setText("");

        }
    }

    public void setText(EditText editText, Integer value) {
        if (value != null) {
            // The Integer is turned into text by concatenation. For 42 the field shows "42" and
            // the cursor goes to position 2.
            editText.setText(value + "");
            editText.setSelection((value + "").length());
        } else {
            editText.setText("");

        }
    }

    public void setText(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
        } else {
            textView.setText("");
        }
    }

    public void setText(TextView textView, Integer value) {
        if (value != null) {
            textView.setText(value + "");
        } else {
            textView.setText("");
        }
    }

    /**
     * 设置value
     */
    public void setHtmlText(TextView textView, String value) {
        // Unlike the setText helpers, an empty value leaves the existing text in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(value)) {
            Spanned charSequence = Html.fromHtml(value);
            textView.setText(charSequence);
        }
    }

}
