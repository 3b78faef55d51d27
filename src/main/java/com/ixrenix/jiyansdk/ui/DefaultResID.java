/*
 * Turns the names in the ResID enum into integer Android resource ids. getID chooses one of two
 * paths on each call, based on CustomUIConfig.defaultResFromRid. On the first path, getResRID
 * looks the name up in a static table of compiled R constants, which it builds on first use. On
 * the second path, getID splits the name into a type word and a resource name and asks
 * CPResourceUtil for the id through ApplicationContext.context. Any name or type that either path
 * cannot resolve yields 0.
 */
package com.ixrenix.jiyansdk.ui;

import com.ixrenix.jiyansdk.R;
import com.ixrenix.jiyansdk.utils.ApplicationContext;
import com.ixrenix.jiyansdk.utils.CPResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 默认资源ID，可以通过R文件读取，或者按资源名称动态读取
 */
public class DefaultResID {

    /**
     * Null until the first getResRID call fills it. After that the map is only read.
     */
    private static Map<String, Integer> cacheResID;
    /**
     * Static synchronized, so only one thread at a time builds or reads the table. Lookups are
     * plain string matches against the names put below.
     */
    private static synchronized int getResRID(String name) {
        if (cacheResID == null) {
            synchronized ("getResRID") {
                if (cacheResID == null) {
                    cacheResID = new HashMap<>();
                    // Each key is spelled exactly like a ResID constant because getID passes
                    // resID.name(). A key with a typo would make that constant resolve to 0.
                    cacheResID.put("R_layout_logindialog_landscape", R.layout.logindialog_landscape);
                    cacheResID.put("R_layout_logindialog_portrait", R.layout.logindialog_portrait);
                    cacheResID.put("R_layout_loginfullscreen_portrait", R.layout.loginfullscreen_portrait);
                    cacheResID.put("R_layout_loginfullscreen_landscape", R.layout.loginfullscreen_landscape);
                    cacheResID.put("R_layout_logindialog_landscape_lr", R.layout.logindialog_landscape_lr);
                    cacheResID.put("R_layout_loginfullscreen_landscape_lr", R.layout.loginfullscreen_landscape_lr);
                    cacheResID.put("R_id_ctrl_container", R.id.ctrl_container);
                    cacheResID.put("R_id_dialog_background", R.id.dialog_background);
                    cacheResID.put("R_id_dialog_back_image", R.id.dialog_back_image);
                    cacheResID.put("R_id_nav_bar", R.id.nav_bar);
                    cacheResID.put("R_id_nav_bar_title", R.id.nav_bar_title);
                    cacheResID.put("R_id_background_view", R.id.background_view);
                    cacheResID.put("R_id_background_image", R.id.background_image);
                    cacheResID.put("R_id_login_image", R.id.login_image);
                    cacheResID.put("R_id_close_button", R.id.close_button);
                    cacheResID.put("R_id_slogan_text", R.id.slogan_text);
                    cacheResID.put("R_id_phone_number_text", R.id.phone_number_text);
                    cacheResID.put("R_id_one_click_button", R.id.one_click_button);
                    cacheResID.put("R_id_switch_account_button", R.id.switch_account_button);
                    cacheResID.put("R_id_custom_view", R.id.custom_view);
                    cacheResID.put("R_id_privacy_clause", R.id.privacy_clause);
                    cacheResID.put("R_id_privacy_check_button", R.id.privacy_check_button);
                    cacheResID.put("R_id_privacy_text", R.id.privacy_text);
                    cacheResID.put("R_anim_alpha_out", R.anim.alpha_out);
                    cacheResID.put("R_layout_loaddialog", R.layout.loaddialog);
                    cacheResID.put("R_id_progress_tip", R.id.progress_tip);
                    cacheResID.put("R_id_progress_animate_view_container", R.id.progress_animate_view_container);
                    cacheResID.put("R_id_progress_view", R.id.progress_view);
                }
            }
        }
        // A missing name returns 0 instead of unboxing null, which would throw
        // NullPointerException.
        Integer r = cacheResID.get(name);
        if (r != null) return r;
        else return 0;
    }

    /**
     * Reads the flag on every call, so changing CustomUIConfig.defaultResFromRid affects later
     * lookups without touching the cached table.
     */
    static int getID(ResID resID){
        String resIDName=resID.name();
        if(CustomUIConfig.defaultResFromRid) {  //如果使用默认资源，通过R文件进行读取
            return getResRID(resIDName);
        } else {        //默认资源不是通过R文件进行读取
            // Example: R_layout_logindialog_landscape_lr splits into R, layout, logindialog,
            // landscape and lr. typeStr is layout, and resStr is everything after "layout_", which
            // is logindialog_landscape_lr. Underscores inside the resource name are therefore
            // kept.
            String[] infos=resIDName.split("_");
            // With fewer than three parts there is no resource name after the type word, so 0 is
            // returned.
            if(infos.length<3) return 0;
            String typeStr=infos[1];
            String resStr=resIDName.substring(resIDName.indexOf(typeStr)+typeStr.length()+1);
            Type type=Type.ID;
            switch (typeStr){
                case "layout":  type=Type.LAYOUT;break;
                case "drawable":  type=Type.DRAWABLE;break;
                case "id":  type=Type.ID;break;
                case "anim":  type=Type.ANIM;break;
                case "color":  type=Type.COLOR;break;
                // Any type word other than these five returns 0, including names of other Type
                // constants such as string or style.
                default:  return 0;
            }
            switch(type){
                case LAYOUT:  return CPResourceUtil.getLayoutId(ApplicationContext.context,resStr);
                case DRAWABLE:  return CPResourceUtil.getDrawableId(ApplicationContext.context,resStr);
                case ID:  return CPResourceUtil.getId(ApplicationContext.context,resStr);
                case ANIM:  return CPResourceUtil.getAnim(ApplicationContext.context,resStr);
                case COLOR:  return CPResourceUtil.getColorId(ApplicationContext.context,resStr);
            }
            // Reached only if type is none of the five handled values, which the first switch
            // already rules out.
            return 0;
        }
    }

    /**
     * 默认资源名称
     */
    enum ResID {
        /**
         * Each name follows the form R_type_resourceName. The by-name path relies on that shape,
         * and the R-table path relies on the exact spelling as a cache key.
         */
        R_layout_logindialog_landscape,
        R_layout_logindialog_portrait,
        R_layout_loginfullscreen_portrait,
        R_layout_loginfullscreen_landscape,
        R_layout_logindialog_landscape_lr,      // 横屏左右布局
        R_layout_loginfullscreen_landscape_lr,
        R_id_ctrl_container,
        R_id_dialog_background,
        R_id_dialog_back_image,
        R_id_nav_bar,
        R_id_nav_bar_title,
        R_id_background_view,
        R_id_background_image,
        R_id_login_image,
        R_id_close_button,
        R_id_slogan_text,
        R_id_phone_number_text,
        R_id_one_click_button,
        R_id_switch_account_button,
        R_id_custom_view,
        R_id_privacy_clause,
        R_id_privacy_check_button,
        R_id_privacy_text,

        R_anim_alpha_out,

        // loading框
        R_layout_loaddialog,
        R_id_progress_tip,
        R_id_progress_animate_view_container,
        R_id_progress_view
    }

    /**
     * getID picks one of these from the second underscore-separated part of a ResID name.
     */
    enum Type {

        LAYOUT,
        STRING,
        DRAWABLE,
        STYLE,
        ANIM,
        COLOR,
        ARRAY,
        ID
    }
}
