/*
 * Base activity that draws content edge to edge and pads the root content frame so it stays clear
 * of the system bars and the keyboard. onCreate turns off decor fitting, and every setContentView
 * overload then installs the insets listener on android.R.id.content. attachBaseContext passes the
 * incoming context through LocalManageUtil.setLocal before the activity uses it.
 */
package cn.udesk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import udesk.core.LocalManageUtil;

public class UdeskBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Enable edge-to-edge: content extends behind system bars, space is managed manually
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        applySystemBarPadding();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        applySystemBarPadding();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        applySystemBarPadding();
    }

    private void applySystemBarPadding() {
        View contentView = findViewById(android.R.id.content);
        // If the content frame is absent, no listener is installed and no padding is applied.
        if (contentView == null) return;

        // A view holds one insets listener, so each setContentView call replaces the previous
        // listener instead of adding another.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Example: navigation bar 48 px with the keyboard open at 800 px gives bottom padding
            // 800; with the keyboard closed (0) it gives 48.
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            // Bottom padding = max(navigation bar, keyboard)
            int bottomPadding = Math.max(systemBars.bottom, ime.bottom);
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, bottomPadding);
            // Returning CONSUMED stops the insets from reaching child views, so they do not pad a
            // second time.
            return WindowInsetsCompat.CONSUMED;
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }
}
