/*
 * Shows the one-tap phone-number login screen and styles it from the static settings in
 * CustomUIConfig. onCreate first checks the shared init state and, depending on it, either builds
 * and shows the page at once or shows a loading dialog and waits on a pre-fetch, init or state
 * listener. In those waiting cases config() still builds the view tree right away but leaves it
 * hidden; showConfigUI() reveals it once the async step succeeds, and on failure the error goes to
 * AuthHelper's callback and the page finishes. config() picks the orientation and layout from the
 * landscape and popup flags, then configUI() binds the views and runs the per-widget setup methods
 * in a fixed order. Taps are routed through onClick, and finish() may play a popup exit animation
 * before really finishing.
 */
package com.ixrenix.jiyansdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixrenix.jiyansdk.AuthHelper;
import com.ixrenix.jiyansdk.GlobalAuthInfo;
import com.ixrenix.jiyansdk.InitState;
import com.ixrenix.jiyansdk.InitStateObserver;
import com.ixrenix.jiyansdk.utils.CompletionCallback;
import com.ixrenix.jiyansdk.utils.HttpRequestCallback;
import com.ixrenix.jiyansdk.utils.HttpResRequest;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.NetworkInfo;
import com.ixrenix.jiyansdk.utils.OperatorType;

import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 授权页面。
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
    
    /**
     * Set by configUI to the container that holds the inflated layout. It is hidden until
     * showConfigUI runs and is faded out by finish() for popup style 1.
     */
    private View rootView;
    /**
     * A fresh LinearLayout from configContentView that becomes the activity content and centres
     * the inflated layout inside it.
     */
    private ViewGroup contentView;

    /**
     * The box holding the login controls in popup layouts. It is sized, offset, animated in and
     * out, and passed to the widget-modify callback; it may be null when the layout has no such
     * view.
     */
    private ViewGroup ctrlContainer;
    /**
     * Translucent backdrop behind the popup. It is hidden when a custom dialog image is set, or
     * painted white when corner rounding is off.
     */
    private View dialogBackground;
    /**
     * Optional popup background image; it is hidden when no image resource is configured.
     */
    private ImageView dialogBackImage;

    //导航栏（也叫标题栏）.
    private View navBar;
    private TextView navBarTitle;

    /**
     * Holder that CustomUIConfig.backgroundViewCallback fills with its own views after it is
     * emptied.
     */
    private ViewGroup backgroundView;
    private ImageView backgroundImage;

    //logo
    private ImageView loginImage;

    /**
     * Its visibility, icon, margins and alignment come from the nav and popup settings; taps go
     * through onClick to the close callback and finish().
     */
    private ImageButton closeButton;
    private TextView sloganText;
    private TextView phoneNumberText;

    private Button oneClickButton;
    /**
     * Some layouts may lack this view, so every use is null-checked; when the hidden setting is
     * on, it is removed from its parent.
     */
    private Button switchAccountButton;

    //自定义控件
    private LinearLayout customView;

    //隐私协议
    private View privacyClauseView;
    /**
     * Its checked state decides whether the one-tap button starts a login. It is registered with
     * PrivacyCheck in configPrivacy and unregistered in onDestroy.
     */
    private CheckBox privacyCheckBox;
    private TextView privacyText;

    @Override
    protected void onStart() {
        // Registration happens on every start, so AuthHelper always points at the visible page;
        // onDestroy sets it back to null.
        super.onStart();
        AuthHelper.setLoginActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing loading dialogs before the activity is torn down means no dialog tied to this
        // window survives it.
        LoadingDialog.clear();
        super.onDestroy();
        // All static holders are cleared so none of them keeps a reference to the destroyed
        // activity, and so a late init-state change or callback cannot reach it.
        AuthHelper.setLoginActivity(null);
        AuthHelper.setLoginActivityCallback(null);
        InitStateObserver.setListener(null);
        PrivacyCheck.setCheckBox(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the three states tested below do anything; a page opened in another state builds no
        // UI.
        if (InitStateObserver.getState() == InitState.SUCCESSED) {
            // Expiry is in epoch milliseconds and a 10 s margin is required. For example, with 60
            // 000 ms left the UI is shown at once, but with 5 000 ms left the number is
            // pre-fetched again first.
            if (new Date().getTime() < GlobalAuthInfo.getExpiresTime() - 10000L) {
                config();
                showConfigUI();
            } else {
                // 预取号结果即将过期，重新预取号
                final LoadingDialog ld = LoadingDialog.show(LoginActivity.this);
                // The pre-fetch runs through a different AuthHelper, named here with its full path
                // because it shares its simple name with the imported one.
                com.ixrenix.jiyansdk.jiyan.AuthHelper.preLogin(new CompletionCallback() {
                    @Override
                    public <T> void handler(T obj, JiYanException exp) {
                        // The loading dialog is dismissed first, whatever the result.
                        ld.destory();
                        if (exp != null) {
                            if (AuthHelper.getLoginActivityCallback() != null) {
                                AuthHelper.getLoginActivityCallback().aExceptionOccurred(exp);
                            }
                            // The page cannot be used without a valid pre-fetched number, so it
                            // closes after reporting the error.
                            finish();
                        } else {
                            showConfigUI();
                        }
                    }
                });
                // The view tree is built right after the request starts. The callback's
                // showConfigUI reads phoneNumberText and rootView, which only config() sets.
                config();
            }
        } else if (InitStateObserver.getState() == InitState.FAILED) {
            final LoadingDialog ld = LoadingDialog.show(LoginActivity.this);
            // A failed earlier init is retried here before the page is shown; success or failure
            // is handled the same way as in the pre-fetch branch.
            AuthHelper.initJiYanSDK(new CompletionCallback() {
                @Override
                public <T> void handler(T obj, JiYanException exp) {
                    ld.destory();
                    if (exp != null) {
                        if (AuthHelper.getLoginActivityCallback() != null) {
                            AuthHelper.getLoginActivityCallback().aExceptionOccurred(exp);
                        }
                        finish();
                    } else {
                        showConfigUI();
                    }
                }
            });
            config();
        } else if (InitStateObserver.getState() == InitState.INITING) {
            final LoadingDialog ld = LoadingDialog.show(LoginActivity.this);
            // Waits for the init already in progress. The listener removes itself first, so it
            // acts on one state change only.
            InitStateObserver.setListener(new InitStateObserver.Listener() {
                @Override
                public void initStateChanged(InitState state) {
                    InitStateObserver.setListener(null);
                    ld.destory();
                    if (state == InitState.FAILED) {
                        if (AuthHelper.getLoginActivityCallback() != null) {
                            // The failure carries its exception on the state value itself
                            // (state.exp).
                            AuthHelper.getLoginActivityCallback().aExceptionOccurred(state.exp);
                        }
                        finish();
                    } else {
                        showConfigUI();
                    }
                }
            });
            config();
        }
    }

    private void showConfigUI(){
        // The masked number is read when the page is revealed, so a number that was just fetched
        // again is the one displayed.
        phoneNumberText.setText(GlobalAuthInfo.getSecurityPhone());
        rootView.setVisibility(View.VISIBLE);
        // 对话框样式弹出动画
        configPopupDialogEnterAnimate();
    }

    private void config(){
        // The four branches cover all four combinations of the landscape and popup flags. Each one
        // sets the orientation, creates the content container, inflates the matching layout into
        // it and binds it.
        if (CustomUIConfig.isLandspace && CustomUIConfig.isPopupStyle) { //横屏、对话框
            if(CustomUIConfig.supportSensorLandspace){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //默认正常横屏
            }

            configContentView();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Landscape layouts come in two variants. CENTER selects the centred one and any other
            // value selects the left-right one.
            View landspaceViewRL = layoutInflater.inflate(DefaultResID.getID((CustomUIConfig.landScapeLayoutType == CustomUIConfig.LandScapeLayoutType.CENTER)
                            ? DefaultResID.ResID.R_layout_logindialog_landscape : DefaultResID.ResID.R_layout_logindialog_landscape_lr),
                    contentView);

            configUI(landspaceViewRL);
        }
        else if (!CustomUIConfig.isLandspace && CustomUIConfig.isPopupStyle) { //竖屏、对话框
            // Only on API level 26 exactly is the orientation left unspecified; every other level
            // locks portrait.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //默认正常竖屏
            }

            configContentView();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View portraitView = layoutInflater.inflate(DefaultResID.getID(DefaultResID.ResID.R_layout_logindialog_portrait), contentView);

            configUI(portraitView);
        }

        else if (!CustomUIConfig.isLandspace && !CustomUIConfig.isPopupStyle) { //竖屏 全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            try {
                // requestWindowFeature must be called before setContentView, which happens in
                // configContentView just below. It throws if content is already set, so the
                // exception is caught and logged.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            configContentView();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View portraitViewRL = layoutInflater.inflate(DefaultResID.getID(DefaultResID.ResID.R_layout_loginfullscreen_portrait), contentView);

            configUI(portraitViewRL);
        }
        else if (CustomUIConfig.isLandspace && !CustomUIConfig.isPopupStyle) { //横屏 全屏
            if(CustomUIConfig.supportSensorLandspace){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //默认正常横屏
            }

            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            configContentView();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View landspaceViewRL = layoutInflater.inflate(DefaultResID.getID((CustomUIConfig.landScapeLayoutType == CustomUIConfig.LandScapeLayoutType.CENTER)
                            ? DefaultResID.ResID.R_layout_loginfullscreen_landscape : DefaultResID.ResID.R_layout_loginfullscreen_landscape_lr),
                    contentView);

            configUI(landspaceViewRL);
        }
    }

    private void configContentView(){
        contentView = new LinearLayout(this);
        // The layouts are inflated with this container as root. LayoutInflater then attaches them
        // and returns the container itself, so configUI receives contentView as its rootView.
        setContentView(contentView);
        ((LinearLayout) contentView).setGravity(Gravity.CENTER);
    }

    /**
     * Binds every view through DefaultResID IDs, wires taps, then applies the config steps. Later
     * steps override earlier ones, so changes made by the modify-widget callback to the logo,
     * number, buttons, slogan or privacy views can be overwritten by the settings that follow it.
     */
    private void configUI(View rootView){
        this.rootView = rootView;

        // Kept hidden until showConfigUI, so the half-configured page is not seen while a
        // pre-fetch or init is still pending.
        rootView.setVisibility(View.GONE);

        ctrlContainer = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_ctrl_container));
        dialogBackground = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_dialog_background));
        dialogBackImage = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_dialog_back_image));

        //导航栏（也叫标题栏）.
        navBar = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_nav_bar));
        navBarTitle = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_nav_bar_title));

        backgroundView = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_background_view));
        backgroundImage = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_background_image));
        loginImage = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_login_image));
        closeButton = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_close_button));
        sloganText = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_slogan_text));
        phoneNumberText = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_phone_number_text));

        oneClickButton = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_one_click_button));
        switchAccountButton = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_switch_account_button));
        customView = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_custom_view));

        privacyClauseView = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_privacy_clause));
        privacyCheckBox = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_privacy_check_button));
        privacyText = rootView.findViewById(DefaultResID.getID(DefaultResID.ResID.R_id_privacy_text));

        closeButton.setContentDescription("关闭按钮");
        // The spoken description is rebuilt from the current text on each accessibility event.
        // Digits become spoken numerals and asterisks become words; for example "12*4" is read as
        // 一二星号四.
        phoneNumberText.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
                host.setContentDescription(configAccessibilityPhoneText(((TextView)host).getText().toString()));
                super.onPopulateAccessibilityEvent(host, event);
            }
        });

        // The buttons pass themselves to onClick, so all button handling lives in one method that
        // dispatches on view ID.
        closeButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginActivity.this.onClick(closeButton);
            }
        });

        oneClickButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginActivity.this.onClick(oneClickButton);
            }
        });

        if (switchAccountButton != null) {
            switchAccountButton.setOnClickListener(new OnSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    LoginActivity.this.onClick(switchAccountButton);
                }
            });
        }

        // The checkbox uses this activity directly as its click listener and lands in the same
        // onClick.
        privacyCheckBox.setOnClickListener(this);
        configStatusBarAndSystemNavBar();
        // 对话框样式配置
        configPopupDialog();
        // 导航栏（也叫标题栏）配置
        configNav();
        // 背景配置
        configBackgroundImage();
        //修改控件配置
        configModifyWidget();
        // Logo配置
        configLogoImage();
        // 认证号码配置
        configPhoneNumberText();
        // 一键登录按钮配置
        configOneClickButton();
        // 切换其他登录方式按钮配置
        configSwitchAccountButton();
        // slogan配置
        configSloganText();
        // 控件配置
        configCustomView();
        // 隐私协议配置
        configPrivacy();
    }

    /**
     * Popup style 1 fades the container in over 400 ms. Style 2 slides it up from below the
     * screen. Example: with a 2000 px screen, 80 px status bar and 800 px container, yHeight is
     * (2000-80-800)/2 = 560, plus 800 gives a start offset of 1360 px.
     */
    private void configPopupDialogEnterAnimate() {

        if (CustomUIConfig.isPopupStyle) {
            if (CustomUIConfig.popupStyle == 1 && ctrlContainer != null) {
                AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
                alphaAnim.setDuration(400);
                ctrlContainer.startAnimation(alphaAnim);
            }else if (CustomUIConfig.popupStyle == 2 && ctrlContainer != null) {
                int screenHeight = DisplayUtil.getScreenHeight(this);
                // The layout-param height is used, not the measured height, because the view has
                // not yet been laid out when this runs.
                int contentHeight = ctrlContainer.getLayoutParams().height;
                //状态栏高度
                int identifier = this.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                // getIdentifier returns 0 when the resource is missing, and the status bar height
                // then counts as 0.
                if (identifier > 0) {
                    statusBarHeight = this.getResources().getDimensionPixelSize(identifier);
                }
                int yHeight = (screenHeight - statusBarHeight - contentHeight) / 2;

                yHeight = yHeight + contentHeight;

                TranslateAnimation translateAnimation = new TranslateAnimation( 0, 0,
                        yHeight, 0);
                translateAnimation.setDuration(400);
                ctrlContainer.startAnimation(translateAnimation);

            }
        }
    }
    private void configStatusBarAndSystemNavBar(){
        // Popup pages leave the system bars alone. Only full-screen styles change them.
        if (!CustomUIConfig.isPopupStyle) {
            final View decorView=getWindow().getDecorView();

            //状态栏 SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //系统导航 SYSTEM_UI_FLAG_HIDE_NAVIGATION

            if (CustomUIConfig.statusBarHidden && CustomUIConfig.systemNavBarHidden) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(flag);
                // The listener reapplies the flags whenever the system changes bar visibility, so
                // bars the user swipes in get hidden again.
                getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        decorView.setSystemUiVisibility(flag);
                    }
                });
            } else {
                if (!CustomUIConfig.statusBarHidden) {
                    // 状态栏显示
                    if (CustomUIConfig.statusBarStyle != null && CustomUIConfig.statusBarStyle == 1) {
                        // Style 1 asks for dark status-bar icons, meant for a light status bar
                        // colour.
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    // The colour is applied whenever the status bar is shown, even when no colour
                    // was configured.
                    getWindow().setStatusBarColor(CustomUIConfig.statusBarColor);
                    if (CustomUIConfig.statusBarTranslucent) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                } else {
                    int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_FULLSCREEN
                            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(flag);
                    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            decorView.setSystemUiVisibility(flag);
                        }
                    });
                }
                // setSystemUiVisibility replaces the whole flag set, and a view keeps only one
                // visibility listener. The flags and listener set here therefore take the place of
                // any set just above.
                if (CustomUIConfig.systemNavBarHidden) {
                    int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            |View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                    decorView.setSystemUiVisibility(flag);
                    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            decorView.setSystemUiVisibility(flag);
                        }
                    });
                } else {
                    if (CustomUIConfig.systemNavBarTranslucent) {
                        //设置显示系统导航透明.
                        getWindow().addFlags(
                                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    }
                }
            }

        }
    }

    /**
     * Applies popup size, background, position and close-button settings; it does nothing for
     * full-screen styles. A width or height of zero or less keeps the layout's own size.
     */
    private void configPopupDialog(){
        if (CustomUIConfig.isPopupStyle) {

            if(CustomUIConfig.popupViewWidth > 0) {
                //noinspection SuspiciousNameCombination
                DisplayUtil.setViewWidth(this, ctrlContainer, CustomUIConfig.popupViewWidth);
            }
            if(CustomUIConfig.popupViewHeight > 0) {
                DisplayUtil.setViewHeight(this, ctrlContainer, CustomUIConfig.popupViewHeight);
            }

            //自定义底部View
            if (CustomUIConfig.backgroundViewCallback != null && backgroundView != null) {
                // Emptied before the callback fills it. configBackgroundImage calls the same
                // callback again later, and this keeps the views from being added twice.
                backgroundView.removeAllViews();
                CustomUIConfig.backgroundViewCallback.handler(backgroundView);
            }

            //弹出框背景图
            if(dialogBackImage != null && CustomUIConfig.dialogBackImageID != 0){
                // A custom image takes the place of the translucent backdrop, which is hidden.
                dialogBackImage.setImageResource(CustomUIConfig.dialogBackImageID);
                //取消半透明背景
                if(dialogBackground != null)
                    dialogBackground.setVisibility(View.GONE);
            }
            else {
                // Without a custom image, the backdrop is painted white unless corner rounding is
                // on; the unused image view is hidden.
                if(!CustomUIConfig.popupViewCornerRadius) {
                    //设置一个白色背景
                    dialogBackground.setBackground(new ColorDrawable(Color.WHITE));
                }
                //取消背景
                if(dialogBackImage != null)
                    dialogBackImage.setVisibility(View.GONE);
            }

            //弹出框位于屏幕底部
            if(CustomUIConfig.popupViewBottomInScreen){
                ((LinearLayout.LayoutParams)ctrlContainer.getLayoutParams()).gravity= Gravity.BOTTOM;
            }
            // A null offset means unset, so zero is still a valid offset.
            if(CustomUIConfig.popupViewOffsetX != null){
                DisplayUtil.setMarginLeft(this, ctrlContainer, CustomUIConfig.popupViewOffsetX);
            }
            if(CustomUIConfig.popupViewOffsetY != null){
                DisplayUtil.setMarginTop(this, ctrlContainer, CustomUIConfig.popupViewOffsetY);
            }
            // 关闭按钮靠左
            if(CustomUIConfig.navReturnImgAlignParentLeft){
                DisplayUtil.setAlignParentLeft(closeButton);
            }
            // 隐藏关闭按钮
            if (CustomUIConfig.navReturnImgHidden) {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only when the layout has a nav bar. Zero colours, sizes and IDs mean unset, and a null
     * title text leaves the layout text in place.
     */
    private void configNav(){
        if(navBar != null){
            //靠左
            if(CustomUIConfig.navReturnImgAlignParentLeft){
                DisplayUtil.setAlignParentLeft(closeButton);
            }

            //标题栏文字
            if(navBarTitle != null){
                if(CustomUIConfig.navText != null) {
                    navBarTitle.setText(CustomUIConfig.navText);
                }
                if(CustomUIConfig.navTextColor != 0){
                    navBarTitle.setTextColor(CustomUIConfig.navTextColor);
                }
                if(CustomUIConfig.navTextSize != 0){
                    navBarTitle.setTextSize(CustomUIConfig.navTextSize);
                }
                // Bold is always applied from the flag, so false clears any fake-bold state.
                navBarTitle.getPaint().setFakeBoldText(CustomUIConfig.navTextBold);
            }

            //标题栏背景色
            if(CustomUIConfig.navColor != 0){
                navBar.setBackgroundColor(CustomUIConfig.navColor);

                // The status bar is given the nav colour so the two bars look like one strip.
                getWindow().setStatusBarColor(CustomUIConfig.navColor);
            }

            //关闭图标
            if(CustomUIConfig.navReturnImgID != 0){
                closeButton.setImageResource(CustomUIConfig.navReturnImgID);
            }

            // 隐藏关闭按钮
            if (CustomUIConfig.navReturnImgHidden) {
                closeButton.setVisibility(View.GONE);
            }
            else {
                //靠顶部
                if(CustomUIConfig.statusBarTranslucent){
                    // Landscape and popup pages get no status-bar offset. Only a portrait
                    // full-screen page with a translucent status bar moves the close button down.
                    if(CustomUIConfig.isLandspace || CustomUIConfig.isPopupStyle){
                    }else {
                        try{
                            int statusBarHeightResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                            // The status-bar height in pixels is turned into dip for setMarginTop.
                            // A missing resource ID makes the lookup throw, and that exception is
                            // caught here.
                            int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightResourceId);
                            //noinspection SuspiciousNameCombination,ResultOfMethodCallIgnored
                            DisplayUtil.setMarginTop(this, closeButton, DisplayUtil.px2dip(this, statusBarHeight));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            if(CustomUIConfig.navHidden){
                // Setting the height to 0 hides the bar but keeps the view in the hierarchy.
                DisplayUtil.setViewHeight(this, navBar, 0);
            }
        }
    }

    /**
     * A background callback takes priority; the image resource is used only when there is no
     * callback or no holder view.
     */
    private void configBackgroundImage(){
        if(CustomUIConfig.backgroundViewCallback != null && backgroundView != null){
            backgroundView.removeAllViews();
            CustomUIConfig.backgroundViewCallback.handler(backgroundView);
        }
        else{
            //背景图
            if(backgroundImage != null) {
                if (CustomUIConfig.backgroundImgID != 0) {
                    backgroundImage.setImageResource(CustomUIConfig.backgroundImgID);
                }
            }
        }
    }

    private void configLogoImage(){
        //偏移量（左右）
        if(CustomUIConfig.logoOffsetX != null){
            DisplayUtil.setMarginLeft(this, loginImage, CustomUIConfig.logoOffsetX);
        }
        //偏移量（上下）
        if(CustomUIConfig.logoOffsetY != null){
            DisplayUtil.setMarginTop(this, loginImage, CustomUIConfig.logoOffsetY);
        }
        //logo宽高
        if(CustomUIConfig.logoHeight >= 0 && CustomUIConfig.logoWidth >= 0){
            DisplayUtil.setViewWidthHeight(this, loginImage, CustomUIConfig.logoWidth, CustomUIConfig.logoHeight);
        }

        // Up to three image sources run in order: the resource, the URL download and the custom
        // downloader. Whichever result arrives last is the one shown.
        if (CustomUIConfig.logoImgID != 0) {
            loginImage.setImageResource(CustomUIConfig.logoImgID);
        }
        if (!TextUtils.isEmpty(CustomUIConfig.logoImgUrl)) {
            HttpResRequest.request(CustomUIConfig.logoImgUrl, new HttpRequestCallback() {
                @Override
                public void onResponse(String filePath) {
                    // The download finishes asynchronously, so a page that is already finishing
                    // ignores the result.
                    if (isFinishing()) {
                        return;
                    }
                    // try-with-resources closes the file stream even when decoding fails.
                    try (FileInputStream in = new FileInputStream(filePath)) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        loginImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        if(CustomUIConfig.logoDownloadInterface != null){
            // Only a weak reference to the activity is kept, and it is checked for destroyed or
            // finishing before the bitmap is set.
            final WeakReference<Activity> weakReference = new WeakReference<Activity>(this);
            CustomUIConfig.logoDownloadInterface.run(new LogoDownloadCallback() {
                @Override
                public void result(Bitmap bitmap) {
                    if(bitmap != null) {
                        Activity activity = weakReference.get();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            loginImage.setImageBitmap(bitmap);
                        }
                    }
                }
            });
        }

        // 隐藏logo
        if (CustomUIConfig.logoHidden) {
            // The logo is removed from its parent instead of being hidden, so sibling layout no
            // longer reserves space for it.
            ViewParent loginImageParent = loginImage.getParent();
            if (loginImageParent instanceof ViewGroup) {
                ((ViewGroup)loginImageParent).removeView(loginImage);
            }
        }
    }

    /**
     * Zero colour or size and null offsets mean unset; bold is only turned on here, never off.
     */
    private void configPhoneNumberText(){
        //手机号码字体颜色
        if(CustomUIConfig.numberColor != 0){
            phoneNumberText.setTextColor(CustomUIConfig.numberColor);
        }
        //手机号码字体大小
        if(CustomUIConfig.numberSize != 0){
            phoneNumberText.setTextSize(CustomUIConfig.numberSize);
        }
        //手机号码文字加粗
        if(CustomUIConfig.numberBold){
            phoneNumberText.getPaint().setFakeBoldText(true);
        }
        //偏移量（左右）
        if(CustomUIConfig.numberOffsetX != null){
            DisplayUtil.setMarginLeft(this, phoneNumberText, CustomUIConfig.numberOffsetX);
        }
        //偏移量（上下）
        if(CustomUIConfig.numberOffsetY != null){
            DisplayUtil.setMarginTop(this, phoneNumberText, CustomUIConfig.numberOffsetY);
        }
    }

    private void configSloganText(){
        // With no custom slogan, the default text names the carrier reported by NetworkInfo.
        // Operators that are not recognised get an empty slogan.
        if(TextUtils.isEmpty(CustomUIConfig.sloganText)){
            OperatorType operatorType = OperatorType.getOperatorType(OperatorType.getString(NetworkInfo.getOperatorType()));

            switch (operatorType) {
                case CMCC:
                    sloganText.setText(String.format("%s提供认证服务", "中国移动"));
                    break;
                case CUCC:
                    sloganText.setText(String.format("%s提供认证服务", "中国联通"));
                    break;
                case CTCC:
                    sloganText.setText(String.format("%s提供认证服务", "中国电信"));
                    break;
                default:
                    sloganText.setText("");
                    break;
            }
        } else {
            sloganText.setText(CustomUIConfig.sloganText);
        }

        //偏移量（左右）
        if(CustomUIConfig.sloganOffsetX != null){
            DisplayUtil.setMarginLeft(this, sloganText, CustomUIConfig.sloganOffsetX);
        }
        //偏移量（上下）
        if(CustomUIConfig.sloganOffsetY != null){
            DisplayUtil.setMarginTop(this, sloganText, CustomUIConfig.sloganOffsetY);
        }
        if(CustomUIConfig.sloganTextColor != 0){
            sloganText.setTextColor(CustomUIConfig.sloganTextColor);
        }
        if (CustomUIConfig.sloganFontBold) {
            sloganText.getPaint().setFakeBoldText(true);
        }
        // The size is set in setTextSize's default unit, which is SP.
        if (CustomUIConfig.sloganTextSize > 0) {
            sloganText.setTextSize(CustomUIConfig.sloganTextSize);
        }

        // 隐藏slogan
        if (CustomUIConfig.sloganHidden) {
            ViewParent sloganTextParent = sloganText.getParent();
            if (sloganTextParent instanceof ViewGroup) {
                ((ViewGroup)sloganTextParent).removeView(sloganText);
            }
        }
    }

    /**
     * Empty text, sizes of zero or less, zero colours and image IDs, and null offsets all leave
     * the layout's values. Text size here is set explicitly in SP.
     */
    private void configOneClickButton(){
        if(!TextUtils.isEmpty(CustomUIConfig.loginBtnText)){
            oneClickButton.setText(CustomUIConfig.loginBtnText);
        }
        if(CustomUIConfig.loginBtnTextSize > 0){
            oneClickButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, CustomUIConfig.loginBtnTextSize);
        }
        if(CustomUIConfig.loginBtnTextColor != 0){
            oneClickButton.setTextColor(CustomUIConfig.loginBtnTextColor);
        }
        //登录按钮文字加粗
        if(CustomUIConfig.loginBtnTextBold){
            oneClickButton.getPaint().setFakeBoldText(true);
        }
        if(CustomUIConfig.loginBtnOffsetX != null){
            DisplayUtil.setMarginLeft(this, oneClickButton, CustomUIConfig.loginBtnOffsetX);
        }
        if(CustomUIConfig.loginBtnOffsetY != null){
            DisplayUtil.setMarginTop(this, oneClickButton, CustomUIConfig.loginBtnOffsetY);
        }
        // 登录按钮宽
        if (CustomUIConfig.loginBtnWidth > 0) {
            DisplayUtil.setViewWidth(this, oneClickButton, CustomUIConfig.loginBtnWidth);
        }
        // 登录按钮高
        if (CustomUIConfig.loginBtnHeight > 0) {
            DisplayUtil.setViewHeight(this, oneClickButton, CustomUIConfig.loginBtnHeight);
        }
        // 登录按钮图片
        if (CustomUIConfig.loginBtnImgID != 0) {
            oneClickButton.setBackgroundResource(CustomUIConfig.loginBtnImgID);
        }
    }

    /**
     * Applies text, style and position to the switch-account button when the layout has one, then
     * shows it or removes it from its parent.
     */
    private void configSwitchAccountButton(){
        if (switchAccountButton != null) {
            if(CustomUIConfig.switchAccTextColor != 0){
                switchAccountButton.setTextColor(CustomUIConfig.switchAccTextColor);
            }
            if(CustomUIConfig.switchAccText != null){
                switchAccountButton.setText(CustomUIConfig.switchAccText);
            }
            if (CustomUIConfig.switchAccTextSize > 0) {
                switchAccountButton.setTextSize(CustomUIConfig.switchAccTextSize);
            }
            if (CustomUIConfig.switchAccTextBold) {
                switchAccountButton.getPaint().setFakeBoldText(true);
            }
            // 偏移量(左右)
            if (CustomUIConfig.switchAccOffsetX != null) {
                DisplayUtil.setMarginLeft(this, switchAccountButton, CustomUIConfig.switchAccOffsetX);
            }
            // 偏移量(上下)Y轴
            if (CustomUIConfig.switchAccOffsetY != null) {
                DisplayUtil.setMarginTop(this, switchAccountButton, CustomUIConfig.switchAccOffsetY);
            }
            // 偏移量(底部)
            if (CustomUIConfig.switchAccOffsetBY != null
                    && switchAccountButton.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams)switchAccountButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                DisplayUtil.setMarginTop(this, switchAccountButton, 0);
                DisplayUtil.setMarginBottom(this, switchAccountButton, CustomUIConfig.switchAccOffsetBY);
            }

            // 显示切换账号按钮
            if (!CustomUIConfig.switchAccHidden) {
                switchAccountButton.setVisibility(View.VISIBLE);
            } else {
                ViewParent switchAccountButtonParent = switchAccountButton.getParent();
                if (switchAccountButtonParent instanceof ViewGroup) {
                    ((ViewGroup)switchAccountButtonParent).removeView(switchAccountButton);
                }
            }
        }
    }

    /**
     * Adds the view returned by the custom-widget callback into customView, and shifts the holder
     * by the configured offsets. Landscape uses a right margin for the X offset, portrait a left
     * one.
     */
    private void configCustomView(){
        View customeWidget = null;
        if (CustomUIConfig.customeWidgetCallback != null) {
            customeWidget = CustomUIConfig.customeWidgetCallback.handler(this);
        }
        if (customeWidget != null) {
            // A view can have only one parent, and addView throws if it already has one, so the
            // widget is detached from any previous parent first.
            if (customeWidget.getParent() instanceof ViewGroup) {
                ((ViewGroup)customeWidget.getParent()).removeView(customeWidget);
            }
            customView.addView(customeWidget);
            if (CustomUIConfig.customeWidgetOffsetX != null) {
                if(CustomUIConfig.isLandspace) {
                    DisplayUtil.setMarginRight(this, customView, CustomUIConfig.customeWidgetOffsetX);
                }else {
                    DisplayUtil.setMarginLeft(this, customView, CustomUIConfig.customeWidgetOffsetX);
                }
            }
            if (CustomUIConfig.customeWidgetOffsetY != null) {
                DisplayUtil.setMarginTop(this, customView, CustomUIConfig.customeWidgetOffsetY);
            }
        }
    }

    /**
     * A null view is ignored. Any view that is not a ViewGroup makes the cast throw
     * ClassCastException.
     */
    public void removeAllChildren(View view) {
        if (view == null) {
            return;
        }

        ((ViewGroup) view).removeAllViews();
    }

    private void configModifyWidget(){
        if (CustomUIConfig.modifyWidgetCallback != null) {
            // The callback gets the activity and the popup container. It runs before most widget
            // settings are applied, so those settings win where both touch the same view.
            CustomUIConfig.modifyWidgetCallback.modifyWidget(this, ctrlContainer);
        }
    }

    /**
     * Builds the agreement line and the checkbox. The checkbox starts unchecked only when the
     * checked-state flag is off and the box is visible. Link colour defaults to an opaque built-in
     * value, and the clause text is either a default per-operator clause or custom text with
     * links.
     */
    private void configPrivacy(){
        //基础文字颜色
        if (CustomUIConfig.clauseBaseColor != 0) {
            privacyText.setTextColor(CustomUIConfig.clauseBaseColor);
        }
        if (!CustomUIConfig.clauseCheckState && !CustomUIConfig.clauseCheckHidden) {
            privacyCheckBox.setChecked(false);
        }

        if(CustomUIConfig.clauseTextBold){
            privacyText.getPaint().setFakeBoldText(CustomUIConfig.clauseTextBold);
        }

        //左对齐
        if(CustomUIConfig.clauseLeftAlign){
            privacyText.setGravity(CustomUIConfig.GravityType.LEFT.rawvalue);
        }

        // 复选框位置
        if (CustomUIConfig.clauseCheckBoxGravity != CustomUIConfig.GravityType.DEFAULT) {
            DisplayUtil.setViewGravity(privacyCheckBox, CustomUIConfig.clauseCheckBoxGravity.rawvalue);
        }

        // 隐藏协议复选框
        if (CustomUIConfig.clauseCheckHidden) {
            ViewParent privacyCheckBoxParent = privacyCheckBox.getParent();
            if (privacyCheckBoxParent instanceof ViewGroup) {
                ((ViewGroup)privacyCheckBoxParent).removeView(privacyCheckBox);
            }
        }
        // 协议勾选
        PrivacyCheck.setCheckBox(privacyCheckBox);

        // 隐私条款未选中按钮图片
        // 隐私条款选中按钮图片
        if (CustomUIConfig.clauseUncheckedImgID != 0 && CustomUIConfig.clauseCheckedImgID != 0) {
            // The drawables are used only when both IDs are set; the first one shown matches the
            // starting state.
            if (privacyCheckBox.isChecked()) {
                privacyCheckBox.setButtonDrawable(CustomUIConfig.clauseCheckedImgID);
            } else {
                privacyCheckBox.setButtonDrawable(CustomUIConfig.clauseUncheckedImgID);
            }
        }

        if (CustomUIConfig.clauseCheckRSpace != 0) {
            DisplayUtil.setMarginRight(this, privacyCheckBox, CustomUIConfig.clauseCheckRSpace);
        }

        if(CustomUIConfig.clauseOffsetBY != null){
            //noinspection SuspiciousNameCombination
            DisplayUtil.setMarginBottom(this, privacyClauseView, CustomUIConfig.clauseOffsetBY);
        }
        if(CustomUIConfig.clauseOffsetY != null){
            // A top offset replaces bottom alignment, so the block is placed from the top; when
            // both are set, the bottom margin is still applied.
            DisplayUtil.removeLayoutRule(privacyClauseView, RelativeLayout.ALIGN_PARENT_BOTTOM);
            DisplayUtil.setMarginTop(this, privacyClauseView, CustomUIConfig.clauseOffsetY);
        }
        if(CustomUIConfig.clauseOffsetLX != null){
            DisplayUtil.setViewOffset(this, privacyClauseView, CustomUIConfig.clauseOffsetLX, 1);
        }

        //在线协议的颜色以及隐私的下划线
        int clauseColor = 0xff0bbe06;
        if (CustomUIConfig.clauseColor != 0) {
            Log.e("LoginActivity", "the color of clauseColor is:"+ CustomUIConfig.clauseColor);
            clauseColor = CustomUIConfig.clauseColor;
        }
        boolean clauseUnderLine = CustomUIConfig.clauseUnderLine;

        //允许超链接点击
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setLongClickable(false);

        //点击事件
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text flips the box and then runs the same onClick path as a direct
                // tap, which updates images and the check callback.
                privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
                LoginActivity.this.onClick(privacyCheckBox);
            }
        });

        // Cleared because the text is built up only through append calls below.
        privacyText.setText("");

        final SpannableString privacySpanContent;
        if(CustomUIConfig.clauseTextSize > 0) {
            privacyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, CustomUIConfig.clauseTextSize);
        }
        // A null or empty clause map selects the default text. The operator comes from the init
        // result, and an unrecognised operator appends no linked title.
        if (CustomUIConfig.clauseArray == null || (CustomUIConfig.clauseArray != null && CustomUIConfig.clauseArray.size() <= 0)) {
            privacyText.append("登录即同意");
            String clauseTitle;
            OperatorType operatorType = OperatorType.getOperatorType(GlobalAuthInfo.getInitOpType());

            switch (operatorType) {
                case CMCC:
                    clauseTitle = "《中国移动认证服务条款》";
                    privacySpanContent = new SpannableString(clauseTitle);
                    privacySpanContent.setSpan(
                            new PrivacySpan("https://wap.cmpassport.com/resources/html/contract.html", clauseColor, clauseUnderLine,
                                    configPrivacyClickedEvent(clauseTitle)), 0, privacySpanContent.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    privacyText.append(privacySpanContent);
                    break;
                case CUCC:
                    clauseTitle = "《联通统一认证服务条款》";
                    privacySpanContent = new SpannableString(clauseTitle);
                    privacySpanContent.setSpan(
                            new PrivacySpan("https://msv6.wosms.cn/html/oauth/protocol2.html", clauseColor, clauseUnderLine,
                                    configPrivacyClickedEvent(clauseTitle)), 0, privacySpanContent.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    privacyText.append(privacySpanContent);
                    break;
                case CTCC:
                    clauseTitle = "《中国电信认证服务条款》";
                    privacySpanContent = new SpannableString(clauseTitle);

                    privacySpanContent.setSpan(
                            new PrivacySpan("https://e.189.cn/sdk/agreement/detail.do?hidetop=true", clauseColor, clauseUnderLine,
                                    configPrivacyClickedEvent(clauseTitle)), 0, privacySpanContent.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    privacyText.append(privacySpanContent);
                    break;
            }
            privacyText.append("\n");
            // A null branchName would show as the word "null".
            privacyText.append("并授权"+CustomUIConfig.branchName+"获取本机号码");
        } else {
            // Custom links fill the "{*}" placeholders in map iteration order. Example:
            // "A{*}B{*}C" with links X and Y gives AXBYC; "A{*}B" with X and Y gives AXBY, because
            // delete clamps its end to the length. Non-empty text without a placeholder is shown
            // as plain text with no links.
            if (TextUtils.isEmpty(CustomUIConfig.clauseString) || CustomUIConfig.clauseString.contains("{*}")) {
                StringBuilder clauseBuilder = new StringBuilder(CustomUIConfig.clauseString == null ? "" : CustomUIConfig.clauseString);
                List<SpannableString> spannableStringList = new ArrayList<>();

                for (Map.Entry<String, String> entry : CustomUIConfig.clauseArray.entrySet()) {
                    SpannableString spannableString = new SpannableString(entry.getKey());
                    spannableString.setSpan(new PrivacySpan(entry.getValue(), clauseColor, clauseUnderLine,
                                    configPrivacyClickedEvent("")), 0, spannableString.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableStringList.add(spannableString);
                }

                // 依次用协议链接替换占位符"{*}"; a link left without one follows the remaining text.
                int index = 0;
                do {
                    int placeholderIndex = clauseBuilder.indexOf("{*}");
                    if (placeholderIndex <= -1) {
                        placeholderIndex = clauseBuilder.length();
                    }
                    privacyText.append(clauseBuilder.subSequence(0, placeholderIndex));
                    // This loop is a do-while, so it runs at least once and reads index 0 even
                    // when the list is empty.
                    privacyText.append(spannableStringList.get(index));
                    clauseBuilder.delete(0, placeholderIndex + "{*}".length());
                    index++;
                } while (index < spannableStringList.size());
                privacyText.append(clauseBuilder);
            } else {
                privacyText.append(CustomUIConfig.clauseString);
            }
        }
    }

    /**
     * Used only for the accessibility description. The digit 0 and all other characters are left
     * unchanged.
     */
    private String configAccessibilityPhoneText(String text) {
        text = text.replace("1", "一");
        text = text.replace("2", "二");
        text = text.replace("3", "三");
        text = text.replace("4", "四");
        text = text.replace("5", "五");
        text = text.replace("6", "六");
        text = text.replace("7", "七");
        text = text.replace("8", "八");
        text = text.replace("9", "九");
        text = text.replace("*", "星号");
        return text;
    }

    /**
     * Returns null when no clause callback is configured, so the span gets no click handler.
     * Otherwise the callback receives the clause title found by matching the link URL in
     * clauseArray, falling back to defaultClause: the built-in title for default clauses, and an
     * empty string for custom ones.
     */
    private PrivacySpan.ClickedCallback configPrivacyClickedEvent(final String defaultClause) {
        if (CustomUIConfig.clauseClickedCallback != null) {
            return new PrivacySpan.ClickedCallback() {
                @Override
                public void handler(String url) {
                    String clause = "";
                    if (CustomUIConfig.clauseArray != null) {
                        for (Map.Entry<String, String> entry : CustomUIConfig.clauseArray.entrySet()) {
                            // The first entry whose URL matches wins, so duplicate URLs all report
                            // the first title found.
                            if (entry.getValue().equals(url)) {
                                clause = entry.getKey();
                                break;
                            }
                        }
                    }

                    //延时一定时间刷新一次TextView
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The text is redrawn 200 ms after the tap so the link's appearance
                            // refreshes after the click.
                            privacyText.invalidate();
                        }
                    }, 200);

                    if ("".equals(clause)) {
                        clause = defaultClause;
                    }
                    // 隐私条款点击回调
                    CustomUIConfig.clauseClickedCallback.handler(clause, url);
                }
            };
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by their DefaultResID IDs. Both the checkbox and the privacy text
        // route here with the checkbox.
        if(v.getId() == DefaultResID.getID(DefaultResID.ResID.R_id_privacy_check_button)){

            // CheckBox flips its own state before calling its click listener, so this reads the
            // state after the tap.
            final boolean checked = privacyCheckBox.isChecked();

            if (CustomUIConfig.clauseUncheckedImgID != 0 && CustomUIConfig.clauseCheckedImgID != 0) {
                if (checked) {
                    privacyCheckBox.setButtonDrawable(CustomUIConfig.clauseCheckedImgID);
                } else {
                    privacyCheckBox.setButtonDrawable(CustomUIConfig.clauseUncheckedImgID);
                }
            }
            if(CustomUIConfig.clauseCheckCallback != null) {
                CustomUIConfig.clauseCheckCallback.handler(checked);
            }
        }
        else if(v.getId() == DefaultResID.getID(DefaultResID.ResID.R_id_switch_account_button)){
            if(AuthHelper.getLoginActivityCallback() != null){
                AuthHelper.getLoginActivityCallback().clickedSwitchAccountButton();
            }
            finish();
        }
        else if(v.getId() == DefaultResID.getID(DefaultResID.ResID.R_id_close_button)){
            if(AuthHelper.getLoginActivityCallback() != null) {
                AuthHelper.getLoginActivityCallback().clickedCloseButton();
            }
            finish();
        }
        else if(v.getId() == DefaultResID.getID(DefaultResID.ResID.R_id_one_click_button)){
            // The login starts only when the agreement is checked. The button stays disabled until
            // the result arrives, which blocks repeated requests.
            if(privacyCheckBox.isChecked()){

                if(oneClickButton.isEnabled()){
                    oneClickButton.setEnabled(false);
                }
                final LoadingDialog loginDialog = LoadingDialog.show(LoginActivity.this);
                com.ixrenix.jiyansdk.jiyan.AuthHelper.oneClickLogin(new CompletionCallback() {
                    @Override
                    public <T> void handler(T obj, JiYanException exp) {
                        loginDialog.destory();
                        if (exp != null) {
                            if(AuthHelper.getLoginActivityCallback() != null){
                                AuthHelper.getLoginActivityCallback().aExceptionOccurred(exp);
                            }

                            if(!oneClickButton.isEnabled()){
                                oneClickButton.setEnabled(true);
                            }

                            if(CustomUIConfig.showTipInfo) {
                                // An empty tipInfo shows the SDK's error message; any other value
                                // is shown instead of it.
                                Toast.makeText(LoginActivity.this, "".equals(CustomUIConfig.tipInfo) ? exp.getMsg() : CustomUIConfig.tipInfo, Toast.LENGTH_SHORT).show();
                            }

                            // The page closes after the result only when manualCloseVC is true;
                            // otherwise it stays open and the callback decides what happens.
                            if(CustomUIConfig.manualCloseVC){
                                finish();
                            }
                        } else {
                            if(AuthHelper.getLoginActivityCallback() != null){
                                // The result object is cast to String for the completion callback.
                                AuthHelper.getLoginActivityCallback().oneClickLoginCompletion( (String) obj);
                            }

                            if(!oneClickButton.isEnabled()){
                                oneClickButton.setEnabled(true);
                            }

                            if(CustomUIConfig.manualCloseVC){
                                finish();
                            }
                        }
                    }
                });
            } else {
                // When the agreement is unchecked, a custom tip callback receives the checkbox;
                // without one, a toast shows agreeServiceItems.
                if (CustomUIConfig.clauseCheckTipCallback != null) {
                    CustomUIConfig.clauseCheckTipCallback.handler(privacyCheckBox);
                } else {
                    Toast.makeText(LoginActivity.this, CustomUIConfig.agreeServiceItems, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    public void finish() {
        // Full-screen pages and popup style 0 finish at once, using closeAnim or the default
        // fade-out when closeAnim is -1.
        if( !CustomUIConfig.isPopupStyle || CustomUIConfig.popupStyle == 0) {
            super.finish();
            overridePendingTransition(0, CustomUIConfig.closeAnim == -1 ? DefaultResID.getID(DefaultResID.ResID.R_anim_alpha_out) : CustomUIConfig.closeAnim);
            return;
        }

        // Popup style 1 fades out the whole root over 400 ms and finishes only when the fade ends;
        // with no root, it falls through to an immediate finish.
        if(CustomUIConfig.popupStyle == 1 ){
            if(rootView != null){
                AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
                alphaAnim.setDuration(400);
                rootView.startAnimation(alphaAnim);
                alphaAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // super.finish is called directly so this override does not start the
                        // animation again.
                        LoginActivity.super.finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                overridePendingTransition(0, DefaultResID.getID(DefaultResID.ResID.R_anim_alpha_out));
                return;
            }
        } else if (CustomUIConfig.popupStyle == 2){
            if(ctrlContainer != null){
                // Reverses the style 2 entry slide. With the same 2000/80/800 px numbers, the
                // container moves down by 800+560 = 1360 px, then is hidden and the page finishes.
                int screenHeight = DisplayUtil.getScreenHeight(this);
                int contentHeight = ctrlContainer.getLayoutParams().height;
                //状态栏高度
                int identifier = this.getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (identifier > 0) {
                    statusBarHeight = this.getResources().getDimensionPixelSize(identifier);
                }
                int yHeight = (screenHeight - statusBarHeight - contentHeight) / 2;


                TranslateAnimation translateAnimation = new TranslateAnimation( 0, 0,
                        0, contentHeight + yHeight);
                translateAnimation.setDuration(400);
                ctrlContainer.startAnimation(translateAnimation);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ctrlContainer.setVisibility(View.GONE);
                        LoginActivity.super.finish();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            overridePendingTransition(0, DefaultResID.getID(DefaultResID.ResID.R_anim_alpha_out));
            if (ctrlContainer != null) {
                return;
            }
        }
        // Reached when no exit animation was started; an animation's listener finishes the page
        // when it ends.
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The close callback fires even when the system back key is disabled.
        if(AuthHelper.getLoginActivityCallback() != null){
            AuthHelper.getLoginActivityCallback().clickedCloseButton();
        }
        if (!CustomUIConfig.disableSystemBackKey) {
            // Default back handling ends in this class's finish(), so popup exit animations also
            // play on back.
            super.onBackPressed();
        }
    }
}
