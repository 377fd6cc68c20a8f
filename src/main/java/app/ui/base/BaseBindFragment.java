package app.ui.base;

import app.viewmodel.BaseViewModel;

import kotlin.Metadata;

@Metadata(d1 = {"\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\b\u0012\u0004\u0012\u0002H\u00010\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005"}, d2 = {"Lcom/zalterio/vbook/base/BaseBindFragment;", "T", "Lcom/zalterio/vbook/viewmodel/BaseViewModel;", "Lcom/zalterio/vbook/base/BaseFragmet;", "()V", "app_officialRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public abstract class BaseBindFragment<T extends BaseViewModel> extends BaseFragment<T> {

    public void onRefresh() {
    }
}
