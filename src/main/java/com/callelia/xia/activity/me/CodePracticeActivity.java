/*
 * Shows one fixed practice image picked by the type extra: 1 gives the landlord image, and any
 * other value, including the default 0, gives the tenant image.
 */
package com.callelia.xia.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.callelia.xia.R;

public class CodePracticeActivity extends Activity {
    int type;

    ImageView imgPractice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_practice);
        type = getIntent().getIntExtra("type", 0);
        initView();
        afterView();
    }

    private void initView() {
        imgPractice = findViewById(R.id.imgPractice);
    }

    void afterView() {
        if (type == 1) {
            imgPractice.setImageResource(R.mipmap.landlord_c);
        } else {
            imgPractice.setImageResource(R.mipmap.tenant_c);
        }
    }


}
