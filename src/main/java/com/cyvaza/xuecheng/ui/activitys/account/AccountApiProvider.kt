package com.cyvaza.xuecheng.ui.activitys.account

import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.AccountApi

/**
 * Passed to lazy as the initializer; each call builds a fresh API object from RetrofitClient.
 */
internal val AccountApiProvider: (() -> AccountApi) = { RetrofitClient.accountApi }
