package app.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import app.paging.ZalteRioPagingSource;

import com.zalterio.vbook.bean.AoubtZalteRioBean;

import kotlinx.coroutines.flow.Flow;

/**
 * The lambda creates a fresh ZalteRioPagingSource on every invalidation, because a PagingSource
 * cannot be reused once invalidated.
 */
public final class PagingViewModel extends BaseViewModel {
    
    /**
     * Each call builds a new Pager and flow. cachedIn keeps loaded pages in viewModelScope across
     * configuration changes, so collect one returned flow rather than calling this repeatedly.
     */
    @NonNull
    public final Flow<PagingData<AoubtZalteRioBean>> getPagingFlow(@NonNull
                                                                         Context context) {
        // page size 10, initial load size 10, other settings default
        return CachedPagingDataKt.cachedIn(new Pager<Integer, AoubtZalteRioBean>(
                new PagingConfig(10, 10, true, 10),
                () -> new ZalteRioPagingSource(context)).getFlow(), ViewModelKt.getViewModelScope(this));
    }
}
