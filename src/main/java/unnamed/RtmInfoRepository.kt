package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.RtmInfoBo

object RtmInfoRepository {

    /**
     * The user's RTM login data. No backend call for it is known (no API interface names one), so
     * this answers a failed result and RTM stays logged out.
     */
    suspend fun loadRtmInfo(): HttpResult<RtmInfoBo> =
        HttpResult.createResult(RtmInfoBo(), -1, "RTM 信息不可用")
}
