/*
 * Sends requests for one item, found by its instruId: a detail load, a list of related items, and
 * collection and like actions. Each request runs in viewModelScope and publishes its RequestState
 * to a LiveData. Collection and like share `result`, while detail and list each have their own.
 * Only the collection and like Jobs are kept, so a new call of either kind cancels its pending
 * predecessor; detail and list calls are never cancelled here.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.RetrofitManager
import app.request.RequestState
import com.zalterio.vbook.bean.DtListBean
import com.zalterio.vbook.bean.DtlBean
import com.zalterio.vbook.bean.StateCode
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class DetailViewModel2 : BaseViewModel() {

    /**
     * Handles of the pending collection and like coroutines, null when none has been started or
     * after cancellation.
     */
    private var jobCollection: Job? = null
    private var jobLike: Job? = null

    /**
     * Shared by both actions; observers tell them apart by data.collectionOrLike, 2 for collection
     * and 1 for like.
     */
    private val result = MutableLiveData<RequestState<StateCode.DataBean?>?>()
    fun getResult(): MutableLiveData<RequestState<StateCode.DataBean?>?> {
        return result
    }

    fun setJobCollection(jobCollection: Job?) {
        this.jobCollection = jobCollection
    }

    fun getJobCollection(): Job? {
        return jobCollection
    }

    fun setJobLike(jobLike: Job?) {
        this.jobLike = jobLike
    }

    fun getJobLike(): Job? {
        return jobLike
    }

    /**
     * Cancels and forgets the pending collection coroutine, so an older response does not reach
     * `result` once cancelled at a suspension point.
     */
    fun cancelCollectionRequest() {
        if (jobCollection != null) {
            jobCollection?.cancel()
            jobCollection = null
        }
    }

    fun cancelLikeRequest() {
        if (jobLike != null) {
            jobLike?.cancel()
            jobLike = null
        }
    }

    /**
     * 关注请求
     */
    fun collectionRequest(id: String, context: Context) {
        // Runs before launching, so at most one collection coroutine is tracked at a time.
        cancelCollectionRequest()
        val map = LinkedHashMap<String, String>()
        map["instruId"] = id
        jobCollection = viewModelScope.launch {
            val dataRequestState =
                RetrofitManager.requestWithToast(
                    RetrofitManager.apiService.collection(map),
                    context, false
                )
            // A null state publishes nothing; otherwise the response is tagged and then posted.
            dataRequestState?.apply {
                data?.collectionOrLike = 2
                result.value = this
            }
        }
    }

    /**
     * 喜欢不喜欢请求
     */
    fun likeAndUnlike(id: String, context: Context) {
        cancelLikeRequest()
        var map = LinkedHashMap<String, String>()
        map["instruId"] = id
        // Same flow as collectionRequest, but on the like endpoint and with tag 1.
        jobLike = viewModelScope.launch {
            val dataRequestState = RetrofitManager.requestWithToast(
                RetrofitManager.apiService.like(map), context, false
            )
            dataRequestState?.apply {
                data?.collectionOrLike = 1
                result.value = this
            }
        }
    }

    /**
     * 通告详情
     */
    fun getData(instruId: String, context: Context, isFirst: Boolean) {
        var map = LinkedHashMap<String, String>()
        map["instruId"] = instruId
        map["widthStatus"] = "0"
        // No Job is stored, so overlapping calls all publish and whichever finishes last wins.
        viewModelScope.launch {
            val dataRequestState =
                RetrofitManager.requestWithToast(RetrofitManager.apiService.detail(map), context)
            dataRequestState?.apply {
                // isFirst is copied onto the data so observers can treat the first load
                // differently.
                data?.isFirst = isFirst
            }
            // Unlike the other requests, this assigns even a null state.
            detailData.value = dataRequestState
        }
    }

    fun getCommonList(instruId: String, pageSize: Int, loadMore: Boolean, context: Context) {
        var map = LinkedHashMap<String, String>()
        map["instruId"] = instruId
        map["pageSize"] = pageSize.toString()
        viewModelScope.launch {
            val dataRequestState =
                RetrofitManager.requestWithToast(
                    RetrofitManager.apiService.commonList(map),
                    context
                )
            dataRequestState?.apply {
                // Carries loadMore with the page so observers get it in the same emission.
                data?.loadMore = loadMore
                commonListData.value = this
            }
        }
    }

    fun getDetailData(): MutableLiveData<RequestState<DtlBean.DataBean?>?> {
        return detailData
    }

    //数据
    private val detailData = MutableLiveData<RequestState<DtlBean.DataBean?>?>()

    fun getCommonListData(): MutableLiveData<RequestState<DtListBean.DataBean?>?> {
        return commonListData
    }

    //同类型通告数据
    private val commonListData = MutableLiveData<RequestState<DtListBean.DataBean?>?>()
}
