/*
 * Adds no behavior to LinearLayout; its constructors allow creation in code or from layout XML.
 */
package com.qiniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QiniuPLVideoView extends LinearLayout {


    public QiniuPLVideoView(Context context) {
        super(context);
    }

    /**
     * Layout XML inflation uses this constructor and passes the element's attributes in attrs.
     */
    public QiniuPLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
