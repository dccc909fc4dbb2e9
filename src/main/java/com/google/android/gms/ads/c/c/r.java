package com.google.android.gms.ads.c.c;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.gms.common.dq;

@dq
public final class r extends FrameLayout implements View.OnClickListener {
    private final ImageButton bvM;
    private final s bvN;

    public r(Context context, int i, s closeListener) {
        super(context);
        this.bvN = closeListener;
        setOnClickListener(this);
        this.bvM = new ImageButton(context);
        this.bvM.setImageResource(android.R.drawable.btn_dialog);
        this.bvM.setBackgroundColor(0);
        this.bvM.setOnClickListener(this);
        this.bvM.setPadding(0, 0, 0, 0);
        this.bvM.setContentDescription("Interstitial close button");
        i = com.google.android.gms.ads.c.a.l.Dt().s(context, i);
        addView(this.bvM, new LayoutParams(i, i, 17));
    }

    public final void f(boolean keepSpace, boolean hidden) {
        if (hidden) {
            if (keepSpace) {
                this.bvM.setVisibility(4);
            } else {
                this.bvM.setVisibility(8);
            }
        } else {
            this.bvM.setVisibility(0);
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.bvN != null) {
            this.bvN.Dw();
        }
    }
}
