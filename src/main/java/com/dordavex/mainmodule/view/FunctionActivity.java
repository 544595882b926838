/*
 * Plays a one-shot frame animation and reveals the confirm button only after the animation's total
 * frame time has passed; pressing it opens the home tab matching the user's role, or login when no
 * user is stored, and finishes this screen. The back key is consumed so the guide cannot be left
 * early.
 */
package com.dordavex.mainmodule.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.mainmodule.R;

public class FunctionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FunctionActivity.class.getName();

    private ImageView iv_function_guide;
    private ImageButton ib_ok;

    /**
     * 动画
     */
    public AnimationDrawable anim;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_function;
    }


    @Override
    protected void initView() {
        ib_ok =  findViewById(R.id.ib_ok);
        ib_ok.setOnClickListener(this);
        iv_function_guide = (ImageView) findViewById(R.id.iv_function_guide);
        iv_function_guide.setBackgroundResource(R.drawable.function_anim_icons);
        // The background set just above is the animation drawable, so this cast relies on that
        // resource being an animation list.
        anim = (AnimationDrawable) iv_function_guide.getBackground();
        anim.setOneShot(true);
        anim.start();
        int sumTime = 0;
        // Summing every frame's duration gives the full play time; for example 10 frames of 100 ms
        // delay the button by 1000 ms.
        for (int i = 0; i < anim.getNumberOfFrames(); i++) {
            sumTime += anim.getDuration(i);
        }


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ib_ok.setVisibility(View.VISIBLE);
            }

        }, sumTime * 1);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.ib_ok ) {
            UserInfo user = QiyaApp.getInstance().getUserManager().getUser();
            if (user != null) {
                // Same role rule as the welcome flow: "1" opens the source-supply home, anything
                // else the order home.
                if ("1".equals(user.getUserRole())) {
                    ReflectUtils.navigationToHome(this, MainIndexEnum.SOURCE_SUPPLY);
                } else {
                    ReflectUtils.navigationToHome(this, MainIndexEnum.ORDER);
                }

            } else {
                ReflectUtils.startActivityWithName(this, "com.dordavex.loginmodule.view.LoginActivity");
            }
            mContext.finish();

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes Back, so the user must leave through the confirm button.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
