package unnamed;

/**
 * 监听接口
 *
 */
public interface ItemActionListener extends ItemActions.Listener {
}
