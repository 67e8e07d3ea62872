package unnamed

object LoggedInAction : () -> Unit {
    override fun invoke() {
        Logger.log("已登录")
    }
}
