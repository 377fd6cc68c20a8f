/*
 * Attached popup that lists movie types in a two-column grid and fills it from a ChannelViewModel.
 * onCreate builds the RecyclerView and adapter, shows whatever dataList already holds, and asks
 * the view model to load types. It then observes movieTypesResult with the hosting activity as
 * lifecycle owner, and replaces the shown list each time a non-empty result arrives.
 */
package com.zalterio.vbook.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MovieTypeAdapter;
import app.request.RequestState;
import app.viewmodel.ChannelViewModel;

import com.lxj.xpopup.core.AttachPopupView;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.MovieTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AttachPopupType extends AttachPopupView {

    private RecyclerView rvMovieType;
    private MovieTypeAdapter mAdapter;
    private List<MovieTypeBean.DataDTO> dataList=new ArrayList<>();
    private ChannelViewModel viewModel;
    public AttachPopupType(@NonNull @NotNull Context context,ChannelViewModel viewModel) {
        super(context);
        this.viewModel=viewModel;
        // The context must be an AppCompatActivity, or this cast throws; the activity is later
        // passed to observe as the lifecycle owner.
        activity= (AppCompatActivity) context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        rvMovieType=findViewById(R.id.rv_movie_type);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),2);
        rvMovieType.setLayoutManager(gridLayoutManager);

        mAdapter=new MovieTypeAdapter(R.layout.item_movie_type);
        rvMovieType.setAdapter(mAdapter);
        // dataList holds whatever an earlier result left in it and is empty before any result
        // arrives.
        mAdapter.addData(dataList);
        viewModel.loadMovieTypes(getContext());
        viewModel.movieTypesResult.observe(activity, new Observer<RequestState<List<MovieTypeBean.DataDTO>>>() {
            @Override
            public void onChanged(RequestState<List<MovieTypeBean.DataDTO>> listRequestState) {
                // Null or empty results leave the list unchanged. Non-empty results replace
                // dataList.
                if(listRequestState.getData()!=null&&listRequestState.getData().size()>0){
                    // dataList is refilled in place rather than replaced, so it always stays the
                    // same list object.
                    dataList.clear();
                    dataList.addAll(listRequestState.getData());
                    // The adapter's data is reset before the fresh list is added, so the old items
                    // are not left in front of the new ones.
                    mAdapter.setNewInstance(null);
                    mAdapter.addData(dataList);
                }
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.attach_popup_type;
    }
    public AppCompatActivity activity;
}
