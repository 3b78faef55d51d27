/*
 * Shows the chosen photos in a four-column grid and passes add and delete taps up to the hosting
 * activity. The maximum count travels through the fragment arguments into the adapter. The host
 * pushes the current path list in through setPaths, and the fragment keeps no list of its own.
 */
package com.live.postCreate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sellalio.R;

import com.live.postCreate.adapter.SelectedPhotosAdapter;

import java.util.ArrayList;
import java.util.List;

public class LivePostSelectedPhotosFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private int mMaxCount = 0;
    private static final String ARG_MAX_COUNT = "max_count";
    private SelectedPhotosAdapter mAdapter;


    /**
     * Storing the limit in the arguments rather than only in a field keeps it when the system
     * recreates the fragment.
     */
    public static LivePostSelectedPhotosFragment newInstance(int maxCount) {
        LivePostSelectedPhotosFragment fragment = new LivePostSelectedPhotosFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MAX_COUNT, maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments or the key are missing, the limit stays at 0.
            mMaxCount = getArguments().getInt(ARG_MAX_COUNT, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.main_live_selected_photos_fragment, container, false);

        mRecyclerView = mView.findViewById(R.id.selected_photos_rv);
        GridLayoutManager layout = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setLayoutManager(layout);

        // The adapter starts with an empty list and only receives paths once setPaths is called
        // after the view exists.
        mAdapter = new SelectedPhotosAdapter(new ArrayList<String>(), mMaxCount, new SelectedPhotosAdapter.Listener() {
            @Override
            public void onAddClick() {
                // Taps are forwarded only when the host activity implements Listener; otherwise
                // they do nothing.
                if (getActivity() instanceof Listener) {
                    ((Listener) getActivity()).onOpenAlbum();
                }
            }

            @Override
            public void onDeleteClick(String path) {
                if (getActivity() instanceof Listener) {
                    ((Listener) getActivity()).onDeletePhoto(path);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        return mView;
    }


    public void setPaths(List<String> paths) {
        // Before onCreateView the adapter is null and the call is dropped, so paths set that early
        // have to be set again later.
        if (mAdapter != null) {
            mAdapter.setPaths(paths);
        }
    }

    public interface Listener {
        void onOpenAlbum();

        void onDeletePhoto(String path);
    }
}
