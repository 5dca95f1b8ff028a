/*
 * Lets the user pick an output container and a frame size from two dialog lists, and exposes the
 * picks through getFormat and getResolution. The chosen values live only in the two text views,
 * which resetEdit and hasUnsavedChanges also read. When PlayerController reports no source
 * available, the last two formats are dropped from the list once, during the first onCreateView.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.controller.PlayerController;
import com.pribelio.moviemaker.common.MainApplication;

import java.util.ArrayList;

public class FormatFragment extends BaseEditorFragment {
    @BindView(R.id.resolutionTxt)
    AppCompatTextView resolutionTextView;
    @BindView(R.id.formatTxt)
    AppCompatTextView formatTextView;
    @BindView(R.id.resolutionlayout)
    LinearLayout resolutionLayout;

    /**
     * Entries are width:height strings. The tapped one is written to resolutionTextView and
     * returned unchanged by getResolution.
     */
    private String resolutions[] = new String[]{"1280:720", "800:600", "640:480", "320:240", "176:144"};
    /**
     * Positions matter here: indices 5 and 6 are AAC and MP3, which removeLockedFormats drops and
     * onFormatClick treats as formats without a resolution.
     */
    private ArrayList<String> formats = new ArrayList<String>(){{
        add("MP4");
        add("AVI");
        add("MOV");
        add("WMV");
        add("FLV");
        add("AAC");
        add("MP3");
    }};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_format, container, false);
            ButterKnife.bind(this, rootView);
            removeLockedFormats();
        }
        return rootView;
    }

    private void removeLockedFormats() {
        if (!PlayerController.getInstance().isSourceAvailable()) {
            // Index 6 is removed before index 5 so the first removal does not shift the second.
            // Removing 5 first would leave six entries, and remove(6) would then throw
            // IndexOutOfBoundsException.
            formats.remove(6);
            formats.remove(5);
        }
    }

    @OnClick(R.id.resolutionlayout)
    void onResolutionClick() {
        AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
        builder.setItems(resolutions, (dialog, which) -> resolutionTextView.setText(resolutions[which]));
        AlertDialog dialog = builder.create();

        //thay đổi đường kẻ mặc định của dialog
        ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(Color.BLACK)); // set color
        listView.setDividerHeight(1);
        dialog.show();
    }

    @OnClick(R.id.formatlayout)
    void onFormatClick() {
        AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
        // The array is built from formats on each click, so a list trimmed by removeLockedFormats
        // shows five entries.
        builder.setItems(formats.toArray(new String[formats.size()]), (dialog, which) -> {
           formatTextView.setText(formats.get(which));
           // which indexes the list as shown. After trimming, only indices 0 to 4 exist, so this
           // branch is reached only when AAC and MP3 are present. Disabling resolutionLayout stops
           // its click from opening the resolution dialog, and the gray text marks the setting as
           // unavailable.
           if (which == 5 || which == 6) {
               resolutionLayout.setEnabled(false);
               resolutionTextView.setTextColor(MainApplication.getInstance().getResources().getColor(R.color.gray));

           } else {
               resolutionLayout.setEnabled(true);
               resolutionTextView.setTextColor(Color.WHITE);
           }
        });
        AlertDialog dialog = builder.create();

        //thay đổi đường kẻ mặc định của dialog
        ListView listView = dialog.getListView();
        listView.setDivider(new ColorDrawable(Color.BLACK)); // set color
        listView.setDividerHeight(1);
        dialog.show();
    }

    /**
     * Lowercases the shown text, so a pick of "MP4" returns "mp4". Before the view is bound, or
     * after unbind nulls it, the fallback "mp4" is returned.
     */
    public String getFormat() {
        if (formatTextView == null) {
            return "mp4";
        }
        return formatTextView.getText().toString().toLowerCase();
    }

    /**
     * Returns the text as shown, falling back to "640:480" when the view is not bound.
     */
    public String getResolution() {
        if (resolutionTextView == null) {
            return "640:480";
        }
        return resolutionTextView.getText().toString();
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
    public void previewEdit() {

    }

    @Override
    public void resetEdit() {
        // Writes lowercase "mp4" rather than the listed "MP4"; getFormat lowercases the text
        // either way.
        formatTextView.setText("mp4");
        resolutionTextView.setText("640:480");
    }

    @Override
    protected boolean hasUnsavedChanges() {
        // The format is compared without case against "mp4", as the list shows "MP4"; "640:480"
        // and "mp4" are the values resetEdit writes.
        return !formatTextView.getText().toString().equalsIgnoreCase("mp4") ||
                !resolutionTextView.getText().toString().equals("640:480");
    }


}
