/*
 * Shows a list of music tracks and returns the one the user picks to the calling activity.
 * Depending on sourceType, the list is filled from audio files bundled in the app's "musics" asset
 * folder or through a ListPresenter backed by a MusicService repository. The adapter reports two
 * events back: a plain item click posts the track on the EventBus, while onMusicSelected packs the
 * track into a result intent and finishes the activity. sourceType is read only while the view is
 * being created, so setSourceType must be called before that.
 */
package com.pribelio.moviemaker.views.fragments.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pribelio.moviemaker.R;
import com.pribelio.moviemaker.common.MainApplication;
import com.pribelio.moviemaker.presenter.ListPresenter;
import com.pribelio.moviemaker.repository.MediaRepository;
import com.pribelio.moviemaker.service.MusicService;
import com.pribelio.moviemaker.model.MusicTrack;
import com.pribelio.moviemaker.util.AssetUtils;
import org.greenrobot.eventbus.EventBus;
import com.pribelio.moviemaker.views.ItemListListener;
import com.pribelio.moviemaker.views.adapters.BaseItemAdapter;
import com.pribelio.moviemaker.views.adapters.MusicAdapter;

import java.io.File;
import java.util.ArrayList;

public class MusicLibraryFragment extends Fragment implements MusicAdapter.MusicAdapterListener, BaseItemAdapter.ItemClickListener, ItemListListener {

    @BindView(R.id.musicRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Chooses where loadCurrentSource reads tracks from; MY_MUSIC is also stamped on every track
     * built from assets.
     */
    public enum MusicSource {
        MY_MUSIC,
        MUSIC_LIBRARY
    }

    BaseItemAdapter adapter;

    private ListPresenter presenter;

    private MusicSource sourceType = MusicSource.MY_MUSIC;

    /**
     * The list given to the adapter; loaders change it in place and then notify the adapter, and
     * the reference itself is never replaced.
     */
    ArrayList<MusicTrack> musicList = new ArrayList<>();

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_library, container, false);
        ButterKnife.bind(this, view);

        initPresenter();
        setupRecycler();

        return view;
    }

    /**
     * The presenter is built per view and attached to this fragment, which as an ItemListListener
     * takes lists in through onItemsSelected.
     */
    private void initPresenter() {
        presenter = new ListPresenter(new MediaRepository(new MusicService()));
        presenter.attachView(this);
    }

    private void setupRecycler() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MainApplication.getInstance(), LinearLayoutManager.VERTICAL, false));
        adapter = new MusicAdapter(musicList);
        // The adapter is registered twice: once as a generic item-click listener and, through the
        // cast, as the MusicAdapterListener that receives onMusicSelected.
        adapter.setOnItemClickListener(this);
        ((MusicAdapter) adapter).setOnItemClickListener((MusicAdapter.MusicAdapterListener) this);
        mRecyclerView.setAdapter(adapter);

        // Loading runs only after the adapter is attached, because the loaders end by notifying
        // it.
        loadCurrentSource();
    }

    private void loadCurrentSource() {
        if (sourceType == MusicSource.MY_MUSIC) {
            loadMyMusic();
        } else if (sourceType == MusicSource.MUSIC_LIBRARY) {
            loadLibrary();
        }
    }

    public void setSourceType(MusicSource musicSource) {
        sourceType = musicSource;
    }

    private void loadLibrary() {
        presenter.loadList();
    }


    /**
     * Builds one track per asset: for a file "song.mp3" the path becomes "musics", the file
     * separator and "song.mp3", and the name is "song", cut at the last dot. A null listing leaves
     * the list as it was; tracks are appended, not replacing earlier entries.
     */
    private void loadMyMusic() {
        String[] assets = AssetUtils.listAssets("musics");
        if (assets == null) {
            return;
        }

        for (int i = 0; i < assets.length; i++) {
            String musicPath = "musics" + File.separator + assets[i];
            String musicName = assets[i].substring(0, assets[i].lastIndexOf('.'));
            musicList.add(new MusicTrack(musicPath, musicName, MusicSource.MY_MUSIC));
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Replaces the whole list rather than appending, so a reload shows only the new items.
     */
    @Override
    public void onItemsSelected(ArrayList<MusicTrack> items) {
        musicList.clear();
        musicList.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter recyclerAdapter, Object item, int index) {
        EventBus.getDefault().post(item);
    }

    /**
     * Returns the track to the opening activity with RESULT_OK under the shared music_select_key
     * extra and closes it, which hands control to MusicFragment.onActivityResult.
     */
    @Override
    public void onMusicSelected(MusicTrack track) {
        Intent data = new Intent();
        data.putExtra(getString(R.string.music_select_key), track);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
