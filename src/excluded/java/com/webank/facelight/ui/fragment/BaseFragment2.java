/*
 * Abstract fragment that inflates a shared layout with a title bar and a LinearLayout container,
 * then calls initViews so a subclass can add its own layout through inflateContent and find views
 * through findView or findClickableView. The inflater and container are set only in onCreateView,
 * so these helpers work from initViews onward.
 */
package com.webank.facelight.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.webank.facelight.R;
import com.webank.facelight.ui.component.TitleBar;

public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    /*基础视图容器*/
    private LinearLayout container;
    /*标题条*/
    private TitleBar titleBar;
    /*通用填充器*/
    private LayoutInflater inflater;
    /*查找布局*/
    public <T> T findView(int id) {
        // Unchecked cast: the caller's target type decides T, so a wrong type fails at the
        // assignment, not here.
        return (T) container.findViewById(id);
    }

    /*查找可点击布局,设置点击事件*/
    public <T extends View> T findClickableView(int id) {
        T view = container.findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    /*具体布局填充实现*/
    public View inflateContent(int layoutId) {
        // Inflating with a null root drops the layout's own root params, which is why MATCH_PARENT
        // params are set explicitly next.
        View child = inflater.inflate(layoutId, null);
        child.setLayoutParams(new LinearLayout.
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(child);
        // Returns the container, not the inflated child.
        return container;
    }
    /*初始化视图*/
    public abstract void initViews();

    /*隐藏标题*/
    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.wbcf_base_fragment_layout, container, false);
        this.container = (LinearLayout) view.findViewById(R.id.wbcf_contain);
        // The title bar is looked up inside the container, so it must sit under wbcf_contain; both
        // fields are set before initViews runs.
        this.titleBar = findView(R.id.wbcf_title_bar);

        /*初始化子类视图*/
        initViews();
        return view;
    }
}
