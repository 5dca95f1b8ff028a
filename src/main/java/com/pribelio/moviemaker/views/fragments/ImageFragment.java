package com.pribelio.moviemaker.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;

/**
 * Full-size background image taken from the fragment arguments.
 */
public class ImageFragment extends Fragment {

    @BindView(R.id.img_main_bg)
    ImageView mImageView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_image, container, false);
        ButterKnife.bind(this, root);

        applyBackground();

        return root;
    }

    /**
     * Sets the image from the resource id passed in the arguments.
     */
    private void applyBackground() {
        // getArguments() must hold "IMG_BACKGROUND_RES_KEY". A missing key gives 0, which is not a valid
        // drawable resource id.
        mImageView.setImageResource(getArguments().getInt("IMG_BACKGROUND_RES_KEY"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
