/*
 * Holds the look and behaviour settings of the login authorization page as mutable static fields
 * that all code in the process shares. Callers write the fields directly. setDefaultStyle first
 * calls reset, which writes the initial values back, and then sets only the landscape and popup
 * flags for the chosen preset. Because of that order, a preset must be applied before any other
 * field is customized, or reset overwrites those customizations. The nested enums name the
 * presets, the landscape layout choice and the checkbox gravity.
 */
package com.ixrenix.jiyansdk.ui;

import android.graphics.Color;
import android.view.Gravity;

import java.util.LinkedHashMap;

/**
 * A holder with only static members: the private constructor prevents instances. No field is
 * volatile or guarded by a lock, so settings should be written before the page that reads them is
 * built.
 */
public class CustomUIConfig {

    /**
     * Neither reset nor setDefaultStyle assigns this field, so a value chosen here survives a
     * preset change.
     */
    public static LandScapeLayoutType landScapeLayoutType = LandScapeLayoutType.RIGHT;
    
    /**
     * When true, DefaultResID.getID takes ids from its cached table of compiled R constants. When
     * false, it resolves each default resource by name at run time. reset puts this back to true.
     */
    public static boolean   defaultResFromRid     = true;                                // 默认资源是否是通过R文件获取

    public static boolean   isLandspace           = false;                               // 默认竖屏显示
    public static boolean   supportSensorLandspace   = false;                           // 是否支持根据设备摆放姿势横竖屏切换
    public static boolean   isPopupStyle          = false;                               // 默认为全屏
    public static int       popupViewHeight       = 0;                                   // UI弹窗样式的高度
    public static int       popupViewWidth        = 0;                                   // UI弹窗样式的宽度
    public static boolean   popupViewCornerRadius = true;                                // 是否UI弹窗圆角展示
    public static boolean   popupViewBottomInScreen = false;                                 // 是否UI弹窗展示在屏幕底部
    /**
     * Boxed Integer so it can hold null, which is its initial value and what reset restores. A
     * null offset is therefore distinct from an explicit offset of 0. The other Integer offset
     * fields below follow the same pattern.
     */
    public static Integer   popupViewOffsetX;                                            // UI弹窗的水平偏移量
    public static Integer   popupViewOffsetY;                                            // UI弹窗的垂直偏移量
    public static int       popupStyle            = 0;                                   // 授权页展示样式
    /**
     * Also boxed and null until set. Unlike the int style fields, it has no numeric default.
     */
    public static Integer   statusBarStyle;                                              // 状态栏样式
    public static boolean   statusBarHidden       = true;                                // 是否隐藏状态栏
    /**
     * Color.parseColor turns the six-digit hex string into an opaque ARGB int. reset parses the
     * same literal again, so both places give the same default.
     */
    public static int       statusBarColor        = Color.parseColor("#329AF3");         // 状态栏颜色
    public static boolean   statusBarTranslucent = false;                                // 是否将状态栏设置成透明
    public static boolean   systemNavBarTranslucent = false;                             // 是否将底部虚拟按键区域设置成透明
    public static boolean   systemNavBarHidden     = true;                                // 是否隐藏系统导航栏

    /**
     * A colour int of 0 is fully transparent black in ARGB terms. It is the initial value of the
     * colour fields here and what reset writes back.
     */
    public static int       navColor              = 0;                                   // 授权页导航栏颜色
    public static int       navTextSize           = 0;                                   // 授权页导航栏标题字体大小
    public static boolean   navTextBold           = true;                                // 授权页导航栏标题字体粗细
    public static String    navText               = null;                                // 授权页导航栏文字和颜色
    public static int       navTextColor          = 0;
    public static boolean   navHidden             = false;                               // 导航栏是否隐藏
    /**
     * 0, which Android never assigns as a valid resource id, is the initial value of the image id
     * fields and what reset restores.
     */
    public static int       navReturnImgID        = 0;                                   // 导航栏图标样式
    public static boolean   navReturnImgHidden    = false;                               // 是否隐藏导航栏图标样式，即返回上一个页面按钮
    public static boolean   navReturnImgAlignParentLeft  = false;                        // 导航栏图标是否显示在左侧

    public static boolean   disableSystemBackKey  = false;                               // 授权页面是否禁用系统返回键
    public static BackgroundViewCallback backgroundViewCallback = null;                 // 用户自定义的授权页背景控件接口
    public static int       backgroundImgID       = 0;                                   // 授权页背景图片
    public static int       dialogBackImageID     = 0;                                   // 弹窗模式的背景样式
    public static Integer   sloganOffsetX;                                               // slogan坐标偏移量
    public static Integer   sloganOffsetY;
    public static String    sloganText            = null;                                // 授权页slogan文字和颜色
    public static int       sloganTextColor       = 0;
    public static boolean   sloganFontBold        = false;                               // 授权页slogan字体是否加粗
    public static int       sloganTextSize        = 0;                                   // 授权页slogan字体大小
    public static boolean   sloganHidden          = false;                               // 是否隐藏slogan
    public static int       numberColor           = 0;                                   // 授权页号码字体颜色
    public static int       numberSize            = 0;                                   // 授权页号码字体大小
    public static boolean   numberBold            = false;                               // 授权页号码字体是否加粗
    public static Integer   numberOffsetX;                                               // 号码坐标偏移量
    public static Integer   numberOffsetY;
    public static int       logoImgID             = 0;                                   // logo图片
    /**
     * The logo dimensions use -1 rather than 0 as their initial value, and reset restores -1. A
     * width or height of 0 is therefore a distinct setting.
     */
    public static int       logoWidth             = -1;                                  // logo宽度
    public static int       logoHeight            = -1;                                  // logo高度
    public static Integer   logoOffsetX;                                                 // logo坐标偏移量
    public static Integer   logoOffsetY;
    public static boolean   logoHidden            = false;                               // 是否隐藏logo
    public static LogoDownloadInterface logoDownloadInterface = null;            // logo展示的图片，需要回调接口进行设置
    public static String logoImgUrl         = null;
    public static Integer   loginBtnOffsetX;                                             // 登录按钮坐标偏移量
    public static Integer   loginBtnOffsetY;
    public static String    loginBtnText          = null;                                // 授权页登录按钮文字
    public static int       loginBtnTextColor     = 0;                                   // 登录按钮文字颜色
    public static int       loginBtnTextSize      = 0;                                   // 登录按钮文字大小
    public static boolean   loginBtnTextBold      = false;                               // 登陆按钮文字是否加粗
    public static int       loginBtnWidth         = 0;                                   // 登录按钮的宽度
    public static int       loginBtnHeight        = 0;                                   // 登录按钮的高度
    public static int       loginBtnImgID         = 0;                                   // 登录按钮的背景样式
    public static Integer   switchAccOffsetX;                                            // 更换账号坐标偏移量
    public static Integer   switchAccOffsetY;
    public static Integer   switchAccOffsetBY;
    public static int       switchAccTextColor    = 0;                                   // 更换账号文字颜色
    public static boolean   switchAccTextBold    = false;                                // 更换账号文字是否加粗
    public static boolean   switchAccHidden       = false;                               // 是否隐藏更换账号按钮
    public static int       switchAccTextSize     = 0;                                   // 更换账号按钮字体大小
    public static String    switchAccText         = null;                                // 更换账号按钮文字
    public static Integer   clauseOffsetBY;                                              // 协议坐标偏移量
    public static Integer   clauseOffsetY;
    public static Integer   clauseOffsetLX;
    public static boolean   clauseLeftAlign      = false;                               // 是否左对齐
    public static int       clauseBaseColor       = 0;                                   // 协议文字描述颜色
    public static int       clauseColor           = 0;                                   // 协议文字颜色
    public static String    clauseString          = null;                                // 协议文字
    public static int       clauseTextSize        = 0;                                   // 协议字体大小
    public static boolean   clauseTextBold        = false;                               // 协议字体是否加粗
    public static boolean   clauseUnderLine       = false;                               // 协议字体是否添加下划线
    /**
     * LinkedHashMap keeps insertion order, so iterating it returns entries in the order they were
     * put. The field is null initially and after reset.
     */
    public static LinkedHashMap<String, String> clauseArray = null;                      // 协议文字
    public static boolean   clauseCheckState      = true;                                // 默认是否选中服务协议checkbox
    public static boolean   clauseCheckHidden     = false;                               // 是否隐藏服务协议前的checkbox
    public static int       clauseUncheckedImgID  = 0;                                   // 未勾选和勾选状态的图片样式
    public static int       clauseCheckedImgID    = 0;

    public static int clauseCheckRSpace = 0;                                      // checkbox与协议文字的右边距
    /**
     * Starts at GravityType.DEFAULT, whose raw value -1 is not any single android.view.Gravity
     * constant.
     */
    public static GravityType clauseCheckBoxGravity = GravityType.DEFAULT;


    /** 协议选中状态改变的回调函数 */
    public static ClauseCheckCallback clauseCheckCallback=null;
    /** 点击确认框错误提示 */
    public static ClauseCheckTipCallback clauseCheckTipCallback=null;
    /**
     * Uses the same CustomViewCallback type as the two progress-view callbacks at the end of the
     * class. All three start null and reset clears them.
     */
    public static CustomViewCallback customeWidgetCallback=null;                                      // 添加自定义view
    public static Integer   customeWidgetOffsetX;                                        // 自定义view坐标偏移量
    public static Integer   customeWidgetOffsetY;
    public static ModifyWidgetCallback modifyWidgetCallback=null;                        // 用户修改控件样式的回调接口
    public static ClauseClickedCallback clauseClickedCallback=null;                      // 点击协议时执行的回调函数

    // 服务条款提示文字
    public static String    agreeServiceItems     = "请同意服务条款";
    // 应用名称文字
    public static String    branchName            = "本应用";



    // 是否显示提示信息
    public static boolean   showTipInfo           = false;
    // 提示信息
    public static String    tipInfo               = "";

    // 是否手动关闭授权页面
    public static boolean   manualCloseVC = false;

    /** 当前弹出授权页面的登录次数限制，默认值为30 */
    public static int       loginCountLimit = 30;

    /** 授权关闭时移动动画设置 ，默认值为-1，不设置*/
    public static int       closeAnim = -1;



    /** 是否隐藏结果页的提示信息，默认值为false*/
    public static boolean   isHiddenProgressTip = false;

    /** 结果页的提示信息，默认值为空 */
    public static String    progressTip            = "";

    /**结果页loading视图布局中的动画视图*/
    public static CustomViewCallback   customProgressAnimateViewCallback = null;
    /**结果页loading视图布局中的进度视图*/
    public static CustomViewCallback   customProgressViewCallback = null;

    /**
     * Applies one of four presets. reset runs first, so every field it lists returns to its
     * initial value. The switch then sets the isLandspace and isPopupStyle pair. Example:
     * PORTRAIT_DIALOG leaves isLandspace false and sets isPopupStyle true. A null style gets
     * through reset and then throws NullPointerException at the switch.
     */
    public static void setDefaultStyle(DefaultStyle style) {
        reset();
        switch (style) {
            case LANDSCAPE_FULLSCREEN:
                CustomUIConfig.isLandspace = true;
                CustomUIConfig.isPopupStyle = false;
                break;
            case PORTRAIT_FULLSCREEN:
                CustomUIConfig.isLandspace = false;
                CustomUIConfig.isPopupStyle = false;
                break;
            case LANDSCAPE_DIALOG:
                CustomUIConfig.isLandspace = true;
                CustomUIConfig.isPopupStyle = true;
                break;
            case PORTRAIT_DIALOG:
                CustomUIConfig.isLandspace = false;
                CustomUIConfig.isPopupStyle = true;
                break;
        }
    }


    /**
     * Private, so the class is used only through its static members.
     */
    private CustomUIConfig() {
    }

    /**
     * Writes the field initializers' values back to each field it names. Callback and map
     * references are set to null, so objects referenced only from here can be collected. Text
     * fields go back to their literal defaults, and the -1 and 30 numeric defaults are restored
     * explicitly.
     */
    public static void reset() {
        defaultResFromRid = true;
        isLandspace = false;
        isPopupStyle = false;
        popupViewHeight = 0;
        popupViewWidth = 0;
        popupViewCornerRadius = true;
        popupViewBottomInScreen = false;
        popupViewOffsetX = null;
        popupViewOffsetY = null;
        popupStyle = 0;
        statusBarStyle = null;
        statusBarHidden = true;
        // Parses the same hex literal as the field initializer, so the restored status bar colour
        // equals the initial one.
        statusBarColor = Color.parseColor("#329AF3");
        systemNavBarTranslucent = false;
        systemNavBarHidden = true;
        navColor = 0;
        navTextSize = 0;
        navTextBold=true;
        navText=null;
        navTextColor=0;
        navHidden=false;
        navReturnImgID=0;
        navReturnImgHidden=false;
        navReturnImgAlignParentLeft=false;
        backgroundViewCallback=null;
        backgroundImgID=0;
        dialogBackImageID=0;
        sloganOffsetX=null;
        sloganOffsetY=null;
        sloganText=null;
        sloganTextColor=0;
        sloganTextSize=0;
        sloganHidden=false;
        sloganFontBold=false;
        numberColor=0;
        numberSize=0;
        numberBold=false;
        numberOffsetX=null;
        numberOffsetY=null;
        logoImgID=0;
        logoWidth=-1;
        logoHeight=-1;
        logoOffsetX=null;
        logoOffsetY=null;
        logoHidden=false;
        loginBtnOffsetX=null;
        loginBtnOffsetY=null;
        loginBtnText=null;
        loginBtnTextColor=0;
        loginBtnTextSize=0;
        loginBtnTextBold=false;
        loginBtnWidth=0;
        loginBtnHeight=0;
        loginBtnImgID=0;
        switchAccOffsetX=null;
        switchAccOffsetY=null;
        switchAccOffsetBY=null;
        switchAccTextColor=0;
        switchAccTextBold=false;
        switchAccHidden=false;
        switchAccTextSize=0;
        switchAccText=null;
        clauseOffsetBY=null;
        clauseOffsetLX=null;
        clauseLeftAlign=false;
        clauseBaseColor=0;
        clauseColor=0;
        clauseString=null;
        clauseTextSize=0;
        clauseTextBold=false;
        clauseUnderLine=false;
        clauseArray=null;
        clauseCheckState=true;
        clauseCheckHidden=false;
        clauseUncheckedImgID=0;
        clauseCheckedImgID=0;
        clauseCheckRSpace=0;
        clauseCheckCallback=null;
        clauseCheckTipCallback=null;
        // Restored to the enum constant rather than null, so code reading its rawvalue after a
        // reset does not hit null.
        clauseCheckBoxGravity = GravityType.DEFAULT;
        customeWidgetCallback=null;
        customeWidgetOffsetX=null;
        customeWidgetOffsetY=null;
        modifyWidgetCallback=null;

        clauseClickedCallback=null;
        agreeServiceItems="请同意服务条款";
        branchName="本应用";

        showTipInfo=false;
        tipInfo="";
        manualCloseVC = false;
        loginCountLimit = 30;
        closeAnim = -1;

        isHiddenProgressTip = false;
        progressTip = "";
        customProgressAnimateViewCallback = null;
        customProgressViewCallback = null;
        logoImgUrl = null;
    }

    public enum LandScapeLayoutType {
        RIGHT,    //优先右对齐
        CENTER,
    }

    /**
     * setDefaultStyle maps each constant to one isLandspace and isPopupStyle combination, and the
     * four constants cover all four combinations.
     */
    public enum DefaultStyle{
        LANDSCAPE_FULLSCREEN,       //横屏全屏
        PORTRAIT_FULLSCREEN,        //竖屏全屏
        LANDSCAPE_DIALOG,           //横屏弹窗
        PORTRAIT_DIALOG;            //竖屏弹窗
    }

    /**
     * Wraps an android.view.Gravity constant. DEFAULT carries -1, which matches none of the four
     * wrapped constants.
     */
    public enum GravityType{
        DEFAULT(-1),         //默认
        LEFT(Gravity.LEFT),//居左
        TOP(Gravity.TOP),//居顶
        CENTER(Gravity.CENTER),//居中
        BOTTOM(Gravity.BOTTOM),//居底
        ;
        /**
         * Package-private and set only by the constructor. There is no getter, so code in the same
         * package reads the field directly.
         */
        int rawvalue;
        private GravityType(int rawvalue){
            this.rawvalue=rawvalue;
        }
    }
}
