/*
 * Shows a list of images full screen in a ViewPager with an "n/total" counter. The list comes from
 * the "imageList" extra, with the "photoList" string extra appended when it is not empty, and the
 * pager opens at the StartCurrentPage extra. When another page is selected, the page left behind
 * is reset through its fragment. The screen closes 200 ms after the back button is tapped, or at
 * once when an EvaluatePhotoEntity is posted on EventBus.
 */
package com.live.postCreate;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import cn.sellalio.R;

import com.gyf.barlibrary.ImmersionBar;
import com.live.postCreate.adapter.ProductShowPicPagerAdapter;
import com.live.postCreate.entity.EvaluatePhotoEntity;
import com.live.postCreate.fragment.ProductShowPicItemFragment;
import com.qiniu.utils.ListUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductShowPicActivity extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    private ProductShowPicPagerAdapter mAdapter;
    /**
     * Intent extra key for the zero-based page to open first; 0 is used when it is absent.
     */
    public static final String startCurrentPage = "StartCurrentPage";
    /**
     * Position of the page selected last, or -1 until onPageSelected first runs.
     */
    protected int mPreviousPos = -1;
    private Handler mHandler;
    ArrayList<String> photoList;
    TextView countTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate and setContentView, so the window
        // starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_preview);
        countTextView = findViewById(R.id.count_text_view);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            //单张图片地址追加到图片列表末尾
            String photoUrl = getIntent().getStringExtra("photoList");
            photoList = getIntent().getStringArrayListExtra("imageList");
            // A missing or empty list is replaced by a new one, so the single URL can be appended
            // and the counter has a size.
            if (ListUtils.isEmptyList(photoList)) {
                photoList = new ArrayList<>();
            }
            if (!TextUtils.isEmpty(photoUrl)) {
                photoList.add(photoUrl);
            }

            int startPos = getIntent().getIntExtra(startCurrentPage, 0);
            TextView backBtn = findViewById(R.id.button_back);
            mPager = findViewById(R.id.pager);
            mPager.addOnPageChangeListener(this);

            mAdapter = new ProductShowPicPagerAdapter(getSupportFragmentManager(), photoList);

            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(startPos);
            // Keeps up to three pages on each side of the current one alive.
            mPager.setOffscreenPageLimit(3);
            backBtn.setOnClickListener(this);
            // The counter is one-based: startPos 2 with 5 images shows "3/5".
            countTextView.setText((startPos + 1) + "/" + photoList.size());
            initImmersionBar();
        }

    }

    ImmersionBar mImmersionBar;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int position) {
        if (mPreviousPos != -1 && mPreviousPos != position) {
            // The fragment for the old position is taken from the adapter through instantiateItem
            // and cast to ProductShowPicItemFragment, so that its view can be reset.
            ProductShowPicItemFragment lastFragment = (ProductShowPicItemFragment) mAdapter.instantiateItem(mPager, mPreviousPos);
            lastFragment.resetView();
        }
        mPreviousPos = position;
        countTextView.setText((position + 1) + "/" + photoList.size());

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_back) {
            // Forcing non-fullscreen brings the status bar back before the screen closes 200 ms
            // later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // The null check lets repeated taps schedule only one delayed finish.
            if (mHandler == null) {
                mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProductShowPicActivity.this.finish();
                    }
                }, 200);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops the delayed finish if the screen is destroyed before it runs.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        EventBus.getDefault().unregister(this);
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(EvaluatePhotoEntity mEntity) {
        ProductShowPicActivity.this.finish();
    }

    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        int statusBarheight = ImmersionBar.getStatusBarHeight(this);
        // On notch screens a spacer view is set to the status bar height, so the content starts
        // below it.
        if (ImmersionBar.hasNotchScreen(this)) {
            View notchScreenView = findViewById(R.id.notch_screen_view);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarheight);
            notchScreenView.setLayoutParams(mLayoutParams);
        }
        //大图模式 状态栏与导航栏均为透明
        mImmersionBar.navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.transparent)
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                .statusBarDarkFont(true)   //状态栏字体为深色
                .init();
    }

}
