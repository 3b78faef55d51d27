/*
 * Tests the picture viewer. Its ViewPager shows the imageList URLs first and then the photoList
 * path, starts at StartCurrentPage, and shows a one-based "page/total" counter. The pages are 16 ×
 * 16 single-colour PNGs: two are served by the local media server and one is written to the cache
 * dir. Each page's colour is read from its fragment's image view. Further tests check that back
 * finishes only after a short delay and that an EvaluatePhotoEntity on the default bus finishes
 * the screen at once.
 */
package com.live.postCreate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sellalio.R;

import com.live.postCreate.entity.EvaluatePhotoEntity;
import com.qiniu.server.MediaServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProductShowPicActivityTest {

    /**
     * All three colours are opaque and distinct, and none equals 0, so the 0 that shownColour
     * returns for an unloaded page never matches.
     */
    private static final int[] COLOURS = {0xffff0000, 0xff00ff00, 0xff0000ff};

    /**
     * PNG is lossless, so the pixel read back from the shown bitmap equals the colour exactly.
     */
    private static byte[] png(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static ProductShowPicActivity open(ArrayList<String> imageList, String photo, int startPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductShowPicActivity.class)
                .putStringArrayListExtra("imageList", imageList).putExtra("photoList", photo).putExtra("StartCurrentPage", startPage);
        return Robolectric.buildActivity(ProductShowPicActivity.class, intent).setup().get();
    }

    private static ImageView page(ProductShowPicActivity activity, int position) {
        // The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives
        // its fragments; a page the pager has not created has no fragment, and getView would then
        // fail.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return fragment.getView().findViewById(R.id.image_view);
    }

    private static int shownColour(ImageView view) {
        // Returns 0 for anything but a 16-pixel-wide bitmap, such as a placeholder, and otherwise
        // returns the centre pixel.
        if (!(view.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getWidth() == 16 ? bitmap.getPixel(8, 8) : 0;
    }

    @Test
    public void showsImageListThenPhotoFromStartPageAndCountsPages() throws Exception {
        MediaServer server = MediaServer.start();
        try {
            server.store("a.png", png(COLOURS[0]));
            server.store("b.png", png(COLOURS[1]));
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(png(COLOURS[2]));
            }
            ProductShowPicActivity activity = open(new ArrayList<>(Arrays.asList(server.url() + "a.png", server.url() + "b.png")), photo.getPath(), 1);
            ViewPager pager = activity.findViewById(R.id.pager);
            TextView counter = activity.findViewById(R.id.count_text_view);
            // Start page 1 is the second of three pages (two URLs plus the photo), shown as "2/3".
            assertEquals(1, pager.getCurrentItem());
            assertEquals("2/3", counter.getText().toString());

            // Polls up to 250 rounds of 20 ms real time and 50 ms of looper time until all three
            // pages show their colours; the assertions after the loop then name the page that
            // failed.
            for (int i = 0; i < 250 && !(shownColour(page(activity, 0)) == COLOURS[0] && shownColour(page(activity, 1)) == COLOURS[1]
                    && shownColour(page(activity, 2)) == COLOURS[2]); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            for (int i = 0; i < 3; i++) assertEquals("page " + i, COLOURS[i], shownColour(page(activity, i)));

            pager.setCurrentItem(0);
            // Zooms page 0 while it is current; after the pager moves to page 2, page 0's scale
            // must be back at 1.
            page(activity, 0).setScaleX(2f);
            pager.setCurrentItem(2);
            assertEquals("3/3", counter.getText().toString());
            assertEquals(1f, page(activity, 0).getScaleX(), 0f);
        } finally {
            server.stop();
        }
    }

    @Test
    public void backFinishesAfterAMoment() {
        // A null photo adds no page, so a single URL gives "1/1".
        ProductShowPicActivity activity = open(new ArrayList<>(Arrays.asList("/none.png")), null, 0);
        assertEquals("1/1", ((TextView) activity.findViewById(R.id.count_text_view)).getText().toString());
        activity.findViewById(R.id.button_back).performClick();
        // The click alone does not finish the screen; finishing waits on the main looper, and 200
        // ms of looper time must be enough.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void evaluatePhotoEventFinishes() {
        // A null imageList with a photo gives a single page.
        ProductShowPicActivity activity = open(null, "/none.png", 0);
        EventBus.getDefault().post(new EvaluatePhotoEntity());
        // Checked without stepping the looper, so delivery and finishing must both happen inside
        // post on the test thread.
        assertTrue(activity.isFinishing());
    }
}
