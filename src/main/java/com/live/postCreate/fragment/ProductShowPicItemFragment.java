/*
 * One viewer page whose image source is stored in the fragment's arguments, so it is still there
 * when the system recreates the fragment. onViewCreated chooses Picasso's URI or File loader from
 * the form of the string. resetView clears any scale and translation set on the ImageView.
 */
package com.live.postCreate.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sellalio.R;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One page of the photo viewer: shows the image at the given URL or local path.
 */
public class ProductShowPicItemFragment extends Fragment {

    private static final String ARGS_URL = "url";
    /**
     * Null until onViewCreated runs, so resetView does nothing before then.
     */
    private ImageView imageView;

    public static ProductShowPicItemFragment newInstance(String url) {
        ProductShowPicItemFragment fragment = new ProductShowPicItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = view.findViewById(R.id.image_view);
        // Assumes the fragment was made through newInstance; without the url argument, contains
        // throws a NullPointerException.
        String url = getArguments().getString(ARGS_URL);
        // A string with a scheme separator, such as an http or content URL, loads as a URI; a
        // plain path like /sdcard/DCIM/a.jpg loads through File.
        if (url.contains("://")) {
            Picasso.with(getContext()).load(url).placeholder(R.drawable.zhanwei200x200).into(imageView);
        } else {
            Picasso.with(getContext()).load(new File(url)).placeholder(R.drawable.zhanwei200x200).into(imageView);
        }
    }

    /**
     * Puts the image back to its unzoomed, unmoved state.
     */
    public void resetView() {
        if (imageView != null) {
            imageView.setScaleX(1f);
            imageView.setScaleY(1f);
            imageView.setTranslationX(0f);
            imageView.setTranslationY(0f);
        }
    }
}
