package com.zalterio.vbook.viewmodel

import app.viewmodel.BaseViewModel

/** AccountManagementActivity sends no request itself: the cancellation runs on its own screen. */
class AccountManagementViewModel : BaseViewModel()
