/*
 * Editor panel with two image buttons for flipping along X and Y, both routed to this fragment's
 * onClick. Unlike the filter and format panels, it inflates a new view on every onCreateView call
 * instead of reusing rootView. hasUnsavedChanges always reports false.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;

/**
 * Implement Flip feature here
 * */
public class FlipFragment extends BaseEditorFragment implements View.OnClickListener {

    @BindView(R.id.btnFlipX)
    ImageButton mBtnFlipX;
    @BindView(R.id.btnFlipY)
    ImageButton mBtnFlipY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flip, container, false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because bindListeners reads the button fields that bind
        // assigns; called earlier, those fields would still be null.
        bindListeners(view);


        return view;
    }

    private void bindListeners(View view) {
        mBtnFlipY.setOnClickListener(this);
        mBtnFlipX.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // The two buttons are told apart by reference against the bound fields.
        if (v == mBtnFlipX) {

        } else if (v == mBtnFlipY) {

        }
    }

    @Override
    public void previewEdit() {

    }

    @Override
    public void resetEdit() {

    }

    @Override
    protected boolean hasUnsavedChanges() {
        return false;
    }
}
