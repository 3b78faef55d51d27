/*
 * Shows a fixed list of bundled background tracks, previews one at a time through a single
 * MediaPlayer, and returns the chosen track's asset URI and name as the activity result. onCreate
 * runs initData and initView before fillView, because the adapter reads musicList and needs the
 * RecyclerView. initPlayer runs last, so the player exists before any play icon can be tapped.
 * Each entity's play flag is the shared state: the play-icon click, the adapter's updatePlayState
 * and the player's completion and error listeners set or clear it, then redraw rows to match.
 */
package com.qiniu.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.qiniu.entity.QiniuMusicEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐列表主界面
 */

public class QiniuMusicListActivity extends BaseAppCompatActivity {

    private ImageView backBtn;
    private TextView rightBtn;

    private RecyclerView qiniuMusicRecyclerview;

    /**
     * Insertion order is the display order; the adapter reads this list directly, so it is filled
     * before the adapter is created.
     */
    List<QiniuMusicEntity> musicList = new ArrayList<>();
    /**
     * Created in fillView; the row click handlers and the player listeners call its
     * updatePlayState, so they rely on fillView having run.
     */
    MusicListAdapter mMusicListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiniu_video_music_activity);

        initData();
        initView();
        fillView();
        initPlayer();
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        rightBtn = findViewById(R.id.right_btn);
        qiniuMusicRecyclerview = findViewById(R.id.qiniu_music_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        qiniuMusicRecyclerview.setLayoutManager(layoutManager);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null path makes setActivityResult report RESULT_CANCELED and finish.
                setActivityResult(null, null);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument is non-null, so the result is RESULT_OK with a null file name
                // rather than a cancellation.
                setActivityResult("", null);

            }
        });

    }

    /**
     * Durations are display strings only; nothing checks them against the real audio. Each name
     * must match an mp3 in the livebgm asset folder, since both the stored path and player's
     * openFd build the file name from it.
     */
    private void initData() {
        musicList.add(createQiniuMusicEntity("Bit_Coin", "02:41"));
        musicList.add(createQiniuMusicEntity("Down_with_Paradise", "03:33"));
        musicList.add(createQiniuMusicEntity("Entire", "02:22"));
        musicList.add(createQiniuMusicEntity("First_Love", "01:50"));
        musicList.add(createQiniuMusicEntity("Fond_Memories", "03:21"));
        musicList.add(createQiniuMusicEntity("Hermanos_Ranchero", "01:32"));
        musicList.add(createQiniuMusicEntity("Jazz_con_Cajon", "01:38"));
        musicList.add(createQiniuMusicEntity("Komputo", "02:01"));
        musicList.add(createQiniuMusicEntity("Laugh_and_Cry", "02:27"));
        musicList.add(createQiniuMusicEntity("Lovable_Clown_Sit_Com", "01:59"));
        musicList.add(createQiniuMusicEntity("Mirror_Mirror", "03:05"));
        musicList.add(createQiniuMusicEntity("Mr_Tea", "01:40"));
        musicList.add(createQiniuMusicEntity("Nightingale", "02:53"));
        musicList.add(createQiniuMusicEntity("Run_Little_Chicken", "02:15"));
        musicList.add(createQiniuMusicEntity("Sci_Fi_Swamp_Chase", "02:22"));
        musicList.add(createQiniuMusicEntity("Side_Steppin", "02:45"));
        musicList.add(createQiniuMusicEntity("Skuba_Drive", "01:56"));
        musicList.add(createQiniuMusicEntity("Sunshine", "02:20"));
        musicList.add(createQiniuMusicEntity("This_is_a_Jazz_Space", "02:42"));
        musicList.add(createQiniuMusicEntity("Winds_of_Spring", "02:54"));
    }

    private QiniuMusicEntity createQiniuMusicEntity(String musicName, String musicTime) {
        QiniuMusicEntity musicEntity = new QiniuMusicEntity();
        musicEntity.setMusicName(musicName);
        musicEntity.setMusicPath("file:///android_asset/livebgm/" + musicName + ".mp3");
        musicEntity.setMusicTime(musicTime);
        return musicEntity;
    }

    /**
     * 填充数据
     */
    private void fillView() {
        mMusicListAdapter = new MusicListAdapter();
        qiniuMusicRecyclerview.setAdapter(mMusicListAdapter);
    }

    //列表
    public class MusicListAdapter extends RecyclerView.Adapter {
        private LayoutInflater mInflater;

        public MusicListAdapter() {
            mInflater = LayoutInflater.from(QiniuMusicListActivity.this);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MusicItemHolder(mInflater.inflate(R.layout.qiniu_video_music_item, parent, false));
        }

        /**
         * The position captured here is the one the click handlers in setData use to find the
         * entry.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((MusicItemHolder) holder).setData(musicList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        // 刷新播放图标
        public void updatePlayState() {
            // Clears every entry's play flag so at most one track is marked playing; only a row
            // that was playing is redrawn and the player stopped. notifyItemChanged only schedules
            // a rebind, so the row is redrawn after its flag is cleared below and shows the play
            // icon.
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).isPlay()) {
                    notifyItemChanged(i);
                    stopPlayer();
                }
                musicList.get(i).setPlay(false);
            }
        }
    }

    public class MusicItemHolder extends RecyclerView.ViewHolder {
        private ImageView qiniuMusicStateImg;
        private TextView qiniuMusicNameTv;
        private TextView qiniuMusicTimeTv;


        public MusicItemHolder(View itemView) {
            super(itemView);
            qiniuMusicStateImg = itemView.findViewById(R.id.qiniu_music_state_img);
            qiniuMusicNameTv = itemView.findViewById(R.id.qiniu_music_name_tv);
            qiniuMusicTimeTv = itemView.findViewById(R.id.qiniu_music_time_tv);

        }

        public void setData(final QiniuMusicEntity musicEntity, final int position) {
            qiniuMusicNameTv.setText(musicEntity.getMusicName());
            qiniuMusicTimeTv.setText(musicEntity.getMusicTime());

            if (musicEntity.isPlay()) {
                qiniuMusicStateImg.setImageResource(R.mipmap.video_music_btn_zt);
            } else {
                qiniuMusicStateImg.setImageResource(R.mipmap.video_music_btn_play);
            }
            qiniuMusicStateImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the playing row just stops it; tapping another row first runs
                    // updatePlayState, which stops the old track and redraws its row, before
                    // marking this entry and starting it.
                    if (musicList.get(position).isPlay()) {
                        musicList.get(position).setPlay(false);
                        stopPlayer();
                    } else {
                        mMusicListAdapter.updatePlayState();
                        musicList.get(position).setPlay(true);
                        player(musicEntity.getMusicName());
                    }
                    // Redraws the tapped row; any previously playing row was already redrawn by
                    // updatePlayState.
                    mMusicListAdapter.notifyItemChanged(position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a row returns its asset URI and name and closes the screen.
                    setActivityResult(musicEntity.getMusicPath(), musicEntity.getMusicName());
                }
            });
        }

    }

    /**
     * 设置返回信息
     */
    public void setActivityResult(String musicPath, String musicName) {
        // A null path gives RESULT_CANCELED with no data; any other path, including the right
        // button's, gives RESULT_OK with "filePath" and "fileName" extras. finish() runs in both
        // cases.
        if (musicPath == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent intent = new Intent();
            intent.putExtra("filePath", musicPath);
            intent.putExtra("fileName", musicName);
            setResult(RESULT_OK, intent);

        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Exceptions while stopping or releasing are logged so destruction continues.
        try {
            stopPlayer();
            mMediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // The result is set to cancelled and the activity finished before the default back
        // handling runs.
        setActivityResult(null, null);
        super.onBackPressed();
    }

    //音乐播放
    MediaPlayer mMediaPlayer;

    private void initPlayer() {
        // One player is reused for every preview; completion and error both lead to
        // updatePlayState so the icons return to the play state.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMusicListAdapter.updatePlayState();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (null != mMediaPlayer) {
                    // reset returns the player to its idle state after an error so the next
                    // player() call can set a new data source.
                    mMediaPlayer.reset();
                }
                mMusicListAdapter.updatePlayState();
                // Returning false from a MediaPlayer error listener also triggers the completion
                // listener, which runs updatePlayState again.
                return false;
            }
        });
    }

    //开启播放音乐
    private void player(String musicName) {
        try {
            //播放前先停止播放
            stopPlayer();
            //找到音乐
            AssetFileDescriptor fileDescriptor = getAssets().openFd("livebgm" + "/" + musicName + ".mp3");
            // setDataSource is only valid on an idle player, so reset is needed after a previous
            // track was loaded or stopped.
            mMediaPlayer.reset();
            //装载音乐
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength()
            );
            fileDescriptor.close();
            //准备播放
            mMediaPlayer.prepare();
            // prepare is synchronous, so start can follow at once; looping is off so completion
            // fires at the track's end and resets the icon.
            mMediaPlayer.setLooping(false);
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止播放
    private void stopPlayer() {
        // Stops only a player that is actually playing, so calls made when nothing plays (from
        // onDestroy, updatePlayState or player()) do nothing.
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

}
