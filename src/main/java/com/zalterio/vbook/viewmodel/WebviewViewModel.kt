package com.zalterio.vbook.viewmodel

import app.viewmodel.BaseViewModel

/** WebViewActivity loads its pages in the WebView and sends no request of its own. */
class WebviewViewModel : BaseViewModel()
