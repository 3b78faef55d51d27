/*
 * Builds an option sheet with four text buttons that sits at the bottom of the screen. The Builder
 * creates the dialog and inflates its layout straight away. Callers then set each button's text
 * and click listener through chained setters, take the dialog from onCreate and show it. show()
 * then stretches the window across the bottom edge. The Builder keeps the dialog, so click
 * handlers can close it through dismissDialog.
 */
package com.live.postCreate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sellalio.R;

public class LivePostCoverOptionDialog extends Dialog {

    public LivePostCoverOptionDialog(Context context) {
        super(context);
    }

    public LivePostCoverOptionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();

        // These settings are applied after super.show() on every show. Bottom gravity, full width
        // and content height place the window as a sheet along the lower edge of the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 消除边距
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    public static class Builder {
        private LivePostCoverOptionDialog dialog;
        private Context context;
        private View layout;

        private TextView optionTopBtn1;
        private TextView optionTopBtn2;
        private TextView optionTopBtn3;
        private TextView optionTopBtn4;

        public Builder(Context context) {
            this.context = context;
            // The dialog exists from construction, so the setters below change live views and may
            // run before or after onCreate.
            dialog = new LivePostCoverOptionDialog(context, R.style.my_dialog);

            // 获取布局填充器实例
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 获取自定义布局View
            layout = inflater.inflate(R.layout.live_craete_post_cover_option_dialog, null);

            optionTopBtn1 = (TextView) layout.findViewById(R.id.option_btn_top1);
            optionTopBtn2 = (TextView) layout.findViewById(R.id.option_btn_top2);
            optionTopBtn3 = (TextView) layout.findViewById(R.id.option_btn_top3);
            optionTopBtn4 = (TextView) layout.findViewById(R.id.option_btn_top4);

            // The layout was inflated with no parent, so these params decide its size: full width,
            // and the height of its content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }


        /**
         * Returns the single dialog built in the constructor, so calling it again gives the same
         * instance.
         */
        public LivePostCoverOptionDialog onCreate() {
            return dialog;
        }

        /**
         * A button whose setter is never called keeps its layout text and has no listener. The
         * listener does not dismiss the dialog, so it has to call dismissDialog itself when the
         * sheet should close.
         */
        public Builder setOptionBtn1Info(String text, final View.OnClickListener listener) {
            optionTopBtn1.setText(text);
            optionTopBtn1.setOnClickListener(listener);
            return this;
        }

        public Builder setOptionBtn2Info(String text, final View.OnClickListener listener) {
            optionTopBtn2.setText(text);
            optionTopBtn2.setOnClickListener(listener);
            return this;
        }

        public Builder setOptionBtn3Info(String text, final View.OnClickListener listener) {
            optionTopBtn3.setText(text);
            optionTopBtn3.setOnClickListener(listener);
            return this;
        }

        public Builder setOptionBtn4Info(String text, final View.OnClickListener listener) {
            optionTopBtn4.setText(text);
            optionTopBtn4.setOnClickListener(listener);
            return this;
        }

        public void dismissDialog(){
            dialog.dismiss();
        }

    }


}
