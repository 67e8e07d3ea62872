package com.cyvaza.xuecheng.service

import android.app.Service

/**
 * Base of the app's started services.
 */
abstract class BaseService : Service()
