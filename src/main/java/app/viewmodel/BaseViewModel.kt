package app.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The one base of every view model (also used by BaseActivity, BaseFragment and the view models in
 * com.zalterio.vbook.viewmodel).
 */
open class BaseViewModel : ViewModel()
