/*
 * Binds a small cover thumbnail whose background marks selection, loading the image with Picasso
 * through this package's rounding transform.
 */
package com.live.postCreate.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.utils.PicassoRoundTransform;
import com.squareup.picasso.Picasso;

public class LivePostSmallCoverHolder extends RecyclerView.ViewHolder {

    Context mContext;
    public ImageView livePostCoverHolderImage;



    public LivePostSmallCoverHolder(View itemView) {
        super(itemView);
        // The item's context is kept and feeds Picasso and the transform on every bind.
        mContext = itemView.getContext();
        livePostCoverHolderImage = (ImageView) itemView.findViewById(R.id.live_post_cover_holder_image);

    }


    public void setData(String filepath, boolean isSelected) {
        // A selected item gets the highlight drawable; otherwise the background resets to white,
        // so recycling cannot carry the highlight over.
        if (isSelected){
            itemView.setBackgroundResource(R.drawable.live_post_publish_cover_select_bg);
        }else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(),R.color.white));
        }
        if (TextUtils.isEmpty(filepath)) {
            // Cancelling first stops a load started by an earlier bind from filling this recycled
            // view after it has been cleared.
            Picasso.with(mContext).cancelRequest(livePostCoverHolderImage);
            livePostCoverHolderImage.setImageBitmap(null);
        } else {
            // No resize is requested here, so the image is decoded at its own size before
            // rounding.
            Picasso.with(mContext)
                    .load(filepath)
                    .placeholder(R.drawable.zhanwei200x200)
                    .transform(new PicassoRoundTransform(mContext)).config(Bitmap.Config.RGB_565)
                    .into(livePostCoverHolderImage);
        }

    }
}
