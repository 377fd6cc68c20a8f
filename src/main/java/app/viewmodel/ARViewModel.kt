package app.viewmodel

/**
 * State of the AR screen: whether the notice was opened again from its icon (then closing it does
 * not start a second session).
 */
class ARViewModel : BaseViewModel() {
    var noticeReopened: Boolean? = null
}
