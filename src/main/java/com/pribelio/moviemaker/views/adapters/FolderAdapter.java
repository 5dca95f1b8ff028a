/*
 * Shows folder paths as rows, each labelled with its last path segment and carrying a radio button
 * that marks the folder saved in preferences. Binding runs updateCheckState, which compares the
 * row's path with the saved preference and records the matching button in checkedButton. Tapping a
 * radio button tells the OnFolderSelectListener and unchecks the previously recorded button, while
 * tapping the row itself goes to BaseItemAdapter's itemClickListener. This class only reads the
 * preference and never writes it.
 */
package com.pribelio.moviemaker.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.Constants;
import com.pribelio.moviemaker.util.PrefUtils;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseItemAdapter {

    public interface OnFolderSelectListener {
        void onFolderSelected(String folder);
    }

    /**
     * The RadioButton currently drawn as checked, or null; both updateCheckState and the radio
     * click handler read and replace it.
     */
    RadioButton checkedButton;
    ArrayList<String> folders;
    /**
     * The preference that holds the folder to show checked.
     */
    private String checkedPrefKey;
    private OnFolderSelectListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolderHolder((ViewHolder) holder, position);
    }

    public void setOnItemClickListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public FolderAdapter(ArrayList<String> folders, String checkedPrefKey) {
        this.folders = folders;
        this.checkedPrefKey = checkedPrefKey;

    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);

        return new ViewHolder(view);
    }

    public void bindFolderHolder(ViewHolder holder, final int position) {
        String folder = folders.get(position);
        // Keeps the text after the last File.separator, so /storage/emulated/0/Movies shows as
        // Movies; a path with no separator makes lastIndexOf return -1, and the substring then
        // starts at 0 and shows the whole path.
        String folderText = folder.substring(folder.lastIndexOf(File.separator) + 1, folder.length());
        updateCheckState(position, holder.mFolderCheck);
        holder.mFolderName.setText(folderText);
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(adapter, folders.get(position), position);
            }
        });
        // Radio tap order: the listener is told first, then the old button is unchecked, and the
        // tapped button becomes checkedButton.
        holder.mFolderCheck.setOnClickListener(view -> {

            if (listener != null) {
                listener.onFolderSelected(folders.get(position));
            }
            // The identity check stops a second tap on the already checked button from unchecking
            // itself.
            if (checkedButton != holder.mFolderCheck) {
                if (checkedButton != null) {
                    checkedButton.setChecked(false);
                }
                checkedButton = holder.mFolderCheck;
            }

        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }


    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter; the
     * constructor forces the radio button visible whatever the layout's default is.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.folder_checked)
        RadioButton mFolderCheck;

        @BindView(R.id.folder_name)
        TextView mFolderName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mFolderCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A row is checked when its path equals the folder saved under checkedPrefKey, which falls back
     * to Constants.MOVIES_DIRECTORY when unset.
     */
    private void updateCheckState(int position, RadioButton radioButton) {
        String path = folders.get(position);
        if (PrefUtils.getString(checkedPrefKey, Constants.MOVIES_DIRECTORY).equals(path)) {
            radioButton.setChecked(true);
            // The last matching row that gets bound becomes checkedButton, as recycled rows move.
            checkedButton = radioButton;
        } else {
            radioButton.setChecked(false);
        }
    }
}
