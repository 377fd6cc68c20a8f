/*
 * Shows a combined search result in three sections (a vertical list of collected items, a
 * two-column grid of goods and a vertical list of manuals), filled from LiveData on a
 * SearchViewModel. initListener binds the views, initView builds the adapters, starts
 * searchAllByName and registers the observers, and initData attaches the row click listeners, so
 * initView needs initListener to have run first and initData needs initView. When a search returns
 * no section at all, the fragment loads collects for searchKey, shows them under a header, and
 * then loads recommended labels into that header's tag layout. Tapping a tag writes the shared
 * keyword, which starts a new search.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.adapter.Collect3dAdapter;
import app.ui.adapter.ManualCollectAdapter;
import app.ui.adapter.MyCollectAdapter;
import app.ui.base.BaseFragment;
import app.viewmodel.KeywordViewModel;
import app.viewmodel.SearchViewModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.activity.SearchResultActivity;
import com.zalterio.vbook.bean.GoodsCollectBean;
import com.zalterio.vbook.bean.SearchAllBean;
import com.zalterio.vbook.bean.SearchLabelBean;
import com.zalterio.vbook.bean.UserCollectBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends BaseFragment<SearchViewModel> implements View.OnClickListener {


    /**
     * Backing lists for the three adapters; each search result clears and refills them, and
     * submitAdapters or the collect observer pushes them into the adapters with addData.
     */
    private List<UserCollectBean.DataDTO.ListDTO> movieList = new ArrayList<>();
    private List<GoodsCollectBean.DataDTO.ListDTO> goodsList = new ArrayList<>();
    private List<GoodsCollectBean.DataDTO.ListDTO> manualList = new ArrayList<>();
    private RecyclerView movieRecycler;
    private RecyclerView goodsRecycler;
    private RecyclerView manualRecycler;
    private TextView moreMovie;
    private TextView moreGoods;
    private TextView moreManual;
    private MyCollectAdapter movieAdapter;
    private Collect3dAdapter goodsAdapter;
    private ManualCollectAdapter manualAdapter;
    private TextView movieTitle;
    private TextView goodsTitle;
    private TextView manualTitle;


    public static final String MOVIE_LIST_KEY_NAME = "MOVIE_LIST_KEY";
    public static final String GOODS_LIST_KEY_NAME = "GOODS_LIST_KEY";

    //初始化线性布局和网格布局管理器
    public  LinearLayoutManager linearLayoutManager;
    public  GridLayoutManager gridLayoutManager;

    /**
     * Inflated in initListener and attached to movieAdapter only when collect results arrive; it
     * carries the recommend tag layout and the no-result text view.
     */
    private View headerView;
    public TagFlowLayout tagLayout;
    public TextView nonSearchView;
    public SearchResultActivity activity;
    public KeywordViewModel keywordViewModel;
    private TagAdapter tagAdapter;
    /**
     * searchContent is replaced each time the shared keyword changes, while searchKey keeps the
     * value read from the arguments and is passed to the collect and label requests.
     */
    private String searchContent="";
    private String searchKey="";
    /**
     * Replaced as a whole by each label result, and the tag adapter reads from it by position.
     */
    public  List<String> recommendTags = new ArrayList<>();
    private boolean tagClicked = false;


    public int page = 1;

    /**
     * Both strings go into the arguments bundle under the keys initView reads back, so they are
     * still available when the system re-creates the fragment from its arguments.
     */
    public static SearchAllFragment newInstance(String content,String key) {
        Bundle args = new Bundle();
        args.putString("search_content_key",content);
        args.putString("search_key_key",key);
        SearchAllFragment fragment = new SearchAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<SearchViewModel> getViewModelClass() {
        return SearchViewModel.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_all;
    }

    @Override
    public void initView() {
        // Expects arguments set through newInstance; a missing key falls back to an empty string.
        searchContent= getArguments().getString("search_content_key","");
        searchKey= getArguments().getString("search_key_key","");

        movieAdapter = new MyCollectAdapter(R.layout.item_mycollect_book);

        linearLayoutManager = new LinearLayoutManager(getContext());
        //设置布局管理器的方向为垂直
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        movieRecycler.setLayoutManager(linearLayoutManager);
        //设置适配器
        movieRecycler.setAdapter(movieAdapter);
        // The list is still empty at this point, so this attaches no rows; the real data arrives
        // through submitAdapters after the search completes.
        movieAdapter.addData(movieList);


        goodsAdapter = new Collect3dAdapter(getContext(),R.layout.item_my_collects_3d);

        // Two columns, so goods rows fill left to right in pairs.
        gridLayoutManager = new GridLayoutManager(getContext(),2);
        //设置布局管理器的方向为垂直
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        goodsRecycler.setLayoutManager(gridLayoutManager);

        //设置适配器
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.addData(goodsList);

        manualAdapter = new ManualCollectAdapter(R.layout.item_manual_book);
        linearLayoutManager = new LinearLayoutManager(getContext());
        //设置布局管理器的方向为垂直
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        manualRecycler.setLayoutManager(linearLayoutManager);
        //设置适配器
        manualRecycler.setAdapter(manualAdapter);
        manualAdapter.addData(manualList);

        // The cast requires the host to be SearchResultActivity; onClick uses this reference to
        // switch tabs.
        activity = (SearchResultActivity)getActivity();

        // The dialog cannot be cancelled by the user and is dismissed only in the searchAll
        // onComplete callback below.
        showLoadingNoCancel();
        // The request starts before the observer is registered; LiveData hands its latest value to
        // an observer when it becomes active, so a quick result is still delivered.
        viewModel.searchAllByName(getContext(),searchContent);
        StatefulLiveDataKt.observeState(viewModel.searchAll, this, new Function1<ApiResult<SearchAllBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<SearchAllBean.DataDTO> result) {
                result.onSuccess(new Function1<SearchAllBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(SearchAllBean.DataDTO data) {
                        // All three sections follow the same pattern: a non-null list shows the
                        // title and refills the backing list, "more" is shown only when pageCount
                        // is above 1, and an empty list hides the title again. For example,
                        // pageCount 3 shows "more", while pageCount 1 hides it.
                        if (data!=null){
                            if (data.instrucs!=null&&data.instrucs.list!=null){
                                movieTitle.setVisibility(View.VISIBLE);
                                movieList.clear();
                                movieList.addAll(data.instrucs.list);
                                //设置下get更多按钮
                                if (data.instrucs.pageCount>1){
                                    moreMovie.setVisibility(View.VISIBLE);
                                }else {
                                    moreMovie.setVisibility(View.GONE);
                                }
                                if (movieList.size()<=0){
                                    movieTitle.setVisibility(View.GONE);
                                }
                            }else {
                                movieList.clear();
                                moreMovie.setVisibility(View.GONE);
                                movieTitle.setVisibility(View.GONE);
                            }
                            if (data.models!=null&&data.models.list!=null){
                                goodsRecycler.setVisibility(View.VISIBLE);
                                goodsTitle.setVisibility(View.VISIBLE);
                                goodsList.clear();
                                goodsList.addAll(data.models.list);
                                //设置下get更多按钮
                                if (data.models.pageCount>1){
                                    moreGoods.setVisibility(View.VISIBLE);
                                }else {
                                    moreGoods.setVisibility(View.GONE);
                                }
                                if (goodsList.size()<=0){
                                    goodsRecycler.setVisibility(View.GONE);
                                    goodsTitle.setVisibility(View.GONE);
                                }
                            }else {
                                goodsRecycler.setVisibility(View.GONE);
                                moreGoods.setVisibility(View.GONE);
                                goodsTitle.setVisibility(View.GONE);
                            }
                            if (data.pdfs!=null&&data.pdfs.list!=null){
                                manualRecycler.setVisibility(View.VISIBLE);
                                manualTitle.setVisibility(View.VISIBLE);
                                manualList.clear();
                                manualList.addAll(data.pdfs.list);
                                //设置下get更多按钮
                                if (data.pdfs.pageCount>1){
                                    moreManual.setVisibility(View.VISIBLE);
                                }else {
                                    moreManual.setVisibility(View.GONE);
                                }
                                if (manualList.size()<=0){
                                    manualRecycler.setVisibility(View.GONE);
                                    manualTitle.setVisibility(View.GONE);
                                }
                            }else {
                                manualRecycler.setVisibility(View.GONE);
                                moreManual.setVisibility(View.GONE);
                                manualTitle.setVisibility(View.GONE);
                            }
                            // The fallback triggers only when all three section objects are null;
                            // a section that is present but has an empty list does not trigger it.
                            if (data.instrucs==null&&data.models==null&&data.pdfs==null){
                                viewModel.loadSearchCollects(getContext(),searchKey);
                            }
                        }
                        return null;
                    }
                });
                // Dismisses the loading dialog and rebuilds the adapters from whatever the three
                // backing lists hold, which also removes any header left from an earlier collect
                // fallback.
                result.onComplete(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        dismissLoading();
                        submitAdapters();
                        return null;
                    }
                });
                return null;
            }
        });

        // Handles the fallback collects. It replaces the movie rows, attaches the header above
        // them, and then chains a label request for page 1, giving the order searchAll, then
        // collects, then labels.
        StatefulLiveDataKt.observeState(viewModel.collectList, this, new Function1<ApiResult<List<UserCollectBean.DataDTO.ListDTO>>, Unit>() {
            @Override
            public Unit invoke(ApiResult<List<UserCollectBean.DataDTO.ListDTO>> result) {
                result.onSuccess(new Function1<List<UserCollectBean.DataDTO.ListDTO>, Unit>() {
                    @Override
                    public Unit invoke(List<UserCollectBean.DataDTO.ListDTO> listDTOS) {
                        if (listDTOS!=null){
                            movieRecycler.setVisibility(View.VISIBLE);
                            movieList.clear();
                            movieList.addAll(listDTOS);
                            // Empties the adapter first so that the addData below does not append
                            // to rows left over from the previous search.
                            movieAdapter.setNewInstance(null);
                            movieAdapter.setHeaderView(headerView);
                            movieAdapter.addData(movieList);
                            viewModel.loadSearchLabels(getContext(), searchContent, 1, searchKey);


                        }
                        return null;
                    }
                });
                result.onComplete(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
                return null;
            }
        });

        // The ViewModel is scoped to the activity, so the keyword is shared with the host and with
        // the tag clicks in this fragment.
        keywordViewModel = new ViewModelProvider(getActivity()).get(KeywordViewModel.class);
        keywordViewModel.keyword.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Each keyword change reruns the combined search with the new text, while
                // searchKey stays unchanged. If the keyword already holds a value when this
                // observer registers, LiveData delivers it at once, which issues a second search.
                searchContent = s;
                viewModel.searchAllByName(getContext(),searchContent);
            }
        });

        StatefulLiveDataKt.observeState(viewModel.searchLabels, this, new Function1<ApiResult<SearchLabelBean.DataDTO>, Unit>() {
            @Override
            public Unit invoke(ApiResult<SearchLabelBean.DataDTO> result) {
                result.onSuccess(new Function1<SearchLabelBean.DataDTO, Unit>() {
                    @Override
                    public Unit invoke(SearchLabelBean.DataDTO data) {
                        if (data != null){
                            // The tag adapter is rebuilt from this new list reference, because the
                            // old adapter still points at the previous list.
                            recommendTags = data.list;
                            bindRecommendTags();

                        }
                        return null;
                    }
                });
                result.onComplete(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                });
                return null;
            }
        });

    }

    /**
     * Removes the fallback header, then resets each adapter with setNewInstance(null) before
     * addData. This way the displayed rows match the backing lists exactly, without duplicates
     * from earlier results.
     */
    public void submitAdapters(){
        movieAdapter.removeAllHeaderView();
        movieAdapter.setNewInstance(null);
        movieAdapter.addData(movieList);
        goodsAdapter.setNewInstance(null);
        goodsAdapter.addData(goodsList);
        manualAdapter.setNewInstance(null);
        manualAdapter.addData(manualList);
    }

    /**
     * Each "more" button switches the host activity to the tab for its section: 1 for movies, 2
     * for goods and 3 for manuals. Any other view id is ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_more_movie: {
                activity.setCurrentTab(1);
                break;
            }
            case R.id.tv_more_goods: {
                activity.setCurrentTab(2);
                break;
            }
            case R.id.tv_more_manual: {
                activity.setCurrentTab(3);
                break;
            }

            default:
                break;
        }

    }

    /**
     * Each listener checks that the position lies inside the adapter data before casting the row,
     * then opens the detail screen with a mode of 1 for movies, 0 for goods or 2 for manuals. The
     * movie row passes id and goodsId, while the goods and manual rows pass instructionId and id,
     * in that order.
     */
    @Override
    public void initData() {
        movieAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (adapter != null && adapter.getData() != null && position >= 0  &&
                        position < adapter.getData().size() && view != null){

                    if (position >= adapter.getData().size())return;
                    // The cast holds because movieAdapter is only ever filled from movieList or
                    // from the collect result, and both are of this element type.
                    UserCollectBean.DataDTO.ListDTO listDTO = (UserCollectBean.DataDTO.ListDTO)adapter.getData().get(position);
                    switch (view.getId()){
                        case R.id.ll_mycollect_item_root:
                            ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(),listDTO.id,listDTO.goodsId,1);
                            break;
                            default:
                                break;
                    }
                }
            }
        });
        goodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null && adapter.getData() != null && position >= 0  &&
                        position < adapter.getData().size() && view != null){

                    if (position >= adapter.getData().size())return;
                    // goodsAdapter is filled only from goodsList, so every row has this type.
                    GoodsCollectBean.DataDTO.ListDTO listDTO = (GoodsCollectBean.DataDTO.ListDTO)adapter.getData().get(position);
                    switch (view.getId()){

                        case R.id.cl_3d_item:
                            ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(),listDTO.instructionId,listDTO.id,0);
                            break;
                            default:
                                break;
                    }
                }
            }
        });

        manualAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (adapter != null && adapter.getData() != null && position >= 0  &&
                        position < adapter.getData().size() && view != null){

                    if (position >= adapter.getData().size())return;
                    // The manual rows share the goods element type, so the same fields serve as
                    // detail arguments here.
                    GoodsCollectBean.DataDTO.ListDTO listDTO = (GoodsCollectBean.DataDTO.ListDTO)adapter.getData().get(position);
                    switch (view.getId()){

                        case R.id.cv_manual_root:
                            ZalteRioDetailActivity.startZalteRioDetailActivity(getContext(),listDTO.instructionId,listDTO.id,2);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

    }

    /**
     * Binds all the views that initView and the observers use and wires the three "more" buttons
     * to onClick; it must run before initView.
     */
    @Override
    public void initListener() {

        movieRecycler = rootView.findViewById(R.id.rv_movie);
        goodsRecycler = rootView.findViewById(R.id.rv_goods);
        manualRecycler = rootView.findViewById(R.id.rv_manual);
        moreMovie = rootView.findViewById(R.id.tv_more_movie);
        moreGoods = rootView.findViewById(R.id.tv_more_goods);
        moreManual = rootView.findViewById(R.id.tv_more_manual);
        movieTitle = rootView.findViewById(R.id.tv_movie_title);
        goodsTitle = rootView.findViewById(R.id.tv_goods_title);
        manualTitle = rootView.findViewById(R.id.tv_manual_title);

        moreMovie.setOnClickListener(this);
        moreGoods.setOnClickListener(this);
        moreManual.setOnClickListener(this);

        // Inflated without a parent, so no parent layout params are applied here; the adapter
        // supplies its placement when the view is set as the header.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_non_search_header,null);
        tagLayout = headerView.findViewById(R.id.tag_search_recommend);
        nonSearchView = headerView.findViewById(R.id.tv_non_search);

    }

    /**
     * A new TagAdapter is built each time label data arrives. getView inflates one item view per
     * tag, with its text taken from recommendTags at that position.
     */
    private void bindRecommendTags() {
        tagAdapter = new TagAdapter<String>(recommendTags) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {

                View view = View.inflate(getContext(),R.layout.item_recommend,null);
                TextView tvCollect = view.findViewById(R.id.tx_content);

                tvCollect.setText(recommendTags.get(position));
                return view;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        // A tap writes the tag text into the shared keyword; the keyword observer then sets
        // searchContent and reruns searchAllByName. Returning false leaves the tap unconsumed.
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // Guards against a null tag list before the tag is read by position.
                if (recommendTags != null){
                    tagClicked = true;
                    keywordViewModel.setKeyword(recommendTags.get(position));
                }
                return false;
            }
        });

    }
}
