/*
 * Shows a sample document image with its title in a centered, full-width dialog that closes on a
 * tap. newInstance stores the chosen DFCarImageExampleEnum constant in the arguments bundle, and
 * initView reads it back to fill the title and image. The dialog therefore has to be built through
 * newInstance rather than the bare constructor.
 */
package com.dordavex.mine.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavex.basemodule.dialog.DFBase;
import com.dordavex.mine.R;

/**
 * 证件示例图片：点击任意处关闭
 */
public class DFCarImageExample extends DFBase {

    private static final String KEY_EXAMPLE = "example";

    /**
     * The constant goes into the arguments bundle as a Serializable, so the framework keeps it
     * when it recreates the fragment.
     */
    public static DFCarImageExample newInstance(DFCarImageExampleEnum example) {
        DFCarImageExample dialog = new DFCarImageExample();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EXAMPLE, example);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int createView() {
        return R.layout.mine_df_car_image_example;
    }

    @Override
    protected void initView(View view) {
        // requireArguments throws if the dialog was built without newInstance, so the arguments
        // are not optional here.
        DFCarImageExampleEnum example = (DFCarImageExampleEnum) requireArguments().getSerializable(KEY_EXAMPLE);
        TextView tvTitle = view.findViewById(R.id.tv_example_title);
        ImageView ivExample = view.findViewById(R.id.iv_example);
        tvTitle.setText(example.getTitle());
        ivExample.setImageResource(example.getImageRes());
        // The title and image set no click listeners of their own, so taps on them reach this root
        // listener and dismiss the dialog.
        view.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void initWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
