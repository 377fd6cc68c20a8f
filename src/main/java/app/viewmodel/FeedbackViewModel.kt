/*
 * Loads news and submits feedback through RetrofitManager, each in a coroutine cancelled with the
 * view model. A non-null state from requestWithToast is posted to that call's LiveData, and a null
 * leaves it unchanged.
 */
package app.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.net.RetrofitManager
import app.request.RequestState
import com.zalterio.vbook.bean.EmptyBean
import com.zalterio.vbook.bean.NewsBean
import kotlinx.coroutines.launch

class FeedbackViewModel : BaseViewModel()  {
    /**
     * Receives the state of uploadFeedBack, while results receives that of loadNews.
     */
    val result  = MutableLiveData<RequestState<EmptyBean>>()
    val results  = MutableLiveData<RequestState<NewsBean.DataBean>>()

    fun loadNews(context : Context) {
        viewModelScope.launch {
            val  request = RetrofitManager.apiService.getNews()
            RetrofitManager.requestWithToast(request ,context)?.let {
                // viewModelScope runs on the main dispatcher, so value can be set directly.
                results.value = it
            }
        }
    }
    fun uploadFeedBack(img_url : String , body : String , context : Context) {
        // The keys describe and images carry the feedback text and image URL in the request.
        val data = mutableMapOf<String, String>()
        data["describe"] = body
        data["images"] = img_url
        viewModelScope.launch  {
            val  request = RetrofitManager.apiService.uploadFeedBack(data)
            RetrofitManager.requestWithToast(request, context)?.let {
                result.value = it
            }
        }
    }
}
