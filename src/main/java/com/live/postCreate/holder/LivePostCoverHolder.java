/*
 * Binds one tile of the post cover grid (an add button, a video or an image) into a square of
 * itemSize pixels, loading pictures through Picasso with rounded corners. For a video given as a
 * key on Config.MEDIA_HOST, it also fetches the frame a second time into a Target. It writes that
 * frame to a PNG file and announces the file with a VideoCoverEventEntity on EventBus. The
 * coverTarget field ties each such save to the bind that started it. A second setData overload
 * binds a plain path with a selection background.
 */
package com.live.postCreate.holder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.entity.LivePostPublishCoverEntity;
import com.live.postCreate.entity.VideoCoverEventEntity;
import com.live.postCreate.imple.ILiveCoverOption;
import com.qiniu.utils.Config;
import com.qiniu.utils.UiUtils;
import com.sigo.app.MyApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zhihu.matisse.engine.impl.PicassoRoundTransform;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;

public class LivePostCoverHolder extends RecyclerView.ViewHolder {

    public ImageView livePostCoverHolderImage;
    private ImageView livePostCoverHolderType;
    public RelativeLayout mainItem;

    private TextView livePostCoverIcon;
    /** The frame save of the video bound last: Picasso holds its targets only weakly. */
    private Target coverTarget;

    public LivePostCoverHolder(View itemView) {
        super(itemView);
        livePostCoverHolderImage = (ImageView) itemView.findViewById(R.id.live_post_cover_holder_image);
        livePostCoverHolderType = (ImageView) itemView.findViewById(R.id.live_post_cover_holder_type);
        livePostCoverIcon = (TextView) itemView.findViewById(R.id.live_post_cover_icon);
        mainItem = itemView.findViewById(R.id.main_item);


    }

    public void setData(LivePostPublishCoverEntity livePostPublishCoverEntity, ILiveCoverOption iLiveCoverOption, int position, int itemSize) {
        // Cleared first so that a save still running for the previous item of a recycled holder no
        // longer matches coverTarget, and so leaves this bind's image alone.
        coverTarget = null;
        // The square's side comes from the caller. For example, 240 makes a 240 by 240 image view,
        // matching the resize(itemSize, itemSize) of the loads below.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        livePostCoverHolderImage.setLayoutParams(mParams);

        livePostCoverIcon.setVisibility(livePostPublishCoverEntity.isCover() ? View.VISIBLE : View.GONE);
        // The type badge shows for add and video tiles and is hidden only for type 2.
        livePostCoverHolderType.setVisibility(livePostPublishCoverEntity.getType() == 2 ? View.GONE : View.VISIBLE);

        switch (livePostPublishCoverEntity.getType()) {
            case 0: // add
                livePostCoverHolderImage.setImageResource(R.drawable.live_create_post_add_cover_btn_bg);
                livePostCoverHolderType.setImageResource(R.mipmap.live_post_publish_icon_sctp);
                break;

            case 1: // video
                livePostCoverHolderType.setImageResource(R.mipmap.live_post_publish_btn_play);
                // getFilePath must be non-null here, because it is dereferenced at once. A full
                // http URL is used as it is, with the query suffix appended.
                if (livePostPublishCoverEntity.getFilePath().startsWith("http")) {
                    Picasso.with(UiUtils.getContext())
                            .load(livePostPublishCoverEntity.getFilePath() + "?vframe/png/offset/0")
                            .placeholder(R.drawable.zhanwei200x200)
                            .transform(new PicassoRoundTransform())
                            .centerCrop()
                            .resize(itemSize, itemSize)
                            .config(Bitmap.Config.RGB_565)
                            .into(livePostCoverHolderImage);
                } else {
                    if (livePostPublishCoverEntity.isCover() && !TextUtils.isEmpty(livePostPublishCoverEntity.getFilePath()) && livePostPublishCoverEntity.getFilePath().endsWith(".png")) {
                        Picasso.with(UiUtils.getContext())
                                .load("file://" + livePostPublishCoverEntity.getFilePath())
                                .placeholder(R.drawable.zhanwei200x200)
                                .transform(new PicassoRoundTransform())
                                .centerCrop()
                                .resize(itemSize, itemSize)
                                .config(Bitmap.Config.RGB_565)
                                .into(livePostCoverHolderImage);
                    } else {
                        // Any other path is taken as a key under Config.MEDIA_HOST. The same
                        // remote image is shown here and requested again by initVideoCover so it
                        // can be saved.
                        Picasso.with(UiUtils.getContext())
                                .load(Config.MEDIA_HOST + livePostPublishCoverEntity.getFilePath() + "?vframe/png/offset/0")
                                .placeholder(R.drawable.zhanwei200x200)
                                .transform(new PicassoRoundTransform())
                                .centerCrop()
                                .config(Bitmap.Config.RGB_565)
                                .resize(itemSize, itemSize)
                                .into(livePostCoverHolderImage);

                        initVideoCover(livePostPublishCoverEntity.getFilePath());
                    }
                }

                break;

            case 2: // image
                livePostCoverHolderType.setImageBitmap(null);

                if (livePostPublishCoverEntity.getFilePath().startsWith("http")) {
                    Picasso.with(UiUtils.getContext())
                            .load(livePostPublishCoverEntity.getFilePath())
                            .placeholder(R.drawable.zhanwei200x200)
                            .transform(new PicassoRoundTransform()).resize(itemSize, itemSize)
                            .centerCrop()
                            .config(Bitmap.Config.RGB_565)
                            .into(livePostCoverHolderImage);
                } else {
                    Picasso.with(UiUtils.getContext())
                            .load(livePostPublishCoverEntity.getFilePath().startsWith("file://") ? livePostPublishCoverEntity.getFilePath() : "file://" + livePostPublishCoverEntity.getFilePath())
                            .placeholder(R.drawable.zhanwei200x200)
                            .transform(new PicassoRoundTransform()).resize(itemSize, itemSize)
                            .centerCrop()
                            .config(Bitmap.Config.RGB_565)
                            .into(livePostCoverHolderImage);
                }

                break;
        }
    }

    /**
     * Downloads the remote image for a media key with no resize or rounding, so the saved file
     * holds the image at its downloaded size rather than the thumbnail. Assigning the Target to
     * coverTarget inside the call marks it as this holder's current save.
     */
    private void initVideoCover(final String videoHashCode) {

        Picasso.with(UiUtils.getContext())
                .load(Config.MEDIA_HOST + videoHashCode + "?vframe/png/offset/0")
                .placeholder(R.drawable.zhanwei200x200)
                .config(Bitmap.Config.RGB_565)
                .into(coverTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        try {
                            // The file name is the current time in milliseconds plus .png,
                            // appended to Config.VIDEO_STORAGE_DIR.
                            String path = Config.VIDEO_STORAGE_DIR + System.currentTimeMillis() + ".png";

                            // Creates the storage folder under the app's external files directory
                            // when it is missing; the result of mkdirs is not checked.
                            File file = new File(MyApplication.getContext().getExternalFilesDir(null), Config.VIDEO_STORAGE_DIR_NAME);
                            if (!file.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                file.mkdirs();
                            }

                            FileOutputStream out = new FileOutputStream(path);

                            // Writes a copy made with createBitmap rather than the loaded bitmap
                            // itself. The quality argument of 100 has no effect for lossless PNG.
                            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, false);
                            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                            // Only while this holder still shows the video: a recycled one shows
                            // another item.
                            if (coverTarget == this) livePostCoverHolderImage.setImageBitmap(bitmap);


                            // The event is posted only after the file is written; if saving
                            // throws, the exception is printed and no event goes out. This
                            // automatic save uses flag false and source type 1, and the media key
                            // identifies which video the path belongs to.
                            VideoCoverEventEntity videoCoverEventEntity = new VideoCoverEventEntity();
                            videoCoverEventEntity.setUserOption(false);
                            videoCoverEventEntity.setCoverSrcType(1);
                            videoCoverEventEntity.setImagePath(path);
                            videoCoverEventEntity.setVideoHashCode(videoHashCode);
                            EventBus.getDefault().post(videoCoverEventEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed download saves nothing and posts no event.
                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }

    /**
     * Binds a tile for a plain path or URL, which is passed to Picasso unchanged. The selected
     * state picks the highlight drawable or a white background. An empty or null path clears the
     * image instead of loading one.
     */
    public void setData(String filepath, boolean isSelected) {
        if (isSelected){
            itemView.setBackgroundResource(R.drawable.live_post_publish_cover_select_bg);
        }else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.white));
        }
        if (TextUtils.isEmpty(filepath)) {
            livePostCoverHolderImage.setImageBitmap(null);
        } else {
            Picasso.with(UiUtils.getContext())
                    .load(filepath)
                    .placeholder(R.drawable.zhanwei200x200)
                    .transform(new PicassoRoundTransform()).config(Bitmap.Config.RGB_565)
                    .centerCrop()
                    .into(livePostCoverHolderImage);
        }

    }
}
