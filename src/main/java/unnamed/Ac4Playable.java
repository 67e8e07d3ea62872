package unnamed;

/**
 * 可播放接口。
 */
public interface Ac4Playable extends Displayable {

    /**
     * 是否可播放。
     * @return true - 可播放；false - 不可播放。
     */
    boolean isPlayable();

    /**
     * 播放时长。<p/>
     * 可能返回null。
     * @return 播放时长；或null。
     */
    Long getDurationMs();

}
