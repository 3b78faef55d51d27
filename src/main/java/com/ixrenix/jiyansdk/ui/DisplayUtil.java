/*
 * Static helpers for sizing and placing views. The dp and pixel conversions read the density from
 * the context's display metrics. The other methods fetch a view's current LayoutParams, change the
 * size, margins, gravity or RelativeLayout rules, and then apply the change with setLayoutParams
 * or requestLayout. Size and margin arguments are in dp and pass through dip2px, so the caller
 * never supplies pixels to those setters.
 */
package com.ixrenix.jiyansdk.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class DisplayUtil {
    //获得屏幕宽度
    static int getScreenWidth(Context context) {
        // Returns a value in physical pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //获得屏幕高度
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    //dp转换为px
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. Example:
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28. For negative input the cast truncates
        // toward zero, so -10 dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    //将像素转换为dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction. Example: 100 px at density 3 gives 33.33 + 0.5,
        // which becomes 33.
        return (int) (pxValue / scale + 0.5f);
    }

    //设置控件宽高,dip值根据dp转px
    public static void setViewWidthHeight(Context context, View view, int width, int height) {
        // Precondition: the view must already have LayoutParams. Without them, the field write
        // below throws NullPointerException.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Every value is converted, so constants are not passed through unchanged. Example: -1
        // (MATCH_PARENT) at density 3 gives (int)(-2.5) = -2, which equals WRAP_CONTENT.
        params.width = dip2px(context, width);
        params.height = dip2px(context, height);
        view.setLayoutParams(params);
    }

    //设置控件宽,dip值根据dp转px
    public static void setViewWidth(Context context, View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = dip2px(context, width);
        view.setLayoutParams(params);
    }

    //设置控件高,dip值根据dp转px
    public static void setViewHeight(Context context, View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = dip2px(context, height);
        view.setLayoutParams(params);
    }

    public static void setMarginLeft(Context context, View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // This branch re-applies the same params object unchanged. The margin itself is set in the
        // MarginLayoutParams branch, which LinearLayout.LayoutParams also enters.
        if (params instanceof LinearLayout.LayoutParams) {
            view.setLayoutParams(params);
        }
        // Params without margins, such as plain ViewGroup.LayoutParams, leave the view unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) params;
            // Only the left margin is replaced, converted from dp. The other three keep their
            // current pixel values. requestLayout is needed because the params object was edited
            // in place.
            newParams.setMargins(dip2px(context, margin), newParams.topMargin, newParams.rightMargin, newParams.bottomMargin);
            view.requestLayout();
        }

    }

    public static void setMarginRight(Context context, View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            view.setLayoutParams(params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) params;
            // Same pattern as setMarginLeft, replacing only the right margin.
            newParams.setMargins(newParams.leftMargin, newParams.topMargin, dip2px(context, margin), newParams.bottomMargin);
            view.requestLayout();
        }

    }

    public static void setMarginTop(Context context, View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            view.setLayoutParams(params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) params;
            // Replaces only the top margin, in pixels converted from the dp argument.
            newParams.setMargins(newParams.leftMargin, dip2px(context, margin), newParams.rightMargin, newParams.bottomMargin);
            view.requestLayout();
        }

    }

    public static void setMarginBottom(Context context, View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            view.setLayoutParams(params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) params;
            // Replaces only the bottom margin. The other margins keep their pixel values.
            newParams.setMargins(newParams.leftMargin, newParams.topMargin, newParams.rightMargin, dip2px(context, margin));
            view.requestLayout();
        }

    }

    public static void addMarginTop(Context context, View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            view.setLayoutParams(params);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) params;
            // Adds to the existing top margin instead of replacing it, so repeated calls
            // accumulate. Example: two calls with 8 dp at density 2 add 32 px in total.
            newParams.setMargins(newParams.leftMargin, newParams.topMargin + dip2px(context, margin), newParams.rightMargin, newParams.bottomMargin);
            view.requestLayout();
        }

    }

    public static void setViewGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only children of a LinearLayout get the new layout gravity. For any other params type
        // the call does nothing.
        if(params instanceof LinearLayout.LayoutParams){
            ((LinearLayout.LayoutParams) params).gravity = gravity;
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    //根据水平偏移量设置位置
    public static void setViewOffset(Context context, View view, int x, int y) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams newParams = (ViewGroup.MarginLayoutParams) params;
            // Moves the view sideways by adding x dp to the left margin and subtracting the same
            // amount from the right, so the sum of the two margins is unchanged. Example: x = 10
            // at density 2 adds 20 px on the left and removes 20 px on the right.
            newParams.setMargins(newParams.leftMargin + dip2px(context, x), newParams.topMargin, newParams.rightMargin - dip2px(context, x), newParams.bottomMargin);
            view.requestLayout();
        }
    }

    //设置左对齐
    public static void setAlignParentLeft(View view) {
        // The cast is unconditional, so the view must sit in a RelativeLayout or a
        // ClassCastException is thrown. Both the start and left rules are added and both end and
        // right are removed, so neither the direction-aware nor the absolute rule pulls the view
        // to the right.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_END);
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        view.setLayoutParams(params);
    }

    public static void removeLayoutRule(View view, int rule) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Unlike setAlignParentLeft, this checks the params type first, so views outside a
        // RelativeLayout are left untouched. rule is a RelativeLayout verb constant, such as
        // ALIGN_PARENT_RIGHT.
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) params;
            lparams.removeRule(rule);
            view.setLayoutParams(lparams);
        }
    }
}
