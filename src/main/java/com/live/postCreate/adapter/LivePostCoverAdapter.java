/*
 * Keeps the ordered list of cover entries for a post editor grid and binds each one to a
 * LivePostCoverHolder. Each entry has a type: 0 is the add tile built in addVideo, 1 is a video
 * and 2 is a photo, and the counting, cover-picking and position methods all branch on these
 * values. addPhoto and addVideo grow the list and cap it at nine by dropping index 0, and
 * delCoverByPosition removes one entry and puts an add tile back in front. The cover flag is moved
 * by setCoverByPosition, setVideoCover and delCoverByPosition, and each of these ends with
 * notifyDataSetChanged.
 */
package com.live.postCreate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.entity.HeadingNewEntity;
import com.live.postCreate.entity.LivePostPublishCoverEntity;
import com.live.postCreate.entity.VideoCoverEventEntity;
import com.live.postCreate.holder.LivePostCoverHolder;
import com.live.postCreate.imple.ILiveCoverOption;
import com.qiniu.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LivePostCoverAdapter extends RecyclerView.Adapter {
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * The list being shown. addPhoto and the cover setters edit it in place, but addVideo and
     * delCoverByPosition may swap in a new list, so a reference taken earlier from the constructor
     * argument or from getCoverFileList can go stale.
     */
    List<LivePostPublishCoverEntity> coverFileList;
    ILiveCoverOption mILiveCoverOption;

    /**
     * Passed unchanged to every holder in onBindViewHolder, together with the position and the
     * option callback.
     */
    int layoutWidth;

    public LivePostCoverAdapter(Context mContext, List<LivePostPublishCoverEntity> coverFileList, int layoutWidth) {
        this.mContext = mContext;
        this.layoutWidth = layoutWidth;
        this.coverFileList = coverFileList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new LivePostCoverHolder(mLayoutInflater.inflate(R.layout.live_post_publish_cover_holder, parent, false));
    }


    /**
     * Appends one type 2 entry per path to the current list; a null or empty list leaves it as it
     * is and skips the refresh.
     */
    public void addPhoto(ArrayList<String> photoList) {
        if (!ListUtils.isEmptyList(photoList)) {

            for (String filePath : photoList) {
                LivePostPublishCoverEntity livePostPublishCoverEntity = new LivePostPublishCoverEntity();
                livePostPublishCoverEntity.setType(2);
                livePostPublishCoverEntity.setFilePath(filePath);
                coverFileList.add(livePostPublishCoverEntity);
            }

            //只返回9张
            if (coverFileList.size() > 9) {
                // Only one entry is dropped from the front. With an add tile, a video and seven
                // photos (nine entries), adding one photo gives ten, and removing index 0 takes
                // out the add tile, leaving nine.
                coverFileList.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the list as an add tile, then the new video with a square (1.0 ratio) heading
     * entity named by its path, then every earlier video or photo. Earlier type 0 tiles are left
     * out, so only the new one stays in front.
     */
    public void addVideo(String videoPath) {

        List<LivePostPublishCoverEntity> arrList = new ArrayList<>();

        LivePostPublishCoverEntity addTileEntity = new LivePostPublishCoverEntity();
        addTileEntity.setType(0);
        arrList.add(addTileEntity);

        LivePostPublishCoverEntity entity = new LivePostPublishCoverEntity();
        entity.setType(1);
        entity.setFilePath(videoPath);
        HeadingNewEntity headingNewEntity = new HeadingNewEntity();
        headingNewEntity.setType("video");
        headingNewEntity.setWidthheightratio(1.0f);
        headingNewEntity.setName(videoPath);
        entity.setmHeadingNewEntity(headingNewEntity);

        arrList.add(entity);

        for (LivePostPublishCoverEntity temp : coverFileList) {
            if (temp.getType() > 0) {
                arrList.add(temp);
            }
        }
        coverFileList = arrList;

        //只返回9张
        if (coverFileList.size() > 9) {
            // With eight photos already present, the new list holds 1 + 1 + 8 = 10 entries, and
            // dropping index 0 removes the add tile to reach nine.
            coverFileList.remove(0);
        }

        notifyDataSetChanged();

    }

    /**
     * Counts entries of type 1. getPhotoCount below does the same for type 2, and both return 0
     * for a null or empty list.
     */
    public int getVideoCount() {

        if (ListUtils.isEmptyList(coverFileList)) {
            return 0;
        }

        int tempVideoCount = 0;
        for (LivePostPublishCoverEntity entity : coverFileList) {
            if (entity.getType() == 1) {
                tempVideoCount++;
            }
        }
        return tempVideoCount;
    }

    public int getPhotoCount() {
        if (ListUtils.isEmptyList(coverFileList)) {
            return 0;
        }

        int tempPhotoCount = 0;
        for (LivePostPublishCoverEntity entity : coverFileList) {
            if (entity.getType() == 2) {
                tempPhotoCount++;
            }
        }
        return tempPhotoCount;
    }

    /**
     * Returns the last entry flagged as cover, first filling in its cover local path when it is a
     * photo. Only when UploadCount is 0 and no entry is flagged does it fall back to the first
     * real entry, skipping a leading add tile. Any other UploadCount with no flagged entry returns
     * null.
     */
    public LivePostPublishCoverEntity getCover(int UploadCount) {
        LivePostPublishCoverEntity coverEntity = null;
        for (LivePostPublishCoverEntity entity : coverFileList) {
            if (entity.isCover()) {
                if (entity.getType() == 2) {
                    // For a local photo the file path itself becomes the cover local path; a path
                    // starting with http keeps the cover local path already set.
                    if (entity.getFilePath().startsWith("http")) {
                        entity.setCoverLocalPath(entity.getCoverLocalPath());
                    } else {
                        entity.setCoverLocalPath(entity.getFilePath());
                    }

                }
                coverEntity = entity;
            }
        }

        if (UploadCount == 0) {
            if (coverEntity == null) {
                // With an add tile at index 0, the list needs a second entry here, and that entry
                // is returned as the cover.
                if (coverFileList.get(0).getType() == 0) {
                    if (coverFileList.get(1).getType() == 2) {
                        coverFileList.get(1).setCoverLocalPath(coverFileList.get(1).getFilePath());
                    }
                    return coverFileList.get(1);
                } else {
                    if (coverFileList.get(0).getType() == 2) {
                        coverFileList.get(0).setCoverLocalPath(coverFileList.get(0).getFilePath());
                    }
                    return coverFileList.get(0);
                }
            }
        }

        return coverEntity;
    }

    /**
     * Collects the heading entities in list order; in this adapter only addVideo attaches one, so
     * photos add nothing.
     */
    public List<HeadingNewEntity> getHeadingNew() {

        List<HeadingNewEntity> headingNewEntityList = new ArrayList<>();

        for (LivePostPublishCoverEntity entity : coverFileList) {
            if (entity.getmHeadingNewEntity() != null) {
                headingNewEntityList.add(entity.getmHeadingNewEntity());
            }
        }

        return headingNewEntityList;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An exception from the cast or from setData is printed instead of thrown, so one bad row
        // does not stop binding.
        try {
            ((LivePostCoverHolder) holder).setData(coverFileList.get(position), mILiveCoverOption, position, layoutWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return coverFileList == null ? 0 : coverFileList.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it show up on the next
     * refresh.
     */
    public List<LivePostPublishCoverEntity> getCoverFileList() {
        return coverFileList;
    }

    public void setmILiveCoverOption(ILiveCoverOption mILiveCoverOption) {
        this.mILiveCoverOption = mILiveCoverOption;
    }


    /**
     * 获取最小index
     */
    public int getMinLeftPosition() {
        if (ListUtils.isEmptyList(coverFileList)) {
            return 0;
        }

        // At exactly nine entries this returns 0 at once. Otherwise, an add tile followed by a
        // video gives 1, which makes index 1 the lowest position reported. When the first entry is
        // an add tile, the list needs at least two entries here.
        if (coverFileList.size() != 9) {
            if (coverFileList.get(0).getType() == 0 && coverFileList.get(1).getType() == 1) {
                return 1;
            }

        }
        return 0;
    }


    /**
     * Positions at or past getItemCount are ignored, and position must not be negative. The
     * removed entry's cover flag is read before removal so the cover can be handed on below.
     */
    public void delCoverByPosition(int position) {
        if (getItemCount() > position) {

            boolean wasCover = coverFileList.get(position).isCover();
            coverFileList.remove(position);
            if (coverFileList.size() < 9) {
                // Below nine entries an add tile must sit in front, so the list must still hold an
                // entry after removal. If index 0 is not an add tile, a new list is built with a
                // fresh tile followed by the rest. The old list is cleared before the swap, so
                // anyone still holding it sees it empty.
                if (coverFileList.get(0).getType() != 0) {
                    List<LivePostPublishCoverEntity> entityArrayList = new ArrayList<>();
                    LivePostPublishCoverEntity publishCoverEntity = new LivePostPublishCoverEntity();
                    publishCoverEntity.setType(0);
                    entityArrayList.add(publishCoverEntity);

                    for (int i = 0; i < coverFileList.size(); i++) {
                        entityArrayList.add(coverFileList.get(i));
                    }

                    coverFileList.clear();
                    coverFileList = entityArrayList;
                }

            }

            // When the deleted entry was the cover and more than two entries remain, the flag and
            // cover URL go to the first photo among indexes 0 and 1, else to index 2. For example,
            // [add tile, video, photo] gives it to the photo at index 2. With exactly two entries,
            // index 1 takes it.
            if (wasCover) {
                if (coverFileList.size() > 2) {
                    if (coverFileList.get(0).getType() == 2) {
                        coverFileList.get(0).setCover(true);
                        coverFileList.get(0).setCoverUrl(coverFileList.get(0).getFilePath());
                    } else {
                        if (coverFileList.get(1).getType() == 2) {
                            coverFileList.get(1).setCover(true);
                            coverFileList.get(1).setCoverUrl(coverFileList.get(1).getFilePath());
                        } else {
                            coverFileList.get(2).setCover(true);
                            coverFileList.get(2).setCoverUrl(coverFileList.get(2).getFilePath());
                        }
                    }
                } else if (coverFileList.size() == 2) {
                    if (coverFileList.get(1).getType() == 2) {
                        coverFileList.get(1).setCover(true);
                        coverFileList.get(1).setCoverUrl(coverFileList.get(1).getFilePath());
                    } else {
                        coverFileList.get(1).setCover(true);
                        coverFileList.get(1).setCoverUrl(coverFileList.get(1).getFilePath());
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Clears every cover flag and then sets the one at position, so afterwards only that entry is
     * the cover. An out-of-range position changes nothing.
     */
    public void setCoverByPosition(int position) {
        if (getItemCount() > position) {
            for (int i = 0; i < coverFileList.size(); i++) {
                if (coverFileList.get(i).isCover()) {
                    coverFileList.get(i).setCover(false);
                }
            }

            coverFileList.get(position).setCover(true);
            notifyDataSetChanged();
        }
    }


    /**
     * 选择视频封面
     */
    public void setVideoCover(VideoCoverEventEntity videoCoverEventEntity) {
        // A null event is ignored. When the event comes from the user, every cover flag is cleared
        // first, so the matched entry becomes the only cover. Otherwise the existing flags stay
        // and the matched entry is marked as not the cover.
        if (videoCoverEventEntity != null) {

            if (videoCoverEventEntity.isUserOption()) {
                //取消上一个封面
                for (int i = 0; i < coverFileList.size(); i++) {
                    if (coverFileList.get(i).isCover()) {
                        coverFileList.get(i).setCover(false);
                    }
                }
            }


            for (int i = 0; i < coverFileList.size(); i++) {
                // Matches the event's video hash code against either the file path or the video
                // path and stops at the first hit. For a user choice on a type 1 entry, the file
                // path is replaced by the chosen image path, so a later event can only match that
                // entry through its video path or the new image path.
                if (videoCoverEventEntity.getVideoHashCode().equals(coverFileList.get(i).getFilePath()) || videoCoverEventEntity.getVideoHashCode().equals(coverFileList.get(i).getVideoPath())) {
                    if (coverFileList.get(i).getType() == 1 && videoCoverEventEntity.isUserOption()) {
                        coverFileList.get(i).setFilePath(videoCoverEventEntity.getImagePath());
                    }
                    coverFileList.get(i).setCover(videoCoverEventEntity.isUserOption());
                    coverFileList.get(i).setCoverLocalPath(videoCoverEventEntity.getImagePath());
                    break;
                }
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Photo file paths in list order; videos and the add tile are skipped.
     */
    public ArrayList<String> getPhotoList() {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < coverFileList.size(); i++) {
            if (coverFileList.get(i).getType() == 2) {
                photos.add(coverFileList.get(i).getFilePath());
            }
        }
        return photos;
    }


    //获取图片遍历位置
    public int getPhotoPosition(int position) {

        // Subtracts one for every add tile or video anywhere in the list, not only for those
        // before position. For example, [add tile, video, photo, photo] maps position 3 to 1, the
        // index of that photo in getPhotoList.
        for (int i = 0; i < coverFileList.size(); i++) {
            if (coverFileList.get(i).getType() == 0) {
                position--;
            } else if (coverFileList.get(i).getType() == 1) {
                position--;
            }

        }
        return position;
    }
}
