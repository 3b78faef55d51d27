/*
 * Checks two behaviours of UdeskBaseActivity under Robolectric. With each of the three
 * setContentView overloads, window insets dispatched to the content frame become its padding and
 * are consumed. The bottom padding comes from the keyboard inset rather than the bars. A language
 * tag saved under LocalManageUtil's preference keys becomes the first locale of the started
 * activity's resources.
 */
package cn.udesk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import udesk.core.LocalManageUtil;

@RunWith(RobolectricTestRunner.class)
public class UdeskBaseActivityTest {

    @Test
    public void eachSetContentViewFormPadsContentByBarsAndKeyboard() {
        // form 0 passes a layout id, 1 a view, 2 a view with layout params; a fresh activity per
        // form keeps padding from one form out of the next.
        for (int form = 0; form < 3; form++) {
            UdeskBaseActivity activity = Robolectric.buildActivity(UdeskBaseActivity.class).setup().get();
            if (form == 0) activity.setContentView(android.R.layout.simple_list_item_1);
            else if (form == 1) activity.setContentView(new TextView(activity));
            else activity.setContentView(new TextView(activity), new ViewGroup.LayoutParams(-1, -1));
            // android.R.id.content is the frame that holds whatever was set, so padding is checked
            // on it and not on the TextView.
            View content = activity.findViewById(android.R.id.content);
            // Bars give left 1, top 20, right 3, bottom 40; the keyboard adds a bottom of 300.
            WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                    .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 20, 3, 40))
                    .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 300)).build();
            WindowInsetsCompat result = ViewCompat.dispatchApplyWindowInsets(content, insets);
            assertEquals("form " + form, 1, content.getPaddingLeft());
            assertEquals(20, content.getPaddingTop());
            assertEquals(3, content.getPaddingRight());
            // 300, not 40 or 340, so the bottom takes the keyboard inset without adding the bars'
            // bottom to it.
            assertEquals(300, content.getPaddingBottom());
            // The insets must come back consumed so children of the frame do not pad themselves
            // again.
            assertTrue(result.isConsumed());
        }
    }

    @Test
    public void savedLocaleIsAppliedToTheScreen() {
        // commit writes synchronously, so the tag is stored before the activity is built and reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocalManageUtil.PREFS, Context.MODE_PRIVATE)
                .edit().putString(LocalManageUtil.KEY_LANGUAGE, "zh-CN").commit();
        UdeskBaseActivity activity = Robolectric.buildActivity(UdeskBaseActivity.class).setup().get();
        // The activity's own resources are checked, so the saved locale has to reach the context
        // the activity itself uses.
        assertEquals(Locale.forLanguageTag("zh-CN"), activity.getResources().getConfiguration().getLocales().get(0));
    }
}
