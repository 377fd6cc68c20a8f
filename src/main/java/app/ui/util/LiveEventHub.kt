package app.ui.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * App-wide event channels keyed by the names in [LiveDataBusKeys]. A channel is made on first use
 * and shared by every sender and receiver of its key. An observer only gets values posted after it
 * starts observing, so an old event is not delivered again to a new screen.
 */
object LiveEventHub {

    private val channels = HashMap<String, EventLiveData<Any?>>()

    /** The hub itself, under the names the callers use. */
    @JvmStatic
    val hub: LiveEventHub
        get() = this

    @JvmStatic
    val bus: LiveEventHub
        get() = this

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String): MutableLiveData<T> {
        return channels.getOrPut(key) { EventLiveData() } as MutableLiveData<T>
    }

    fun <T> get(key: String): MutableLiveData<T> = with(key)

    fun getChannel(key: String): MutableLiveData<Any?> = with(key)

    fun getEvent(key: String): MutableLiveData<Any?> = with(key)

    /**
     * LiveData that counts the values set on it; each observer skips the value that was current
     * when it subscribed.
     */
    class EventLiveData<T> : MutableLiveData<T>() {
        private var version = 0

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, SkipStartObserver(observer, version))
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(SkipStartObserver(observer, version))
        }

        override fun removeObserver(observer: Observer<in T>) {
            // A caller passes its own observer: remove the wrapper made around it.
            val wrapper = wrappers.remove(observer)
            if (wrapper != null) {
                super.removeObserver(wrapper)
            } else {
                wrappers.values.removeAll { it === observer }
                super.removeObserver(observer)
            }
        }

        private val wrappers = HashMap<Observer<*>, SkipStartObserver>()

        private inner class SkipStartObserver(
            val target: Observer<in T>,
            private val startVersion: Int
        ) : Observer<T> {
            init {
                wrappers[target] = this
            }

            override fun onChanged(value: T) {
                if (version > startVersion) {
                    target.onChanged(value)
                }
            }
        }
    }
}
