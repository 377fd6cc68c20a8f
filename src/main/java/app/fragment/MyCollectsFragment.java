/*
 * Hosts three child fragments, for collected books, goods and guides, inside one FrameLayout and
 * swaps between them with three tab labels. switchTab builds one transaction that hides every
 * known child, then adds the chosen one on first use or shows it afterwards, so each child keeps
 * its state while hidden. All three labels are reset to grey before the active one is given the
 * highlight colour. On recreation, initView picks up children that the child FragmentManager
 * already holds, so they are shown again rather than added a second time.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalterio.vbook.R;

import app.ui.base.BaseFragment;
import app.viewmodel.CollectionViewModel;

import java.util.List;

import me.jessyan.autosize.AutoSizeConfig;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的物品的父Fragment    书籍收藏    物品收藏   攻略收藏
 */
public class MyCollectsFragment extends BaseFragment<CollectionViewModel> implements View.OnClickListener {

    private FrameLayout gframenLayout;
    private TextView tvZalterio;
    private TextView tvMovieGoods;
    private TextView tvMovieManual;

    //子页面
    public CollectMovieFragment bookFragment;
    public CollectsGoodsFragment goodsFragment;
    public CollectManualFragment manualFragment;
    //当前子fragment
    private Fragment currentFragment = null;

    //隐藏所有子页面
    private void hideAllFragments(FragmentTransaction ft) {
        // Hides only children that exist; a child not yet created is added later by switchTab.
        if (bookFragment != null) ft.hide(bookFragment);
        if (goodsFragment != null) ft.hide(goodsFragment);
        if (manualFragment != null) ft.hide(manualFragment);
    }

    //隐藏当前子页面
    private void hideCurrentFragment(FragmentTransaction ft) {
        // Hides just the tracked current child and leaves the others as they are.
        if (currentFragment != null) ft.hide(currentFragment);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_collects;
    }

    @Override
    public Class getViewModelClass() {
        return CollectionViewModel.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells AndroidAutoSize to take this fragment's adaptation setting from isBaseOnWidth
        // instead of the app-wide one.
        AutoSizeConfig.getInstance().setCustomFragment(true);
    }

    /**
     * The arguments are an empty Bundle; no parameters are passed.
     */
    public static MyCollectsFragment newInstance() {
        Bundle args = new Bundle();
        MyCollectsFragment fragment = new MyCollectsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        //取回已存在的子页面
        List<Fragment> allFragments = getChildFragmentManager().getFragments();
        // Children are matched by type, so for each type the last matching child in the list ends
        // up in its field.
        for (Fragment fragment : allFragments) {
            if (fragment instanceof CollectMovieFragment) {
                bookFragment = (CollectMovieFragment) fragment;
            }
            if (fragment instanceof CollectsGoodsFragment) {
                goodsFragment = (CollectsGoodsFragment) fragment;
            }
            if (fragment instanceof CollectManualFragment) {
                manualFragment = (CollectManualFragment) fragment;
            }
        }
        // Always opens on the books tab.
        switchTab(R.id.tv_movie_book);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        gframenLayout = rootView.findViewById(R.id.fl_collects_content);
        tvZalterio = rootView.findViewById(R.id.tv_movie_book);
        tvZalterio.setOnClickListener(this);
        tvMovieGoods = rootView.findViewById(R.id.tv_movie_goods);
        tvMovieGoods.setOnClickListener(this);
        tvMovieManual = rootView.findViewById(R.id.tv_movie_manual);
        tvMovieManual.setOnClickListener(this);
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes AndroidAutoSize scale this fragment against screen height rather
        // than width.
        return false;
    }

    private void switchTab(int resId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Hiding every child first leaves only the chosen one visible; e.g. switching from goods
        // to guides hides goods and books, then shows or adds guides.
        hideAllFragments(ft);
        movieMovieTabColorReset();

        switch (resId) {
            case R.id.tv_movie_book://书籍
                // The first visit creates and adds the child; later visits only show it, so its
                // view and data survive tab changes.
                if (bookFragment == null) {
                    bookFragment = CollectMovieFragment.newInstance();
                    ft.add(R.id.fl_collects_content, bookFragment);
                } else {
                    ft.show(bookFragment);
                }
                currentFragment = bookFragment;
                tvZalterio.setTextColor(getContext().getColor(R.color.color_FFAB00));
                break;
            case R.id.tv_movie_goods://物品
                if (goodsFragment == null) {
                    goodsFragment = CollectsGoodsFragment.newInstance();
                    ft.add(R.id.fl_collects_content, goodsFragment);
                } else {
                    ft.show(goodsFragment);
                }
                currentFragment = goodsFragment;
                tvMovieGoods.setTextColor(getContext().getColor(R.color.color_FFAB00));
                break;
            case R.id.tv_movie_manual://攻略
                if (manualFragment == null) {
                    manualFragment = CollectManualFragment.newInstance();
                    ft.add(R.id.fl_collects_content, manualFragment);
                } else {
                    ft.show(manualFragment);
                }
                currentFragment = manualFragment;
                tvMovieManual.setTextColor(getContext().getColor(R.color.color_FFAB00));
                break;
        }
        // A single commit applies the hides together with the show or add.
        ft.commit();
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reapplies the books tab after state restore; if the books child is already known, this
        // only shows it.
        switchTab(R.id.tv_movie_book);
    }

    @Override
    public void onClick(View v) {
        // Only the three tab ids switch tabs; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_movie_book:
            case R.id.tv_movie_goods:
            case R.id.tv_movie_manual:
                switchTab(v.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three labels to grey so that switchTab can then colour only the active one.
     */
    private void movieMovieTabColorReset() {
        tvZalterio.setTextColor(getContext().getColor(R.color.color_A1A1A2));
        tvMovieGoods.setTextColor(getContext().getColor(R.color.color_A1A1A2));
        tvMovieManual.setTextColor(getContext().getColor(R.color.color_A1A1A2));
    }
}
